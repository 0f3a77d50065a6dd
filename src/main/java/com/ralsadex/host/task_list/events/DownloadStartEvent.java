/*
 * Event announcing a started download, carrying the Apk description or a local path, plus the
 * package name and icon.
 */
package com.ralsadex.host.task_list.events;

import com.ralsadex.host.store.interface4widget.data.Apk;

import java.util.EventObject;

/**
 * @Function: Download Started
 */
public class DownloadStartEvent extends EventObject{
    
    Object source;
    Apk apkInfo;
    
    String localApkPath;
    String packageName;
    byte[] icon;
    
    /**
     * InstallEntity passes the Apk and the package name with null for localApkPath and icon, so
     * listeners get null from those getters.
     */
    public DownloadStartEvent(Object source, Apk apkInfo, String localApkPath, String packageName, byte[] icon) {
        super(source);
        this.apkInfo = apkInfo;
        this.localApkPath = localApkPath;
        this.packageName = packageName;
        this.icon = icon;
    }

    public Apk getApkInfo() {
        return apkInfo;
    }
    
    public String getLocalApkPath() {
        return localApkPath;
    }
    
    
    public String getPackageName() {
        return packageName;
    }
    
    public byte[] getIcon() {
        return icon;
    }
}
