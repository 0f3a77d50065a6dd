/*
 * Request with no arguments that asks for every contact group. AsyncGetAllGroupsRsp answers it.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;

public class AsyncGetAllGroupsReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    public AsyncGetAllGroupsReq() {
        super(16);
    }
}
