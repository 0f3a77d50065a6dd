/*
 * Stands in for Mozilla's XPCOM API (JavaXPCOM, not served by any registry) so the app-store
 * download list compiles. Only the members that list calls are here.
 */
package org.mozilla.interfaces;

public interface nsIServiceManager extends nsISupports {

    nsISupports getServiceByContractID(String contractID, String iid);
}
