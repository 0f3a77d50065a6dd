/*
 * Plain holder for SD card mount, write, storage-pair and path state.
 */
package com.mediatek.apst.host.sysinfo;

class SDState {
    public boolean bSDMounted;
    public boolean bSDWritable;
    public boolean[] SDCardAndEmmcState;
    public String sdCardPath;

}
