/*
 * Reads a string value from the Windows registry by calling private native methods of the
 * platform's user-root Preferences object through reflection. getValueFromKey opens the key at the
 * given path, queries the named value, decodes it as GBK text and closes the key. toByteArray
 * builds the null-terminated byte names those methods take. Any failure is logged and turned into
 * a null result.
 */
package com.mediatek.apst.host.datasync.bookmark;

import com.mediatek.apst.host.util.log.MyLogger;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.prefs.Preferences;

public class OperateRegistry {

	private static final int HKEY_CURRENT_USER = 0x80000001;
	private static final int KEY_QUERY_VALUE = 1;
	private static final int KEY_SET_VALUE = 2;

	private static final int KEY_READ = 131097;

	public static String getValueFromKey(String path, String key) {
		// Logs the request first so that failed lookups can still be traced.
		MyLogger.log(Level.INFO, "getValueFromKey: path is " + path + " key is "
				+ key);
		/* access the user node */
		Preferences userRoot = Preferences.userRoot();
		/* getClass() return the actual class object of an object */
		Class clz = userRoot.getClass();
		/* class.getDeclaredMethod(methodname,parametertype) */
		try {
			// getDeclaredMethod only finds methods declared on the runtime class of the user root;
			// if that class has no such method, NoSuchMethodException is thrown and the catch
			// below returns null.
			Method mOpenKey = clz.getDeclaredMethod("openKey", byte[].class,
					int.class, int.class);
			// setAccessible(true) is needed because these methods are private; invoking them
			// otherwise throws IllegalAccessException.
			mOpenKey.setAccessible(true);

			Method mCloseKey = clz.getDeclaredMethod("closeKey", int.class);
			mCloseKey.setAccessible(true);

			Method mWinRegQueryValue = clz.getDeclaredMethod(
					"WindowsRegQueryValueEx", int.class, byte[].class);
			mWinRegQueryValue.setAccessible(true);

			Method mWinRegEnumValue = clz.getDeclaredMethod(
					"WindowsRegEnumValue1", int.class, int.class, int.class);
			mWinRegEnumValue.setAccessible(true);

			Method mWinRegQueryInfo = clz.getDeclaredMethod(
					"WindowsRegQueryInfoKey1", int.class);
			mWinRegQueryInfo.setAccessible(true);

			// KEY_READ is passed as both access masks; the call returns an Integer handle used by
			// the query and close calls.
			Integer hSettings = (Integer) mOpenKey.invoke(userRoot,
					toByteArray(path), OperateRegistry.KEY_READ,
					OperateRegistry.KEY_READ);

			byte[] b = null;
			String s = null;
			// Yields the raw bytes of the value, or null when the value is absent, which becomes a
			// null result.
			b = (byte[]) mWinRegQueryValue.invoke(userRoot, hSettings
					.intValue(), toByteArray(key));
			// trim also drops the trailing NUL byte, since it removes every char up to U+0020; for
			// example bytes {104, 105, 0} decode to "hi".
			s = (b != null) ? new String(b, "GBK").trim() : null;
			// Releases the handle opened above before returning.
			mCloseKey.invoke(Preferences.userRoot(), hSettings);
			MyLogger.log(Level.INFO, "getValueFromKey: return is " + s);
			return s;
		} catch (Exception e) {
			MyLogger.log(Level.INFO, "获得注册表键值失败");
			return null;
		}
	}

	/**
	 * Each char is cast to a byte, keeping only its low 8 bits, and a 0 terminator is appended;
	 * "ab" becomes {97, 98, 0}.
	 */
	private static byte[] toByteArray(String str) {
		byte[] result = new byte[str.length() + 1];
		for (int i = 0; i < str.length(); i++) {
			result[i] = (byte) str.charAt(i);
		}
		result[str.length()] = 0;
		return result;
	}
}
