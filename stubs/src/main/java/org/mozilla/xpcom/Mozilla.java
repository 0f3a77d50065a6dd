/*
 * Stands in for Mozilla's XPCOM API (JavaXPCOM, not served by any registry) so the app-store
 * download list compiles. Only the members that list calls are here.
 */
package org.mozilla.xpcom;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIServiceManager;

/**
 * Entry point to XPCOM. No XPCOM runtime is present here, so there is no service or component
 * manager: both getters answer null and a download attempt ends in its caller's catch.
 */
public class Mozilla {

    private static final Mozilla INSTANCE = new Mozilla();

    private Mozilla() {
    }

    public static Mozilla getInstance() {
        return INSTANCE;
    }

    public nsIServiceManager getServiceManager() {
        return null;
    }

    public nsIComponentManager getComponentManager() {
        return null;
    }
}
