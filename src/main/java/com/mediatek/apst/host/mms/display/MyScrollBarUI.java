/*
 * Swing's basic scroll bar UI with three changes: zero-size arrow buttons, a flat light grey
 * track, and an anti-aliased rounded thumb. The thumb's gradient runs across its width when
 * vertical and across its height when horizontal. BasicScrollBarUI calls these overrides while it
 * installs and paints the bar. The three colours are static and shared by every instance.
 */
package com.mediatek.apst.host.mms.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * A slim scroll bar without arrow buttons: a light track and a rounded, gradient-filled thumb.
 */
public class MyScrollBarUI extends BasicScrollBarUI {

    private static final Color TRACK = new Color(240, 240, 240);
    private static final Color THUMB_LIGHT = new Color(205, 205, 205);
    private static final Color THUMB_DARK = new Color(165, 165, 165);

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return noButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return noButton();
    }

    /**
     * Returns a real button sized 0×0 in preferred, minimum and maximum size, so the layout gives
     * the arrows no room while the base class still gets a button to install.
     */
    private JButton noButton() {
        JButton button = new JButton();
        button.setPreferredSize(new Dimension(0, 0));
        button.setMinimumSize(new Dimension(0, 0));
        button.setMaximumSize(new Dimension(0, 0));
        return button;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        g.setColor(TRACK);
        g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        // An empty thumb or a disabled bar draws nothing, so only the track shows.
        if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
            return;
        }
        // Paints on a copy of the graphics so the anti-alias hint and gradient do not carry over
        // to later painting; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        boolean vertical = scrollbar.getOrientation() == JScrollBar.VERTICAL;
        // The gradient runs across the thumb, light at the left (or top) edge.
        g2.setPaint(vertical
                ? new GradientPaint(thumbBounds.x, 0, THUMB_LIGHT, thumbBounds.x + thumbBounds.width, 0, THUMB_DARK)
                : new GradientPaint(0, thumbBounds.y, THUMB_LIGHT, 0, thumbBounds.y + thumbBounds.height, THUMB_DARK));
        // The arc equals the thumb's thinner side, so both ends come out fully rounded.
        int arc = Math.min(thumbBounds.width, thumbBounds.height);
        // Leaves a one-pixel margin on every side: a 12×80 thumb fills 10×78 starting one pixel
        // in.
        g2.fillRoundRect(thumbBounds.x + 1, thumbBounds.y + 1, thumbBounds.width - 2,
                thumbBounds.height - 2, arc, arc);
        g2.dispose();
    }
}
