package com.mediatek.apst.host.util.ui;

import java.awt.Graphics;

import javax.swing.JLayeredPane;

/**
 * A JLayeredPane whose layers are painted anti-aliased.
 */
public class AntiAliasedJLayeredPane extends JLayeredPane {

    @Override
    public void paint(Graphics g) {
        super.paint(AntiAliasedPanel.antiAlias(g));
    }
}
