/*
 * Draws a fixed 128x42 clickable button from a caption label layered over an icon-only JButton, on
 * a panel with no layout manager. The button supplies the normal, hover and pressed images and the
 * label supplies the caption. Both take the same bounds, and because the label is added first it
 * sits above the button in Swing's paint order.
 */
package com.renvozo.mobile.apst.ui.util;

public class JMeituButton extends javax.swing.JPanel {

    public JMeituButton() {
        initComponents();
    }
    
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jButton = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(128, 42));
        setMinimumSize(new java.awt.Dimension(128, 42));
        setPreferredSize(new java.awt.Dimension(128, 42));
        // With a null layout, the setBounds calls below are what place the children; the size
        // hints only matter to this panel's own parent.
        setLayout(null);

        jLabel1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 15)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(33, 33, 33));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("确定");
        jLabel1.setMaximumSize(new java.awt.Dimension(128, 42));
        jLabel1.setMinimumSize(new java.awt.Dimension(128, 42));
        jLabel1.setPreferredSize(new java.awt.Dimension(128, 42));
        add(jLabel1);
        jLabel1.setBounds(0, 0, 128, 42);

        jButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/btn_normal.png"))); // NOI18N
        jButton.setBorderPainted(false);
        jButton.setContentAreaFilled(false);
        jButton.setFocusPainted(false);
        jButton.setMaximumSize(null);
        jButton.setMinimumSize(null);
        jButton.setPreferredSize(new java.awt.Dimension(128, 42));
        jButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/btn_pressed.png"))); // NOI18N
        jButton.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/btn_hover.png"))); // NOI18N
        add(jButton);
        jButton.setBounds(0, 0, 128, 42);
    }
    
    public void setText(String text){
        jLabel1.setText(text);
    }
    
    /**
     * Greys out both children together; super is not called, so the panel's own enabled flag stays
     * unchanged.
     */
    @Override
    public void setEnabled(boolean enabled){
        jButton.setEnabled(enabled);
        jLabel1.setEnabled(enabled);
    }

    // Variables declaration - do not modify  
    public javax.swing.JButton jButton;
    public javax.swing.JLabel jLabel1;
    // End of variables declaration   
}
