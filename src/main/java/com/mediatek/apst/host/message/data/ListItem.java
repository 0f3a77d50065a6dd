package com.mediatek.apst.host.message.data;

/**
 * An entry of the message group list (a date or a contact) with the number of its messages. It
 * shows as "name(count)"; the view cuts the name back at the last '('.
 */
public class ListItem {
	private String name;
	private int count;

	public ListItem(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return name + "(" + count + ")";
	}
}
