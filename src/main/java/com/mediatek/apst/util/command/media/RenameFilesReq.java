package com.mediatek.apst.util.command.media;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone to rename files: each old path to the new path at the same index.
 */
public class RenameFilesReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    private String[] oldPaths;

    private String[] newPaths;

    public RenameFilesReq() {
        super(1048576);
    }

    public String[] getOldPaths() {
        return oldPaths;
    }

    public void setOldPaths(String[] oldPaths) {
        this.oldPaths = oldPaths;
    }

    public String[] getNewPaths() {
        return newPaths;
    }

    public void setNewPaths(String[] newPaths) {
        this.newPaths = newPaths;
    }
}
