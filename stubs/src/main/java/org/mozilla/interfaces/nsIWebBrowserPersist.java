/*
 * Stands in for Mozilla's XPCOM API (JavaXPCOM, not served by any registry) so the app-store
 * download list compiles. Only the members that list calls are here.
 */
package org.mozilla.interfaces;

public interface nsIWebBrowserPersist extends nsISupports {

    void setPersistFlags(long persistFlags);

    void setProgressListener(nsIWebProgressListener progressListener);

    /** postData is an nsIInputStream in XPCOM; the caller only passes null. */
    void saveURI(nsIURI uri, nsISupports cacheKey, nsIURI referrer, nsISupports postData,
            String extraHeaders, nsISupports file);

    void cancelSave();
}
