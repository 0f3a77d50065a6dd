/*
 * Event carrying the package name of an apk whose install step is beginning, fired just before the
 * adb install runs.
 */
package com.ralsadex.host.task_list.events;

import java.util.EventObject;

/**
 * @Function: Installation Started
 */
public class InstallStartEvent extends EventObject{
    
    Object source;
    String packageName;
    
    public InstallStartEvent(Object source, String packageName) {
        super(source);
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
    
}
