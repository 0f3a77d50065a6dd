/*
 * Holds the answer as plain fields with getters and setters; no method computes or checks
 * anything. Because it extends GetStorageRsp, its constructor passes the token up that chain, and
 * the SD and internal space fields come from there. Which SIM fields hold data is up to whoever
 * fills them; the class never clears or cross-checks them against the gemini flags. Arrays and
 * lists are stored and returned by reference, so a caller who changes one after setting it changes
 * this response.
 */
package com.mediatek.apst.util.command.sysinfo;

import java.util.ArrayList;

/**
 * The phone's system information: its storage (as in GetStorageRsp), counts, battery, firmware,
 * feature options and SIM cards. A dual-SIM (gemini) phone fills the SIM1..SIM4 fields, a single-SIM one the plain SIM
 * fields; simInfoList lists every SIM known to the phone, slotInfoList one entry per slot.
 */
public class GetSysInfoRsp extends GetStorageRsp {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given, without copying or a length check; null until set.
     */
    private int[] featureOptionList;

    private int contactsCount;

    /**
     * A separate figure from contactsCount; the class never adds or compares the two.
     */
    private int simContactsCount;

    private int messagesCount;

    private int applicationsCount;

    /**
     * No length or per-index meaning is fixed here; the array is kept by reference, like
     * featureOptionList.
     */
    private boolean[] sDCardAndEmmcState;

    /**
     * No range is checked here; later changes reach the PC through NotifyBatteryReq.
     */
    private int batteryLevel;

    private String firmwareVersion;

    /**
     * The three gemini flags are independent booleans, so gemini3Sim or gemini4Sim can be true
     * while gemini is false unless the producer keeps them consistent.
     */
    private boolean gemini;

    private boolean gemini3Sim;

    private boolean gemini4Sim;

    /**
     * Each accessibility flag is its own field, separate from SimDetailInfo.accessible; nothing
     * here keeps the two in agreement.
     */
    private boolean simAccessible;

    private boolean sim1Accessible;

    private boolean sim2Accessible;

    private boolean sim3Accessible;

    private boolean sim4Accessible;

    /**
     * Every SimDetailInfo field is null until set, so a reader must expect null in whichever group
     * the phone did not fill.
     */
    private SimDetailInfo simInfo;

    private SimDetailInfo sim1Info;

    private SimDetailInfo sim2Info;

    private SimDetailInfo sim3Info;

    private SimDetailInfo sim4Info;

    /**
     * Starts empty rather than null, so a response sent without setting it carries an empty list;
     * setSimInfoList can still replace it with null.
     */
    private ArrayList<SimDetailInfo> simInfoList = new ArrayList<SimDetailInfo>();

    private ArrayList<SimDetailInfo> slotInfoList = new ArrayList<SimDetailInfo>();

    public GetSysInfoRsp(int token) {
        super(token);
    }

    public int[] getFeatureOptionList() {
        return featureOptionList;
    }

    public void setFeatureOptionList(int[] featureOptionList) {
        this.featureOptionList = featureOptionList;
    }

    public int getContactsCount() {
        return contactsCount;
    }

    public void setContactsCount(int contactsCount) {
        this.contactsCount = contactsCount;
    }

    public int getSimContactsCount() {
        return simContactsCount;
    }

    public void setSimContactsCount(int simContactsCount) {
        this.simContactsCount = simContactsCount;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        this.messagesCount = messagesCount;
    }

    public int getApplicationsCount() {
        return applicationsCount;
    }

    public void setApplicationsCount(int applicationsCount) {
        this.applicationsCount = applicationsCount;
    }

    public boolean[] getSDCardAndEmmcState() {
        return sDCardAndEmmcState;
    }

    public void setSDCardAndEmmcState(boolean[] sDCardAndEmmcState) {
        this.sDCardAndEmmcState = sDCardAndEmmcState;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public boolean isGemini() {
        return gemini;
    }

    public void setGemini(boolean gemini) {
        this.gemini = gemini;
    }

    public boolean isGemini3Sim() {
        return gemini3Sim;
    }

    public void setGemini3Sim(boolean gemini3Sim) {
        this.gemini3Sim = gemini3Sim;
    }

    public boolean isGemini4Sim() {
        return gemini4Sim;
    }

    public void setGemini4Sim(boolean gemini4Sim) {
        this.gemini4Sim = gemini4Sim;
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

    public boolean isSim3Accessible() {
        return sim3Accessible;
    }

    public void setSim3Accessible(boolean sim3Accessible) {
        this.sim3Accessible = sim3Accessible;
    }

    public boolean isSim4Accessible() {
        return sim4Accessible;
    }

    public void setSim4Accessible(boolean sim4Accessible) {
        this.sim4Accessible = sim4Accessible;
    }

    public SimDetailInfo getSimInfo() {
        return simInfo;
    }

    public void setSimInfo(SimDetailInfo simInfo) {
        this.simInfo = simInfo;
    }

    public SimDetailInfo getSim1Info() {
        return sim1Info;
    }

    public void setSim1Info(SimDetailInfo sim1Info) {
        this.sim1Info = sim1Info;
    }

    public SimDetailInfo getSim2Info() {
        return sim2Info;
    }

    public void setSim2Info(SimDetailInfo sim2Info) {
        this.sim2Info = sim2Info;
    }

    public SimDetailInfo getSim3Info() {
        return sim3Info;
    }

    public void setSim3Info(SimDetailInfo sim3Info) {
        this.sim3Info = sim3Info;
    }

    public SimDetailInfo getSim4Info() {
        return sim4Info;
    }

    public void setSim4Info(SimDetailInfo sim4Info) {
        this.sim4Info = sim4Info;
    }

    /**
     * Returns the live list, so adding to it changes this response.
     */
    public ArrayList<SimDetailInfo> getSimInfoList() {
        return simInfoList;
    }

    /**
     * Keeps the given list by reference and accepts null.
     */
    public void setSimInfoList(ArrayList<SimDetailInfo> simInfoList) {
        this.simInfoList = simInfoList;
    }

    public ArrayList<SimDetailInfo> getSlotInfoList() {
        return slotInfoList;
    }

    public void setSlotInfoList(ArrayList<SimDetailInfo> slotInfoList) {
        this.slotInfoList = slotInfoList;
    }
}
