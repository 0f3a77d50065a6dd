/*
 * Draws a horizontal progress bar from four stacked pieces on a null layout: a full-width
 * background label, a head icon at x=0, a scaled middle image just after the head, and a tail icon
 * after the middle. The six-argument constructor sizes the pieces and hides the foreground.
 * setPercent then shows, stretches and moves the pieces for the given percent. The no-argument
 * constructor sets no icons, and setPercent with a nonzero value reads the head icon's width, so
 * it needs the six-argument form.
 */
package com.renvozo.mobile.apst.ui.util;

import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

import javax.swing.Icon;

public class JPanelMeituProgress extends AntiAliasedPanel{
    
    private Icon background = null;
    /**
     * These defaults are replaced by the six-argument constructor; length is the full bar width
     * that setPercent scales against.
     */
    private int height = 10;
    private int length = 640;
    private int percent = 0;
        
    /**
     * Only stored and returned; setPercent scales by 100, not by this value.
     */
    private int total = 100;
    
    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
        
        if (percent == 0) {
            jLabelHead.setVisible(false);
            jImageMid.setVisible(false);
            jLabelTail.setVisible(false);
        } else if (percent < 5) {
            jLabelHead.setVisible(true);
            jImageMid.setVisible(false);
            jLabelTail.setLocation(forehead.getIconWidth(), 0);
            jLabelTail.setVisible(true);
        } else {
            // Example with length 216, as JPanelProcess uses it: percent 50 gives 216*50/100 =
            // 108, so the middle is sized 102 wide at x = head width, and the tail starts at head
            // width + 102.
            int midlength = length * percent / 100;

            jLabelHead.setVisible(true);

            // Under the null layout the preferred size does not affect placement; the setSize on
            // the next line sets the drawn width.
            jImageMid.setPreferredSize(new Dimension(midlength - 10, height));
            jImageMid.setSize(new Dimension(midlength - 6, height));
            jImageMid.setLocation(forehead.getIconWidth(), 0);
            jImageMid.setVisible(true);

            // Reads the middle's location and width that were just set above, so this line must
            // stay after them.
            jLabelTail.setLocation(jImageMid.getLocation().x + jImageMid.getWidth(), 0);
            jLabelTail.setVisible(true);
        }
        
        this.invalidate();
        this.repaint();
    }
    
    private Icon forehead = null;
    private Image foremid = null;
    private Icon foretail = null;

    public int getTotal() {
        return total;
    }
    
    public void setTotal(int total){
        this.total = total;
    }
    
    public JPanelMeituProgress(Icon background, Icon forehead, Image foremid, Icon foretail, int length, int height) {
        initComponents();

        setOpaque(false);
        this.background = background;
        this.forehead = forehead;
        this.foremid = foremid;
        this.foretail = foretail;        
        this.height = height;
        this.length = length;
        
        this.setPreferredSize(new Dimension(length, height));
        this.setSize(new Dimension(length, height));
        
        jLabelBg.setPreferredSize(new Dimension(length, height));
        jLabelBg.setSize(new Dimension(length, height));
        jLabelBg.setIcon(this.background);
        jLabelBg.setLocation(0, 0);
        jLabelBg.setVisible(true);

        jLabelHead.setPreferredSize(new Dimension(forehead.getIconWidth(), height));
        jLabelHead.setSize(new Dimension(forehead.getIconWidth(), height));
        jLabelHead.setIcon(forehead);
        jLabelHead.setLocation(0, 0);

        jImageMid.setBackgroundImage(this.foremid);
        jImageMid.setImageDisplayMode("Scaled");
        jImageMid.setLocation(new Point(forehead.getIconWidth(), 0));

        jLabelTail.setIcon(foretail);
        jLabelTail.setPreferredSize(new Dimension(foretail.getIconWidth(), height));
        jLabelTail.setSize(new Dimension(foretail.getIconWidth(), height));
        
        // The foreground starts hidden, so a new bar shows only the background until setPercent
        // receives a nonzero value.
        jLabelHead.setVisible(false);
        jImageMid.setVisible(false);
        jLabelTail.setVisible(false);
    }

    /**
     * Creates new form JPanelMeituProgress
     */
    public JPanelMeituProgress() {
        initComponents();
        setOpaque(false);
    }

    private void initComponents() {

        jLabelHead = new javax.swing.JLabel();
        jImageMid = new JImagePanel();
        jLabelTail = new javax.swing.JLabel();
        // Added last, so the background sits lowest in Swing's paint order and the other three
        // pieces draw over it.
        jLabelBg = new javax.swing.JLabel();

        setLayout(null);

        jLabelHead.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelHead.setMaximumSize(null);
        jLabelHead.setMinimumSize(null);
        jLabelHead.setPreferredSize(null);
        add(jLabelHead);
        jLabelHead.setBounds(0, 0, 0, 0);

        jImageMid.setImageDisplayMode("Scale");
        jImageMid.setPreferredSize(null);
        add(jImageMid);
        jImageMid.setBounds(0, 0, 10, 10);

        jLabelTail.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTail.setMaximumSize(null);
        jLabelTail.setMinimumSize(null);
        jLabelTail.setPreferredSize(null);
        add(jLabelTail);
        jLabelTail.setBounds(20, 0, 0, 0);

        jLabelBg.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        add(jLabelBg);
        jLabelBg.setBounds(0, 0, 0, 0);
    }

    // Variables declaration - do not modify                     
    private JImagePanel jImageMid;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelHead;
    private javax.swing.JLabel jLabelTail;
    // End of variables declaration                   
}
