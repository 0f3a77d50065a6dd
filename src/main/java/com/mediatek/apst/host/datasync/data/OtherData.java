/*
 * Holds two string settings, the bookmark type and the bookmark phone value; both start empty and
 * are plain get/set pairs.
 */
package com.mediatek.apst.host.datasync.data;

public class OtherData {

	private String mBookmarkIEType = "";

	private String mBookmarkPhone = "";
	
	public String getBookmarkIEType() {
		return mBookmarkIEType;
	}
	
	public void setBookmarkIEType(String bookmarkIEType) {
		this.mBookmarkIEType = bookmarkIEType;
	}
	
	public String getBookmarkPhone() {
		return mBookmarkPhone;
	}

	public void setBookmarkPhone(String bookmarkPhone) {
		this.mBookmarkPhone = bookmarkPhone;
	}

}
