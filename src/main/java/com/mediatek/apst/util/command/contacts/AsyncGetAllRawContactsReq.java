/*
 * Request with no arguments that asks for every raw contact. AsyncGetAllRawContactsRsp answers it
 * in blocks.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;

public class AsyncGetAllRawContactsReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    public AsyncGetAllRawContactsReq() {
        super(16);
    }
}
