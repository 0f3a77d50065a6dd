package com.mediatek.apst.util.command.bookmark;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Tells that the phone's bookmarks were deleted.
 */
public class AsyncDeleteBookmarkRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    public AsyncDeleteBookmarkRsp(int token) {
        super(17825792, token);
    }
}
