/*
 * Request command that carries the uid and package name of an uninstalled package; its constructor
 * passes the fixed value 4096 to RequestCommand.
 */
package com.mediatek.apst.util.command.app;

import com.mediatek.apst.util.command.RequestCommand;

public class NotiPackageUninstalledReq extends RequestCommand {
    private static final long serialVersionUID = 0x2L;
    /**
     * Left at 0 until setUid is called.
     */
    private int uid;
    private String mPackageName;
    
    public NotiPackageUninstalledReq() {
        super(4096);
    }
    
    public int getUid() {
        return uid;
    }
    public String getPackageName() {
        return mPackageName;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }
    
}
