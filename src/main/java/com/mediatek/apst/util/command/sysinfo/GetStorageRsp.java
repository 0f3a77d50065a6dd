/*
 * Carries the storage figures as plain fields that one end fills through the setters and the other
 * reads through the getters, and no method checks one field against another. Available space above
 * total, or a mounted card with a null path, passes through exactly as set. GetSysInfoRsp extends
 * this class, so every storage field here also travels inside a system-info answer.
 */
package com.mediatek.apst.util.command.sysinfo;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * The phone's storage: SD card state and space, and internal space, in bytes.
 */
public class GetStorageRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private long sdCardTotalSpace;

    /**
     * Not checked against sdCardTotalSpace; like every space field here it stays 0 until set.
     */
    private long sdCardAvailableSpace;

    /**
     * Set independently of sdMounted; the class never derives one flag from the other.
     */
    private boolean sdWriteable;

    private boolean sdMounted;

    /**
     * Null until set; no path format is imposed.
     */
    private String sdCardPath;

    private long internalTotalSpace;

    private long internalAvailableSpace;

    /**
     * Takes the token of the request being answered; the 1 is the same value every command in this
     * package passes to its base.
     */
    public GetStorageRsp(int token) {
        super(1, token);
    }

    public long getSdCardTotalSpace() {
        return sdCardTotalSpace;
    }

    public void setSdCardTotalSpace(long sdCardTotalSpace) {
        this.sdCardTotalSpace = sdCardTotalSpace;
    }

    public long getSdCardAvailableSpace() {
        return sdCardAvailableSpace;
    }

    public void setSdCardAvailableSpace(long sdCardAvailableSpace) {
        this.sdCardAvailableSpace = sdCardAvailableSpace;
    }

    public boolean isSdWriteable() {
        return sdWriteable;
    }

    public void setSdWriteable(boolean sdWriteable) {
        this.sdWriteable = sdWriteable;
    }

    public boolean isSdMounted() {
        return sdMounted;
    }

    public void setSdMounted(boolean sdMounted) {
        this.sdMounted = sdMounted;
    }

    public String getSdCardPath() {
        return sdCardPath;
    }

    public void setSdCardPath(String sdCardPath) {
        this.sdCardPath = sdCardPath;
    }

    public long getInternalTotalSpace() {
        return internalTotalSpace;
    }

    public void setInternalTotalSpace(long internalTotalSpace) {
        this.internalTotalSpace = internalTotalSpace;
    }

    public long getInternalAvailableSpace() {
        return internalAvailableSpace;
    }

    public void setInternalAvailableSpace(long internalAvailableSpace) {
        this.internalAvailableSpace = internalAvailableSpace;
    }
}
