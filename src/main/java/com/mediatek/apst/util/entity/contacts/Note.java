/*
 * Holds a contact's free-text note as a ContactData entry tagged with MIME_TYPE 6 and the note
 * MIME string. writeRaw adds the note string after the parent's fields, and readRaw reads it back
 * in that same order, so the two methods must change together.
 */
package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

public class Note extends ContactData implements Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/note";

	public static final int MIME_TYPE = 6;
	
	private String note;
	
	/**
	 * The Id of note entity
	 * 
	 * @param entityId
	 */
	public Note(long entityId) {
		super(entityId, MIME_TYPE);
	}

	public Note() {
		// Passes -1L as the entity id when the caller gives none.
		this(-1L);
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	@Override
	public String getMimeTypeString() {
		return MIME_TYPE_STRING;
	}
	
	@Override
	public Note clone() throws CloneNotSupportedException {

		return (Note) super.clone();
	}
	
	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		super.writeRaw(bb);
		RawTransUtil.putString(bb, note);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		super.readRaw(bb);
		this.note = RawTransUtil.getString(bb);
	}
}
