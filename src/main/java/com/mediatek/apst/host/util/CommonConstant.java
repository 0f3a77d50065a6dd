/*
 * Holds shared table colours, input patterns and message limits, and at class load reads version
 * settings from a user preferences node so that feature flags follow from them. Static fields are
 * set in textual order: the version string is read first, its number is derived from it, and the
 * calendar and store flags come from that number. Moving a declaration above one it reads would
 * make it see an unset value.
 */
package com.mediatek.apst.host.util;

import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.Color;
import java.util.logging.Level;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

public class CommonConstant {
	
	/**
	 * Alternating row colors used in data display tables.
	 */
	public final static Color EVEN_COLOR = new Color(228,228,228);
	public final static Color ODD_COLOR = new Color(249,249,249);
	public final static int HEIGHT_TABLE_ROW = 30;

	/**
	 * With a whole-string match this accepts digits and the listed dial symbols, including the
	 * letter N; the trailing star lets an empty string match.
	 */
	public final static Pattern PHONE_INPUT_PATTERN = Pattern.compile(
		"[[0-9]\\-\\*\\#\\. \\;N\\(\\)\\+\\,\\/]*");
	public final static Pattern SIM_INPUT_PATTERN = Pattern.compile(
		"[[0-9][ ]\\*\\#\\+\\,]*");
	/**
	 * An optional leading plus, then at least one digit, star, hash or space, then digits, star,
	 * hash or comma, so "+12,3" matches but ",12" does not.
	 */
	public final static String SIM_NUMBER_PATTERN = 
		"[+]?[[0-9][*#][ ]]+[[0-9][*#,]]*";
	
    public final static String VERSION_TYPE_CN_STR = "cn";
	public final static String VERSION_TYPE_TD_STR = "td";
	public final static String VERSION_TYPE_OS_STR = "os";
	public final static String VERSION_TYPE_UNKNOW_STR = "unKnow";
	public final static int VERSION_TYPE_UNKNOW_INT = 0;
	public final static int VERSION_TYPE_CN_INT = 1;
	public final static int VERSION_TYPE_TD_INT = 2;
	public final static int VERSION_TYPE_OS_INT = 3;
	
	private static String getVersionTypeString() {
		Preferences pre = Preferences.userRoot().node("/ideatoolsetting");
        String versionType = pre.get("versiontype", "unKnow");
		MyLogger.log(Level.INFO, "versiontype " + versionType);
		// Comparison ignores case, so an absent key or a stored "UNKNOW" both persist "cn" and
		// return it.
		if ((versionType.equalsIgnoreCase(VERSION_TYPE_UNKNOW_STR)) && (pre != null)) {
			MyLogger.log(Level.INFO, "write default version type cn");
			pre.put("versiontype", "cn");
			return "cn";
			}
		return versionType;
	}
	public final static String VERSION_TYPE_STR = getVersionTypeString();
	
	private static int getVersionTypeInt() {
		// Matching ignores case, so "TD" gives 2; any other value gives 0.
		if(VERSION_TYPE_STR.equalsIgnoreCase(VERSION_TYPE_CN_STR)) {
			return VERSION_TYPE_CN_INT;
		}
		else if(VERSION_TYPE_STR.equalsIgnoreCase(VERSION_TYPE_TD_STR)) {
			return VERSION_TYPE_TD_INT;
		}
		else if(VERSION_TYPE_STR.equalsIgnoreCase(VERSION_TYPE_OS_STR)) {
			return VERSION_TYPE_OS_INT;
		}
		else
			return VERSION_TYPE_UNKNOW_INT;
	}
	public final static int VERSION_TYPE_INT = getVersionTypeInt();
	
	/**
	 * Only the td type yields 1; unknown types fall through to 0.
	 */
	private static int getCalendarControl() {
		switch(VERSION_TYPE_INT) {
			case VERSION_TYPE_CN_INT:
				return 0;
			case VERSION_TYPE_TD_INT:
				return 1;
			case VERSION_TYPE_OS_INT:
				return 0;
		}
		return 0;
	}
	public final static int SHOW_CALENDAR = getCalendarControl();
	
	/**
	 * Only the cn type yields 1, so an absent key, which is written as cn above, also yields 1.
	 */
	private static int getLenovoStoreControl() {
		switch(VERSION_TYPE_INT) {
			case VERSION_TYPE_CN_INT:
				return 1;
			case VERSION_TYPE_TD_INT:
				return 0;
			case VERSION_TYPE_OS_INT:
				return 0;
		}
		return 0;
	}
    public final static int SHOW_LENOVOSTORE = getLenovoStoreControl();
    
    public final static String AGENT_PACKAGE = "com.lenovo.ideatool";
    
    private static String getVesionNumber(){
    	Preferences  pre = Preferences.userRoot().node("/ideatoolsetting");
        // Unlike the version type, nothing is written back, so an absent key yields the default on
        // every load.
        String version = pre.get("version", "ideatool_1.0");
		MyLogger.log(Level.INFO, "version " + version);
		return version;
    }
	public final static String VERSION_NUMBER = getVesionNumber();
	
	private static String getVesionCode(){
    	Preferences  pre = Preferences.userRoot().node("/ideatoolsetting");
        String versionCode = pre.get("versioncode", "20121018");
		MyLogger.log(Level.INFO, "VersionCode " + versionCode);
		return versionCode;
    }
	
	public final static String VERSION_CODE = getVesionCode();

	/**
	 * Matches any string holding at least one CJK ideograph in U+4E00 to U+9FA5.
	 */
	public final static String HANZI_PATTERN = ".*[\u4E00-\u9FA5]+.*";
	
	
	/** Keys and executable name used for upgrading. */
	public final static String AUTO_UPGRADE_ALLOW_KEY = "autoupgradeallowflag";
	public final static String MANUAL_UPGRADE_FLAG_KEY = "manualupgradeflag";
	public final static String AUTO_UPGRADE_EXE = "IdeatoolUpgrade.exe";
	public final static int MESSAGE_COUNT_LIMIT = 7;
	public final static int MESSAGE_SINGLE_LEN_LIMIT = 70;
	/**
	 * Seven messages of 70 characters give 490.
	 */
	public final static int MESSAGE_LEN_LIMIT = MESSAGE_COUNT_LIMIT * MESSAGE_SINGLE_LEN_LIMIT;
}
