/*
 * Handles clicks on links inside message text. The link's text is read from the hyperlink element.
 * A phone number opens a save-as-contact dialog registered as the view's current dialog; a web
 * address is opened through URLOpener, with http added when no known scheme prefix is present.
 * Text matching neither pattern is ignored.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.util.Util;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

public class SaveAsContactAction extends AbstractAction {

    private MessageView parentView;

    public SaveAsContactAction(MessageView parentView) {
        this.parentView = parentView;
    }

    public void actionPerformed(ActionEvent e) {
        HyperlinkEvent hle = (HyperlinkEvent) e.getSource();
        Element elem = hle.getSourceElement();
        Document doc = elem.getDocument();
        int start = elem.getStartOffset();
        int end = elem.getEndOffset();
        try {
            String link = doc.getText(start, end - start);
            // String.matches needs the whole link to match, and phone numbers are tested before
            // web addresses.
            if (link.matches(Util.PHONE_PATTERN.toString())) {
                this.showSaveAsContactDialog(link); // phone number: start the
                                                    // save-as-contact dialog
            } else if (link.matches(Util.WEB_URL_PATTERN.toString())) {
                if (!link.startsWith("http") && !link.startsWith("https")
                        && !link.startsWith("rtsp") && !link.startsWith("Rtsp")
                        && !link.startsWith("Http") && !link.startsWith("Https")) {
                    // No known scheme prefix, so default to http
                    link = "http://" + link;
                }
                URLOpener.openURL(link); // URL: open it in a browser
            }
        } catch (BadLocationException ex) {
            Logger.getLogger(SaveAsContactAction.class.getName()).log(
                    Level.SEVERE, null, ex);
        }
    }

    private void showSaveAsContactDialog(String link) {
        JDialogContactSaver dialog = new JDialogContactSaver(parentView, link);
        // The dialog is registered with the view before it is shown.
        parentView.setCurrentDialog(dialog);
        dialog.setVisible(true);
    }
}
