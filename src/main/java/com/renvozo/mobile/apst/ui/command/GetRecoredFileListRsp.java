/*
 * Response under code 17891328 carrying two path arrays and a long size value, each with a getter
 * and setter.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;

public class GetRecoredFileListRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;
	
	/**
	 * oldPaths and newPaths are stored as separate references, so any index pairing between them
	 * depends on the code that fills them.
	 */
	private String[] oldPaths; 
	
	private String[] newPaths;

	/**
	 * The value defaults to 0 when setmMaxFileSize is never called.
	 */
	private long mMaxFileSize;

	public String[] getOldPaths() {
		return oldPaths;
	}

	public long getmMaxFileSize() {
		return mMaxFileSize;
	}

	public void setmMaxFileSize(long mMaxFileSize) {
		this.mMaxFileSize = mMaxFileSize;
	}

	public void setOldPaths(String[] oldPaths) {
		this.oldPaths = oldPaths;
	}

	public String[] getNewPaths() {
		return newPaths;
	}

	public void setNewPaths(String[] newPaths) {
		this.newPaths = newPaths;
	}


	public GetRecoredFileListRsp(int requestToken) {
		super(17891328, requestToken);
	}

}
