/*
 * Shows a modal chooser without a title bar in which the user picks a message kind and a file
 * format, then passes the resulting code to MessageView.importMessages. The radio handlers keep
 * importType in step with the selection: 0 for txt, 1 for csv, and 2 for the multi-message kind,
 * which also disables both format radios. Only OK starts an import; Cancel, the close button and
 * Alt+F4 just dispose the dialog. Mouse press and drag handlers move the window, and the
 * multi-message radio is hidden when SystemInfo reports a target version below 1132.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;

/**
 * Every way out of the dialog ends in dispose, so an instance serves a single choice and a new one
 * is needed for each import.
 */
public class JDialogImportChooser extends javax.swing.JDialog {

    /**
     * Receives the chosen code on OK. Only the public constructor sets it, and only after the
     * private constructor has built the form, so it is still null while initComponents runs.
     */
    private MessageView parentPanel;

    /**
     * Import code handed to importMessages. It starts at the Java default 0, which matches the txt
     * and short-message radios that initComponents preselects, so pressing OK at once imports as
     * txt.
     */
    private int     importType;

    public JDialogImportChooser(MessageView jPanelMessage) {
        // The dialog's owner comes from JDialogParent rather than from the panel, and modality is
        // always on.
        this(JDialogParent.getDialogParent(), true);
        // This assignment runs after the private constructor returns, so nothing in that
        // constructor may use parentPanel.
        parentPanel = jPanelMessage;
    }

    private JDialogImportChooser(JDialog parent, boolean modal) {
        super(parent, modal);
        // The form must be built and packed first, because the version check and the centering
        // below read components and the final size.
        initComponents();
        // Hiding the multi-message radio leaves the short-message radio selected, so importType
        // can only become 0 or 1 on these targets.
        if(SystemInfo.getCurrentTargetVersion() < 1132){
            jRadioButtonMultiMsg.setVisible(false);
        }
        getContentPane().setBackground(Color.white);
        //set the position of frame when it start up
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The dialog is centred on the screen. With a 1920x1080 screen and a 300x260 dialog, it
        // lands at (810, 410).
        int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
        // set frame icon
        Image img = Toolkit.getDefaultToolkit().getImage(
                getClass().getResource("/Resource/Main/android.png"));
        setIconImage(img);
        // The dialog has no decorations and ignores the window close request, so Alt+F4 is routed
        // to the same handler as the close button. The handler ignores its event, so null is
        // passed.
        Action closeAction = new AbstractAction() { 
            @Override 
            public void actionPerformed(ActionEvent e) {         
                jButtonCloseActionPerformed(null); 
            }
        }; 
        Util.registerKeyEvent(this, closeAction, "CloseAPSTImportChooser",
                KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // All components are created before any of them is configured, because the listeners and
        // groups below refer to one another.
        buttonGroupMsgType = new javax.swing.ButtonGroup();
        buttonGroupRadio = new javax.swing.ButtonGroup();
        jLabelSelectTip = new javax.swing.JLabel();
        jButtonOK = new javax.swing.JButton();
        jButtonReturn = new javax.swing.JButton();
        jRadioButtonImportFromTxt = new javax.swing.JRadioButton();
        jRadioButtonImportFromCsv = new javax.swing.JRadioButton();
        jLabelTitle = new javax.swing.JLabel();
        jButtonClose = new javax.swing.JButton();
        jLabelIcon = new javax.swing.JLabel();
        jLabelTitleBg = new javax.swing.JLabel();
        jRadioButtonShortMsg = new javax.swing.JRadioButton();
        jRadioButtonMultiMsg = new javax.swing.JRadioButton();
        jLabelBg = new javax.swing.JLabel();

        // Closing from outside does nothing here, so only the buttons and the Alt+F4 binding can
        // end the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Message_importDialogTitle"));
        setModal(true);
        setResizable(false);
        setUndecorated(true);
        // With no title bar, the dialog moves by dragging anywhere on it. The press records the
        // grab point, and each drag then shifts the window by the offset from that point.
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
        // Each component is placed at a fixed (x, y, width, height). A width or height of -1 means
        // the component's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        
        jLabelSelectTip.setFont(new Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jLabelSelectTip.setText(LanguageBundle.getBundle().getString("Message_importTip")); // NOI18N
        getContentPane().add(jLabelSelectTip, new org.netbeans.lib.awtextra.AbsoluteConstraints(25, 38, 207, 30));

        jButtonOK.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnN.png"))); // NOI18N
        jButtonOK.setToolTipText(LanguageBundle.getBundle().getString("OK")); // NOI18N
        jButtonOK.setFocusable(false);
        jButtonOK.setMaximumSize(new java.awt.Dimension(80, 32));
        jButtonOK.setMinimumSize(new java.awt.Dimension(80, 32));
        jButtonOK.setPreferredSize(new java.awt.Dimension(80, 32));
        jButtonOK.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnP.png"))); // NOI18N
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        // OK and Cancel sit side by side on the same row, 110 pixels apart.
        getContentPane().add(jButtonOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 200, -1, -1));

        jButtonReturn.setFont(new Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jButtonReturn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnN.png"))); // NOI18N
        jButtonReturn.setToolTipText(LanguageBundle.getBundle().getString("Cancel")); // NOI18N
        jButtonReturn.setFocusable(false);
        jButtonReturn.setMaximumSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setMinimumSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setPreferredSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnP.png"))); // NOI18N
        jButtonReturn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReturnActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonReturn, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 200, -1, -1));

        jRadioButtonImportFromTxt.setBackground(new java.awt.Color(255, 255, 255));
        // The txt and csv radios share their own group, separate from the message-kind group, so
        // one format stays selected even while the multi-message radio is chosen.
        buttonGroupRadio.add(jRadioButtonImportFromTxt);
        jRadioButtonImportFromTxt.setFont(new Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        // The preselected format must match the initial importType of 0; changing one without the
        // other would make the first OK import a format other than the one shown.
        jRadioButtonImportFromTxt.setSelected(true);
        jRadioButtonImportFromTxt.setText(LanguageBundle.getBundle().getString("Message_importFromTxt")); // NOI18N
        jRadioButtonImportFromTxt.setFocusable(false);
        jRadioButtonImportFromTxt.setOpaque(false);
        jRadioButtonImportFromTxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonImportFromTxtActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonImportFromTxt, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 100, -1, -1));

        jRadioButtonImportFromCsv.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroupRadio.add(jRadioButtonImportFromCsv);
        jRadioButtonImportFromCsv.setFont(new Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jRadioButtonImportFromCsv.setText(LanguageBundle.getBundle().getString("Message_importFromCsv")); // NOI18N
        jRadioButtonImportFromCsv.setFocusable(false);
        jRadioButtonImportFromCsv.setOpaque(false);
        jRadioButtonImportFromCsv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonImportFromCsvActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonImportFromCsv, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 130, -1, -1));

        jLabelTitle.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Message_importDialogTitle")); // NOI18N
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(32, 0, 216, 32));

        jButtonClose.setFont(new Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png"))); // NOI18N
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close")); // NOI18N
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png"))); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png"))); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 0, 30, 32));

        jLabelIcon.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12)); // NOI18N
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogIcon.png"))); // NOI18N
        getContentPane().add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));

        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/titleBg.png"))); // NOI18N
        getContentPane().add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 298, 32));

        jRadioButtonShortMsg.setBackground(new java.awt.Color(255, 255, 255));
        // The short-message and multi-message radios form a second, independent group.
        buttonGroupMsgType.add(jRadioButtonShortMsg);
        jRadioButtonShortMsg.setFont(new Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        // Short messages start selected, which is why the format radios start enabled.
        jRadioButtonShortMsg.setSelected(true);
        jRadioButtonShortMsg.setText(LanguageBundle.getBundle().getString("Message_ImportSMS")); // NOI18N
        jRadioButtonShortMsg.setFocusable(false);
        jRadioButtonShortMsg.setOpaque(false);
        jRadioButtonShortMsg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonShortMsgActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonShortMsg, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 70, -1, -1));
        jRadioButtonShortMsg.getAccessibleContext().setAccessibleName("导入短信");

        jRadioButtonMultiMsg.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroupMsgType.add(jRadioButtonMultiMsg);
        jRadioButtonMultiMsg.setFont(new Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jRadioButtonMultiMsg.setText(LanguageBundle.getBundle().getString("Message_ImportMMS")); // NOI18N
        jRadioButtonMultiMsg.setFocusable(false);
        jRadioButtonMultiMsg.setOpaque(false);
        jRadioButtonMultiMsg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMultiMsgActionPerformed(evt);
            }
        });
        // The multi-message radio is placed below the two format radios, at y 160, so hiding it
        // leaves no gap among the other controls.
        getContentPane().add(jRadioButtonMultiMsg, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 160, -1, -1));

        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png"))); // NOI18N
        jLabelBg.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // The background labels are added after the controls they sit behind. Swing paints a
        // container's earlier-added children on top, so this order keeps the controls visible.
        getContentPane().add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 300, 260));

        // Packing sizes the dialog to the furthest component extent, which is the 300x260
        // background, before the constructor centres it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonOKActionPerformed
        // The dialog is hidden before the import runs, so the chooser is off screen while
        // importMessages works. It is disposed only after that call returns.
        this.setVisible(false);
        parentPanel.importMessages(importType);
        dispose();
    }// GEN-LAST:event_jButtonOKActionPerformed

    private void jRadioButtonImportFromTxtActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButtonImportFromTxtActionPerformed
        // This runs only when the user clicks the txt radio. The short-message handler restores 0
        // the same way.
        importType = 0;
    }// GEN-LAST:event_jRadioButtonImportFromTxtActionPerformed

    private void jRadioButtonImportFromCsvActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButtonImportFromCsvActionPerformed
        // This runs only when the user clicks the csv radio. The short-message handler restores 1
        // the same way.
        importType = 1;
    }// GEN-LAST:event_jRadioButtonImportFromCsvActionPerformed

    private void jButtonReturnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonReturnActionPerformed
        // Cancel closes the dialog without calling parentPanel, so no import happens.
        this.setVisible(false);
        dispose();
    }// GEN-LAST:event_jButtonReturnActionPerformed

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonCloseActionPerformed
        // Used by both the close button and the Alt+F4 action. Like Cancel, it closes without
        // importing.
        dispose();
    }// GEN-LAST:event_jButtonCloseActionPerformed

    private void formMouseDragged(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_formMouseDragged
        // firstPoint stays null until the first press, so a drag without a prior press does
        // nothing. Example: pressed at (10, 10) and dragged to (15, 12), the window moves by (5,
        // 2). Because the window follows the mouse, later drag events are again measured from the
        // same grab point.
        if (firstPoint != null) {
            Point location = this.getLocation();
            this.setLocation(location.x + (evt.getX() - firstPoint.x),
                    location.y + (evt.getY() - firstPoint.y));
        }
    }// GEN-LAST:event_formMouseDragged

    private void formMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_formMousePressed
        // The point is in the dialog's own coordinates, the same space as the drag events' getX
        // and getY.
        firstPoint = evt.getPoint();
    }// GEN-LAST:event_formMousePressed

    /**
     * Format choice applies again. importType follows the format radio that is currently
     * selected.
     */
    private void jRadioButtonShortMsgActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButtonShortMsgActionPerformed
        // The format radios were disabled by the multi-message handler and must be re-enabled
        // before they can be changed again.
        jRadioButtonImportFromCsv.setEnabled(true);
        jRadioButtonImportFromTxt.setEnabled(true);
        // The format group keeps its selection while disabled. So if csv was chosen, then
        // multi-message, then short messages again, importType goes back to 1 rather than 0.
        importType = jRadioButtonImportFromCsv.isSelected() ? 1 : 0;
    }// GEN-LAST:event_jRadioButtonShortMsgActionPerformed

    private void jRadioButtonMultiMsgActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButtonMultiMsgActionPerformed
        // Both format radios are disabled and code 2 is set, regardless of which format radio
        // stays selected underneath.
        jRadioButtonImportFromTxt.setEnabled(false);
        jRadioButtonImportFromCsv.setEnabled(false);
        importType = 2;
    }// GEN-LAST:event_jRadioButtonMultiMsgActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup     buttonGroupMsgType;
    /**
     * Holds the txt and csv radios. buttonGroupMsgType holds the short-message and multi-message
     * radios.
     */
    private javax.swing.ButtonGroup     buttonGroupRadio;
    private javax.swing.JButton         jButtonClose;
    private javax.swing.JButton         jButtonOK;
    private javax.swing.JButton         jButtonReturn;
    private javax.swing.JLabel          jLabelBg;
    private javax.swing.JLabel          jLabelIcon;
    private javax.swing.JLabel          jLabelSelectTip;
    private javax.swing.JLabel          jLabelTitle;
    private javax.swing.JLabel          jLabelTitleBg;
    private javax.swing.JRadioButton    jRadioButtonImportFromCsv;
    private javax.swing.JRadioButton    jRadioButtonImportFromTxt;
    /**
     * This radio is hidden by the constructor when SystemInfo reports a target version below 1132.
     */
    private javax.swing.JRadioButton    jRadioButtonMultiMsg;
    private javax.swing.JRadioButton    jRadioButtonShortMsg;
    // End of variables declaration//GEN-END:variables
    private Point                       firstPoint = null;
}
