/*
 * Stands in for Mozilla's XPCOM API (JavaXPCOM, not served by any registry) so the app-store
 * download list compiles. Only the members that list calls are here.
 */
package org.mozilla.interfaces;

public interface nsILocalFile extends nsISupports {

    void initWithPath(String filePath);

    boolean exists();

    void create(long type, long permissions);
}
