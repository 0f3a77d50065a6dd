/*
 * Callback for when a progress dialog stops, saying whether it completed normally.
 */
package com.mediatek.apst.host.datasync;

public interface IProgressHandler {
    void onStopProgressDialog(boolean isNormalComplete);
}
