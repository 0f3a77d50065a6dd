/*
 * Draws the calendar background image stretched to the label's current size, then lets JLabel
 * paint its text on top with the Graphics that AntiAliasedPanel.antiAlias returns.
 */
package com.mediatek.apst.host.calendar.widget;

import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A title label drawn on the calendar's background image, stretched over the label, with
 * anti-aliased text.
 */
public class WallpaperLabel extends JLabel {

	private static final String WALLPAPER = "/Resource/Calendar/PcTool_home_bg.png";

	private final Image wallpaper;

	public WallpaperLabel(String text) {
		super(text);
		URL url = getClass().getResource(WALLPAPER);
		// When the resource is missing, wallpaper stays null and the label paints only its text.
		wallpaper = url == null ? null : new ImageIcon(url).getImage();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (wallpaper != null) {
			g.drawImage(wallpaper, 0, 0, getWidth(), getHeight(), this);
		}
		// This runs after the image is drawn, so the text lands over the wallpaper.
		super.paintComponent(AntiAliasedPanel.antiAlias(g));
	}
}
