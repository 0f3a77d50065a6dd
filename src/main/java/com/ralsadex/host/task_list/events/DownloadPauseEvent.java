/*
 * Event carrying the Apk description of a paused download, with the sender kept as the EventObject
 * source.
 */
package com.ralsadex.host.task_list.events;

import com.ralsadex.host.store.interface4widget.data.Apk;

import java.util.EventObject;

/**
 * @Function: Download Paused
 */
public class DownloadPauseEvent extends EventObject{
    
    Object source;
    Apk apkInfo;

    public DownloadPauseEvent(Object source, Apk apkInfo) {
        super(source);
        this.apkInfo = apkInfo;
    }

    public Apk getApkInfo() {
        return apkInfo;
    }
    
}
