/*
 * Field-less answer to a rename; it passes 1048576, as the other media commands here do, and the
 * token to ResponseCommand.
 */
package com.mediatek.apst.util.command.media;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Answer to RenameFilesReq.
 */
public class RenameFilesRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    public RenameFilesRsp(int token) {
        super(1048576, token);
    }
}
