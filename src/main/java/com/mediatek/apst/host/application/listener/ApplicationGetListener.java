package com.mediatek.apst.host.application.listener;

/**
 * Told when a fetch of the device's applications starts and when it is done.
 */
public interface ApplicationGetListener {

    public void getAllAppsStart();

    public void getAllAppsDone();
}
