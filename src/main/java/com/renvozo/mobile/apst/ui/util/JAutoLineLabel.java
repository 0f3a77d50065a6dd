/*
 * A label that rewraps plain text into HTML, inserting a line break wherever the next character
 * would reach the label's current width.
 */
package com.renvozo.mobile.apst.ui.util;

import java.awt.FontMetrics;

import javax.swing.JLabel;

public class JAutoLineLabel extends JLabel {
	/**
	 * Grows a window from indexStart one character at a time; once it reaches the label width, all
	 * but its last character form a line. Null, blank or already-HTML text skips wrapping.
	 */
	public String getHtmlString(String longString) {// 格式化字
		if (longString == null || longString.trim().equals("")) {
			return "";
		}
		if (longString.contains("<html>")) {
			return longString;
		}
		StringBuilder s = new StringBuilder("<html>");
		char[] cstr = longString.toCharArray();
		FontMetrics fm = this.getFontMetrics(this.getFont());
		int indexStart = 0;
		int indexEnd = 1;
		while (true) {
			// a line break right before the last char leaves only that char
			if (indexStart + indexEnd > cstr.length) {
				s.append(cstr, indexStart, cstr.length - indexStart);
				break;
			}
			int width = fm.charsWidth(cstr, indexStart, indexEnd);
			if (width < this.getWidth()) {
				if (indexStart + indexEnd >= cstr.length) {
					s.append(cstr, indexStart, indexEnd);
					break;
				}
			} else {
				s.append(cstr, indexStart, indexEnd - 1).append("<br/>");
				indexStart += indexEnd - 1;
				indexEnd = 1;
			}
			indexEnd++;
		}
		s.append("</html>");
		return s.toString();
	}

	public void setText(String text) {
		text = getHtmlString(text);
		super.setText(text);
	}
}
