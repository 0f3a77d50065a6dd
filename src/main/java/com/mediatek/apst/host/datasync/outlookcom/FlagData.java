package com.mediatek.apst.host.datasync.outlookcom;

/**
 * Sync flag of one Outlook item as the Outlook bridge reads or writes it: its Outlook id, its
 * name (contact name or appointment subject), its last modification time and, for appointments,
 * its start. Times are OLE dates: days since 1899-12-30, the fraction being the time of day.
 */
public class FlagData {

    public StringBuffer oID;

    public StringBuffer name;

    public double mTime;

    public double startTime;

    public FlagData() {
        oID = new StringBuffer();
        name = new StringBuffer();
    }
}
