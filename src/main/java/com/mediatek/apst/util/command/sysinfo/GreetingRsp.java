package com.mediatek.apst.util.command.sysinfo;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * The phone's answer to a greeting: the version code of its protocol.
 */
public class GreetingRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private int versionCode;

    public GreetingRsp(int token) {
        super(1, token);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
