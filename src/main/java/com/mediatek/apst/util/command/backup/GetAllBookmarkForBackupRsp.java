package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.entity.bookmark.BookmarkData;
import com.mediatek.apst.util.entity.bookmark.BookmarkFolder;

import java.util.ArrayList;

/**
 * Reply to GetAllBookmarkForBackupReq. A long answer may come in several replies; progress counts
 * the bookmarks sent so far out of total, and the last reply has progress equal to total. Lists
 * are empty, never null, until set.
 */
public class GetAllBookmarkForBackupRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	private ArrayList<BookmarkData> mBookmarkDataList = new ArrayList<BookmarkData>();

	private ArrayList<BookmarkFolder> mBookmarkFolderList = new ArrayList<BookmarkFolder>();

	private int progress;

	private int total;

	public GetAllBookmarkForBackupRsp(int requestToken) {
		super(17891328, requestToken);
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

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
