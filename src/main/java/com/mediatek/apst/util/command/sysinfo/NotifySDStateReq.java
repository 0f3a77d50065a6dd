/*
 * Carries the SD card state as plain fields with getters and setters. It has the same SD fields as
 * GetStorageRsp but no internal space, and it shares no type with that class, so copying between
 * the two goes field by field.
 */
package com.mediatek.apst.util.command.sysinfo;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Pushed by the phone when its SD card changes: inserted, ejected, full, writable or not.
 */
public class NotifySDStateReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private long sdCardTotalSpace;

    /**
     * Not checked against sdCardTotalSpace; either figure stays 0 until set.
     */
    private long sdCardAvailableSpace;

    private boolean sdWriteable;

    private boolean sdMounted;

    /**
     * Null until set; kept separately from sdMounted.
     */
    private String sdCardPath;

    /**
     * Passes 1 to its base, like the other sysinfo commands; no token is taken here.
     */
    public NotifySDStateReq() {
        super(1);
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
}
