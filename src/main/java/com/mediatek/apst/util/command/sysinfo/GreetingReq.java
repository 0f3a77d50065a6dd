/*
 * A command with no fields of its own, answered by the phone's GreetingRsp.
 */
package com.mediatek.apst.util.command.sysinfo;

import com.mediatek.apst.util.command.RequestCommand;

public class GreetingReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    public GreetingReq() {
        super(1);
    }
}
