package com.mediatek.apst.util.command.media;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone for its media files of some content types.
 */
public class GetAllMediaFilesReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    /**
     * Bit mask of MediaInfo content types.
     */
    private int requestedContentTypes;

    public GetAllMediaFilesReq() {
        super(1048576);
    }

    public int getRequestedContentTypes() {
        return requestedContentTypes;
    }

    public void setRequestedContentTypes(int requestedContentTypes) {
        this.requestedContentTypes = requestedContentTypes;
    }
}
