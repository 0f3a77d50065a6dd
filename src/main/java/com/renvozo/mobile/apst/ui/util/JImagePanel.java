package com.renvozo.mobile.apst.ui.util;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel that paints a background picture under its children. In the "Scaled" display mode the
 * picture is stretched over the whole panel; in any other mode it is painted once at its own size
 * in the top left corner.
 */
public class JImagePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public static final String SCALED = "Scaled";

    private Image mBackgroundImage;

    private String mImageDisplayMode = SCALED;

    public void setBackgroundImage(Image image) {
        mBackgroundImage = image;
        repaint();
    }

    public void setImageDisplayMode(String mode) {
        mImageDisplayMode = mode;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (mBackgroundImage == null) {
            return;
        }
        if (SCALED.equals(mImageDisplayMode)) {
            g.drawImage(mBackgroundImage, 0, 0, getWidth(), getHeight(), this);
        } else {
            g.drawImage(mBackgroundImage, 0, 0, this);
        }
    }
}
