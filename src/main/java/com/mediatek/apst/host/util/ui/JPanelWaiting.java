/*
 * Builds an 880x540 waiting screen with an animated icon, a bold title label, a robot image and a
 * JProgressBar, all placed at fixed positions over a background image. Callers usually call
 * resetProgressBar, then initProgressBar with the item count, then setProgress as work goes on,
 * and setText for the title. setText(null) hides the title, and setProgressbarVisible hides or
 * shows the bar. paintChildren turns on antialiasing before the child components paint.
 */
package com.mediatek.apst.host.util.ui;

import com.mediatek.apst.host.util.config.ConfigFile;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class JPanelWaiting extends AntiAliasedPanel {

    /**
     * Holds the last non-null text passed to setText.
     */
    private String text = "";

    /** Creates new form JPanelWaiting */
    public JPanelWaiting() {
        initComponents();
    }

    @Override
    public void paintChildren(Graphics g) {
        // Swing passes a Graphics2D when painting components. The hint is set on that shared
        // graphics object before the children paint with it.
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintChildren(g2);
    }

    public void resetProgressBar() {
        // Restores the 0..100 range and value 0 and clears the title. A title hidden by
        // setText(null) stays hidden.
        jProgressBar.setMaximum(100);
        jProgressBar.setMinimum(0);
        jProgressBar.setValue(0);
        jLabelText.setText("");
    }

    public void initProgressBar(int total) {
        // An unchanged maximum is skipped. The current value is kept in both cases.
        if(total == jProgressBar.getMaximum()) {
            return;
        }

        // The bar's range model clamps the current value to the new maximum. For example, a value
        // of 80 becomes 50 when the total drops to 50.
        jProgressBar.setMaximum(total);
        jProgressBar.setMinimum(0);
    }

    public void setProgress(int progress) {
        // The range model clamps values outside min..max, so 150 on a 0..100 bar shows as 100.
        jProgressBar.setValue(progress);
    }

    public void setText(String text) {
        // A non-null text only sets the label text. It does not make a label hidden by an earlier
        // null visible again.
        if(text != null) {
            this.text = text;
            jLabelText.setText(text);
        }
        else {
            // A null text hides the label and keeps the previous text in both the field and the
            // label.
            jLabelText.setVisible(false);
        }
    }

    public void setProgressbarVisible(boolean visible) {
        jProgressBar.setVisible(visible);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabelIcon = new javax.swing.JLabel();
        jProgressBar = new javax.swing.JProgressBar();
        jLabelText = new javax.swing.JLabel();
        jLabelShow = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(880, 540));
        setMinimumSize(new java.awt.Dimension(880, 540));
        setPreferredSize(new java.awt.Dimension(880, 540));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelIcon.setBackground(new java.awt.Color(255, 255, 255));
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon
                .setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/Resource/Util/waiting120.gif"))); // NOI18N
        add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 130, -1, -1));

        jProgressBar.setForeground(new java.awt.Color(102, 255, 102));
        // The bar spans 860 px near the bottom edge, at y = 449.
        add(jProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 449, 860, 28));

        jLabelText.setBackground(new java.awt.Color(255, 255, 255));
        jLabelText.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 18));
        jLabelText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelText.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        add(jLabelText, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 860, 40));

        jLabelShow.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelShow
                .setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/Resource/Common/robot.gif"))); // NOI18N
        add(jLabelShow, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 370, 250, 160));

        jLabelBg
                .setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/Resource/Main/PcTool_home_bg.png"))); // NOI18N
        // The background is added last so it sits beneath the others and fills the whole 880x540
        // panel.
        add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 880, 540));
    }// </editor-fold>

    // Variables declaration - do not modify
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelShow;
    private javax.swing.JLabel jLabelText;
    private javax.swing.JProgressBar jProgressBar;
    // End of variables declaration

}
