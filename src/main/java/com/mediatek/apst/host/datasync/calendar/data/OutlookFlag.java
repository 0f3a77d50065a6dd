package com.mediatek.apst.host.datasync.calendar.data;

import java.io.Serializable;

/**
 * Per-appointment Outlook state kept in the Outlook map of HashMapFiles, which writes it to disk.
 */
public class OutlookFlag implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mAddFlag;
    private boolean mDelFlag;
    private boolean mModifyFlag;
    /** Last modification time in Outlook, an OLE date. */
    private double mLastModifyTime;
    private String mTitleOlk;
    private long mAccountId;
    /** Start and end of the appointment in milliseconds. */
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

    public double getmLastModifyTime() {
        return mLastModifyTime;
    }

    public void setmLastModifyTime(double mLastModifyTime) {
        this.mLastModifyTime = mLastModifyTime;
    }

    public String getmTitleOlk() {
        return mTitleOlk;
    }

    public void setmTitleOlk(String mTitleOlk) {
        this.mTitleOlk = mTitleOlk;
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
