package com.mediatek.apst.host.contact.ui;

/**
 * File types chosen in the import and export dialogs. The dialogs return their own codes for
 * vCard (0x10000 bit) and CSV (0x100000 bit); NONE means no choice was made.
 */
public class FileType {

    public static final int NONE = 0;
}
