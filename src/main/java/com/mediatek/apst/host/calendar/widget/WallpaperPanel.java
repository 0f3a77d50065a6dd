package com.mediatek.apst.host.calendar.widget;

import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * An anti-aliased panel with a wallpaper: the image is stretched over the whole panel behind the
 * children. Without a wallpaper it paints like a plain panel.
 */
public class WallpaperPanel extends AntiAliasedPanel {

	private ImageIcon wallpaper;

	public void setWallpaper(ImageIcon wallpaper) {
		this.wallpaper = wallpaper;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (wallpaper != null) {
			g.drawImage(wallpaper.getImage(), 0, 0, getWidth(), getHeight(), this);
		}
	}
}
