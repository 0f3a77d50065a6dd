package com.mediatek.apst.host.datasync.calendar.data.layer;

/**
 * One attendee of an Outlook appointment. Relationship, status and type carry the codes of the
 * phone's Attendee entity unchanged.
 */
public class VCFAttendee extends VCFObjectStructure {

    public int relationship;

    public int status;

    public int type;
}
