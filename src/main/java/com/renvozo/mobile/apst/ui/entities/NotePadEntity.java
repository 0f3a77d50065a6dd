package com.renvozo.mobile.apst.ui.entities;

import java.io.Serializable;

/**
 * One note of the phone's notepad, carried by GetNotePadRsp and RestoreNotePadReq and kept in
 * the backup file as an array. Times are milliseconds since the epoch.
 */
public class NotePadEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	private String note;

	private long created;

	private long modified;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}
}
