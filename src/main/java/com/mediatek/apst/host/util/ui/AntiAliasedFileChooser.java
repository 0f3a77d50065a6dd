package com.mediatek.apst.host.util.ui;

import java.awt.Graphics;

import javax.swing.JFileChooser;

/**
 * A JFileChooser whose lists, fields and buttons are painted anti-aliased.
 */
public class AntiAliasedFileChooser extends JFileChooser {

    @Override
    public void paint(Graphics g) {
        super.paint(AntiAliasedPanel.antiAlias(g));
    }
}
