/*
 * Draws a 240x30 bar from a foreground image label over a background image, in two modes.
 * setPercent scales a raw value against total and always uses the green image. setColorValue takes
 * its argument as the percent itself and picks red, yellow or green by range. In both modes the
 * foreground is hidden at zero and its width is set to the percent of 240.
 */
package com.mediatek.apst.host.util.ui;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class JPanelProgress extends AntiAliasedPanel {

    /**
     * The three bar images are loaded once per panel instance and swapped in by the two setters.
     */
    private final Icon Green = new ImageIcon(getClass().getResource(
            "/Resource/Util/Connection_PrgbarGreen.png")); // NOI18N
    private final Icon Yellow = new ImageIcon(getClass().getResource(
            "/Resource/Util/Connection_PrgbarYellow.png")); // NOI18N
    private final Icon Red = new ImageIcon(getClass().getResource(
            "/Resource/Util/Connection_PrgbarRed.png")); // NOI18N

    private static final int HEIGHT = 30;

    private static final int LENGTH = 240;

    private int percent = 0;
    private int total = 100;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int value) {
        // total must be nonzero because it is the divisor. The result is a truncated whole
        // percent.
        this.percent = value * 100 / total;
        if(value == 0) {
            jLabelFg.setVisible(false);
        }
        else {
            jLabelFg.setVisible(true);
            jLabelFg.setIcon(Green);
        }
        // The width uses the scaled field, e.g. 50 of 200 gives 60 px.
        int length = LENGTH * this.percent / 100;
        jLabelFg.setPreferredSize(new Dimension(length, HEIGHT));
        jLabelFg.setSize(new Dimension(length, HEIGHT));
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        // Unlike setPercent, this leaves the foreground width as it is until the next setPercent
        // or setColorValue.
        this.total = total;
    }

    /** Creates new form JPanelProgress */
    public JPanelProgress() {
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

        jLabelFg.setMaximumSize(new java.awt.Dimension(222, HEIGHT));
        jLabelFg.setMinimumSize(new java.awt.Dimension(0, HEIGHT));
        jLabelFg.setPreferredSize(new java.awt.Dimension(LENGTH, HEIGHT));
        add(jLabelFg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0,
                -1, -1));

        jLabelBg.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelBg
                .setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/Resource/Util/Connection_Prgbar_bg.png"))); // NOI18N
        jLabelBg.setMaximumSize(new java.awt.Dimension(LENGTH, HEIGHT));
        jLabelBg.setMinimumSize(new java.awt.Dimension(LENGTH, HEIGHT));
        jLabelBg.setPreferredSize(new java.awt.Dimension(LENGTH, HEIGHT));
		add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
    }

    /**
     * The value is used directly as the percent, with total ignored. Above 100 no branch matches,
     * so the icon and visibility stay as they were, but the width still grows: 120 gives 288 px.
     */
    public void setColorValue(int value) {
        this.percent = value;

        // The bounds are inclusive: 30 is red, 31 and 60 are yellow, and 61 is green.
        if (percent == 0) {
            jLabelFg.setVisible(false);
        }
        else if(percent <= 30){
            jLabelFg.setVisible(true);
            jLabelFg.setIcon(Red);
        } else if (percent <= 60) {
            jLabelFg.setVisible(true);
            jLabelFg.setIcon(Yellow);
        } else if (percent <= 100) {
            jLabelFg.setVisible(true);
            jLabelFg.setIcon(Green);
        }

        // Uses the raw value, so 45 gives 240 * 45 / 100 = 108 px.
        int length = LENGTH * value / 100;

        jLabelFg.setPreferredSize(new Dimension(length, HEIGHT));
        jLabelFg.setSize(new Dimension(length, HEIGHT));

    }// </editor-fold>

    // Variables declaration - do not modify
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelFg;
    // End of variables declaration

}
