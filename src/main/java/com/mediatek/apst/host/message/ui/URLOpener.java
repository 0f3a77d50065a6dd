package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.Desktop;
import java.net.URI;
import java.util.logging.Level;

/**
 * Opens a web link from a message in the system browser.
 */
public class URLOpener {

	/**
	 * Opens url with the desktop's browser. Where the desktop offers no browser, or the link is
	 * not a valid URI, it only logs.
	 */
	public static void openURL(String url) {
		try {
			if (Desktop.isDesktopSupported()
					&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url.trim()));
			} else {
				MyLogger.log(Level.WARNING, "no browser to open " + url);
			}
		} catch (Exception e) {
			MyLogger.log(Level.WARNING, "cannot open " + url + ": " + e);
		}
	}
}
