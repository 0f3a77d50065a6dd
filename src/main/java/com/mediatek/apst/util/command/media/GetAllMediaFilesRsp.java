/*
 * Answer holding the media files for the requested content types as a MediaInfo array, null until
 * setFiles; the getter returns the stored array reference.
 */
package com.mediatek.apst.util.command.media;

import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.entity.media.MediaInfo;

/**
 * Answer to GetAllMediaFilesReq.
 */
public class GetAllMediaFilesRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    private MediaInfo[] files;

    public GetAllMediaFilesRsp(int token) {
        super(1048576, token);
    }

    public MediaInfo[] getFiles() {
        return files;
    }

    public void setFiles(MediaInfo[] files) {
        this.files = files;
    }
}
