/*
 * Answer holding one MediaInfo per content type for the media directories; setDirectories stores
 * the array reference as given, and getDirectories returns it, null before any set.
 */
package com.mediatek.apst.util.command.media;

import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.entity.media.MediaInfo;

/**
 * Answer to GetContentDirectoriesReq.
 */
public class GetContentDirectoriesRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    private MediaInfo[] directories;

    public GetContentDirectoriesRsp(int token) {
        super(1048576, token);
    }

    public MediaInfo[] getDirectories() {
        return directories;
    }

    public void setDirectories(MediaInfo[] directories) {
        this.directories = directories;
    }
}
