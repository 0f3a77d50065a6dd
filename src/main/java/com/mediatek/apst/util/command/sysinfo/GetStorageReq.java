/*
 * Parameterless request for the phone's storage, answered by GetStorageRsp.
 */
package com.mediatek.apst.util.command.sysinfo;

import com.mediatek.apst.util.command.RequestCommand;

public class GetStorageReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    public GetStorageReq() {
        super(1);
    }
}
