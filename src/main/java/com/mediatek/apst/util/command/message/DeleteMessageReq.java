/*
 * Request carrying four arrays, each set after construction and stored as given: SMS ids with
 * their dates and MMS ids with their dates.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Deletes SMS and MMS by id; the dates, parallel to the ids, make sure the right message goes.
 */
public class DeleteMessageReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private long[] deleteSmsIds;

    /**
     * Parallel to deleteSmsIds: entry i is the date of the SMS whose id is deleteSmsIds[i], so
     * both arrays need the same length and order.
     */
    private long[] deleteSmsDates;

    private long[] deleteMmsIds;

    /**
     * Parallel to deleteMmsIds in the same way: entry i goes with deleteMmsIds[i].
     */
    private long[] deleteMmsDates;

    public DeleteMessageReq() {
        super(256);
    }

    public long[] getDeleteSmsIds() {
        return deleteSmsIds;
    }

    public void setDeleteSmsIds(long[] deleteSmsIds) {
        this.deleteSmsIds = deleteSmsIds;
    }

    public long[] getDeleteSmsDates() {
        return deleteSmsDates;
    }

    public void setDeleteSmsDates(long[] deleteSmsDates) {
        this.deleteSmsDates = deleteSmsDates;
    }

    public long[] getDeleteMmsIds() {
        return deleteMmsIds;
    }

    public void setDeleteMmsIds(long[] deleteMmsIds) {
        this.deleteMmsIds = deleteMmsIds;
    }

    public long[] getDeleteMmsDates() {
        return deleteMmsDates;
    }

    public void setDeleteMmsDates(long[] deleteMmsDates) {
        this.deleteMmsDates = deleteMmsDates;
    }
}
