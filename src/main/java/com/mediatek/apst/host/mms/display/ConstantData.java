package com.mediatek.apst.host.mms.display;

import java.io.File;

/**
 * Work files of the MMS player, next to the MMS resource folder (not in it, so they are never
 * taken for a part of a message).
 */
public class ConstantData {

    private static final String DIR = System.getProperty("user.dir") + File.separator + "data"
            + File.separator + "Message" + File.separator;

    /**
     * The still frame captured when playback is paused (JPEG).
     */
    public static final String PAUSE_FRAME_PATH = DIR + "MmsPause.jpg";

    /**
     * A BMP slide converted to PNG for display.
     */
    public static final String BMP_AS_PNG_PATH = DIR + "MmsBmp.png";
}
