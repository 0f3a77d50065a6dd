/*
 * Holds the description of one phone application and turns it into and out of a raw ByteBuffer
 * block. Callers fill it through the setters, and then writeRaw appends the fields to a buffer.
 * The receiving side creates an instance and calls readRaw on a buffer positioned at the block's
 * start, and the two must use exactly the same order, since no field is tagged. Strings and the
 * icon go through RawTransUtil, so each takes a 4-byte length followed by its UTF-8 bytes.
 */
package com.mediatek.apst.util.entity.app;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * An application installed on the phone. Type 1 is a system application, 2 one the user
 * downloaded.
 */
public class ApplicationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_SYSTEM = 1;

    public static final int TYPE_DOWNLOADED = 2;

    private int uid;
    private String label;
    private String packageName;
    private int type;
    private byte[] iconBytes;
    private long apkSize;
    private String versionName;
    private int sdkVersion;
    private String sourceDirectory;
    private String dataDirectory;
    private String description;
    /**
     * Null and an empty array travel differently: null is written as count -1 and read back as
     * null, while an empty array is written as count 0 and read back as an empty array.
     */
    private String[] requestedPermissions;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getIconBytes() {
        return iconBytes;
    }

    public void setIconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }

    /**
     * Size of the apk file in bytes.
     */
    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Path of the apk on the phone.
     */
    public String getSourceDirectory() {
        return sourceDirectory;
    }

    public void setSourceDirectory(String sourceDirectory) {
        this.sourceDirectory = sourceDirectory;
    }

    public String getDataDirectory() {
        return dataDirectory;
    }

    public void setDataDirectory(String dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String[] getRequestedPermissions() {
        return requestedPermissions;
    }

    public void setRequestedPermissions(String[] requestedPermissions) {
        this.requestedPermissions = requestedPermissions;
    }

    /**
     * Writes the fields in declaration order; the permissions as a count (-1 for null) followed
     * by the strings.
     */
    public void writeRaw(ByteBuffer bb) throws NullPointerException {
        // With every reference field null the block is 52 bytes: 12 for uid, type and sdkVersion,
        // 8 for apkSize, 24 for six -1 string lengths, 4 for the icon and 4 for the permission
        // count. A buffer without room throws BufferOverflowException partway through, after the
        // earlier fields are already written.
        bb.putInt(uid);
        // String lengths count UTF-8 bytes, not characters: a label of "Café" is written as length
        // 5 followed by 5 bytes.
        RawTransUtil.putString(bb, label);
        RawTransUtil.putString(bb, packageName);
        bb.putInt(type);
        RawTransUtil.putBytes(bb, iconBytes);
        bb.putLong(apkSize);
        RawTransUtil.putString(bb, versionName);
        bb.putInt(sdkVersion);
        RawTransUtil.putString(bb, sourceDirectory);
        RawTransUtil.putString(bb, dataDirectory);
        RawTransUtil.putString(bb, description);
        // A null array writes count -1 with no strings after it. An element that is itself null
        // takes only its own -1 length.
        if (null == requestedPermissions) {
            bb.putInt(-1);
        } else {
            bb.putInt(requestedPermissions.length);
            for (String permission : requestedPermissions) {
                RawTransUtil.putString(bb, permission);
            }
        }
    }

    public void readRaw(ByteBuffer bb) throws NullPointerException {
        // Each field is overwritten in place in writeRaw's order. A buffer that ends early throws
        // BufferUnderflowException and leaves the fields read so far already replaced.
        uid = bb.getInt();
        label = RawTransUtil.getString(bb);
        packageName = RawTransUtil.getString(bb);
        type = bb.getInt();
        iconBytes = RawTransUtil.getBytes(bb);
        apkSize = bb.getLong();
        versionName = RawTransUtil.getString(bb);
        sdkVersion = bb.getInt();
        sourceDirectory = RawTransUtil.getString(bb);
        dataDirectory = RawTransUtil.getString(bb);
        description = RawTransUtil.getString(bb);
        int count = bb.getInt();
        // A negative count gives null, and the loop below then runs zero times. A count of 3
        // allocates three slots, which are filled in order.
        requestedPermissions = count < 0 ? null : new String[count];
        for (int i = 0; i < count; i++) {
            requestedPermissions[i] = RawTransUtil.getString(bb);
        }
    }
}
