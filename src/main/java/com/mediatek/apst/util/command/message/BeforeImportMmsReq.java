/*
 * Field-less request sent ahead of the ImportMmsReq blocks; BeforeImportMmsRsp reports that the
 * phone is ready.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

public class BeforeImportMmsReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    public BeforeImportMmsReq() {
        super(256);
    }
}
