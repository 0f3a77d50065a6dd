/*
 * Groups the whole sync setting: a selected sync type string plus one Outlook, one media and one
 * other-data holder. The constructor creates all three holders, and the getters return those same
 * objects, so callers edit them in place.
 */
package com.mediatek.apst.host.datasync.data;

/**
 * the whole syncing data
 */
public class WholeData {
	
	private String mSelectedSyncType = "";
	
	private OutlookData mOutlook = null;
	
	private MediaData mMedia  = null;
	
	private OtherData mOtherData = null;
	
	/**
	 * The field initializers set the holders to null, but the constructor replaces each one before
	 * it returns, so the getters never return null.
	 */
	public WholeData() {
		mOutlook = new OutlookData();
		mMedia = new MediaData();
		mOtherData = new OtherData();
	}

	public String getSelectedSyncType() {
		return mSelectedSyncType;
	}

	public void setSelectedSyncType(String selectedSyncType) {
		this.mSelectedSyncType = selectedSyncType;
	}

	public OutlookData getOutlookData() {
		return mOutlook;
	}
	
	public MediaData getMediaData() {
		return mMedia;
	}
	
	public OtherData getOtherData() {
		return mOtherData;
	}

}
