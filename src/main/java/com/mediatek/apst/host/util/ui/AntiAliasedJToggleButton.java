package com.mediatek.apst.host.util.ui;

import java.awt.Graphics;

import javax.swing.JToggleButton;

/**
 * A JToggleButton whose text and icon are painted anti-aliased.
 */
public class AntiAliasedJToggleButton extends JToggleButton {

    public AntiAliasedJToggleButton() {
        super();
    }

    public AntiAliasedJToggleButton(String text) {
        super(text);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(AntiAliasedPanel.antiAlias(g));
    }
}
