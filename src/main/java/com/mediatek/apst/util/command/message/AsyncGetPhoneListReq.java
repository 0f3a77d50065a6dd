/*
 * Field-less request answered by AsyncGetPhoneListRsp with the contacts' phone numbers, in blocks.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

public class AsyncGetPhoneListReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    public AsyncGetPhoneListReq() {
        super(256);
    }
}
