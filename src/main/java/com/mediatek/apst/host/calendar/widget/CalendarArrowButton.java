package com.mediatek.apst.host.calendar.widget;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A small button with an arrow pointing to the given SwingConstants direction.
 */
public class CalendarArrowButton extends BasicArrowButton {

	private static final long serialVersionUID = 1L;

	public CalendarArrowButton(int direction) {
		super(direction);
		setFocusable(false);
	}
}
