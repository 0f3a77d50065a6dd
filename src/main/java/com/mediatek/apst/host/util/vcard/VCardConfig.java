package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.log.MyLogger;

/**
 * vCard types and settings shared by the parser, the entries and the composer.
 */
public class VCardConfig {

    /** vCard 2.1; also the version number VCardComposer takes for it. */
    public static final int VCARD_TYPE_V21 = 0;

    /** vCard 3.0; also the version number VCardComposer takes for it. */
    public static final int VCARD_TYPE_V30 = 1;

    /**
     * @return true when timings are to be logged (debug logging on).
     */
    public static boolean showPerformanceLog() {
        return MyLogger.isDebug();
    }
}
