/*
 * Builds a 100x30 transparent toggle control from a centred caption label stacked over an
 * icon-only JToggleButton, with both placed by absolute bounds. The toggle supplies the normal,
 * hover and pressed images. A mouse listener on the toggle turns the caption black during a press
 * and back to white on release. Callers change only the caption and the enabled state through the
 * panel, since the toggle itself is private.
 */
package com.renvozo.mobile.apst.ui.util;

import java.awt.Color;

public class JMeituToggleButton extends javax.swing.JPanel {
        public JMeituToggleButton() {
        initComponents();
    }

    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jToggleButton1 = new javax.swing.JToggleButton();

        // The background is null and the panel is not opaque, so the parent shows through around
        // the button images.
        setBackground(null);
        setFocusable(false);
        setMaximumSize(new java.awt.Dimension(100, 30));
        setMinimumSize(new java.awt.Dimension(100, 30));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(100, 30));
        setLayout(null);

        jLabel1.setBackground(null);
        jLabel1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("确定");
        // None of the panel, the label or the toggle is focusable, so keyboard focus never lands
        // inside this control.
        jLabel1.setFocusable(false);
        jLabel1.setMaximumSize(new java.awt.Dimension(100, 30));
        jLabel1.setMinimumSize(new java.awt.Dimension(100, 30));
        jLabel1.setPreferredSize(new java.awt.Dimension(100, 30));
        add(jLabel1);
        jLabel1.setBounds(0, 0, 100, 30);

        jToggleButton1.setBackground(null);
        jToggleButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/btn_bg_normal.png"))); // NOI18N
        jToggleButton1.setBorder(null);
        jToggleButton1.setContentAreaFilled(false);
        jToggleButton1.setFocusPainted(false);
        jToggleButton1.setFocusable(false);
        jToggleButton1.setMaximumSize(new java.awt.Dimension(100, 30));
        jToggleButton1.setMinimumSize(new java.awt.Dimension(100, 30));
        jToggleButton1.setPreferredSize(new java.awt.Dimension(100, 30));
        jToggleButton1.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/myphone_btn_pressed.png"))); // NOI18N
        jToggleButton1.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/btn_bg_hover.png"))); // NOI18N
        // The selected icon is the same image as the normal icon, so a selected toggle looks like
        // an unselected one.
        jToggleButton1.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/btn_bg_normal.png"))); // NOI18N
        // Press and release recolour the caption because the label, which sits above the toggle,
        // has no pressed look of its own.
        jToggleButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jToggleButton1MousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jToggleButton1MouseReleased(evt);
            }
        });
        add(jToggleButton1);
        jToggleButton1.setBounds(0, 0, 100, 30);
    }

    private void jToggleButton1MousePressed(java.awt.event.MouseEvent evt) {
        jLabel1.setForeground(new Color(0, 0, 0));
    }

    /**
     * Swing delivers the release to the component that received the press, so the caption returns
     * to white even if the pointer has left the toggle.
     */
    private void jToggleButton1MouseReleased(java.awt.event.MouseEvent evt) {
        jLabel1.setForeground(new Color(255, 255, 255));
    }
    
    public void setText(String text){
        jLabel1.setText(text);
    }
    
    @Override
    public void setEnabled(boolean enabled){
        jToggleButton1.setEnabled(enabled);
        jLabel1.setEnabled(enabled);
    }

    // Variables declaration - do not modify
    public javax.swing.JLabel jLabel1;
    private javax.swing.JToggleButton jToggleButton1;
    // End of variables declaration

}
