package com.mediatek.apst.util.command.bookmark;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone to delete all its bookmarks and bookmark folders.
 */
public class AsyncDeleteBookmarkReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public AsyncDeleteBookmarkReq() {
        super(17825792);
    }
}
