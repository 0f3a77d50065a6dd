package com.mediatek.apst.util.command.bookmark;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone for all its bookmark folders and bookmarks.
 */
public class AsyncGetAllBookmarkInfoReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public AsyncGetAllBookmarkInfoReq() {
        super(17825792);
    }
}
