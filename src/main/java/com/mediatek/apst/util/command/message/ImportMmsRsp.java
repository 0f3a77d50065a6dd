/*
 * Field-less answer to one ImportMmsReq; only 256 and the token reach ResponseCommand.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.ResponseCommand;

public class ImportMmsRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    public ImportMmsRsp(int token) {
        super(256, token);
    }
}
