package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to MediaGetStorageStateReq: a mounted flag per storage (the host reads entries 0 and 1),
 * whether the storages are swapped, and the external and internal storage paths.
 */
public class MediaGetStorageStateRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	private boolean[] storageState;

	private boolean mSdSwap;

	private String mExternalStoragePath;

	private String mInternalStoragePath;

	public MediaGetStorageStateRsp(int requestToken) {
		super(17891328, requestToken);
	}

	public boolean[] getStorageState() {
		return storageState;
	}

	public void setStorageState(boolean[] storageState) {
		this.storageState = storageState;
	}

	public boolean ismSdSwap() {
		return mSdSwap;
	}

	public void setmSdSwap(boolean mSdSwap) {
		this.mSdSwap = mSdSwap;
	}

	public String getmExternalStoragePath() {
		return mExternalStoragePath;
	}

	public void setmExternalStoragePath(String mExternalStoragePath) {
		this.mExternalStoragePath = mExternalStoragePath;
	}

	public String getmInternalStoragePath() {
		return mInternalStoragePath;
	}

	public void setmInternalStoragePath(String mInternalStoragePath) {
		this.mInternalStoragePath = mInternalStoragePath;
	}
}
