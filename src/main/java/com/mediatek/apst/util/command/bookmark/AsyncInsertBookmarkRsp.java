package com.mediatek.apst.util.command.bookmark;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Tells that the bookmarks of an AsyncInsertBookmarkReq were inserted.
 */
public class AsyncInsertBookmarkRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    public AsyncInsertBookmarkRsp(int token) {
        super(17825792, token);
    }
}
