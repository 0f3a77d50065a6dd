/*
 * Looks up szString as a key in the language bundle and shows the localized text as a tip message
 * through JDialogAlert; each option value leads to the same call.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.renvozo.mobile.apst.ui.JDialogAlert;

import java.awt.Component;

/**
 * MessageBox for sync module Music/Image/Video
 * 
 * 
 */
public class MsMessageBox {

    public static void Show(String szString, Component parent, int option) {
        if (option == 1) {
            JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString(
                    szString));
        } else if (option == 2) {
            JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString(
                    szString));
        } else {
            JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString(
                    szString));
        }
    }
}
