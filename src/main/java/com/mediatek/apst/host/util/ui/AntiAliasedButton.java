package com.mediatek.apst.host.util.ui;

import java.awt.Graphics;

import javax.swing.JButton;

/**
 * A JButton whose text and icon are painted anti-aliased.
 */
public class AntiAliasedButton extends JButton {

    @Override
    public void paint(Graphics g) {
        super.paint(AntiAliasedPanel.antiAlias(g));
    }
}
