/*
 * Field-less request answered by AsyncGetAllSmsRsp, which carries every SMS in blocks.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

public class AsyncGetAllSmsReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    public AsyncGetAllSmsReq() {
        super(256);
    }
}
