/*
 * Keeps one process-wide, static snapshot of a connected phone: SIM cards, item counts, storage,
 * SD card, battery, version and account data. Other code writes values through setters, most of
 * them synchronized on the class, and reads them back through getters that take no lock. SIM data
 * lives in two separate shapes that never feed each other: four fixed slot records set field by
 * field, and two lookup maps, by ICCID and by SIM ID, filled by setSimInfoList. Storage setters
 * store raw bytes and at once derive display strings, which the percent getters parse back through
 * getPercent. Backup time and current version go through ConfigFile.
 */
package com.mediatek.apst.host.sysinfo;

import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.util.command.sysinfo.SimDetailInfo;
import com.renvozo.mobile.cloud.data.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SystemInfo {
	
	/**
	 * Public and mutable; isCompatibleVersion rewrites it on every call, so it only reflects the
	 * latest check and stays false until the first one.
	 */
	public static boolean versionIncompatibleFlag = false;
    public static final int VERSION_01 = 0X0001;
    public static final int VERSION_02 = 0X0002;
    public static final int VERSION_03 = 0X0003;

    public static final int SINGLE_SIM = 1;
    public static final int DUAL_SIM = 2;
    public static final int THREE_SIM = 3;
    public static final int FOUR_SIM = 4;
    /**
     * Sentinel meaning "no SIM ID" on input and "no ID or color found" on output of the lookup
     * methods.
     */
    public static final int NULL_INT = -1;
    /**
     * Empty-string sentinel that the name and number lookups return when nothing matches.
     */
    public static final String NULL_STRING = "";

    /**
     * Defaults to 0, so isCompatibleVersion reports compatible until a target version has been
     * set.
     */
    private static int currentTargetVersion;

    private static int simCount;
    private static boolean bSimGemini;
    
    /**
     * Fixed per-slot records written only by the setSimN setters; they are separate objects from
     * the map entries below.
     */
    private static SIMInfo sim1Info = new SIMInfo();
    private static SIMInfo sim2Info = new SIMInfo();
    private static SIMInfo sim3Info = new SIMInfo();
    private static SIMInfo sim4Info = new SIMInfo();
    
    /**
     * Both maps are filled only by setSimInfoList; entries are added or replaced by key but never
     * removed, so cards from an earlier list stay findable.
     */
    private static Map<String, SIMInfo> simICCIDMap = new HashMap<String, SIMInfo>();
    private static Map<Integer, SIMInfo> simIDMap = new HashMap<Integer, SIMInfo>();

    private static int contactCount;
    private static int messageCount;
    private static int applicationCount;
    private static int simContactsCount;

    /**
     * Initialised to empty strings, so the matching getters return "" rather than null until a
     * setter runs.
     */
    private static String firmwareVersion = new String();
    private static StorageInfo sdCardStorageInfo = new StorageInfo();
    private static StorageInfo phoneStorageInfo = new StorageInfo();
    private static SDState sdState = new SDState();
    
    private static String androidVersion = new String();
    private static String phoneName = new String();
    private static String phoneSerialNumber = new String();
    private static int batteryLevelPercent;
    private static String lastConnectedTime = new String();
    
    /**
     * Stays null until setSlotSimInfoList runs, so getSlotSimInfoList can return null.
     */
    private static List<SimDetailInfo> mSlotSimInfoList = null;

    /**
     * Holds only the value last read or written; getLastBackupTime reloads it from ConfigFile each
     * time.
     */
    private static String lastBackupTime;

    private static int imageCount;

    private static int musicCount;
    
    private static int apkCount;

	private static String svnVersion;

	private static AccountInfo mAccountInfo;

	private static String meiosVersion;

    private static String mImei;

    /**
     * Defaults to true until setIsFullSyncContact changes it.
     */
    private static boolean isFullSyncContact = true;
    
    public SystemInfo() {
    }

    /**
     * Returns the very list object last passed to setSlotSimInfoList, not a copy.
     */
    public static List<SimDetailInfo> getSlotSimInfoList() {
        return mSlotSimInfoList;
    }

    /**
     * Accessible subset of the slot list; the getter hands out this live list, which
     * setSlotSimInfoList clears and refills in place, so held references see later changes.
     */
    private static List<SimDetailInfo> mSimList = new ArrayList<SimDetailInfo>();

    public static List<SimDetailInfo> getSimList() {
        return mSimList;
    }

    /**
     * Clears mSimList, then refills it with only the accessible entries while keeping the full
     * list as given. For example, three entries with the second inaccessible leave mSimList
     * holding the first and third, and getSlotSimInfoList returning all three. A null list throws
     * NullPointerException after mSimList has already been cleared.
     */
    public static synchronized void setSlotSimInfoList(
            List<SimDetailInfo> slotSimInfoList) {
        mSimList.clear();
        for (SimDetailInfo simDetailInfo : slotSimInfoList) {
            if (simDetailInfo.isAccessible()) {
                mSimList.add(simDetailInfo);
            }
        }
        mSlotSimInfoList = slotSimInfoList;
    }
    
    /**
     * Returns true only when currentTargetVersion is 1306 or lower. For example, 1307 returns
     * false and sets versionIncompatibleFlag to true.
     */
    public static boolean isCompatibleVersion() {
        if (currentTargetVersion > 1306) {
        	versionIncompatibleFlag = true;
            return false;
        } else {
        	versionIncompatibleFlag = false;
            return true;
        }
    }

    /**
     * A null or empty list changes nothing. Each entry becomes a fresh SIMInfo with bAccessible
     * forced to false and is put into both maps; a later entry with the same ICCID or ID replaces
     * the earlier one in that map only.
     */
    public static synchronized void setSimInfoList(List<SimDetailInfo> SIMList) {

        if ((SIMList == null) || SIMList.isEmpty()) {
            return;
        }

        for (SimDetailInfo simDetailInfo : SIMList) {

            SIMInfo info = new SIMInfo();

            info.iccid = simDetailInfo.getICCId();
            info.simID = simDetailInfo.getSimId();
            info.simName = simDetailInfo.getDisplayName();
            info.simColor = simDetailInfo.getColor();
            info.bAccessible = false;
            info.network = simDetailInfo.getSIMType();

            simICCIDMap.put(info.iccid, info);
            simIDMap.put(info.simID, info);
        }
    }

    /**
     * Returns NULL_STRING for a NULL_INT ID, an empty map or an unknown ID; otherwise the stored
     * name, which may itself be null.
     */
    public static String getSimNameByID(int simID) {

        if (simID == NULL_INT) {
            return NULL_STRING;
        }

        if (simIDMap.isEmpty()) {
            return NULL_STRING;
        }

        return simIDMap.containsKey(simID) ? simIDMap.get(simID).simName : NULL_STRING;
    }

	/**
	 * Returns NULL_INT for a NULL_INT ID or an empty map.
	 */
	public static int getSimColorByID(int simID) {
		if (simID == NULL_INT) {
            return NULL_INT;
        }

        if (simIDMap.isEmpty()) {
            return NULL_INT;
        }

        return simIDMap.containsKey(simID) ? simIDMap.get(simID).simColor : NULL_INT;
	}

    /**
     * A null or whitespace-only ICCID gives NULL_STRING. The map lookup uses the untrimmed string,
     * so " 123" will not match "123".
     */
    public static String getSimNamebyICCID(String iccID) {

        if ((iccID == null) || iccID.trim().isEmpty()) {
            return NULL_STRING;
        }

        if (simICCIDMap.isEmpty()) {
            return NULL_STRING;
        }

        String name = NULL_STRING;

        try {

            // For an unknown ICCID get returns null and the field access throws
            // NullPointerException; the empty catch swallows it, so name keeps NULL_STRING.
            name = simICCIDMap.get(iccID).simName;

        } catch (Exception e) {

        }

        return name;
    }

    /**
     * Same checks as getSimNamebyICCID; an unknown ICCID ends in the swallowed exception and
     * returns NULL_INT.
     */
    public static int getSimIDbyICCID(String iccID) {

        if ((iccID == null) || iccID.trim().isEmpty()) {
            return NULL_INT;
        }

        if (simICCIDMap.isEmpty()) {
            return NULL_INT;
        }

        int id = NULL_INT;

        try {

            id = simICCIDMap.get(iccID).simID;

        } catch (Exception e) {

        }

        return id;
    }

    public static String getSimNumberbyICCID(String iccID) {

        if ((iccID == null) || iccID.trim().isEmpty()) {
            return NULL_STRING;
        }

        if (simICCIDMap.isEmpty()) {
            return NULL_STRING;
        }

        // Uses containsKey instead of catching an exception; a known ICCID returns whatever number
        // its record holds, possibly null.
        String phoneNumber = simICCIDMap.containsKey(iccID) ? simICCIDMap.get(iccID).simNumber : NULL_STRING;

        return phoneNumber;
    }

    public static synchronized void setSimContactsCount(int count) {
        SystemInfo.simContactsCount = count;
    }

    public static int getSimContactsCount() {
        return simContactsCount;
    }

    public static String getFirmwareVersion() {
        return firmwareVersion;
    }

    public static synchronized void setFirmwareVersion(String firmwareVersion) {
        SystemInfo.firmwareVersion = firmwareVersion;
    }

    /**
     * The slot setters write one field of a fixed slot record and do not touch the ICCID or ID
     * maps, so the lookup methods never see these values.
     */
    public static synchronized void setSim1ICCID(String ICCID) {
        SystemInfo.sim1Info.iccid = ICCID;
    }

    public static synchronized void setSim1ID(int id) {
        SystemInfo.sim1Info.simID = id;
    }

    public static synchronized void setSim1Name(String name) {
        SystemInfo.sim1Info.simName = name;
    }

    public static synchronized void setSim1Number(String number) {
        SystemInfo.sim1Info.simNumber = number;
    }
    
	public static synchronized void setSim1Color(int color) {
        SystemInfo.sim1Info.simColor = color;
	}

    public static synchronized void setSim1Accessible(boolean accessible) {
        SystemInfo.sim1Info.bAccessible = accessible;
    }

    public static String getSim1ICCID() {
        return SystemInfo.sim1Info.iccid;
    }

    public static int getSim1ID() {
        return SystemInfo.sim1Info.simID;
    }

    public static String getSim1Name() {
        return SystemInfo.sim1Info.simName;
    }

    public static String getSim1Number() {
        return SystemInfo.sim1Info.simNumber;
    }
    
    public static int getSim1Color() {
        return SystemInfo.sim1Info.simColor;
    }

    public static boolean isSim1Accessible() {
        return SystemInfo.sim1Info.bAccessible;
    }

    public static synchronized void setSim1Network(int network) {
        SystemInfo.sim1Info.network = network;
    }

    public static int getSim1Network() {
        return SystemInfo.sim1Info.network;
    }

    public static synchronized void setSim2ICCID(String ICCID) {
        SystemInfo.sim2Info.iccid = ICCID;
    }

    public static synchronized void setSim2ID(int id) {
        SystemInfo.sim2Info.simID = id;
    }

    public static synchronized void setSim2Name(String name) {
        SystemInfo.sim2Info.simName = name;
    }

    public static synchronized void setSim2Number(String number) {
        SystemInfo.sim2Info.simNumber = number;
    }

	public static synchronized void setSim2Color(int color) {
        SystemInfo.sim2Info.simColor = color;
    }

    public static synchronized void setSim2Accessible(boolean accessible) {
        SystemInfo.sim2Info.bAccessible = accessible;
    }

    public static String getSim2ICCID() {
        return SystemInfo.sim2Info.iccid;
    }

    public static int getSim2ID() {
        return SystemInfo.sim2Info.simID;
    }

    public static String getSim2Name() {
        return SystemInfo.sim2Info.simName;
    }

    public static String getSim2Number() {
        return SystemInfo.sim2Info.simNumber;
    }
    
    public static int getSim2Color() {
        return SystemInfo.sim2Info.simColor;
    }

    public static boolean isSim2Accessible() {
        return SystemInfo.sim2Info.bAccessible;
    }

    public static synchronized void setSim2Network(int network) {
        SystemInfo.sim2Info.network = network;
    }

    public static int getSim2Network() {
        return SystemInfo.sim2Info.network;
    }

    public static synchronized void setSim3ICCID(String ICCID) {
        SystemInfo.sim3Info.iccid = ICCID;
    }

    public static synchronized void setSim3ID(int id) {
        SystemInfo.sim3Info.simID = id;
    }

    public static synchronized void setSim3Name(String name) {
        SystemInfo.sim3Info.simName = name;
    }

    public static synchronized void setSim3Number(String number) {
        SystemInfo.sim3Info.simNumber = number;
    }

	public static synchronized void setSim3Color(int color) {
        SystemInfo.sim3Info.simColor = color;
    }

    public static synchronized void setSim3Accessible(boolean accessible) {
        SystemInfo.sim3Info.bAccessible = accessible;
    }

    public static String getSim3ICCID() {
        return SystemInfo.sim3Info.iccid;
    }

    public static int getSim3ID() {
        return SystemInfo.sim3Info.simID;
    }

    public static String getSim3Name() {
        return SystemInfo.sim3Info.simName;
    }

    public static String getSim3Number() {
        return SystemInfo.sim3Info.simNumber;
    }
    
    public static int getSim3Color() {
        return SystemInfo.sim3Info.simColor;
    }

    public static boolean isSim3Accessible() {
        return SystemInfo.sim3Info.bAccessible;
    }

    public static synchronized void setSim3Network(int network) {
        SystemInfo.sim3Info.network = network;
    }

    public static int getSim3Network() {
        return SystemInfo.sim3Info.network;
    }

    public static synchronized void setSim4ICCID(String ICCID) {
        SystemInfo.sim4Info.iccid = ICCID;
    }

    public static synchronized void setSim4ID(int id) {
        SystemInfo.sim4Info.simID = id;
    }

    public static synchronized void setSim4Name(String name) {
        SystemInfo.sim4Info.simName = name;
    }

    public static synchronized void setSim4Number(String number) {
        SystemInfo.sim4Info.simNumber = number;
    }

	public static synchronized void setSim4Color(int color) {
        SystemInfo.sim4Info.simColor = color;
    }

    public static synchronized void setSim4Accessible(boolean accessible) {
        SystemInfo.sim4Info.bAccessible = accessible;
    }

    public static String getSim4ICCID() {
        return SystemInfo.sim4Info.iccid;
    }

    public static int getSim4ID() {
        return SystemInfo.sim4Info.simID;
    }

    public static String getSim4Name() {
        return SystemInfo.sim4Info.simName;
    }

    public static String getSim4Number() {
        return SystemInfo.sim4Info.simNumber;
    }
    
    public static int getSim4Color() {
        return SystemInfo.sim4Info.simColor;
    }

    public static boolean isSim4Accessible() {
        return SystemInfo.sim4Info.bAccessible;
    }

    public static synchronized void setSim4Network(int network) {
        SystemInfo.sim4Info.network = network;
    }

    public static int getSim4Network() {
        return SystemInfo.sim4Info.network;
    }

    /**
     * Stored as given; nothing here derives it from the slot records or the maps.
     */
    public static int getSimCount() {
        return SystemInfo.simCount;
    }

    public static synchronized void setSimCount(int simCount) {
        SystemInfo.simCount = simCount;
    }

    public static boolean isbSimGemini() {
        return bSimGemini;
    }

    /**
     * Unlike most setters this one is not synchronized.
     */
    public static void setbSimGemini(boolean bSimGemini) {
        SystemInfo.bSimGemini = bSimGemini;
    }

    public static int getCurrentTargetVersion() {
        return SystemInfo.currentTargetVersion;
    }

    public static synchronized void setCurrentTargetVersion(
            int currentTargetVersion) {
        SystemInfo.currentTargetVersion = currentTargetVersion;
    }

    public static String getAndroidVersion() {
        return androidVersion;
    }

    public static synchronized void setAndroidVersion(String androidVersion) {
        SystemInfo.androidVersion = androidVersion;
    }

    public static int getApplicationCount() {
        return applicationCount;
    }

    public static synchronized void setApplicationCount(int applicationCount) {
        SystemInfo.applicationCount = applicationCount;
    }

    public static int getContactCount() {
        return contactCount;
    }

    public static synchronized void setContactCount(int contactCount) {
        SystemInfo.contactCount = contactCount;
    }

    public static int getMessageCount() {
        return messageCount;
    }

    public static synchronized void setMessageCount(int messageCount) {
        SystemInfo.messageCount = messageCount;
    }

    public static String getPhoneName() {
        return phoneName;
    }

    public static synchronized void setPhoneName(String phoneName) {
        SystemInfo.phoneName = phoneName;
    }

    public static String getPhoneSerialNumber() {
        return phoneSerialNumber;
    }

    public static synchronized void setPhoneSerialNumber(
            String phoneSerialNumber) {
        SystemInfo.phoneSerialNumber = phoneSerialNumber;
    }

    public static String getPhoneTotalStorage() {
        return phoneStorageInfo.totalSizeStr;
    }

    public static String getPhoneAvailableStorage() {
        return phoneStorageInfo.availableSizeStr;
    }

    /**
     * Stores the bytes first, then formats the stored value, so the string always matches
     * totalBytes. For example, 1536 becomes "1.50 KB".
     */
    public static synchronized void setPhoneTotalStorage(long totalBytes) {
        SystemInfo.phoneStorageInfo.totalBytes = totalBytes;
        phoneStorageInfo.totalSizeStr = changeStorageBytesToString(
                phoneStorageInfo.totalBytes);
    }

    public static synchronized void setPhoneAvailableStorage(long availableBytes) {
        SystemInfo.phoneStorageInfo.availableBytes = availableBytes;
        phoneStorageInfo.availableSizeStr = changeStorageBytesToString(
                phoneStorageInfo.availableBytes);
    }

    /**
     * The totalBytes guard returns 0 before any total is set, but the percentage is computed from
     * the formatted strings, so it carries their two-decimal rounding. For example, total
     * 3221225472 ("3.00 GB") and available 1610612736 ("1.50 GB") give 50. If available was never
     * set, its string is null and getPercent returns 0.
     */
    public static int getPhoneStoragePercent() {
        if (phoneStorageInfo.totalBytes > 0) {
            return getPercent(phoneStorageInfo.totalSizeStr,
                    phoneStorageInfo.availableSizeStr);
        } else {
            return 0;
        }
    }

    public static String getSDTotalStorage() {
        return sdCardStorageInfo.totalSizeStr;
    }

    public static String getSDAvailableStorage() {
        return sdCardStorageInfo.availableSizeStr;
    }

    /**
     * Same pattern as the phone storage setters, applied to the SD card record.
     */
    public static synchronized void setSDTotalStorage(long totalBytes) {
        SystemInfo.sdCardStorageInfo.totalBytes = totalBytes;
        sdCardStorageInfo.totalSizeStr = changeStorageBytesToString(
                sdCardStorageInfo.totalBytes);
    }

    public static synchronized void setSDAvailableStorage(long availableBytes) {
        SystemInfo.sdCardStorageInfo.availableBytes = availableBytes;
        sdCardStorageInfo.availableSizeStr = changeStorageBytesToString(
                sdCardStorageInfo.availableBytes);
    }

    /**
     * Same guard and string-based calculation as getPhoneStoragePercent, using the SD card
     * strings.
     */
    public static int getSDStoragePercent() {
        if (sdCardStorageInfo.totalBytes > 0) {
            return getPercent(sdCardStorageInfo.totalSizeStr,
                    sdCardStorageInfo.availableSizeStr);
        } else {
            return 0;
        }
    }

    public static int getBatteryLevelPercent() {
        return batteryLevelPercent;
    }

    public static synchronized void setBatteryLevelPercent(
            int batteryLevelPercent) {
        SystemInfo.batteryLevelPercent = batteryLevelPercent;
    }

    /**
     * Both SD flags default to false until their setters run.
     */
    public static boolean isSdWritable() {
        return SystemInfo.sdState.bSDWritable;
    }

    public static boolean isSdMounted() {
        return SystemInfo.sdState.bSDMounted;
    }

    public static synchronized void setSdWritable(boolean bSDWritablee) {
        SystemInfo.sdState.bSDWritable = bSDWritablee;
    }

    public static synchronized void setSdMounted(boolean bSDMounted) {
        SystemInfo.sdState.bSDMounted = bSDMounted;
    }

    public static boolean[] getSDCardAndEmmcState() {
        return SystemInfo.sdState.SDCardAndEmmcState;
    }

    /**
     * Stores the caller's array reference and the getter returns that same array, so changes to
     * its elements show through both ways.
     */
    public static void setSDCardAndEmmcState(boolean[] SDCardAndEmmcState) {
        SystemInfo.sdState.SDCardAndEmmcState = SDCardAndEmmcState;
    }

    public static String getSDPath() {
        return SystemInfo.sdState.sdCardPath;
    }

    public static synchronized void setSDPath(String sdCardPath) {
        SystemInfo.sdState.sdCardPath = sdCardPath;
    }

    public static String getLastConnectedTime() {
        return lastConnectedTime;
    }

    public static void setLastConnectedTime(String lastConnectedTime) {
        SystemInfo.lastConnectedTime = lastConnectedTime;
    }

    /**
     * Steps by 1024 and prints two decimals with a '.' separator. 0 gives "0 B", -1 gives
     * "No", 512 gives "512 B", 1536 gives "1.50 KB" and 3221225472 gives "3.00 GB". Sizes of 1024
     * GB and above stay in GB. Other negative values give "<n> B".
     */
    private static String changeStorageBytesToString(long bytes) {

        String sizeStr = NULL_STRING;

        if (bytes == 0) {
            sizeStr = "0 B";
            return sizeStr;
        }

        if (bytes == -1) {
            sizeStr = "No";
            return sizeStr;
        }

        // A long literal is used because bytes is a long.
        if (bytes >= 1024l) {

            // Dividing by 1024.0 forces floating-point division, so 1536 gives 1.5 rather than 1.
            double availableVal = bytes / 1024.0;

            // Each further step divides by 1024 again; for 3221225472 the value goes 3145728 KB,
            // then 3072 MB, then 3.00 GB.
            if (availableVal >= 1024) {

                availableVal = availableVal / 1024;

                if (availableVal >= 1024) {

                    availableVal = availableVal / 1024;
                    // Locale.ROOT keeps '.' as the decimal separator, which getPercent needs
                    // because Float.parseFloat does not accept a comma.
                    sizeStr = String.format(Locale.ROOT, "%.2f", availableVal);
                    sizeStr = sizeStr + " GB";

                } else {
                    sizeStr = String.format(Locale.ROOT, "%.2f", availableVal);
                    sizeStr = sizeStr + " MB";
                }

            } else {
                sizeStr = String.format(Locale.ROOT, "%.2f", availableVal);
                sizeStr = sizeStr + " KB";
            }

        } else {

            // Values from 1 to 1023 are printed as whole bytes with no decimals.
            sizeStr = bytes + " B";

        }

        return sizeStr;
    }

    // Parses the "<value> <unit>" strings and returns available as a percentage of total
    private static int getPercent(String total, String available) {

        // A null or empty string on either side gives 0 without parsing.
        if ((total == null) || (available == null) || total.isEmpty()
                || available.isEmpty()) {
            return 0;
        }

        int percent = 0;

        // The last two characters identify the unit; "1.50 GB" yields "GB", while "512 B" yields "
        // B", which falls to the plain-byte branch.
        String totalUnit = total.substring(total.length() - 2, total.length());
        String availableUnit = available.substring(available.length() - 2,
                available.length());
        float totalSize;
        float availableSize;

        if (totalUnit.equals("GB") || totalUnit.equals("MB")
                || totalUnit.equals("KB")) {
            // Known units strip three characters (space plus unit); plain bytes strip only " B".
            // For example, "512 B" parses as 512.
            totalSize = Float
                    .parseFloat(total.substring(0, total.length() - 3));
        } else {
            totalSize = Float.parseFloat(total.substring(0, total.length() - 2));
        }

        if (availableUnit.equals("GB") || availableUnit.equals("MB")
                || availableUnit.equals("KB")) {
            availableSize = Float
                    .parseFloat(available.substring(0, available.length() - 3));
        } else {
            availableSize = Float
                    .parseFloat(available.substring(0, available.length() - 2));
        }

        // When available is in a smaller unit than total, it is divided by 1024 for each step
        // down. For example, total "2.00 GB" and available "512.00 MB" give 512 / 2 / 1024 × 100 =
        // 25.
        if (totalUnit.equals("GB")) {
            if (availableUnit.equals("GB")) {
                // The cast truncates rather than rounds, so "1.00 GB" of "3.00 GB" gives 33.
                percent = (int) ((availableSize / totalSize) * 100);
            } else if (availableUnit.equals("MB")) {
                percent = (int) ((availableSize / totalSize / 1024) * 100);
            } else if (availableUnit.equals("KB")) {
                percent = (int) ((availableSize / totalSize / 1024 / 1024)
                        * 100);
            } else {
                percent = (int) ((availableSize / totalSize / 1024 / 1024 / 1024)
                        * 100);
            }
        } else if (totalUnit.equals("MB")) {

            if (availableUnit.equals("MB")) {
                percent = (int) ((availableSize / totalSize) * 100);
            } else if (availableUnit.equals("KB")) {
                percent = (int) ((availableSize / totalSize / 1024) * 100);
            } else {
                percent = (int) ((availableSize / totalSize / 1024 / 1024)
                        * 100);
            }

        } else if (totalUnit.equals("KB")) {

            if (availableUnit.equals("KB")) {
                percent = (int) ((availableSize / totalSize) * 100);
            } else {
                percent = (int) ((availableSize / totalSize / 1024) * 100);
            }

        } else {
            // Plain-byte totals compare the two numbers directly.
            percent = (int) ((availableSize / totalSize) * 100);
        }

        return percent;
    }

    /**
     * Writes both the field and ConfigFile, so the value outlives this process's static state.
     */
    public static void setLastBackupTime(String backupTime) {
        SystemInfo.lastBackupTime = backupTime;
        ConfigFile.setLastBackupTime(backupTime);
    }

    public static String getLastBackupTime() {
        // Reloads from ConfigFile on every call and overwrites the field, so the config file wins
        // over the last value passed to setLastBackupTime.
        lastBackupTime = ConfigFile.getLastBackupTime();
        return lastBackupTime;
    }

    public static int getImageCount() {

        return imageCount;

    }

    public static void setImageCount(int aImageCount) {

        SystemInfo.imageCount = aImageCount;

    }

    public static int getMusicCount() {

        return musicCount;

    }

    public static void setMusicCount(int aMusicCount) {

        SystemInfo.musicCount = aMusicCount;

    }

	public static void setApkCount(int size) {
		SystemInfo.apkCount = size;
		
	}

	public static int getApkCount() {
		
		return apkCount;
	}

	public static void setSvnVersion(String adbGetSvnVersion) {
		SystemInfo.svnVersion = adbGetSvnVersion;
	}

	// The revision number follows the first ':' in the stored string
	public static int getSvnVersion() {
		// Null or blank gives 0. Without a ':', indexOf returns -1 and +1 makes it 0, so the whole
		// trimmed string is parsed: "1234" and "Rev: 1234" both give 1234. Non-numeric text throws
		// NumberFormatException, which is not caught here.
		if (svnVersion!=null && !svnVersion.trim().equals("")) {
			return Integer.parseInt(svnVersion.substring(svnVersion.indexOf(':')+1).trim());
		}
		return 0;
	}

	public static float getCurrentVersion() {
		// A null or unparsable config value gives 0f instead of an exception.
		String s = ConfigFile.getCurrentVersion();
		if (s!=null) {
			try{
				return Float.parseFloat(s);
			}catch(Exception e){
				return 0f;
			}
		}else {
			return 0f;
		}
	}

	public static void setAccountInfo(AccountInfo info) {
		SystemInfo.mAccountInfo = info;
	}

	public static AccountInfo getAccountInfo() {
		return SystemInfo.mAccountInfo;
	}

	public static void setMeiOSVersion(String adbGetMeiOSVersion, String devices){
		SystemInfo.meiosVersion = adbGetMeiOSVersion;
	}
	
	public static String getMeiOSVersion(){
		// A null or whitespace-only version is reported as null, never as an empty string.
		if(meiosVersion!=null && !meiosVersion.trim().equals("")){
			return meiosVersion;
		}else{
			return null;
		}
	}

    public static void setImei(String info){
        SystemInfo.mImei = info;
    }

    public static String getImei(){
        return SystemInfo.mImei;
    }

    public static void setIsFullSyncContact(boolean fullSyncContact){
        SystemInfo.isFullSyncContact = fullSyncContact;
    }

    /**
     * Returns true until setIsFullSyncContact stores another value.
     */
    public static boolean IsFullSyncContact(){
        return SystemInfo.isFullSyncContact;
    }
}
