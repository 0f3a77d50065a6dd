package com.mediatek.apst.host.application.listener;

/**
 * Receives the number of applications on the device each time it changes.
 */
public interface ApplicationCountListener {

    public void appCountChange(int appCount);
}
