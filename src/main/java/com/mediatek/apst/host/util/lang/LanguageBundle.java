/*
 * Holds the tool's locale and the resource bundle loaded for it. setLocale loads "Lang.Lang_" plus
 * the locale, for example Lang.Lang_zh_CN, and sets the Swing default locales, and getBundle
 * returns null until setLocale has run.
 */
package com.mediatek.apst.host.util.lang;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class LanguageBundle {
	
	private static Locale locale = Locale.getDefault();

	private static ResourceBundle bundle;

	public static void setLocale(Locale loc) {
		locale = loc;
		bundle = ResourceBundle.getBundle("Lang.Lang_" + locale);
		JComponent.setDefaultLocale(locale);
		JOptionPane.setDefaultLocale(locale);
	}

	public static Locale getToolLocal() {
		return locale;
	}

	public static ResourceBundle getBundle() {
		return bundle;
	}	
}
