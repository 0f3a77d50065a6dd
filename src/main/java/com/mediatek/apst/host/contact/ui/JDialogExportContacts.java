/*
 * Shows a modal, borderless dialog where the user picks one of six contact export formats from a
 * single radio-button group. The user confirms with OK, or leaves with Cancel, the close button or
 * Alt+F4. Each of these only sets bOK and hides the dialog. A caller blocked in a modal show then
 * resumes and calls getSelectedType, which turns the selected button into an int code, or into
 * FileType.NONE when OK was not the last choice. There is no title bar, so the press and drag
 * handlers share firstPoint to let a drag move the window.
 */
package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The layout is absolute on a 489 by 300 surface, with every child placed by pixel coordinates in
 * initComponents, so moving or resizing one child means checking the others by hand.
 */
public class JDialogExportContacts extends javax.swing.JDialog {

    /**
     * getSelectedType reads this flag. Only the OK handler sets it true, and the Cancel and close
     * handlers set it false, so if none of them ran it is still false.
     */
    private boolean bOK = false;

    /**
     * Cursor position, in dialog coordinates, at the last mouse press. It stays null until the
     * first press, so formMouseDragged does nothing before then.
     */
    private Point firstPoint = null;

    /** Creates new form JDialogExportContacts */
    public JDialogExportContacts(JDialog parent, boolean modal) {
        // The modal argument is passed on, but initComponents then calls setModal(true), so the
        // dialog is modal whichever value is given.
        super(parent, modal);
        initComponents();

        this.getContentPane().setBackground(Color.WHITE);

        // LOCATE DIALOG IN MIDDLE OF SCREEN
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // This runs after initComponents has called pack, so getWidth and getHeight give the real
        // size. On a 1920 by 1080 screen a 489 by 300 dialog goes to (715, 390), replacing the
        // platform placement requested in initComponents.
        int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

        // register keyboard event
        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Passing null is fine because jButtonCloseActionPerformed ignores its event, so
                // Alt+F4 acts just like the close button: bOK is set false and the dialog is
                // hidden.
                jButtonCloseActionPerformed(null);
            }
        };
        // The string names the binding, and Alt+F4 is given as the F4 key code plus the Alt
        // modifier mask.
        Util.registerKeyEvent(this, action, "CloseAPSTExportContacts",
                KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        jButtonClose = new JButton();
        jLabelTitle = new JLabel();
        jSeparator = new JSeparator();
        jRadioButtonCSVSP = new JRadioButton();
        jRadioButtonMVCF30 = new JRadioButton();
        jRadioButtonSVCF30 = new JRadioButton();
        jRadioButtonMVCF21 = new JRadioButton();
        jRadioButtonSVCF21 = new JRadioButton();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();
        jLabelTip = new JLabel();
        jRadioButtonCSVFP = new JRadioButton();
        jLabelIcon = new JLabel();
        jLabelTitleBg = new JLabel();
        jLabelBg = new JLabel();

        // The window's own close request is ignored, so the ways out built here are OK, Cancel,
        // the close button and Alt+F4, and each of them sets bOK before hiding.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Contact_ExportDialogTitle"));
        setIconImage(null);
        setIconImages(null);
        setLocationByPlatform(true);
        // Holds the dialog at the 489 by 300 area that all child coordinates below are measured
        // against.
        setMinimumSize(new Dimension(489, 300));
        setModal(true);
        setName(""); // NOI18N
        setResizable(false);
        // With no native title bar, jLabelIcon, jLabelTitle, jLabelTitleBg and jButtonClose form a
        // title strip in the top 32 pixels, and the two mouse listeners below provide dragging.
        setUndecorated(true);
        // Records the press point that formMouseDragged measures each drag from. Both listeners
        // are needed for dragging to work.
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        // AbsoluteLayout reads each child's AbsoluteConstraints as x, y, width and height in
        // pixels. A width or height of -1 means the child's preferred size.
        getContentPane().setLayout(new AbsoluteLayout());

        jButtonClose.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png"))); // NOI18N
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png"))); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png"))); // NOI18N
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        // At x 457 and 32 pixels wide, the close button ends exactly at the right edge, 489.
        getContentPane().add(jButtonClose, new AbsoluteConstraints(457, 0, 32, 32));

        jLabelTitle.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 14));  // NOI18N
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Contact_ExportDialogTitle"));
        getContentPane().add(jLabelTitle, new AbsoluteConstraints(40, 0, 410, 32));
        getContentPane().add(jSeparator, new AbsoluteConstraints(1, 32, 487, 2));

        jRadioButtonCSVSP.setBackground(new Color(255, 255, 255));
        buttonGroup.add(jRadioButtonCSVSP);
        jRadioButtonCSVSP.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N

        jRadioButtonCSVSP.setText(LanguageBundle.getBundle().getString("Contact_ExportDialogCSVSP"));
        // With the radio button not opaque, the background image of jLabelBg shows through, so the
        // white background set above is not painted.
        jRadioButtonCSVSP.setOpaque(false);
        getContentPane().add(jRadioButtonCSVSP, new AbsoluteConstraints(80, 190, -1, -1));

        jRadioButtonMVCF30.setBackground(new Color(255, 255, 255));
        buttonGroup.add(jRadioButtonMVCF30);
        jRadioButtonMVCF30.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N

        jRadioButtonMVCF30.setText(LanguageBundle.getBundle().getString("Contact_ExportDialogMVCF30"));
        jRadioButtonMVCF30.setOpaque(false);
        getContentPane().add(jRadioButtonMVCF30, new AbsoluteConstraints(80, 70, -1, -1));

        jRadioButtonSVCF30.setBackground(new Color(255, 255, 255));
        buttonGroup.add(jRadioButtonSVCF30);
        jRadioButtonSVCF30.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N
        // One button starts selected, and a ButtonGroup never lets a click clear the selection, so
        // after OK getSelectedType finds a match.
        jRadioButtonSVCF30.setSelected(true);

        jRadioButtonSVCF30.setText(LanguageBundle.getBundle().getString("Contact_ExportDialogSVCF30"));
        jRadioButtonSVCF30.setOpaque(false);
        getContentPane().add(jRadioButtonSVCF30, new AbsoluteConstraints(80, 100, -1, -1));

        buttonGroup.add(jRadioButtonMVCF21);
        jRadioButtonMVCF21.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12)); // NOI18N

        jRadioButtonMVCF21.setText(LanguageBundle.getBundle().getString("Contact_ExportDialogMVCF21"));
        jRadioButtonMVCF21.setOpaque(false);
        getContentPane().add(jRadioButtonMVCF21, new AbsoluteConstraints(80, 130, -1, -1));

        buttonGroup.add(jRadioButtonSVCF21);
        jRadioButtonSVCF21.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12)); // NOI18N

        jRadioButtonSVCF21.setText(LanguageBundle.getBundle().getString("Contact_ExportDialogSVCF21"));
        jRadioButtonSVCF21.setOpaque(false);
        getContentPane().add(jRadioButtonSVCF21, new AbsoluteConstraints(80, 160, -1, -1));

        jButtonOK.setBackground(new Color(255, 255, 255));
        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnN.png"))); // NOI18N
        jButtonOK.setToolTipText(LanguageBundle.getBundle().getString("OK"));
        jButtonOK.setBorder(null);
        jButtonOK.setContentAreaFilled(false);
        jButtonOK.setFocusPainted(false);
        jButtonOK.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnP.png"))); // NOI18N
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        // OK and Cancel share the row at y 260, near the bottom of the 300-pixel area, at x 150
        // and x 250.
        getContentPane().add(jButtonOK, new AbsoluteConstraints(150, 260, -1, -1));

        jButtonCancel.setBackground(new Color(255, 255, 255));
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnN.png"))); // NOI18N
        jButtonCancel.setToolTipText(LanguageBundle.getBundle().getString("Cancel"));
        jButtonCancel.setBorder(null);
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnP.png"))); // NOI18N
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel, new AbsoluteConstraints(250, 260, -1, -1));

        jLabelTip.setBackground(new Color(255, 255, 255));
        jLabelTip.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N

        jLabelTip.setText(LanguageBundle.getBundle().getString("Contact_ExportDialogTip"));
        getContentPane().add(jLabelTip, new AbsoluteConstraints(20, 40, 420, 31));

        jRadioButtonCSVFP.setBackground(new Color(255, 255, 255));
        buttonGroup.add(jRadioButtonCSVFP);
        jRadioButtonCSVFP.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N

        jRadioButtonCSVFP.setText(LanguageBundle.getBundle().getString("Contact_ExportDialogCSVFP"));
        jRadioButtonCSVFP.setOpaque(false);
        getContentPane().add(jRadioButtonCSVFP, new AbsoluteConstraints(80, 220, -1, -1));

        jLabelIcon.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DialogIcon.png"))); // NOI18N
        getContentPane().add(jLabelIcon, new AbsoluteConstraints(0, 0, 32, 32));

        jLabelTitleBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/titleBg.png"))); // NOI18N
        getContentPane().add(jLabelTitleBg, new AbsoluteConstraints(1, 1, 487, 31));

        jLabelBg.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N
        jLabelBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png"))); // NOI18N
        jLabelBg.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
        // Swing paints components added earlier on top of later ones, so adding this full-size
        // image label last keeps it behind every other child. Its 1-pixel rounded black line
        // border outlines the whole dialog.
        getContentPane().add(jLabelBg, new AbsoluteConstraints(0, 0, 489, 300));

        // Sizes the dialog from its layout, and the constructor's centering depends on that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonOKActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonOKActionPerformed
        // The flag is set before hiding, so a caller returning from the modal show already sees
        // the confirmed state.
        bOK = true;
        this.setVisible(false);
    }// GEN-LAST:event_jButtonOKActionPerformed

    private void jButtonCancelActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonCancelActionPerformed
        // Hides without confirming, so getSelectedType then returns FileType.NONE.
        bOK = false;
        this.setVisible(false);
    }// GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonCloseActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonCloseActionPerformed
        bOK = false;
        this.setVisible(false);
    }// GEN-LAST:event_jButtonCloseActionPerformed

    private void formMouseDragged(MouseEvent evt) {// GEN-FIRST:event_formMouseDragged
        // Until a press has been seen there is no anchor to move from.
        if (firstPoint != null) {
            Point location = getLocation();
            // Event coordinates are relative to the dialog, which moves with each step, so the
            // anchor stays valid. Pressed at (10, 5) and dragged to (14, 8), the dialog moves by
            // (4, 3), and afterwards the cursor is again at (10, 5) inside it.
            setLocation(location.x + (evt.getX() - firstPoint.x), location.y
                    + (evt.getY() - firstPoint.y));
        }
    }// GEN-LAST:event_formMouseDragged

    private void formMousePressed(MouseEvent evt) {// GEN-FIRST:event_formMousePressed
        // Stored in dialog coordinates, and each new press replaces the anchor.
        firstPoint = evt.getPoint();
    }// GEN-LAST:event_formMousePressed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup;

    private JButton jButtonCancel;

    private JButton jButtonClose;

    private JButton jButtonOK;

    private JLabel jLabelBg;

    private JLabel jLabelIcon;

    private JLabel jLabelTip;

    private JLabel jLabelTitle;

    private JLabel jLabelTitleBg;

    private JRadioButton jRadioButtonCSVFP;

    private JRadioButton jRadioButtonCSVSP;

    private JRadioButton jRadioButtonMVCF21;

    private JRadioButton jRadioButtonMVCF30;

    private JRadioButton jRadioButtonSVCF21;

    private JRadioButton jRadioButtonSVCF30;

    private JSeparator jSeparator;

    // End of variables declaration//GEN-END:variables
    public int getSelectedType() {
        // Unless OK closed the dialog, the selection is ignored and the method falls through to
        // FileType.NONE.
        if (bOK) {
            if (jRadioButtonCSVSP.isSelected()) {
                // The buttons are tested in this order and the first selected one decides. All six
                // share one ButtonGroup, so at most one is selected and the order changes nothing.
                // Each branch returns a fixed literal that the caller has to interpret.
                return 1048577;
            } else if (jRadioButtonCSVFP.isSelected()) {
                return 1048592;
            } else if (jRadioButtonMVCF30.isSelected()) {
                return 65792;
            } else if (jRadioButtonSVCF30.isSelected()) {
                return 69632;
            } else if (jRadioButtonMVCF21.isSelected()) {
                return 65537;
            } else if (jRadioButtonSVCF21.isSelected()) {
                return 65552;
            }
        }
        // This is also reached if no button were selected, which the default selection of
        // jRadioButtonSVCF30 prevents in normal use.
        return FileType.NONE;
    }
}
