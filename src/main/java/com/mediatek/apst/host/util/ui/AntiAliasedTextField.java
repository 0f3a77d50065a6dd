package com.mediatek.apst.host.util.ui;

import java.awt.Graphics;

import javax.swing.JTextField;

/**
 * A JTextField whose text is painted anti-aliased.
 */
public class AntiAliasedTextField extends JTextField {

    @Override
    public void paint(Graphics g) {
        super.paint(AntiAliasedPanel.antiAlias(g));
    }
}
