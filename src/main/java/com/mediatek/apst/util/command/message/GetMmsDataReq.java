package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

import java.util.LinkedList;

/**
 * Asks for the whole MMS (headers and parts) of the listed ids, for export or backup.
 */
public class GetMmsDataReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private boolean isBackup;

    private LinkedList<Long> importList;

    public GetMmsDataReq() {
        super(256);
    }

    public boolean getIsBackup() {
        return isBackup;
    }

    public void setIsBackup(boolean isBackup) {
        this.isBackup = isBackup;
    }

    /**
     * @return the ids of the MMS asked for.
     */
    public LinkedList<Long> getImportList() {
        return importList;
    }

    public void setImportList(LinkedList<Long> importList) {
        this.importList = importList;
    }
}
