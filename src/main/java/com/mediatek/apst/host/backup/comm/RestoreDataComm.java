/*
 * Reads a backup directory back into memory for restore. Each restore method builds the path as
 * base directory, separator and a name from BackupFileNameUtil, sometimes inside a subdirectory.
 * If that file exists, the method hands the path to BackupManager to parse; a missing file yields
 * an empty list or null, depending on the method. The MMS file is read here directly, by one of
 * two methods chosen by the connected target's version. Both MMS methods record the stored MMS
 * count in mRestoreMmsCount, which getRestoreMmsCount later returns.
 */
package com.mediatek.apst.host.backup.comm;

import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.backup.BackupView;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.message.MessageManager;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.util.entity.contacts.Group;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.media.MediaInfo;
import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.Sms;
import com.renvozo.mobile.apst.ui.entities.NotePadEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RestoreDataComm {
    /**
     * Root of the backup; every restore file is resolved relative to it.
     */
    private String mBasePath = "";
    /**
     * Stays 0 until getMmsDataBuffer or getMmsDataBufferList reads a count from the file, or
     * setRestoreMmsCount sets it.
     */
    private int mRestoreMmsCount = 0;
    /**
     * Parses every restore file except the MMS file, which this class reads itself.
     */
    private BackupManager mBackupManager;
    private BackupView mBackupView;

    /**
     * Takes the manager from the view, so backupView must not be null.
     */
    public RestoreDataComm(String path, BackupView backupView) {
        mBasePath = path;
        mBackupView = backupView;
        mBackupManager = backupView.getManager();
    }
    /**
     * Leaves mBackupView null; the restore methods shown use only the manager.
     */
    public RestoreDataComm(String path, BackupManager backupManager) {
        mBasePath = path;
        mBackupManager = backupManager;
    }

    /**
     * Returns an empty list, not null, when the groups file is absent; contacts, messages and
     * calendars below follow the same rule.
     */
    public ArrayList<Group> resstoreGroups() {
        ArrayList<Group> groups = new ArrayList<Group>();
        StringBuilder groupPath = new StringBuilder();
        groupPath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.CONGROUP_FILE_NAME);
        File groupFile = new File(groupPath.toString());
        if (groupFile.exists()) {
            groups = mBackupManager.getRestoreGroups(groupPath.toString());
        }
        return groups;
    }

    public ArrayList<RawContact> restoreContacts() {
        ArrayList<RawContact> contacts = new ArrayList<RawContact>();
        StringBuilder contactPath = new StringBuilder();
        contactPath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.CONTACT_FILE_NAME);
        File contactFile = new File(contactPath.toString());
        if (contactFile.exists()) {
            contacts = mBackupManager.getRestoreContacts(contactPath.toString());
        }
        return contacts;
    }

    public LinkedList<Sms> restoreMessages() {
        LinkedList<Sms> messages = new LinkedList<Sms>();
        StringBuilder messagePath = new StringBuilder();
        messagePath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.SMS_FILE_NAME);
        File messageFile = new File(messagePath.toString());
        if (messageFile.exists()) {
            messages = mBackupManager.getRestoreMessages(messagePath.toString());
        }
        return messages;
    }

    public List<EventDetailsBean> restoreCalendars() {
        List<EventDetailsBean> calendarsList = new ArrayList<EventDetailsBean>();
        StringBuilder calenadarsPath = new StringBuilder();
        calenadarsPath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.CALENDAR_FILE_NAME);
        File calendarsFile = new File(calenadarsPath.toString());
        if (calendarsFile.exists()) {
            calendarsList = mBackupManager.getRestoreCalendars(calenadarsPath
                    .toString());
        }
        return calendarsList;
    }

    /**
     * Handles target versions below 1215 or exactly 1216, the complement of getMmsDataBufferList's
     * range; any other version returns null at once. Reads the whole MMS file into one array and
     * returns it unparsed, leading count included. Returns null if the file is missing or reading
     * fails.
     */
    public byte[] getMmsDataBuffer() {
        if (SystemInfo.getCurrentTargetVersion() < 1215||SystemInfo.getCurrentTargetVersion() == 1216) {
            StringBuilder mmsPath = new StringBuilder();
            mmsPath.append(mBasePath).append(File.separator).append(
                    BackupFileNameUtil.MMS_FILE_NAME);
            File mmsFile = new File(mmsPath.toString());
            byte[] b = null;
            ByteBuffer byteBuffer = null;
            
            if (mmsFile.exists()) {
                FileInputStream fis;
                try {
                    fis = new FileInputStream(mmsFile);
                    try {
                        // For a freshly opened local file, available() is the bytes left to read,
                        // so the array is sized to the whole file.
                        int cap = fis.available();
                        b = new byte[cap];
                        fis.read(b);
                        // Copying into a ByteBuffer lets getInt(0) decode the first four bytes as
                        // a big-endian int, the MMS count; for example, bytes 00 00 00 03 give 3.
                        // A file shorter than four bytes makes getInt throw
                        // IndexOutOfBoundsException, which these catch blocks do not handle.
                        byteBuffer = ByteBuffer.allocate(b.length);
                        byteBuffer.put(b);
                        mRestoreMmsCount = byteBuffer.getInt(0);
                    } catch (IOException ex) {
                        // A failed read discards partial data, so callers see null, the same as
                        // for a missing file.
                        b = null;
                        Logger.getLogger(RestoreDataComm.class.getName())
                                .log(Level.SEVERE, null, ex);
                    } finally {
                        try {
                            fis.close();
                        } catch (IOException ex) {
                            Logger.getLogger(RestoreDataComm.class.getName())
                                    .log(Level.SEVERE, null, ex);
                        }
                    }
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(RestoreDataComm.class.getName()).log(
                            Level.SEVERE, null, ex);
                }
            }
            return b;
        }else{
            return null;
        }
        
    }
    
    /**
     * Handles the target versions getMmsDataBuffer rejects. Returns one byte array per block, each
     * rebuilt as a 4-byte MMS count followed by the MMS records re-serialised for the current
     * target version. Returns an empty list when the file is absent. Returns null on any read
     * error, missing header or out-of-range block length.
     */
    public ArrayList<byte[]> getMmsDataBufferList() {
        if (SystemInfo.getCurrentTargetVersion() < 1215 || SystemInfo.getCurrentTargetVersion() == 1216) {
            return null;
        }
        StringBuilder mmsPath = new StringBuilder();
        mmsPath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.MMS_FILE_NAME);
        File mmsFile = new File(mmsPath.toString());
        ArrayList<byte[]> mmsBufList = new ArrayList<byte[]>();
        byte[] b = null;
        ByteBuffer byteBuffer = null;
        int cap = 0;
        boolean isBreak = false;
        // Byte offset reached in the file; starts at 4 because the count header is read before the
        // first block.
        int totalPos = 4;

        // File layout: mms count, then blocks of (length, mms data, "mediatek_apst" tail)
        if (mmsFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(mmsFile);
                try {
                    // File length, used both to bound each block length and to detect the last
                    // block.
                    cap = fis.available();
                    byte[] mmsCountByte = new byte[4];
                    int realLen = fis.read(mmsCountByte, 0, 4); // 1. get the mms count
                    // An empty file yields null.
                    if (realLen == -1) {
                        return null;
                    }
                    // The count is stored for getRestoreMmsCount only; the loop below is driven by
                    // file length, not by this count.
                    int mmsTotalCount = MessageManager.byte2int(mmsCountByte);
                    mRestoreMmsCount=mmsTotalCount;
                } catch (Exception ex) {
                    Logger.getLogger(RestoreDataComm.class.getName()).log(
                            Level.SEVERE, null, ex);
                    return null;
                }
                // Runs once per block until totalPos reaches the file length; a file holding only
                // the count header returns null on the first read here.
                while (!isBreak) {
                    byte[] allMmsLengthByte = new byte[4];
                    int realLen = fis.read(allMmsLengthByte, 0, 4); // 2. read the length of the mms data
                    if (realLen == -1) {
                        return null;
                    }
                    int allMmsLength = MessageManager.byte2int(allMmsLengthByte);
                    // Bytes the file can still hold for this block's payload after its 4-byte
                    // length field and the fixed frame overhead, computed in long so the
                    // subtraction cannot overflow. For example, at the first block of a 1000-byte
                    // file this is 1000 - 4 - 4 - overhead.
                    long remaining = (long) cap - totalPos - 4
                            - MessageManager.getFrameOverheadLength();
                    // Rejects negative lengths and lengths that would run past the end of the file
                    // before any array is allocated, so a corrupt length cannot request a huge
                    // buffer.
                    if (allMmsLength < 0 || allMmsLength > remaining) {
                        return null;
                    }
                    
                    // Each block is read as the declared payload plus the fixed overhead bytes
                    // that frame the records.
                    b = new byte[allMmsLength + MessageManager.getFrameOverheadLength()];
                    fis.read(b); // 3. read the mms data
                    // Advances by the length field, payload and overhead, the bytes this block
                    // occupies in the file.
                    totalPos += 4 + allMmsLength + MessageManager.getFrameOverheadLength() ;
                    
                    byteBuffer = ByteBuffer.allocate(b.length);
                    byteBuffer.put(b);
                    // Rewinds to the start of the block; the two single-byte gets skip a two-byte
                    // prefix that comes before the block's MMS count.
                    byteBuffer.position(0);
                    byteBuffer.get();
                    byteBuffer.get();
                    int mmsNum = byteBuffer.getInt();  // mms count of this block
                    ByteBuffer allMmsBuf=null;
                    // Sized to the declared payload length; receives the count, then each record
                    // written back for the current target version.
                    allMmsBuf = ByteBuffer.allocate(allMmsLength);
                    allMmsBuf.putInt(mmsNum); // 3.1 write the count of mms
                    // Each record is parsed and at once re-written, so after mmsNum passes the
                    // read position of byteBuffer sits at the tail marker.
                    for (int i = 0; i < mmsNum; i++) {
                        Mms mms = new Mms();
                        mms.readAllWithVersion(byteBuffer, SystemInfo
                                .getCurrentTargetVersion());
                        mms.writeAllWithVersion(allMmsBuf, SystemInfo
                                .getCurrentTargetVersion()); // 3.2 write all mms data
                    }

                    // Consumes the tail marker into a scratch array sized to its 13 characters;
                    // the marker's contents are not compared.
                    byte[] familyTypeCodeBuffer = new byte["mediatek_apst"
                            .length()];
                    byteBuffer = byteBuffer.get(familyTypeCodeBuffer, 0,
                            familyTypeCodeBuffer.length); // skip the mediatek_apst tail
                    // Only the rebuilt buffer is kept; the raw block bytes are dropped.
                    mmsBufList.add(allMmsBuf.array());
                    if (totalPos >= cap) {
                        isBreak = true;
                    }
                }

                return mmsBufList;
            } catch (IOException ex) {
                Logger.getLogger(RestoreDataComm.class.getName()).log(
                        Level.SEVERE, null, ex);
                return null;
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(RestoreDataComm.class.getName()).log(
                            Level.SEVERE, null, ex);
                }
            }

        }
        // Reached only when the MMS file does not exist.
        return mmsBufList;

    }

    /**
     * Reads the directory list file from the base directory itself, not from IMAGE_DIR; returns an
     * empty list when it is absent.
     */
    public ArrayList<File> restoreImageDirs() {
        ArrayList<File> imageDirs = new ArrayList<File>();
        StringBuilder imageDirPath = new StringBuilder();
        imageDirPath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.DIR_FILE_NAME);
        File imageDirFile = new File(imageDirPath.toString());
        if (imageDirFile.exists()) {
            imageDirs = mBackupManager.getRestoreImageDirs(imageDirPath
                    .toString());
        }
        return imageDirs;
    }

    /**
     * The old and new image path lists come from two files inside IMAGE_DIR, read by the same
     * manager method; both methods return null, not an empty array, when their file is absent.
     */
    public String[] restoreOldPath() {
        String[] oldPath = null;
        StringBuilder oldPathPath = new StringBuilder();
        oldPathPath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.IMAGE_DIR).append(File.separator).append(
                BackupFileNameUtil.OLDPATH_FILE_NAME);
        File oldPathFile = new File(oldPathPath.toString());
        if (oldPathFile.exists()) {
            oldPath = mBackupManager.getRestoreImageInfo(oldPathPath.toString());
        }
        return oldPath;
    }

    public String[] restoreNewPath() {
        String[] newPath = null;
        StringBuilder newPathPath = new StringBuilder();
        newPathPath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.IMAGE_DIR).append(File.separator).append(
                BackupFileNameUtil.NEWPATH_FILE_NAME);
        File newPathFile = new File(newPathPath.toString());
        if (newPathFile.exists()) {
            newPath = mBackupManager.getRestoreImageInfo(newPathPath.toString());
        }
        return newPath;
    }

    /**
     * App names and source directories come from two files in APK_DIR, both parsed by
     * getRestoreAppInfo; each returns an empty list when its file is absent.
     */
    public ArrayList<String> restoreAppName() {
        ArrayList<String> appName = new ArrayList<String>();
        StringBuilder appNamePath = new StringBuilder();
        appNamePath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.APK_DIR).append(File.separator).append(
                BackupFileNameUtil.APP_NAME);
        File apkNameFile = new File(appNamePath.toString());
        if (apkNameFile.exists()) {
            appName = mBackupManager.getRestoreAppInfo(appNamePath.toString());
        }
        return appName;
    }

    public ArrayList<String> restoreAppSourceDir() {
        ArrayList<String> appSourcedir = new ArrayList<String>();
        StringBuilder appSourceDirPath = new StringBuilder();
        appSourceDirPath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.APK_DIR).append(File.separator).append(
                BackupFileNameUtil.APP_SOURCEDIR);
        File appSourceDirFile = new File(appSourceDirPath.toString());
        if (appSourceDirFile.exists()) {
            appSourcedir = mBackupManager.getRestoreAppInfo(appSourceDirPath
                    .toString());
        }
        return appSourcedir;
    }

    /**
     * A later getMmsDataBuffer or getMmsDataBufferList call that reads a count replaces this
     * value.
     */
    public void setRestoreMmsCount(int mmsRestoreCount) {
        mRestoreMmsCount = mmsRestoreCount;
    }

    public int getRestoreMmsCount() {
        return mRestoreMmsCount;
    }

    /**
     * Reads "musicnameold" (MUSIC_NAME plus "old") under MUSIC_DIR, which the manager parses into
     * MediaInfo entries; returns null when the file is absent.
     */
    public MediaInfo[] restoreMusicName() {
        MediaInfo[] musicInfo = null;
        StringBuilder musicNamePath = new StringBuilder();
        musicNamePath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.MUSIC_DIR).append(File.separator).append(
                BackupFileNameUtil.MUSIC_NAME + "old");
        File musicNameFile = new File(musicNamePath.toString());
        if (musicNameFile.exists()) {
            musicInfo = mBackupManager.getRestoreMusicInfo(musicNamePath
                    .toString());
        }
        return musicInfo;
    }

    /**
     * Counterpart file "musicnamenew", which a different manager method parses into plain path
     * strings.
     */
    public String[] restoreMusicNewPath() {
        String[] newpath = null;
        StringBuilder musicNamePath = new StringBuilder();
        musicNamePath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.MUSIC_DIR).append(File.separator).append(
                BackupFileNameUtil.MUSIC_NAME + "new");
        File musicNameFile = new File(musicNamePath.toString());
        if (musicNameFile.exists()) {
            newpath = mBackupManager.getRestoreMusicNewPath(musicNamePath
                    .toString());
        }
        return newpath;
    }

    /**
     * Notepads file in the base directory; returns null when it is absent.
     */
    public NotePadEntity[] restoreNotePads() {
        NotePadEntity[] npes = null;
        StringBuilder notepadPath = new StringBuilder();
        notepadPath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.NOTEPAD_NAME);
        File notepadFile = new File(notepadPath.toString());
        if (notepadFile.exists()) {
            npes = mBackupManager.getRestoreNotePads(notepadPath.toString());
        }
        return npes;
    }

    /**
     * Recording path lists reuse getRestoreImageInfo, the same parser as the image path files, on
     * "recordingnameold" and "recordingnamenew" under RECORDING_DIR; both return null when their
     * file is absent.
     */
    public String[] restoreRecordingOldPath() {
        String[] oldPath = null;
        StringBuilder recordingNamePath = new StringBuilder();
        recordingNamePath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.RECORDING_DIR).append(File.separator)
                .append(BackupFileNameUtil.RECORDING_NAME + "old");
        File recordingNameFile = new File(recordingNamePath.toString());
        if (recordingNameFile.exists()) {
            oldPath=mBackupManager.getRestoreImageInfo(recordingNamePath.toString());
        }
        return oldPath;
    }

    public String[] restoreRecordingNewPath() {
        String[] newPath = null;
        StringBuilder recordingNamePath = new StringBuilder();
        recordingNamePath.append(mBasePath).append(File.separator).append(
                BackupFileNameUtil.RECORDING_DIR).append(File.separator)
                .append(BackupFileNameUtil.RECORDING_NAME + "new");
        File recordingNameFile = new File(recordingNamePath.toString());
        if (recordingNameFile.exists()) {
            newPath= mBackupManager.getRestoreImageInfo(recordingNamePath.toString());
        }
        return newPath;
    }


}
