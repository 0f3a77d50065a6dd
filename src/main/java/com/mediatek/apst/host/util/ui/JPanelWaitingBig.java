/*
 * Builds the 900x680 version of the waiting screen: the same icon, title label, robot image and
 * JProgressBar over a larger background with an etched border, placed at fixed positions. Callers
 * reset the bar, set its maximum with initProgressBar, feed values through setProgress and set the
 * title with setText. setText(null) hides the title. paintChildren turns on antialiasing for every
 * child painted.
 */
package com.mediatek.apst.host.util.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class JPanelWaitingBig extends AntiAliasedPanel {

    /**
     * Holds the last non-null text passed to setText.
     */
    private String text = "";

    /** Creates new form JPanelWaitingBig */
    public JPanelWaitingBig() {
        initComponents();
    }

    @Override
    public void paintChildren(Graphics g) {
        // The antialiasing hint is applied to the graphics object Swing hands in, before the
        // children paint with it.
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintChildren(g2);
    }

    public void resetProgressBar() {
        // Returns the bar to 0..100 at value 0 and empties the title. It does not undo a hide done
        // by setText(null).
        jProgressBar.setMaximum(100);
        jProgressBar.setMinimum(0);
        jProgressBar.setValue(0);
        jLabelText.setText("");
    }

    public void initProgressBar(int total) {
        // Nothing changes if the maximum already equals total, including the current value.
        if(total == jProgressBar.getMaximum()) {
            return;
        }

        // The range model lowers the current value if it is above the new maximum. For example, 90
        // becomes 40 for a total of 40.
        jProgressBar.setMaximum(total);
        jProgressBar.setMinimum(0);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped by the range model to min..max.
        jProgressBar.setValue(progress);
    }

    public void setText(String text) {
        // Non-null text is stored and shown, but the label's visibility is left as it is.
        if(text != null) {
            this.text = text;
            jLabelText.setText(text);
        }
        else {
            // A null text hides the label and keeps the earlier text.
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
        jLabelShow = new javax.swing.JLabel();
        jLabelText = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        // Only the minimum and preferred sizes are fixed here, at 900x680.
        setMinimumSize(new java.awt.Dimension(900, 680));
        setPreferredSize(new java.awt.Dimension(900, 680));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelIcon.setBackground(new java.awt.Color(255, 255, 255));
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon
                .setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/Resource/Util/waiting120.gif"))); // NOI18N
        add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 230, -1, -1));

        jProgressBar.setForeground(new java.awt.Color(102, 255, 102));
        add(jProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 540, 860, 28));

        // The robot and title labels use a fixed font name here, while JPanelWaiting uses
        // ConfigFile.SYSTEM_FONT.
        jLabelShow.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelShow
                .setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/Resource/Common/robot.gif"))); // NOI18N
        add(jLabelShow, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 420, 250, 160));

        jLabelText.setBackground(new java.awt.Color(255, 255, 255));
        jLabelText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 18)); // NOI18N
        jLabelText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelText.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        add(jLabelText, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 860, 50));

        jLabelBg
                .setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/Resource/Main/PcTool_home_bg2.png"))); // NOI18N
        jLabelBg.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // Added last, the bordered background lies beneath every other child and covers the full
        // 900x680.
        add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 900, 680));

    }// </editor-fold>

    // Variables declaration - do not modify
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelShow;
    private javax.swing.JLabel jLabelText;
    private javax.swing.JProgressBar jProgressBar;
    // End of variables declaration

}
