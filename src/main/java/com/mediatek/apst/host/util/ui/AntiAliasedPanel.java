package com.mediatek.apst.host.util.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A JPanel that paints itself and its children with anti-aliased shapes and text.
 */
public class AntiAliasedPanel extends JPanel {

    /**
     * Turns on anti-aliasing for shapes and text on g, in place, and returns it. Graphics made
     * from g later (as for the children) inherit the hints.
     */
    public static Graphics antiAlias(Graphics g) {
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
        return g;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(antiAlias(g));
    }
}
