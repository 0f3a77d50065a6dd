/*
 * Shows small modal message and question dialogs inside a custom-drawn frame and reports which
 * control closed them. Each static show helper builds a fresh dialog, sets its icon through
 * setMessageType, its visible buttons through setOptionType, its text and its title, then calls
 * setVisible(true), which blocks because the dialog is modal. A button, key or close handler
 * stores a return code and disposes the dialog, and the helper then returns that code. The dialog
 * has no native title bar, so it centres itself on screen and moves itself when dragged with the
 * mouse.
 */
package com.mediatek.apst.host.util.ui;

import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Three groups of int constants reuse the same small values. The *_MESSAGE values choose the icon.
 * YES_NO_OPTION, OK_CANCEL_OPTION, CONFIRM_OPTION and YES_NO_CANCEL_OPTION choose the buttons.
 * YES_OPTION, NO_OPTION, OK_OPTION and CANCEL_OPTION are what getReturnCode reports. A value from
 * one group means nothing in another.
 */
public class JDialogAPSTOption extends JDialog {

    /** Icon for warning message. */
    private final ImageIcon warningIcon = new ImageIcon(
            getClass().getResource("/Resource/Common/warning.png"));

    /** Icon for error message. */
    private final ImageIcon errorIcon = new ImageIcon(
            getClass().getResource("/Resource/Common/error.png"));

    /** Icon for tip message. */
    private final ImageIcon tipIcon = new ImageIcon(
            getClass().getResource("/Resource/Common/info.png"));

    /** Icon for question message. */
    private final ImageIcon questionIcon = new ImageIcon(
            getClass().getResource("/Resource/Common/ask.png"));

    /** Constant for warning message type. */
    public static final int WARNING_MESSAGE = 1;
    /** Constant for error message type. */
    public static final int ERROR_MESSAGE = 2;
    /** Constant for tip message type. */
    public static final int TIP_MESSAGE = 3;
    /** Constant for question message type. */
    public static final int QUESTION_MESSAGE = 4;

    /** Yes/No option. */
    public static final int YES_NO_OPTION = 1;
    /** Yes option. */
    public static final int YES_OPTION = 2;
    /** No option. */
    public static final int NO_OPTION = 3;
    /** OK/Cancel option. */
    public static final int OK_CANCEL_OPTION = 4;
    /** OK option. */
    public static final int OK_OPTION = 5;
    /** Cancel option. */
    public static final int CANCEL_OPTION = 6;
    /** Confirm option. */
    public static final int CONFIRM_OPTION = 7;
    /** Yes/No/Cancel option. */
    public static final int YES_NO_CANCEL_OPTION = 8;

    /** Type of message. */
    private int messageType;

    /** Type of option. */
    private int optionType;

    /** Title of dialog. */
    private String titleStr;

    /** Message to show. */
    private String message;

    /** Return code. */
    private int returnCode;

    /**
     * Where the last mouse press landed, in the dialog's own coordinates. It stays null until the
     * first press, so drags before any press are ignored, and it is never cleared afterwards.
     */
    private Point firstPoint = null;

    /** Anti-Aliased panel for content. */
    private AntiAliasedPanel contentPanel = null;

    /**
     * Get dialog return code.
     */
    public int getReturnCode() {
        // Stays 0 until a handler sets it, which happens only when a button, the Y, N or Escape
        // key, or the close action ends the dialog. Read it after setVisible(true) has returned.
        return returnCode;
    }

    /**
     * Set Return code for dialog.
     */
    public void setReturnCode(int returnCode) {
        // Only stores the code; each handler calls dispose itself right after this.
        this.returnCode = returnCode;
    }

    /**
     * Get message which is shown on dialog.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Set message which is shown on dialog.
     */
    public void setMessage(String message) {
        // The stored field keeps the text as given; only the copy shown in the label may be
        // wrapped in HTML.
        this.message = message;

        // Measures with the label's own font so the width matches what the label will actually
        // draw.
        FontMetrics messageMetrics
                = jLabelMessage1.getFontMetrics(jLabelMessage1.getFont());
        String formatMessage = "";
        // Text wider than the label's current width (290 pixels after layout) is wrapped in an
        // HTML body so JLabel breaks it into lines within its 100-pixel-high area. Text measuring
        // 350 pixels becomes HTML and wraps, while 200-pixel text stays one plain line. The check
        // relies on the label already having its laid-out width, which the constructor provides.
        if (messageMetrics.stringWidth(message) > jLabelMessage1.getWidth()) {
            formatMessage += "<html><body>";
            formatMessage += message;
            formatMessage += "</body></html>";
        } else {
            formatMessage = message;
        }

        jLabelMessage1.setText(formatMessage);
    }

    /**
     * Error string.
     */
    public final String ERROR_STRING
                = LanguageBundle.getBundle().getString("Error");
    /**
     * Warning string.
     */
    public final String WARNING_STRING
                = LanguageBundle.getBundle().getString("Warning");
    /**
     * Question string.
     */
    public final String QUESTION_STRING
                = LanguageBundle.getBundle().getString("Confirm");
    /**
     * Tip string.
     */
    public final String TIP_STRING
                = LanguageBundle.getBundle().getString("Message");

    /**
     * Get dialog title.
     */
    public String getTitleStr() {
        return titleStr;
    }

    /**
     * Set dialog title.
     */
    public void setTitleStr(String titleStr) {
        // The title is shown only in the label across the custom top bar, because the undecorated
        // dialog has no window title bar to display it.
        this.titleStr = titleStr;
        jLabelTitle.setText(titleStr);
    }

    /**
     * Get message type.
     */
    public int getMessageType() {
        return messageType;
    }

    /**
     * Set message type.
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
        // The icon follows the message type. Any value other than the four *_MESSAGE constants
        // clears the icon rather than failing.
        switch (messageType) {
            case WARNING_MESSAGE:
                jLabelIcon.setIcon(warningIcon);
                break;
            case ERROR_MESSAGE:
                jLabelIcon.setIcon(errorIcon);
                break;
            case TIP_MESSAGE:
                jLabelIcon.setIcon(tipIcon);
                break;
            case QUESTION_MESSAGE:
                jLabelIcon.setIcon(questionIcon);
                break;
            default:
                jLabelIcon.setIcon(null);
                break;
        }
    }

    /**
     * Get option type.
     */
    public int getOptionType() {
        return optionType;
    }

    /**
     * Set option type.
     */
    public void setOptionType(int optionType) {
        this.optionType = optionType;
        // Only the four layout constants change the buttons. Any other value is stored but leaves
        // the buttons as they were, and that includes return codes such as YES_OPTION. On a new
        // dialog this means all four buttons stay visible, since Swing buttons start visible.
        switch (optionType) {
            case YES_NO_OPTION:
                showYesNo();
                break;
            case OK_CANCEL_OPTION:
                showOKCancel();
                break;
            case CONFIRM_OPTION:
                showConfirm();
                break;
            case YES_NO_CANCEL_OPTION:
                showYesNoCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Yes/No layout: the Y and N keys work because their buttons are visible. Closing or Escape
     * still returns CANCEL_OPTION even though no Cancel button is shown.
     */
    private void showYesNo() {
        jButtonYes.setVisible(true);
        jButtonNo.setVisible(true);
        jButtonOK.setVisible(false);
        jButtonCancel.setVisible(false);
    }

    /**
     * OK/Cancel layout. The Y and N keys do nothing here because the key listener checks whether
     * those buttons are visible.
     */
    private void showOKCancel() {
        jButtonYes.setVisible(false);
        jButtonNo.setVisible(false);
        jButtonOK.setVisible(true);
        jButtonCancel.setVisible(true);
    }

    /**
     * Single OK button, used by the error, warning and tip helpers. Dismissing the dialog any
     * other way returns CANCEL_OPTION instead of OK_OPTION.
     */
    private void showConfirm() {
        jButtonYes.setVisible(false);
        jButtonNo.setVisible(false);
        jButtonOK.setVisible(true);
        jButtonCancel.setVisible(false);
    }

    /**
     * Yes/No/Cancel layout. The button panel's flow layout skips hidden buttons, so the three
     * visible ones stay centred with no gap where OK would be.
     */
    private void showYesNoCancel() {
        jButtonYes.setVisible(true);
        jButtonNo.setVisible(true);
        jButtonOK.setVisible(false);
        jButtonCancel.setVisible(true);
    }

    /**
     * Show a dialog which shows description information.
     * @return dialog's return code.
     */
    public static int showErrorMessage(final String text) {
        // Every helper constructs first and only then calls the setters, because each setter
        // writes into components that exist only after the constructor. The order of the setters
        // among themselves does not matter.
        JDialogAPSTOption optionPane =
          new JDialogAPSTOption(JDialogParent.getDialogParent(), true);
        optionPane.setMessageType(ERROR_MESSAGE);
        optionPane.setOptionType(CONFIRM_OPTION);
        optionPane.setMessage(text);
        // The localized title strings are instance fields, so the helper reads them through the
        // new dialog.
        optionPane.setTitleStr(optionPane.ERROR_STRING);

        // setVisible(true) blocks here until a handler disposes the modal dialog, so the next line
        // reads the final code. For this one-button dialog that is OK_OPTION, or CANCEL_OPTION
        // when the dialog is dismissed any other way.
        optionPane.setVisible(true);
        return optionPane.getReturnCode();
    }

    /**
     * Show a dialog which shows description information.
     * @return dialog's return code.
     */
    public static int showWarningMessage(final String text) {
        JDialogAPSTOption optionPane =
          new JDialogAPSTOption(JDialogParent.getDialogParent(), true);
        optionPane.setMessageType(WARNING_MESSAGE);
        optionPane.setOptionType(CONFIRM_OPTION);
        optionPane.setMessage(text);
        optionPane.setTitleStr(optionPane.WARNING_STRING);

        optionPane.setVisible(true);
        return optionPane.getReturnCode();
    }

    /**
     * Show a dialog which shows description information.
     * @return dialog's return code.
     */
    public static int showTipMessage(final String text) {
        JDialogAPSTOption optionPane =
          new JDialogAPSTOption(JDialogParent.getDialogParent(), true);
        optionPane.setMessageType(TIP_MESSAGE);
        optionPane.setOptionType(CONFIRM_OPTION);
        optionPane.setMessage(text);
        optionPane.setTitleStr(optionPane.TIP_STRING);

        optionPane.setVisible(true);
        return optionPane.getReturnCode();
    }

    /**
     * Show a dialog which shows a question.
     * @return dialog's return code.
     */
    public static int showConfirmMessage(final String text) {
        JDialogAPSTOption optionPane =
          new JDialogAPSTOption(JDialogParent.getDialogParent(), true);
        optionPane.setMessageType(QUESTION_MESSAGE);
        // OK/Cancel questions return OK_OPTION or CANCEL_OPTION, and the close paths also give
        // CANCEL_OPTION.
        optionPane.setOptionType(OK_CANCEL_OPTION);
        optionPane.setMessage(text);
        optionPane.setTitleStr(optionPane.QUESTION_STRING);

        optionPane.setVisible(true);
        return optionPane.getReturnCode();
    }

    /**
     * Show a dialog which shows a question. Option is yes or no.
     * @return dialog's return code.
     */
    public static int showYesNoMessage(final String text) {
        JDialogAPSTOption optionPane =
          new JDialogAPSTOption(JDialogParent.getDialogParent(), true);
        optionPane.setMessageType(QUESTION_MESSAGE);
        // Callers must also handle CANCEL_OPTION here. There is no Cancel button, but the close
        // button, Escape and the close action all report it.
        optionPane.setOptionType(YES_NO_OPTION);
        optionPane.setMessage(text);
        optionPane.setTitleStr(optionPane.QUESTION_STRING);

        optionPane.setVisible(true);
        return optionPane.getReturnCode();
    }

    /**
     * Show a dialog which shows a question. Option is yes,no or cancel.
     * @return dialog's return code.
     */
    public static int showYesNoCancelMessage(final String text) {
        JDialogAPSTOption optionPane =
          new JDialogAPSTOption(JDialogParent.getDialogParent(), true);
        optionPane.setMessageType(QUESTION_MESSAGE);
        // The Y and N keys map to YES_OPTION and NO_OPTION. Cancel, the close button and Escape
        // all give CANCEL_OPTION.
        optionPane.setOptionType(YES_NO_CANCEL_OPTION);
        optionPane.setMessage(text);
        optionPane.setTitleStr(optionPane.QUESTION_STRING);

        optionPane.setVisible(true);
        return optionPane.getReturnCode();
    }

    /** Creates new dialog JDialogAPSTOption */
    public JDialogAPSTOption(JDialog parent, boolean modal) {
        // The instance field initializers, which load the icons and localized title strings, run
        // after super and before the next line, so they are ready when the setters and helpers use
        // them.
        super(parent, modal);
        // The panel must exist before initComponents, which places every component onto it.
        contentPanel = new AntiAliasedPanel();
        initComponents();
        // Set the location.
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog using its packed size, which must come from initComponents first. The
        // content is 400 by 200, so on a 1920 by 1080 screen locationX is (1920 - 400) / 2 = 760
        // and locationY is (1080 - 200) / 2 = 440.
        int locationX = (sysSize.width - this.getWidth()) / 2;
        int locationY = (sysSize.height - this.getHeight()) / 2;
        this.setLocation(locationX, locationY);

        // Register key event for closing dialog.
        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Alt+F4 goes through the same handler as the close button, so it returns
                // CANCEL_OPTION. That handler ignores its event argument, so null is acceptable.
                jButtonCloseActionPerformed(null);
            }
        };

        Util.registerKeyEvent(this, action,
                              "CloseAPSTOption",
                              KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
    }

    /**
     * Key listener for dialog buttons.
     */
    private class KeyListener extends KeyAdapter {
        /**
         * Attached to the close, Yes and No buttons, so these shortcuts fire only while one of
         * them has keyboard focus. Y and N act only when the matching button is visible, so they
         * cannot choose an option the current layout does not offer. Escape cancels in every
         * layout.
         */
        public void keyPressed(KeyEvent k) {
            if (k.getKeyCode() == KeyEvent.VK_Y && jButtonYes.isVisible()) {
                JDialogAPSTOption.this.setReturnCode(YES_OPTION);
                JDialogAPSTOption.this.dispose();
            } else if (k.getKeyCode() == KeyEvent.VK_N && jButtonNo.isVisible()) {
                JDialogAPSTOption.this.setReturnCode(NO_OPTION);
                JDialogAPSTOption.this.dispose();
            } else if (k.getKeyCode() == KeyEvent.VK_ESCAPE) {
                JDialogAPSTOption.this.setReturnCode(CANCEL_OPTION);
                JDialogAPSTOption.this.dispose();
            }
        }
    }

    /**
     * Builds the component tree on contentPanel with absolute coordinates inside a 400 by 200
     * area. Components added earlier are painted above later ones. That is why the full background
     * label is added last, and the title background is added after the title, close button and
     * icon.
     */
    private void initComponents() {

        jLabelTitle = new JLabel();
        jButtonClose = new JButton();
        jLabelIcon = new JLabel();
        jLabelTitleIcon = new JLabel();
        jLabelMessage1 = new JLabel();
        jSeparator = new JSeparator();
        jLabelTitleBg = new JLabel();
        jPanelButtons = new JPanel();
        jButtonYes = new JButton();
        jButtonNo = new JButton();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();
        jLabelBg = new JLabel();

        // With no native frame and window-close requests ignored, the dialog ends only through the
        // handlers below, and each of them sets a return code first.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);
        setUndecorated(true);
        // Press and drag listeners on the dialog itself let the user move it, in place of the
        // missing title bar.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        contentPanel.setLayout(new AbsoluteLayout());

        jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14)); //$NON-NLS-1$
        contentPanel.add(jLabelTitle, new AbsoluteConstraints(40, 0, 320, 32));

        jButtonClose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); //$NON-NLS-1$
        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png"))); //$NON-NLS-1$
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png"))); //$NON-NLS-1$
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png"))); //$NON-NLS-1$
        // The close button carries the key listener so that Y, N and Escape work while it has
        // focus.
        jButtonClose.addKeyListener(new KeyListener());
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        contentPanel.add(jButtonClose, new AbsoluteConstraints(368, 0, 32, 32));

        jLabelIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); //$NON-NLS-1$
        contentPanel.add(jLabelIcon, new AbsoluteConstraints(20, 66, 48, 48));

        jLabelTitleIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); //$NON-NLS-1$
        jLabelTitleIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTitleIcon.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DialogIcon.png"))); //$NON-NLS-1$
        contentPanel.add(jLabelTitleIcon, new AbsoluteConstraints(0, 0, 32, 32));

        jLabelMessage1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 14)); //$NON-NLS-1$
        jLabelMessage1.setFocusable(false);
        jLabelMessage1.setPreferredSize(new java.awt.Dimension(290, 20));

        // Message area 290 wide and 100 high. setMessage compares the text width against this 290.
        contentPanel.add(jLabelMessage1, new AbsoluteConstraints(80, 40, 290, 100));
        contentPanel.add(jSeparator, new AbsoluteConstraints(1, 32, 398, 2));

        jLabelTitleBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/titleBg.png"))); //$NON-NLS-1$
        contentPanel.add(jLabelTitleBg, new AbsoluteConstraints(1, 1, 398, 31));

        // Transparent so the dialog background shows behind the buttons. Its default flow layout
        // centres whichever buttons are visible.
        jPanelButtons.setOpaque(false);

        jButtonYes.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); //$NON-NLS-1$
        jButtonYes.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28N.png"))); //$NON-NLS-1$
        jButtonYes.setText(LanguageBundle.getBundle().getString("Yes")); //$NON-NLS-1$
        jButtonYes.setBorder(null);
        jButtonYes.setBorderPainted(false);
        jButtonYes.setContentAreaFilled(false);
        jButtonYes.setFocusPainted(false);
        jButtonYes.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonYes.setMaximumSize(new java.awt.Dimension(80, 32));
        jButtonYes.setMinimumSize(new java.awt.Dimension(80, 32));
        jButtonYes.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28P.png"))); //$NON-NLS-1$
        jButtonYes.setRolloverIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28H.png"))); //$NON-NLS-1$
        jButtonYes.addKeyListener(new KeyListener());
        jButtonYes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonYesActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonYes);

        jButtonNo.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); //$NON-NLS-1$
        jButtonNo.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28N.png"))); //$NON-NLS-1$
        jButtonNo.setText(LanguageBundle.getBundle().getString("No")); //$NON-NLS-1$
        jButtonNo.setBorder(null);
        jButtonNo.setBorderPainted(false);
        jButtonNo.setContentAreaFilled(false);
        jButtonNo.setFocusPainted(false);
        jButtonNo.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonNo.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28P.png"))); //$NON-NLS-1$
        jButtonNo.setRolloverIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28H.png"))); //$NON-NLS-1$
        jButtonNo.addKeyListener(new KeyListener());
        jButtonNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNoActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonNo);

        jButtonOK.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); //$NON-NLS-1$
        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28N.png"))); //$NON-NLS-1$
        jButtonOK.setText(LanguageBundle.getBundle().getString("OK")); //$NON-NLS-1$
        jButtonOK.setBorder(null);
        jButtonOK.setBorderPainted(false);
        jButtonOK.setContentAreaFilled(false);
        // OK cannot take focus and has no key listener, so the key shortcuts never reach it.
        jButtonOK.setFocusable(false);
        jButtonOK.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonOK.setMaximumSize(new java.awt.Dimension(80, 28));
        jButtonOK.setMinimumSize(new java.awt.Dimension(80, 28));
        jButtonOK.setPreferredSize(new java.awt.Dimension(80, 28));
        jButtonOK.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28P.png"))); //$NON-NLS-1$
        jButtonOK.setRolloverIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28H.png"))); //$NON-NLS-1$
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonOK);

        jButtonCancel.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); //$NON-NLS-1$
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28N.png"))); //$NON-NLS-1$
        jButtonCancel.setText(LanguageBundle.getBundle().getString("Cancel")); //$NON-NLS-1$
        jButtonCancel.setBorder(null);
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonCancel.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28P.png"))); //$NON-NLS-1$
        jButtonCancel.setRolloverIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn80_28H.png"))); //$NON-NLS-1$
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonCancel);

        contentPanel.add(jPanelButtons, new AbsoluteConstraints(30, 150, 350, 36));

        jLabelBg.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); //$NON-NLS-1$
        jLabelBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png"))); //$NON-NLS-1$
        // Background image with a one-pixel rounded black outline that frames the whole
        // undecorated dialog.
        jLabelBg.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        contentPanel.add(jLabelBg, new AbsoluteConstraints(0, 0, 400, 200));

        getContentPane().add(contentPanel);

        // pack sizes the dialog from the content panel's absolute layout, giving the 400 by 200
        // size the constructor's centring relies on.
        pack();

    }//GEN-END:initComponents

    /**
     * Shared by the close button and the Alt+F4 action.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        setReturnCode(CANCEL_OPTION);
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Each button handler stores its code before dispose, so the helper blocked in setVisible sees
     * that value when the call returns.
     */
    private void jButtonYesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonYesActionPerformed
        setReturnCode(YES_OPTION);
        dispose();
    }//GEN-LAST:event_jButtonYesActionPerformed

    private void jButtonNoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNoActionPerformed
        setReturnCode(NO_OPTION);
        dispose();
    }//GEN-LAST:event_jButtonNoActionPerformed

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        setReturnCode(OK_OPTION);
        dispose();
    }//GEN-LAST:event_jButtonOKActionPerformed

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        setReturnCode(CANCEL_OPTION);
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed
    
    private void formMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseDragged
        if (firstPoint != null) {
            // Get current X axis and Y axis of the dialog.
            Point location = this.getLocation();
            // Moves the dialog by how far the pointer has travelled from the press point. Event
            // coordinates are relative to the dialog, which moves with the pointer, so the grabbed
            // spot stays under it. Pressed at (50, 10), a drag reported at (60, 15) with the
            // dialog at (100, 100) moves it to (110, 105), and the next event is measured from
            // there.
            this.setLocation(
                    location.x
                        + (evt.getX() - firstPoint.x),
                    location.y
                        + (evt.getY() - firstPoint.y));
        }
    }//GEN-LAST:event_formMouseDragged

    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        // Recorded on every press, so each new drag starts from the spot where the pointer grabbed
        // the dialog.
        firstPoint = evt.getPoint();
    }//GEN-LAST:event_formMousePressed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonCancel;

    private JButton jButtonClose;

    private JButton jButtonNo;

    private JButton jButtonOK;

    private JButton jButtonYes;

    private JLabel jLabelBg;

    private JLabel jLabelIcon;

    /**
     * The width of this label after layout decides whether setMessage wraps the text in HTML.
     */
    private JLabel jLabelMessage1;

    private JLabel jLabelTitle;

    private JLabel jLabelTitleBg;

    private JLabel jLabelTitleIcon;

    /**
     * Holds the four option buttons; setOptionType only toggles their visibility inside it.
     */
    private JPanel jPanelButtons;

    private JSeparator jSeparator;
    
    // End of variables declaration//GEN-END:variables
}
