package com.mediatek.apst.host.util.ui;

import java.awt.Graphics;

import javax.swing.JTextArea;

/**
 * A JTextArea whose text is painted anti-aliased.
 */
public class AntiAliasedTextArea extends JTextArea {

    @Override
    public void paint(Graphics g) {
        super.paint(AntiAliasedPanel.antiAlias(g));
    }
}
