package com.mediatek.apst.host.mms.display;

import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;

import java.util.logging.Level;

/**
 * Tells the user that the selected MMS holds a slide the player cannot show (video among other
 * slides, or an image or audio format it does not know). Used construct-and-forget, like
 * NativePlayer: creating it shows the modal tip.
 */
public class NotSupportFormat {

    public NotSupportFormat(MessageView messageView) {
        MyLogger.log(Level.INFO, "[NotSupportFormat] MMS " + messageView.getMmsIdForParsing()
                + " has a format the player does not support");
        JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString("NoSupport"));
    }
}
