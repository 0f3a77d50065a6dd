/*
 * Payload-free request command. It passes code 1, not 17891328, to its superclass.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;

public class GetAccountInfoReq extends RequestCommand {
    private static final long serialVersionUID = 2L;

    public GetAccountInfoReq() {
        super(1);
    }
}
