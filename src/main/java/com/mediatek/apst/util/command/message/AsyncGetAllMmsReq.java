/*
 * Field-less request answered by AsyncGetAllMmsRsp, which carries every MMS without parts, in
 * blocks.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

public class AsyncGetAllMmsReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    public AsyncGetAllMmsReq() {
        super(256);
    }
}
