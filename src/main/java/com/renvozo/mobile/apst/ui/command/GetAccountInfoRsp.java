/*
 * Response to the code-1 request, holding one AccountInfo set through setAccountInfo.
 * getAccountInfo returns null until then, and the constructor takes the request token.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;
import com.renvozo.mobile.cloud.data.AccountInfo;

public class GetAccountInfoRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    private AccountInfo mInfo;

    public AccountInfo getAccountInfo() {
        return mInfo;

    }

    public void setAccountInfo(AccountInfo da) {
        this.mInfo = da;

    }

    public GetAccountInfoRsp(int requestToken) {
        super(1, requestToken);
    }

}
