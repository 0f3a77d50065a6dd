/*
 * Event carrying the package name of a task whose download or install threw; InstallEntity passes
 * itself as the source.
 */
package com.ralsadex.host.task_list.events;

import java.util.EventObject;

/**
 * @Function: Download Exception
 */
public class DownloadExceptionEvent extends EventObject{
    
    Object source;
    String packageName;

    public DownloadExceptionEvent(Object source, String packageName) {
        super(source);
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
    
}
