/*
 * Event reporting the end of an install, with the package name and whether it succeeded.
 */
package com.ralsadex.host.task_list.events;

import java.util.EventObject;

/**
 * @Function: Installation Completed
 */
public class InstallEndEvent extends EventObject{
    
    Object source;
    String packageName;
    boolean bSuccess = false;
    boolean bNoAffectDip = false;
    
    /**
     * bSuccess is the result of the adb install call; InstallEntity passes false for bNoAffectDip
     * in both install paths.
     */
    public InstallEndEvent(Object source, String packageName, boolean bSuccess, boolean bNoAffectDip) {
        super(source);
        this.packageName = packageName;
        this.bSuccess = bSuccess;
        this.bNoAffectDip = bNoAffectDip;
    }

    public String getPackageName() {
        return packageName;
    }
    
    public boolean isSuccess() {
        return bSuccess;
    }
    
    public boolean isNoAffectDip() {
        return bNoAffectDip;
    }
}
