/*
 * Builds an 880x540 sync page with a 182-pixel contact column on the left and a 698-pixel log area
 * on the right, over a background image. The log panel comes from the shared TransferData and is
 * reused. A fresh contact panel is created on each construction and stored back into TransferData,
 * replacing any earlier one. The bridge, the progress dialog and TransferData are passed through
 * to that contact panel.
 */
package com.mediatek.apst.host.datasync.contact;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 *
 * JPanel for sync log and contact group
 *
 */
public class JPanelOLSync extends JPanel {

    private IBridgeViewAndControl bridge;
    private TransferData transferdata;
    private JDialogSyncProgress dlg;
    private JPanelOLSyncContact jPanelOLSyncContact;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JPanel jPanelOLSyncContactMain;
    private javax.swing.JPanel jPanelSyncLogMain;

    public JPanelOLSync(IBridgeViewAndControl bridge, JDialogSyncProgress dlg, TransferData transferdata) {
        this.bridge = bridge;
        this.transferdata = transferdata;
        this.dlg = dlg;

        initComponents();

        // A Swing component has only one parent, so adding the reused log panel here moves it into
        // this container; removeAll first clears any prior content, and validate and repaint then
        // lay out and redraw the changed container.
        jPanelSyncLogMain.removeAll();
        jPanelSyncLogMain.add(transferdata.jPanelOLSyncLog, BorderLayout.CENTER);
        jPanelSyncLogMain.validate();
        jPanelSyncLogMain.repaint();

        // Empties the reused log panel before the new contact panel is built; the title key is set
        // once both panels are in place.
        transferdata.jPanelOLSyncLog.clear();
        transferdata.jPanelOLSyncContact = new JPanelOLSyncContact(bridge, dlg, transferdata);
        
        jPanelOLSyncContactMain.removeAll();
        jPanelOLSyncContactMain.add(transferdata.jPanelOLSyncContact);
        jPanelOLSyncContactMain.validate();
        jPanelOLSyncContactMain.repaint();

        transferdata.jPanelOLSyncLog.setLogTitle("Sync_PressSyncBtnToStart");
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanelSyncLogMain = new javax.swing.JPanel();
        jPanelOLSyncContactMain = new javax.swing.JPanel();
        jLabelBg = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(880, 540));
        setMinimumSize(new java.awt.Dimension(880, 540));
        // The panels are non-opaque so that jLabelBg, added last and therefore painted beneath
        // them, shows through.
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(880, 540));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanelSyncLogMain.setBackground(new java.awt.Color(255, 255, 255));
        jPanelSyncLogMain.setMaximumSize(new java.awt.Dimension(698, 540));
        jPanelSyncLogMain.setMinimumSize(new java.awt.Dimension(698, 540));
        jPanelSyncLogMain.setOpaque(false);
        jPanelSyncLogMain.setPreferredSize(new java.awt.Dimension(698, 540));
        jPanelSyncLogMain.setLayout(new java.awt.BorderLayout());
        add(jPanelSyncLogMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(182, 0, 698, 540));

        jPanelOLSyncContactMain.setOpaque(false);
        jPanelOLSyncContactMain.setLayout(new java.awt.BorderLayout());
        add(jPanelOLSyncContactMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 182, 540));

        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/PcTool_home_bg.png"))); // NOI18N
        jLabelBg.setText("jLabel1");
        add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 880, 540));
    }// </editor-fold>//GEN-END:initComponents

}
