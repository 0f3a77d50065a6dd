package com.mediatek.apst.host.contact.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JSeparator;

/**
 * A horizontal separator line that fades from the foreground colour at its left end to
 * transparent at its right end.
 */
public class GradientSeparator extends JSeparator {

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        Color from = getForeground();
        Color to = new Color(from.getRed(), from.getGreen(), from.getBlue(), 0);
        int y = getHeight() / 2;
        g2.setPaint(new GradientPaint(0, y, from, getWidth(), y, to));
        g2.fillRect(0, y, getWidth(), 1);
        g2.dispose();
    }
}
