/*
 * Shows a borderless modal dialog where the user types or browses for a local directory. The user
 * then confirms with OK or backs out with Cancel, Close or Alt+F4. Each exit only hides the dialog
 * and records in bOK whether OK was pressed. Because the dialog is modal, a caller's
 * setVisible(true) returns after that, and getLocalPath then gives the field text or an empty
 * string. setLocalPath seeds the field and the browse start folder, disconnect cancels a chooser
 * that is still open, and mouse handlers let the window be dragged.
 */
package com.mediatek.apst.host.application.ui;

import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class JDialogApplicationAddLocal extends javax.swing.JDialog {

    /**
     * Set true only by OK and false by Cancel or Close; it decides whether getLocalPath returns
     * the field text.
     */
    private boolean bOK = false;
    /**
     * Last path passed to setLocalPath or approved in the chooser. Typing in the field does not
     * change it, so it only steers where browsing starts.
     */
    private String mLocalPath = "";
    /**
     * Static, so all instances share these values, and each constructor overwrites them with its
     * own centred position.
     */
    private static int DEFAULT_LOCATEX;

    private static int DEFAULT_LOCATEY;
    /**
     * Chooser currently opened by the browse button, kept so disconnect can cancel it; it is
     * cleared on approval or by disconnect.
     */
    private JFileChooser showingChooser = null;

    /**
     * Cursor position inside the dialog at the last mouse press, used as the drag offset; null
     * until the first press.
     */
    private Point firstPoint = null;
    /** Creates new form JDialogApplicationAddLocal */
    public JDialogApplicationAddLocal(JDialog parent, boolean modal) {
        // initComponents ends with pack, so getWidth and getHeight already hold the real size when
        // centring. With a 1920x1080 screen and a 489x200 dialog, integer division gives x 715 and
        // y 440.
        super(parent, modal);
        initComponents();
        this.getContentPane().setBackground(Color.white);
        Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
        DEFAULT_LOCATEX = (sSize.width - this.getWidth()) / 2;
        DEFAULT_LOCATEY = (sSize.height - this.getHeight()) / 2;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

        // Alt+F4 closes the dialog
        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
				// Uses the Close handler, so Alt+F4 counts as a cancel and leaves bOK false.
				jButtonCloseActionPerformed(null);
            }
        };
        Util.registerKeyEvent(
            this, action, "CloseAPSTAddLocal", KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK);
    }

    @SuppressWarnings("deprecation")
    private void initComponents() {
        jLabelTitle = new javax.swing.JLabel();
        jSeparator = new javax.swing.JSeparator();
        jButtonClose = new javax.swing.JButton();
        jLabelIcon = new javax.swing.JLabel();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jLabelTip = new javax.swing.JLabel();
        jTextFieldLocalPath = new javax.swing.JTextField();
        jButtonChooseLocal = new javax.swing.JButton();
        jLabelTitleBg = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        // Window-system close requests are ignored, so only the buttons and the Alt+F4 action hide
        // the dialog, and each of them sets bOK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Application_ChooseLocalFolder"));
        setIconImage(null);
        setIconImages(null);
        // Makes the dialog modal whatever modal value the constructor received, so showing it
        // blocks the caller until a button hides it.
        setModal(true);
        setResizable(false);
        // No native title bar: the title row below and the mouse handlers take the place of the
        // title, the close box and dragging.
        setUndecorated(true);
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
        // AbsoluteLayout places each child at the pixel bounds given in its constraints, and pack
        // sizes the dialog from those bounds.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Application_ChooseLocalFolder"));
        // Starts at x 40 to clear the 32-pixel icon on the left; the separator below sits at y 32,
        // where the title row ends.
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 410, 32));
        getContentPane().add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 32, 487, 2));

        jButtonClose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png")));
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png")));
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png")));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        // Right-aligned: x 457 plus width 32 reaches 489, the width of the background.
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(457, 0, 32, 32));

        jLabelIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogIcon.png")));
        getContentPane().add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));

        jButtonOK.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28N.png")));
        jButtonOK.setText(LanguageBundle.getBundle().getString("OK"));
        jButtonOK.setBorder(null);
        jButtonOK.setBorderPainted(false);
        jButtonOK.setContentAreaFilled(false);
        jButtonOK.setFocusPainted(false);
        // Not focusable, so clicking a button leaves keyboard focus in the path field.
        jButtonOK.setFocusable(false);
        jButtonOK.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonOK.setPreferredSize(new java.awt.Dimension(60, 28));
        jButtonOK.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28P.png")));
        jButtonOK.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28H.png")));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 150, 80, 28));

        jButtonCancel.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28N.png")));
        jButtonCancel.setText(LanguageBundle.getBundle().getString("Cancel"));
        jButtonCancel.setBorder(null);
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.setFocusable(false);
        jButtonCancel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonCancel.setPreferredSize(new java.awt.Dimension(60, 28));
        jButtonCancel.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28P.png")));
        jButtonCancel.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28H.png")));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 150, 80, 28));

        jLabelTip.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelTip.setText(LanguageBundle.getBundle().getString("Application_SelectLocalPath"));
        getContentPane().add(jLabelTip, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 390, 23));
        // Editable field; whatever it holds when OK is pressed is the result, whether typed or
        // filled in by the chooser.
        getContentPane().add(jTextFieldLocalPath, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 390, 30));

        jButtonChooseLocal.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonChooseLocal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28N.png")));
        jButtonChooseLocal.setText(LanguageBundle.getBundle().getString("Application_BrowseBtn"));
        jButtonChooseLocal.setBorder(null);
        jButtonChooseLocal.setBorderPainted(false);
        jButtonChooseLocal.setContentAreaFilled(false);
        jButtonChooseLocal.setFocusPainted(false);
        jButtonChooseLocal.setFocusable(false);
        jButtonChooseLocal.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonChooseLocal.setPreferredSize(new java.awt.Dimension(60, 28));
        jButtonChooseLocal.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28P.png")));
        jButtonChooseLocal.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28H.png")));
        jButtonChooseLocal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonChooseLocalActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonChooseLocal, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 80, 80, 28));

        // The backgrounds are added last because Swing paints children in reverse order of
        // addition, so these labels sit beneath the controls added earlier.
        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/titleBg.png")));
        getContentPane().add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 487, 31));

        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png")));
        jLabelBg.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        getContentPane().add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 489, 200));

        pack();
    }

    /**
     * cancelSelection makes a pending showOpenDialog return without approval, so the browse
     * handler leaves the path as it was. With no chooser stored, only the reference is cleared.
     */
    public void disconnect() {
        if (showingChooser != null) {
            showingChooser.cancelSelection();
        }
        showingChooser = null;
    }

    /**
     * Updates both the field and the browse start folder. bOK is not touched, so an earlier OK
     * result still applies.
     */
    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
        jTextFieldLocalPath.setText(localPath);
    }

    /**
     * Only after an OK exit does this return the field text, as it stands, untrimmed and not
     * checked on disk. Otherwise it returns an empty string, including for a dialog never shown.
     */
    public String getLocalPath() {
        if (bOK) {
            return jTextFieldLocalPath.getText();
        } else {
            return "";
        }
    }

    private void jButtonChooseLocalActionPerformed(java.awt.event.ActionEvent evt) {

        // Browsing starts in the working directory unless the remembered path exists on disk.
        String localPath = System.getProperty("user.dir");
        if (mLocalPath != null && new File(mLocalPath).exists()) {
            localPath = mLocalPath;
        }

        JFileChooser chooser = new JFileChooser(localPath);
        // Only directories can be picked, one at a time, with no all-files filter.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setDialogTitle(LanguageBundle.getBundle().getString("SelectDirectory"));
        showingChooser = chooser;
        // Blocks until the chooser closes, either by the user or through disconnect calling
        // cancelSelection.
        int returnVal = chooser.showOpenDialog(JDialogParent.getDialogParent());
        // On cancel, both the field and the remembered path stay as they were.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            showingChooser = null;
            mLocalPath = chooser.getSelectedFile().getAbsolutePath();
            jTextFieldLocalPath.setText(mLocalPath);
        }
    }

    /**
     * Hiding instead of disposing lets the same dialog be shown again and read afterwards; hiding
     * also releases the caller blocked in setVisible(true).
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        bOK = true;
        this.setVisible(false);
    }

    /**
     * Same outcome as Close and Alt+F4: the dialog is hidden with no result.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        bOK = false;
        this.setVisible(false);
    }

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        bOK = false;
        this.setVisible(false);
    }

    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        if (firstPoint != null) {
            Point location = this.getLocation();
            // Event coordinates are relative to the dialog, so the difference from the press point
            // is the move. Example: dialog at (500,300), press at (100,10), drag event at (110,15)
            // gives a new location of (510,305). The cursor is then again at (100,10) inside the
            // dialog, so the offset holds for the whole drag.
            this.setLocation(location.x + (evt.getX() - firstPoint.x), location.y + (evt.getY() - firstPoint.y));
        }
    }

    private void formMousePressed(java.awt.event.MouseEvent evt) {
        firstPoint = evt.getPoint();
    }

    // Variables declaration - do not modify
    private JButton jButtonCancel;
    private JButton jButtonChooseLocal;
    private JButton jButtonClose;
    private JButton jButtonOK;
    private JLabel jLabelBg;
    private JLabel jLabelIcon;
    private JLabel jLabelTip;
    private JLabel jLabelTitle;
    private JLabel jLabelTitleBg;
    private JSeparator jSeparator;
    private JTextField jTextFieldLocalPath;
    // End of variables declaration

}
