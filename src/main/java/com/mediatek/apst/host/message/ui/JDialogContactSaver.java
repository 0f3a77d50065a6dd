/*
 * Shows a modal, undecorated dialog that takes a phone number and a name and saves them as a new
 * contact through the message view's manager. The constructor cleans the given number, builds the
 * fixed-position layout, and loads the number into a field whose PhoneDocument rejects any edit
 * that breaks PHONE_PATTERN. OK checks the number again before saving and closing. Cancel, the
 * close button and Alt+F4 dispose of the dialog without saving. Since there is no native title
 * bar, mouse press and drag handlers that share firstPoint let the user move the window.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class JDialogContactSaver extends javax.swing.JDialog {

    /**
     * Supplies the manager whose saveAsContact receives the entered name and number when OK is
     * accepted.
     */
    private MessageView parentView = null;
    /**
     * Holds the constructor's number with spaces, dots and hyphens removed; it is the field's
     * starting text.
     */
    private String phoneNumber;
    
    /**
     * Matches text of any length, including zero, made only of characters from the bracketed set:
     * digits and the listed symbols. It is used both per keystroke by PhoneDocument and again on
     * OK.
     */
    final public static Pattern PHONE_PATTERN = Pattern
            .compile("[[0-9]|\\-|\\*|\\#|\\.| |\\;|N|\\(|\\)|\\+|\\,|\\/]*");

    /**
     * Records where the last mouse press happened, relative to the dialog, so drags can move the
     * window by the pointer's offset from that point.
     */
    private Point firstPoint = null;

    /**
     * Creates new form JDialogContactSaver
     * 
     * @param messageView
     *            the message view
     * @param number
     *            the number
     */
    public JDialogContactSaver(MessageView messageView, String number) {
        // Blocks its parent until the dialog is closed. A null number throws here, because
        // replaceAll is called on it right away.
        super(JDialogParent.getDialogParent(), true);
        parentView = messageView;
        // Strips formatting before display, so "138-0013 8000" becomes "13800138000".
        phoneNumber = number.replaceAll(" ", "").replaceAll("\\.", "")
                .replaceAll("-", "");
        initComponents();

        // The filtering document must be installed before setText, because setText inserts through
        // it. If the stripped number still holds characters outside PHONE_PATTERN, the insert is
        // refused, an error is shown and the field stays empty.
        jTextFieldPhoneNumber.setDocument(new PhoneDocument());
        jTextFieldPhoneNumber.setText(phoneNumber);
        jTextFieldName.requestFocus();

        getContentPane().setBackground(Color.white);

        // Centres the dialog on the screen using the size set by pack() in initComponents. For
        // example, a 1920x1080 screen and a 280x250 dialog give (820, 415).
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        final int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2,
                DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

        Image img = Toolkit.getDefaultToolkit().getImage(
                this.getClass().getResource("/Resource/Main/android.png"));
        setIconImage(img);

        // The dialog is undecorated and ignores the window-close request, so this action, which
        // Util.registerKeyEvent receives with Alt+F4, is the keyboard way to close it.
        Action close_action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                jButtonCloseActionPerformed(null);
            }
        };
        Util.registerKeyEvent(this, close_action, "CloseAPSTContactSaver",
                KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jLablePhoneNumber = new JLabel();
        jLabelName = new JLabel();
        jTextFieldName = new JTextField();
        jTextFieldPhoneNumber = new JTextField();
        jButtonOK = new JButton();
        jButtonReturn = new JButton();
        jButtonClose = new JButton();
        jLabelIcon = new JLabel();
        jLabelTitle = new JLabel();
        jLabelTitleBg = new JLabel();
        jLabelBg = new JLabel();
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString(
                "Message_saveAsContactTitle"));
        setModal(true);
        setResizable(false);
        setUndecorated(true);
        // With no native title bar, these two listeners give the dragging behaviour: a press
        // stores firstPoint and each drag moves the window.
        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                formKeyTyped(evt);
            }
        });
        // Each component is placed at fixed pixel bounds. Components added earlier are painted
        // over later ones, which is why the background labels are added last.
        getContentPane().setLayout(new AbsoluteLayout());

        jLablePhoneNumber.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jLablePhoneNumber.setHorizontalAlignment(SwingConstants.RIGHT);
        jLablePhoneNumber.setText(LanguageBundle.getBundle().getString(
                "Message_phoneNumber"));
        jLablePhoneNumber.setFocusable(false);
        getContentPane().add(jLablePhoneNumber,
                new AbsoluteConstraints(5, 84, 94, 28));

        jLabelName.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jLabelName.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelName.setText(LanguageBundle.getBundle().getString(
                "Message_name"));
        jLabelName.setFocusable(false);
        getContentPane().add(jLabelName,
                new AbsoluteConstraints(5, 123, 94, 28));

        jTextFieldName.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jTextFieldName.setHorizontalAlignment(JTextField.LEFT);
        getContentPane().add(jTextFieldName,
                new AbsoluteConstraints(106, 123, 130, 28));

        jTextFieldPhoneNumber.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jTextFieldPhoneNumber.setHorizontalAlignment(JTextField.LEFT);
        jTextFieldPhoneNumber.setCursor(new Cursor(Cursor.TEXT_CURSOR));
        getContentPane().add(jTextFieldPhoneNumber,
                new AbsoluteConstraints(106, 84, 130, 28));

        jButtonOK.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jButtonOK.setIcon(new ImageIcon(this.getClass().getResource(
                "/Resource/Common/DlgOKBtnN.png")));
        jButtonOK.setToolTipText(LanguageBundle.getBundle()
                .getString("OK"));
        jButtonOK.setFocusable(false);
        jButtonOK.setMaximumSize(new Dimension(80, 32));
        jButtonOK.setMinimumSize(new Dimension(80, 32));
        jButtonOK.setPreferredSize(new Dimension(80, 32));
        jButtonOK.setSelectedIcon(new ImageIcon(this.getClass().getResource(
                "/Resource/Common/DlgOKBtnP.png")));
        jButtonOK.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK,
                new AbsoluteConstraints(58, 195, -1, -1));

        jButtonReturn.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jButtonReturn.setIcon(new ImageIcon(this.getClass().getResource(
                "/Resource/Common/DlgCancelBtnN.png")));
        jButtonReturn.setToolTipText(LanguageBundle.getBundle().getString(
                "Cancel"));
        jButtonReturn.setFocusable(false);
        jButtonReturn.setMaximumSize(new Dimension(80, 32));
        jButtonReturn.setMinimumSize(new Dimension(80, 32));
        jButtonReturn.setPreferredSize(new Dimension(80, 32));
        jButtonReturn.setSelectedIcon(new ImageIcon(this.getClass()
                .getResource("/Resource/Common/DlgCancelBtnP.png")));
        jButtonReturn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonReturnActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonReturn,
                new AbsoluteConstraints(156, 195, -1, -1));

        jButtonClose.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jButtonClose.setIcon(new ImageIcon(this.getClass().getResource(
                "/Resource/Common/CloseWindowN.png")));
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString(
                "Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new ImageIcon(this.getClass()
                .getResource("/Resource/Common/CloseWindowD.png")));
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new ImageIcon(this.getClass().getResource(
                "/Resource/Common/CloseWindowP.png")));

        jButtonClose.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        // Sits at the right end of the 280-pixel-wide title strip, between x 248 and 280.
        getContentPane().add(jButtonClose,
                new AbsoluteConstraints(248, 0, 32, 32));

        jLabelIcon.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon.setIcon(new ImageIcon(this.getClass().getResource(
                "/Resource/Common/DialogIcon.png")));
        getContentPane().add(jLabelIcon, new AbsoluteConstraints(0, 0, 32, 32));

        jLabelTitle.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString(
                "Message_saveAsContactTitle"));
        getContentPane().add(jLabelTitle,
                new AbsoluteConstraints(32, 0, 216, 32));

        jLabelTitleBg.setIcon(new ImageIcon(this.getClass().getResource(
                "/Resource/Common/titleBg.png")));
        getContentPane()
                .add(jLabelTitleBg, new AbsoluteConstraints(1, 1, 278, 32));

        jLabelBg.setIcon(new ImageIcon(this.getClass().getResource(
                "/Resource/Common/DialogSmallBg.png")));
        jLabelBg.setBorder(BorderFactory
                .createLineBorder(new java.awt.Color(0, 0, 0)));
        // Spans the full 280x250 dialog, so pack() sizes the window to this background.
        getContentPane().add(jLabelBg, new AbsoluteConstraints(0, 0, 280, 250));

        pack();
    }

    /**
     * Checks for empty input before the pattern, because PHONE_PATTERN also matches an empty
     * string and would let an empty number through. The name is passed on unchecked, so it may be
     * empty.
     */
    private void jButtonOKActionPerformed(ActionEvent evt) {

        if (jTextFieldPhoneNumber.getText().equals("")) {
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
                    .getString("Message_saveContactNoPhoneNumberTip"));
            jTextFieldPhoneNumber.requestFocus();
            return;
        }

        // Checks the whole text once more, since the field's filter judges only each insertion as
        // it happens.
        Matcher matcher_ = PHONE_PATTERN.matcher(jTextFieldPhoneNumber
                .getText());
        if (!matcher_.matches()) {
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
                    .getString("Contact_ValidPhone"));
            jTextFieldPhoneNumber.requestFocus();
            // Selects the rejected text so the user can retype it at once.
            jTextFieldPhoneNumber.selectAll();
            return;
        }

        parentView.getManager().saveAsContact(jTextFieldName.getText(),
                jTextFieldPhoneNumber.getText());
        // Closes only after the save call returns. On any validation failure the method returns
        // early and the dialog stays open for correction.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Cancel discards the input; nothing is passed to the manager.
     */
    private void jButtonReturnActionPerformed(ActionEvent evt) {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Also reached from the Alt+F4 action with a null event, which this method never reads.
     */
    private void jButtonCloseActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * The event's coordinates are relative to the dialog, so the offset from the press point is
     * the distance to move. For example, a press at (10,5) and a drag to (14,9) shift the window
     * by (4,4), which keeps the pressed spot under the pointer. The null check ignores drags with
     * no recorded press.
     */
    private void formMouseDragged(MouseEvent evt) {
        if (firstPoint != null) {
            Point location = this.getLocation();
            this.setLocation(location.x + (evt.getX() - firstPoint.x),
                    location.y + (evt.getY() - firstPoint.y));
        }
    }

    private void formMousePressed(MouseEvent evt) {
        firstPoint = evt.getPoint();
    }

    /**
     * Only prints to the console when the event carries the Tab key code; the dialog itself is
     * left unchanged.
     */
    private void formKeyTyped(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_TAB) {
            System.out.println("tab key.");
        }
    }

    // Variables declaration - do not modify
    private JButton jButtonClose;

    private JButton jButtonOK;

    private JButton jButtonReturn;

    private JLabel jLabelBg;

    private JLabel jLabelIcon;

    private JLabel jLabelName;

    private JLabel jLabelTitle;

    private JLabel jLabelTitleBg;

    private JLabel jLablePhoneNumber;

    private JTextField jTextFieldName;

    private JTextField jTextFieldPhoneNumber;

    // End of variables declaration

    // Refuses any insertion that would leave the text not matching PHONE_PATTERN.
    private class PhoneDocument extends PlainDocument {

        /**
         * Is true while the error message is being shown, so rejected inserts that arrive in that
         * time return silently instead of opening another message.
         */
        private boolean bInvaliding = false;

        /**
         * Builds the text as it would look after the insert and lets the insert through only if
         * all of that text matches PHONE_PATTERN. A rejected insert leaves the document unchanged.
         */
        @Override
        public void insertString(int offs, String text, AttributeSet attrs)
                throws BadLocationException {

            // A null insert is ignored and changes nothing.
            if (text == null)
                return;

            String oldString = getText(0, getLength());
            // Splices the new text in at the caret offset. For example, old text "123", offset 1
            // and text "#" give "1#23", which is accepted, while "a" would give "1a23", which is
            // refused.
            String newString = oldString.substring(0, offs) + text
                    + oldString.substring(offs);

            Matcher matcher_ = PHONE_PATTERN.matcher(newString);
            if (!matcher_.matches()) {
                // The flag is reset after showErrorMessage returns, so later rejected inserts show
                // the message again.
                if (!bInvaliding) {
                    bInvaliding = true;
                    JDialogAPSTOption.showErrorMessage(LanguageBundle
                            .getBundle().getString("Contact_ValidPhone"));
                    bInvaliding = false;
                }
                return;
            }
            System.out.println("insert.");
            super.insertString(offs, text, attrs);
        }
    }
}
