package com.mediatek.apst.host.application.listener;

import com.mediatek.apst.host.application.event.LocalAppLookupEvent;

/**
 * Told by ApplicationManager when a local APK search, a fetch of the device's applications or an
 * install has finished. The calls may come off the event thread.
 */
public interface ApplicationChangeListener {

    public void lookupLocalAppsDone(LocalAppLookupEvent event);

    public void getAllAppsDone();

    public void installAppDone();
}
