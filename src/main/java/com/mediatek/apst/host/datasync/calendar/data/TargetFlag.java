/*
 * Holds one event's sync state as a serializable bean: three change flags, a name, a modification
 * time, an account id, and start and end times, each stored by a setter with no checks.
 */
package com.mediatek.apst.host.datasync.calendar.data;

import java.io.Serializable;

/**
 * Per-event phone state kept in the target map of HashMapFiles, which writes it to disk.
 */
public class TargetFlag implements Serializable {

    /**
     * Kept at 1 so that objects serialized earlier still read back; changing it makes Java
     * serialization reject them.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The three flags are independent: setting one leaves the others as they were, so more than
     * one can be true at once.
     */
    private boolean mAddFlag;
    private boolean mDelFlag;
    private boolean mModifyFlag;
    private String mNameTarget;
    /** Times in milliseconds. */
    private long mModifyTime;
    private long mAccountId;
    /**
     * Start and end are stored as given, and nothing keeps the end at or after the start.
     */
    private long mStartTime;
    private long mEndTime;

    public boolean getmAddFlag() {
        return mAddFlag;
    }

    public void setmAddFlag(boolean mAddFlag) {
        this.mAddFlag = mAddFlag;
    }

    public boolean getmDelFlag() {
        return mDelFlag;
    }

    public void setmDelFlag(boolean mDelFlag) {
        this.mDelFlag = mDelFlag;
    }

    public boolean getmModifyFlag() {
        return mModifyFlag;
    }

    public void setmModifyFlag(boolean mModifyFlag) {
        this.mModifyFlag = mModifyFlag;
    }

    public String getmNameTarget() {
        return mNameTarget;
    }

    public void setmNameTarget(String mNameTarget) {
        this.mNameTarget = mNameTarget;
    }

    public long getmModifyTime() {
        return mModifyTime;
    }

    public void setmModifyTime(long mModifyTime) {
        this.mModifyTime = mModifyTime;
    }

    public void setmAccountId(long mAccountId) {
        this.mAccountId = mAccountId;
    }

    public long getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public long getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }
}
