/*
 * Records connection and SD card state as flags that sync code can poll through the Is* methods.
 * connectStart sets the USB flag, and connectEnd and disconnect clear it. SD state changes read
 * writability again from SystemInfo. onStopProgressDialog switches the shared progress dialog into
 * its stopped state and wakes the media progress dialog.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.host.connection.listener.ConnectionListener;
import com.mediatek.apst.host.connection.listener.SDCardListener;
import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.datasync.IProgressHandler;
import com.mediatek.apst.host.datasync.JDialogProgressEx;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.lang.LanguageBundle;

/**
 * Listener of connection to device for module Music/Image/Video */

public class MsConnectListener implements ConnectionListener, SDCardListener,
        IProgressHandler {

    /**
     * Starts false, so IsUsbAborted reports true until connectStart has been called.
     */
    protected boolean usb_connected = false;

    /**
     * Never set in this class; it is protected so subclasses can change it.
     */
    protected boolean isSDcardNoSpace = false;

    protected boolean bSDCardAvailable = true;

    protected boolean isCanceled = false;

    public void connectStart() {
        usb_connected = true;
        System.out.println("USB connected");
    }

    /**
     * Clears the flag whether or not the connection succeeded.
     */
    public void connectEnd(boolean successful) {
        usb_connected = false;
        System.out.println("WARNING:USB disconnected");
    }

    public void disconnect() {
        usb_connected = false;
        System.out.println("WARNING:USB disconnected");
    }

    public boolean IsUsbAborted() {
        return !usb_connected;
    }

    public boolean IsSDcardNoSpace() {
        return isSDcardNoSpace;
    }

    public boolean IsSDcardRemoved() {
        return !bSDCardAvailable;
    }

    public void SDCardStateChange() {
        bSDCardAvailable = SystemInfo.isSdWritable();
        System.out.println("SD : writeable " + bSDCardAvailable);
    }

    public void SDCardStorageChange() {

    }

    public void phoneStorageChange() {
    }

    public boolean IsCanceled() {
        return isCanceled;
    }

    public void onStopProgressDialog(boolean isCancel) {
        // Does nothing when no progress dialog exists.
        if (null == JDialogProgressEx.getInstance()) {
            return;
        }
        JDialogProgressEx progressDialog = JDialogProgressEx.getInstance();
        progressDialog
                .setWarningContent(LanguageBundle.getBundle().getString(
                        "Sync_FastBreak"), true);
        JDialogProgressEx.getInstance().setStopButton(false, true);
        JDialogProgressEx.getInstance().setConfirmButton(true, false);
        // The media progress dialog is looked up in DataSyncSession, and Broadcast is called only
        // if it is present.
        JDialogProgressSingleton mediaProgressDialog = (JDialogProgressSingleton) DataSyncSession
                .getAttribute("JDialogProgressSingleton");
        if (mediaProgressDialog != null) {
            mediaProgressDialog.Broadcast();
        }
        // The stop flag is set after the warning text and buttons have been updated.
        JDialogProgressEx.getInstance().setIsStop(true);
    }

}
