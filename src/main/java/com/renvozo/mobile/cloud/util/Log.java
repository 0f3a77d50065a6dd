/*
 * Android-style logging facade that forwards to MyLogger and drops the tag. v, w and d all log at
 * WARNING and i at INFO. Both isLoggable overloads ignore their arguments and return MyLogger's
 * debug flag.
 */
package com.renvozo.mobile.cloud.util;

import com.mediatek.apst.host.util.log.MyLogger;

import java.util.logging.Level;

public class Log {
	public static int VERBOSE = 0;

	public static void v(String tag, String message) {
		MyLogger.log(Level.WARNING, message);
	}
	
	public static void i(String tag, String message) {
		MyLogger.log(Level.INFO, message);
	}

	public static void w(String tag, String message) {
		MyLogger.log(Level.WARNING, message);
	}

	public static boolean isLoggable(String TAG, int VERBOSE) {
		return MyLogger.isDebug();
	}

	public static boolean isLoggable() {
		return MyLogger.isDebug();
	}

	public static void d(String tag, String message) {
		MyLogger.log(Level.WARNING, message);
	}

}
