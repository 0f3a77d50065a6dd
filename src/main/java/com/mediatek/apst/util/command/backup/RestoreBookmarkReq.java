/*
 * Carries bookmarks and folders for a restore as two separate lists held by reference. Each setter
 * stores the caller's list itself, so later changes to that list show in the request, and a list
 * never set stays null.
 */
package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.bookmark.BookmarkData;
import com.mediatek.apst.util.entity.bookmark.BookmarkFolder;

import java.util.ArrayList;

/**
 * Carries bookmarks and their folders to insert on the phone; answered by RestoreBookmarkRsp.
 */
public class RestoreBookmarkReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private ArrayList<BookmarkData> mBookmarkDataList;

	private ArrayList<BookmarkFolder> mBookmarkFolderList;

	/**
	 * Passes the same command code as every other request and reply of this backup package.
	 */
	public RestoreBookmarkReq() {
		super(17891328);
	}

	public ArrayList<BookmarkData> getmBookmarkDataList() {
		return mBookmarkDataList;
	}

	public void setmBookmarkDataList(ArrayList<BookmarkData> mBookmarkDataList) {
		this.mBookmarkDataList = mBookmarkDataList;
	}

	public ArrayList<BookmarkFolder> getmBookmarkFolderList() {
		return mBookmarkFolderList;
	}

	public void setmBookmarkFolderList(ArrayList<BookmarkFolder> mBookmarkFolderList) {
		this.mBookmarkFolderList = mBookmarkFolderList;
	}
}
