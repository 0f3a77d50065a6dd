package com.mediatek.apst.host.util.vcard.util;

import com.mediatek.apst.host.util.log.MyLogger;

import java.util.logging.Level;

/**
 * Tagged log calls of the vCard classes, handed on to {@link MyLogger}.
 */
public class Log {

    public static void d(String tag, String msg) {
        MyLogger.log(Level.FINE, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        MyLogger.log(Level.SEVERE, tag + ": " + msg);
    }
}
