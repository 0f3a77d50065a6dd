package com.mediatek.apst.util.command.media;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Tells the phone that a media sync ended.
 */
public class MediaSyncOverReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public MediaSyncOverReq() {
        super(1048576);
    }
}
