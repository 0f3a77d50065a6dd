/*
 * Request carrying bookmarks and folders as two lists held by reference and null until set. Unlike
 * the restore request, its accessors drop the m prefix, and the getters return the very lists
 * given to the setters.
 */
package com.mediatek.apst.util.command.bookmark;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.bookmark.BookmarkData;
import com.mediatek.apst.util.entity.bookmark.BookmarkFolder;

import java.util.ArrayList;

/**
 * Carries bookmark folders and bookmarks for the phone to insert.
 */
public class AsyncInsertBookmarkReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    private ArrayList<BookmarkData> mBookmarkDataList;

    private ArrayList<BookmarkFolder> mBookmarkFolderList;

    /**
     * Uses the same code as the other bookmark commands, not the backup code that
     * RestoreBookmarkReq uses.
     */
    public AsyncInsertBookmarkReq() {
        super(17825792);
    }

    public ArrayList<BookmarkData> getBookmarkDataList() {
        return mBookmarkDataList;
    }

    public void setBookmarkDataList(ArrayList<BookmarkData> bookmarkDataList) {
        this.mBookmarkDataList = bookmarkDataList;
    }

    public ArrayList<BookmarkFolder> getBookmarkFolderList() {
        return mBookmarkFolderList;
    }

    public void setBookmarkFolderList(ArrayList<BookmarkFolder> bookmarkFolderList) {
        this.mBookmarkFolderList = bookmarkFolderList;
    }
}
