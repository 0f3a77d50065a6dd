/*
 * A serializable value object with only getters and setters, sent inside SIM-related commands over
 * the object streams, so both ends need compatible versions of this class with serialVersionUID 1.
 */
package com.mediatek.apst.util.command.sysinfo;

import java.io.Serializable;

/**
 * What the phone reports of one SIM card: its slot, id, display name, number, color, ICCID and
 * network type, and whether it is accessible.
 */
public class SimDetailInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * slotId, simId and color start at -1, so a field never set can be told from slot 0 or id 0;
     * sIMType and accessible have no such marker and start at 0 and false. A received object whose
     * stream lacks one of these fields gets 0, not -1, because deserialization skips these
     * initializers.
     */
    private int slotId = -1;

    private int simId = -1;

    private String displayName;

    private String number;

    private int color = -1;

    private String iCCId;

    private int sIMType;

    private boolean accessible;

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public int getSimId() {
        return simId;
    }

    public void setSimId(int simId) {
        this.simId = simId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getICCId() {
        return iCCId;
    }

    public void setICCId(String iCCId) {
        this.iCCId = iCCId;
    }

    public int getSIMType() {
        return sIMType;
    }

    public void setSIMType(int sIMType) {
        this.sIMType = sIMType;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
    }
}
