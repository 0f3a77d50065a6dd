/*
 * Holds the fixed names under which each kind of backed-up data is stored, plus absolute device
 * storage paths; RestoreDataComm joins the relative names onto its base directory with the
 * platform separator to find each backup file.
 */
package com.mediatek.apst.host.backup.comm;

public class BackupFileNameUtil {
    public final static String CONGROUP_FILE_NAME = "groups";
    public final static String CONTACT_FILE_NAME = "contacts";
    public final static String SMS_FILE_NAME = "messages";
    public final static String MMS_FILE_NAME = "mms";
    public final static String CALENDAR_FILE_NAME = "calendars";
    public final static String BOOKMARK_FILE_NAME = "bookmark";
    public final static String DIR_FILE_NAME = "1dirList";
    /**
     * Subdirectory name; restore reads the OLDPATH_FILE_NAME and NEWPATH_FILE_NAME lists from
     * inside it rather than from the base directory.
     */
    public final static String IMAGE_DIR = "image";
    public final static String APK_DIR = "application";
    public final static String OLDPATH_FILE_NAME = "1old";
    public final static String NEWPATH_FILE_NAME = "1new";
    public final static String APP_NAME = "appname";
    public final static String APP_SOURCEDIR = "appsourcedir";

    /**
     * Absolute paths on the device, not relative to the backup directory like the names above.
     */
    public final static String SDCARDPATH1 = "/mnt/sdcard/APSTRestoreImages";
    public final static String SDCARDPATH2 = "/mnt/sdcard2/APSTRestoreImages";


    public final static String GB2SDCARDPATH2 = "/mnt/sdcard/sdcard2/APSTRestoreImages";

    // Resource
    public final static String MUSIC_DIR = "music";
    /**
     * In the restore code shown, this and RECORDING_NAME serve only as prefixes, with "old" or
     * "new" appended to form two separate file names.
     */
    public final static String MUSIC_NAME = "musicname";
    public final static String MUSIC_SDCARD_PATH = "/storage/sdcard0/Music/";
    public final static String NOTEPAD_NAME = "notepads";

    public final static String RECORDING_DIR = "recording";
    public final static String RECORDING_NAME = "recordingname";
    public final static String SYSTEMSETTING = "systemsetting";
    public final static String ENTITY = "systemsettingentity";
    public final static String DESKTOP_WALLPAPER = "desktopwallpaper.png";
    public final static String LOCKSCREEN_WALLPAPER = "lockscreenwallpaper.png";
    
    public final static String PhoneCalls = "callLog";
    
    public final static String WIFI_CONFIG = "wifi_tar";
    
    public final static String VERSION = "version";

    public final static String IMAGE_PHOENPATH = "/storage/sdcard0/DCIM/Camera";
}
