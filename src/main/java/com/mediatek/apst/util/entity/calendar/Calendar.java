/*
 * Holds one phone calendar's id, display name and owner and moves them to and from a raw
 * ByteBuffer block; the versioned methods give the same layout as the plain ones.
 */
package com.mediatek.apst.util.entity.calendar;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * A calendar (account) on the phone.
 */
public class Calendar implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String displayName;
    private String ownerAccount;

    public Calendar(long id) {
        this.id = id;
    }

    public Calendar() {
        // A calendar built this way has id -1 and a null name and owner.
        this(-1L);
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

    /**
     * The owner's mail address.
     */
    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    /**
     * Writes id, displayName and ownerAccount.
     */
    public void writeRaw(ByteBuffer bb) throws NullPointerException {
        // With both strings null the block is 16 bytes: the 8-byte id and two -1 lengths.
        bb.putLong(id);
        RawTransUtil.putString(bb, displayName);
        RawTransUtil.putString(bb, ownerAccount);
    }

    public void readRaw(ByteBuffer bb) throws NullPointerException {
        // Reads mirror writeRaw in order. A buffer that ends early throws
        // BufferUnderflowException.
        id = bb.getLong();
        displayName = RawTransUtil.getString(bb);
        ownerAccount = RawTransUtil.getString(bb);
    }

    public void writeRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        writeRaw(bb);
    }

    public void readRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        readRaw(bb);
    }
}
