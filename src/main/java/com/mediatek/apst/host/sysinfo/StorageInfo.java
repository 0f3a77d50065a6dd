/*
 * Pairs raw byte counts with their formatted display strings and a percent value.
 */
package com.mediatek.apst.host.sysinfo;

class StorageInfo {

    public long totalBytes;

    public long availableBytes;

    public String totalSizeStr;

    public String availableSizeStr;

    public int percent;

}
