/*
 * Shows a modal, borderless dialog where the user chooses between two contact import formats,
 * grouped as radio buttons, and confirms with OK. The dialog can also be abandoned with Cancel,
 * the close button or Alt+F4. Each of these only records in bOK whether OK was pressed, then hides
 * the dialog, handing control back to the caller of the modal show. The caller then calls
 * getSelectedType, which yields an int code for the chosen button, or FileType.NONE if the dialog
 * was not confirmed. A press handler stores firstPoint and a drag handler moves the window
 * relative to it.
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
 * Children are placed at fixed pixel positions over a 489 by 300 background, so any change to one
 * position has to be checked against the rest.
 */
public class JDialogImportContacts extends javax.swing.JDialog {

    /**
     * Set true only by the OK handler and false by Cancel and close, and read by getSelectedType.
     * Its initial false means an unconfirmed dialog reports FileType.NONE.
     */
    private boolean bOK = false;

    /**
     * Anchor for dragging, in dialog coordinates. It is null before any press, and
     * formMouseDragged skips moving while it is null.
     */
    private Point firstPoint = null;

    /** Creates new form JDialogImportContacts */
    public JDialogImportContacts(JDialog parent, boolean modal) {
        // Whatever modal value is passed here, initComponents calls setModal(true) afterwards, so
        // the dialog always blocks its caller.
        super(parent, modal);
        initComponents();

        this.getContentPane().setBackground(Color.WHITE);

        // LOCATE DIALOG IN MIDDLE OF SCREEN
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // pack has already run inside initComponents, so the size used here is final. For example,
        // a 1366 by 768 screen and a 489 by 300 dialog give (438, 234), with integer division
        // dropping the half pixel.
        int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

        // register keyboard event
        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The close handler does not use its event, so null is passed, and Alt+F4 gives
                // the same result as the close button.
                jButtonCloseActionPerformed(null);
            }
        };
        // Binds the action under this name to F4 with the Alt modifier mask.
        Util.registerKeyEvent(this, action, "CloseAPSTImportContacts",
                KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        jLabelTitle = new JLabel();
        jLabelIcon = new JLabel();
        jButtonClose = new JButton();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();
        jLabelTip = new JLabel();
        jRadioButtonVCF = new JRadioButton();
        jRadioButtonCSV = new JRadioButton();
        jLabelTitleBg = new JLabel();
        jSeparator = new JSeparator();
        jLabelBg = new JLabel();

        // Window close requests are ignored, which leaves OK, Cancel, the close button and Alt+F4
        // as the exits set up here, each of which sets bOK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Contact_ImportDialogTitle"));
        setIconImage(null);
        setIconImages(null);
        // This call makes the dialog modal regardless of the constructor argument.
        setModal(true);
        setResizable(false);
        // No system title bar is drawn, so the labels and close button in the top 32 pixels serve
        // as one, and the mouse listeners make the window draggable.
        setUndecorated(true);
        // The press listener must store firstPoint before drags can move the window.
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
        // Each AbsoluteConstraints gives x, y, width and height in pixels, and -1 asks for the
        // child's preferred size.
        getContentPane().setLayout(new AbsoluteLayout());

        jLabelTitle.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 14));  // NOI18N
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Contact_ImportDialogTitle"));
        getContentPane().add(jLabelTitle, new AbsoluteConstraints(40, 0, 410, 32));

        jLabelIcon.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DialogIcon.png"))); // NOI18N
        getContentPane().add(jLabelIcon, new AbsoluteConstraints(0, 0, 32, 32));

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
        // Placed at x 457 with width 32, so it touches the right edge at 489.
        getContentPane().add(jButtonClose, new AbsoluteConstraints(457, 0, 32, 32));

        jButtonOK.setBackground(new Color(255, 255, 255));
        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnN.png"))); // NOI18N
        jButtonOK.setToolTipText(LanguageBundle.getBundle().getString("OK"));
        jButtonOK.setBorder(null);
        jButtonOK.setBorderPainted(false);
        jButtonOK.setContentAreaFilled(false);
        jButtonOK.setFocusPainted(false);
        jButtonOK.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnP.png"))); // NOI18N
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        // OK at x 160 and Cancel at x 260 sit on the same row at y 250.
        getContentPane().add(jButtonOK, new AbsoluteConstraints(160, 250, -1, -1));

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
        getContentPane().add(jButtonCancel, new AbsoluteConstraints(260, 250, -1, -1));

        jLabelTip.setBackground(new Color(255, 255, 255));
        jLabelTip.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N
        jLabelTip.setText(LanguageBundle.getBundle().getString("Contact_ImportDialogTip"));
        getContentPane().add(jLabelTip, new AbsoluteConstraints(40, 50, 420, 31));

        jRadioButtonVCF.setBackground(new Color(255, 255, 255));
        buttonGroup.add(jRadioButtonVCF);
        jRadioButtonVCF.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N
        // Starting selected, together with the ButtonGroup not letting a click clear the
        // selection, means one of the two buttons is selected whenever OK is pressed.
        jRadioButtonVCF.setSelected(true);

        jRadioButtonVCF.setText(LanguageBundle.getBundle().getString("Contact_ImportDialogVCF"));
        // Turning off opacity lets the background image of jLabelBg show through behind the text.
        jRadioButtonVCF.setOpaque(false);
        getContentPane().add(jRadioButtonVCF, new AbsoluteConstraints(80, 100, -1, -1));

        jRadioButtonCSV.setBackground(new Color(255, 255, 255));
        buttonGroup.add(jRadioButtonCSV);
        jRadioButtonCSV.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N

        jRadioButtonCSV.setText(LanguageBundle.getBundle().getString("Contact_ImportDialogCSV"));
        jRadioButtonCSV.setOpaque(false);
        getContentPane().add(jRadioButtonCSV, new AbsoluteConstraints(80, 140, -1, -1));

        jLabelTitleBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/titleBg.png"))); // NOI18N
        // The title background is added after the title, icon and close button, so it paints
        // beneath them.
        getContentPane().add(jLabelTitleBg, new AbsoluteConstraints(1, 1, 487, 31));
        getContentPane().add(jSeparator, new AbsoluteConstraints(1, 32, 487, 2));

        jLabelBg.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));  // NOI18N
        jLabelBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png"))); // NOI18N
        jLabelBg.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
        // Added last so that it paints beneath every other child. This label is the largest child
        // at 489 by 300, and its rounded black line border frames the dialog.
        getContentPane().add(jLabelBg, new AbsoluteConstraints(0, 0, 489, 300));

        // pack sizes the dialog to fit its children, and the constructor reads that size to center
        // it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    public int getSelectedType() {
        // Only a confirmed dialog reports a format; a cancelled or closed one drops through to
        // FileType.NONE.
        if (bOK) {
            if (jRadioButtonCSV.isSelected()) {
                // The CSV button is checked first. With both in one ButtonGroup only one can be
                // selected, so the order does not change the result. The codes are fixed literals
                // whose meaning lies with the caller.
                return 1048576;
            } else if (jRadioButtonVCF.isSelected()) {
                return 65536;
            }
        }

        // Also covers the case of no button selected, which the starting selection of
        // jRadioButtonVCF prevents under normal use.
        return FileType.NONE;
    }

    private void jButtonOKActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonOKActionPerformed
        // The flag must be set before setVisible(false), because hiding is what lets the blocked
        // caller go on and read it.
        bOK = true;
        this.setVisible(false);
    }// GEN-LAST:event_jButtonOKActionPerformed

    private void jButtonCancelActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonCancelActionPerformed
        // Clears the flag so that getSelectedType returns FileType.NONE.
        bOK = false;
        this.setVisible(false);
    }// GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonCloseActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonCloseActionPerformed
        // Same effect as Cancel; Alt+F4 also arrives here through the action registered in the
        // constructor.
        bOK = false;
        this.setVisible(false);
    }// GEN-LAST:event_jButtonCloseActionPerformed

    private void formMouseDragged(MouseEvent evt) {// GEN-FIRST:event_formMouseDragged
        if (firstPoint != null) {
            Point location = getLocation();
            // Both event coordinates and firstPoint are relative to the dialog, so the difference
            // is the cursor's movement since the last step. A press at (20, 10) followed by a drag
            // event at (25, 7) shifts the dialog by (5, -3), which puts the cursor back at (20,
            // 10) inside it.
            setLocation(location.x + (evt.getX() - firstPoint.x), location.y
                    + (evt.getY() - firstPoint.y));
        }
    }// GEN-LAST:event_formMouseDragged

    private void formMousePressed(MouseEvent evt) {// GEN-FIRST:event_formMousePressed
        // Each press replaces the anchor, so a new drag starts from where the cursor went down.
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

    private JRadioButton jRadioButtonCSV;

    private JRadioButton jRadioButtonVCF;

    private JSeparator jSeparator;

    // End of variables declaration//GEN-END:variables
}
