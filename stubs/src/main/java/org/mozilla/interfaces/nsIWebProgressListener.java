/*
 * Stands in for Mozilla's XPCOM API (JavaXPCOM, not served by any registry) so the app-store
 * download list compiles. Only the members that list calls are here.
 */
package org.mozilla.interfaces;

public interface nsIWebProgressListener extends nsISupports {

    void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
            long status);

    void onProgressChange(nsIWebProgress webProgress, nsIRequest request,
            int curSelfProgress, int maxSelfProgress, int curTotalProgress,
            int maxTotalProgress);

    void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location);

    void onStatusChange(nsIWebProgress webProgress, nsIRequest request, long status,
            String message);

    void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state);
}
