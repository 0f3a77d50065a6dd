/*
 * Parameterless request for the full system information, answered by GetSysInfoRsp.
 */
package com.mediatek.apst.util.command.sysinfo;

import com.mediatek.apst.util.command.RequestCommand;

public class GetSysInfoReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    public GetSysInfoReq() {
        super(1);
    }
}
