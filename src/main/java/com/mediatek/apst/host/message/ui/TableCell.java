package com.mediatek.apst.host.message.ui;

/**
 * The value of a message row's operation cell: the HTML of its links. The table changes the text
 * in place when the message's box changes; toString gives the text to show.
 */
public class TableCell {
	private String text;

	public TableCell(String text) {
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return (text != null) ? text : "";
	}
}
