/*
 * Mutable record of one SIM card's identity, display name, number, color, access flag and network
 * type.
 */
package com.mediatek.apst.host.sysinfo;

class SIMInfo {

    public String iccid;

    public int simID;

    public String simName;

    public String simNumber;

    public int simColor;

    public boolean bAccessible = false;

    public int network;

}
