package com.mediatek.apst.util.command.media;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone for its media directories, one MediaInfo per content type.
 */
public class GetContentDirectoriesReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public GetContentDirectoriesReq() {
        super(1048576);
    }
}
