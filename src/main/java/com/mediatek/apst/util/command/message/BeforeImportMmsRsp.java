package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * The phone is ready to receive ImportMmsReq blocks.
 */
public class BeforeImportMmsRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    public BeforeImportMmsRsp(int token) {
        super(256, token);
    }
}
