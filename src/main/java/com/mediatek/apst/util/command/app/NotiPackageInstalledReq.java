/*
 * Carries the uid and package name of one installed application as a serializable request; the uid
 * stays 0 and the name null until their setters run.
 */
package com.mediatek.apst.util.command.app;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Pushed by the phone when an application is installed.
 */
public class NotiPackageInstalledReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private int uid;

    private String packageName;

    public NotiPackageInstalledReq() {
        // Passes the fixed value 4096 to RequestCommand, where the backup commands pass 17891328.
        super(4096);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
