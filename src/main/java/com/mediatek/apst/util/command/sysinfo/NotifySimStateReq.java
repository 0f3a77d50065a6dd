/*
 * Holds the SIM change as plain fields that the phone fills through the setters and the PC reads
 * through the getters, with no logic tying the fields together. infoChanged tells the reader which
 * fields to rely on, but every field is sent whatever its value. Unlike GetSysInfoRsp, it has
 * fields for two SIMs only, beside slotInfoList, and no list of all known SIMs.
 */
package com.mediatek.apst.util.command.sysinfo;

import com.mediatek.apst.util.command.RequestCommand;

import java.util.ArrayList;

/**
 * Pushed by the phone when a SIM card changes. With infoChanged the SIM details changed (names,
 * numbers...); otherwise the SIM state changed, and contactsCount is the new contact count.
 * The single-SIM fields describe a single-SIM phone, the SIM1/SIM2 fields a dual-SIM one.
 */
public class NotifySimStateReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Setting this clears no other field, so values set earlier on the same object still travel
     * with it.
     */
    private boolean infoChanged;

    private boolean simAccessible;

    private boolean sim1Accessible;

    private boolean sim2Accessible;

    /**
     * Each detail field is null until set, so readers must expect null in the group the phone did
     * not use.
     */
    private SimDetailInfo simDetailInfo;

    private SimDetailInfo sim1DetailInfo;

    private SimDetailInfo sim2DetailInfo;

    /**
     * Starts empty, not null; the getter returns this live list, and the setter keeps a given list
     * by reference, null included.
     */
    private ArrayList<SimDetailInfo> slotInfoList = new ArrayList<SimDetailInfo>();

    /**
     * Left at 0 unless set, including when infoChanged is true.
     */
    private int contactsCount;

    public NotifySimStateReq() {
        super(1);
    }

    public boolean isInfoChanged() {
        return infoChanged;
    }

    public void setInfoChanged(boolean infoChanged) {
        this.infoChanged = infoChanged;
    }

    public boolean isSimAccessible() {
        return simAccessible;
    }

    public void setSimAccessible(boolean simAccessible) {
        this.simAccessible = simAccessible;
    }

    public boolean isSim1Accessible() {
        return sim1Accessible;
    }

    public void setSim1Accessible(boolean sim1Accessible) {
        this.sim1Accessible = sim1Accessible;
    }

    public boolean isSim2Accessible() {
        return sim2Accessible;
    }

    public void setSim2Accessible(boolean sim2Accessible) {
        this.sim2Accessible = sim2Accessible;
    }

    public SimDetailInfo getSimDetailInfo() {
        return simDetailInfo;
    }

    public void setSimDetailInfo(SimDetailInfo simDetailInfo) {
        this.simDetailInfo = simDetailInfo;
    }

    public SimDetailInfo getSim1DetailInfo() {
        return sim1DetailInfo;
    }

    public void setSim1DetailInfo(SimDetailInfo sim1DetailInfo) {
        this.sim1DetailInfo = sim1DetailInfo;
    }

    public SimDetailInfo getSim2DetailInfo() {
        return sim2DetailInfo;
    }

    public void setSim2DetailInfo(SimDetailInfo sim2DetailInfo) {
        this.sim2DetailInfo = sim2DetailInfo;
    }

    public ArrayList<SimDetailInfo> getSlotInfoList() {
        return slotInfoList;
    }

    public void setSlotInfoList(ArrayList<SimDetailInfo> slotInfoList) {
        this.slotInfoList = slotInfoList;
    }

    public int getContactsCount() {
        return contactsCount;
    }

    public void setContactsCount(int contactsCount) {
        this.contactsCount = contactsCount;
    }
}
