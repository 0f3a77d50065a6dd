/*
 * Event carrying the package name of a cancelled download, with the sender kept as the EventObject
 * source.
 */
package com.ralsadex.host.task_list.events;

import java.util.EventObject;

/**
 * @Function: Download Canceled
 */
public class DownloadCancelEvent extends EventObject{
    
    Object source;
    String packageName;

    public DownloadCancelEvent(Object source, String packageName) {
        super(source);
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
    
}
