/*
 * Draws a 450x30 progress bar from two stacked image labels: a foreground label whose width tracks
 * progress, over a full-width background label. setTotal sets the scale and shrinks the foreground
 * to zero width. setPercent turns a raw value into a whole percent of total and resizes the
 * foreground to match.
 */
package com.mediatek.apst.host.util.ui;

import java.awt.Dimension;

public class JPanelBigProgress extends AntiAliasedPanel {

    private static final int HEIGHT = 30;

    private static final int LENGTH = 450;

    private int percent = 0;
    private int total = 100;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int value) {
        // total must be nonzero because it is the divisor. Integer division truncates: 1 of 3
        // gives 33, so the width is (int) (450 * 0.33f) = 148.
        this.percent = value * 100 / total;
        // Visibility depends on the raw value, not the percent. For example, 1 of 1000 gives
        // percent 0 and width 0, but the label is made visible.
        if(value == 0) {
            jLabelFg.setVisible(false);
        }
        else {
            jLabelFg.setVisible(true);
        }
        int length = (int) (LENGTH * (this.percent / 100f));
        jLabelFg.setPreferredSize(new Dimension(length, HEIGHT));
        // setSize changes the bounds at once. The preferred size is what AbsoluteLayout uses with
        // the -1 constraints at the next layout, so both are set.
        jLabelFg.setSize(new Dimension(length, HEIGHT));
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        // Resets the foreground to zero width so the old progress is not shown against the new
        // total.
        jLabelFg.setPreferredSize(new Dimension(0, HEIGHT));
        jLabelFg.setSize(new Dimension(0, HEIGHT));
        this.total = total;
    }

    /** Creates new form JPanelBigProgress */
    public JPanelBigProgress() {
        initComponents();
        setOpaque(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabelFg = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        setMaximumSize(new java.awt.Dimension(LENGTH, HEIGHT));
        setMinimumSize(new java.awt.Dimension(LENGTH, HEIGHT));
        setPreferredSize(new java.awt.Dimension(LENGTH, HEIGHT));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelFg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Util/PrgbarFg.png"))); // NOI18N
        jLabelFg.setMaximumSize(new java.awt.Dimension(LENGTH, HEIGHT));
        jLabelFg.setMinimumSize(new java.awt.Dimension(LENGTH, HEIGHT));
        jLabelFg.setPreferredSize(new java.awt.Dimension(LENGTH, HEIGHT));
        // The foreground is added before the background, so Swing paints it on top.
        add(jLabelFg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        jLabelBg.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Util/PrgbarBg.png"))); // NOI18N
        jLabelBg.setMaximumSize(new java.awt.Dimension(LENGTH, HEIGHT));
        jLabelBg.setMinimumSize(new java.awt.Dimension(LENGTH, HEIGHT));
        jLabelBg.setPreferredSize(new java.awt.Dimension(LENGTH, HEIGHT));
		add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
    }// </editor-fold>

    // Variables declaration - do not modify
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelFg;
    // End of variables declaration

}
