/*
 * A small record of one contact that the sync compares to spot changes. writeRaw and readRaw move
 * it to and from a ByteBuffer in one fixed order, and the versioned methods forward to them
 * unchanged.
 */
package com.mediatek.apst.util.entity.sync;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * What the sync needs to know of a phone contact to see whether it changed: its id, display
 * name, version (raised on each change) and modify time.
 */
public class ContactsSyncFlag implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String displayName;
    private int version;
    private long modifyTime;

    public ContactsSyncFlag(long id, String displayName, int version, long modifyTime) {
        this.id = id;
        this.displayName = displayName;
        this.version = version;
        this.modifyTime = modifyTime;
    }

    public ContactsSyncFlag() {
        // Defaults: id -1, null name, version 0 and modify time 0.
        this(-1L, null, 0, 0L);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Writes id, displayName, version and modifyTime.
     */
    public void writeRaw(ByteBuffer bb) throws NullPointerException {
        bb.putLong(id);
        RawTransUtil.putString(bb, displayName);
        // The version is a 4-byte int between the name and the 8-byte modify time. Reading it with
        // getLong would shift the modify time by 4 bytes.
        bb.putInt(version);
        bb.putLong(modifyTime);
    }

    public void readRaw(ByteBuffer bb) throws NullPointerException {
        id = bb.getLong();
        displayName = RawTransUtil.getString(bb);
        version = bb.getInt();
        modifyTime = bb.getLong();
    }

    /**
     * One layout serves every version.
     */
    public void writeRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        // The parameter named version hides the field of the same name; writeRaw still writes the
        // field, and the parameter is not used.
        writeRaw(bb);
    }

    public void readRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        readRaw(bb);
    }
}
