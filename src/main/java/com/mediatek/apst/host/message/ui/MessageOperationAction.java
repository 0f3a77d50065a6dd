/*
 * Handles clicks on a message's action links. It reads the clicked link text from the hyperlink
 * element and looks up the message behind the table's selected row. It then matches the text
 * against localized labels to reply, resend, edit or forward. For resend, it picks a SIM slot: on
 * a single-SIM device slot 0 if accessible; with more than one available SIM it asks through
 * JDialogChooseSIM, which reports back via setSelectedCard and setReturnValue. With no usable SIM
 * it shows an error instead.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.util.FeatureOptionControl;
import com.mediatek.apst.util.entity.message.Sms;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

public class MessageOperationAction extends AbstractAction {

    private JDialogMessageEditor jDialogMessageEditor;

    private JTableMessage jTableMessage;

    private MessageView parentView;

    /**
     * SIM slot index, 0 to 3, passed to resendMessage; it keeps its value between clicks.
     */
    private int selectedCard = 0;

    /**
     * Set by the SIM chooser and read right after its setVisible(true) returns.
     */
    private boolean dialogOK = false;

    public MessageOperationAction(JTableMessage table, MessageView parentView) {
        this.jTableMessage = table;
        this.parentView = parentView;
    }

    public void setSelectedCard(int card) {
        selectedCard = card;
    }

    public void setReturnValue(boolean isOK) {
        dialogOK = isOK;
    }

    public void actionPerformed(ActionEvent e) {
        // The ActionEvent's source must be the HyperlinkEvent itself, or this cast throws.
        HyperlinkEvent hle = (HyperlinkEvent) e.getSource();
        Element elem = hle.getSourceElement();
        Document doc = elem.getDocument();
        int start = elem.getStartOffset();
        int end = elem.getEndOffset();
        try {
            // The link label is the element's text between its start and end offsets.
            String link = doc.getText(start, end - start);
            // The row is a view index, since getValueAt on the table is used.
            Long messageId = (Long) jTableMessage.getValueAt(jTableMessage
                    .getSelectedRow(), JTableMessage.COLUMN_MESSAGEID);
            Sms message = parentView.getManager().getMessage(messageId);
            // A message id with no stored message makes the click do nothing.
            if (message == null) {
                return;
            }
            if (link.equals(LanguageBundle.getBundle().getString(
                    "Message_reply"))) {
                parentView.showMessageEditor(message, JDialogMessageEditor.FLAG_REPLY);
            } else if (link.equals(LanguageBundle.getBundle().getString(
                    "Message_resend"))) {
                if (!SystemInfo.isbSimGemini()) {
                    if (SystemInfo.isSim1Accessible()) {
                        selectedCard = 0;
                    } else {
                        JDialogAPSTOption.showErrorMessage(LanguageBundle
                                .getBundle().getString("Message_noSimTip"));
                        return;
                    }
                } else {
                    // More than one available SIM means the user picks; exactly one means slots 1
                    // to 4 are tried in order and the first accessible one is used.
                    if (parentView.getSimAvailableCount() > 1) {
                        JDialogChooseSIM simChooser = new JDialogChooseSIM(this);
                        simChooser.setVisible(true);
                        if (!dialogOK) {
                            return;
                        }
                    } else if (parentView.getSimAvailableCount() == 0) {
                        JDialogAPSTOption.showErrorMessage(LanguageBundle
                                .getBundle().getString("Message_noSimTip"));
                        return;
                    } else {
                        if (SystemInfo.isSim1Accessible()) {
                            selectedCard = 0;
                        } else if (SystemInfo.isSim2Accessible()) {
                            selectedCard = 1;
                        } else if (SystemInfo.isSim3Accessible()) {
                            selectedCard = 2;
                        } else if (SystemInfo.isSim4Accessible()) {
                            selectedCard = 3;
                        }
                    }
                }
                parentView.getManager().resendMessage(selectedCard, message);
            } else if (FeatureOptionControl.MESSAGE_C_DRAFTMSGDISPLAY != 0) {
                if (link.equals(LanguageBundle.getBundle().getString(
                        "Message_modify"))) {
                    parentView.showMessageEditor(message, JDialogMessageEditor.FLAG_EDIT);
                } else {
                    parentView.showMessageEditor(message, JDialogMessageEditor.FLAG_FORWARD);
                }
            } else {
                parentView.showMessageEditor(message, JDialogMessageEditor.FLAG_FORWARD);
            }

        } catch (BadLocationException ex) {
            Logger.getLogger(SaveAsContactAction.class.getName()).log(
                    Level.SEVERE, null, ex);
        }
    }
}
