/*
 * Label that switches on shape and text anti-aliasing on the Graphics before the normal JLabel
 * painting runs.
 */
package com.mediatek.apst.host.util.ui;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * A JLabel whose text is painted anti-aliased.
 */
public class AntiAliasedLabel extends JLabel {

    public AntiAliasedLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(AntiAliasedPanel.antiAlias(g));
    }
}
