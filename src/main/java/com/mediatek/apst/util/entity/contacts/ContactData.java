package com.mediatek.apst.util.entity.contacts;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * One data row of a raw contact (a name, a phone, an email...). Subclasses add their own fields
 * after these in writeRaw/readRaw; the mime type is fixed by the subclass and is not part of the
 * raw form (see RawContact.writeContactData for the typed form).
 */
public abstract class ContactData implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private long id;

	private long rawContactId = -1L;

	private int mimeType;

	private boolean primary;

	/**
	 * @param id
	 *            the Id of the data row, -1 when not stored yet
	 * @param mimeType
	 *            the MIME_TYPE of the subclass
	 */
	public ContactData(long id, int mimeType) {
		this.id = id;
		this.mimeType = mimeType;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRawContactId() {
		return rawContactId;
	}

	public void setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
	}

	public int getMimeType() {
		return mimeType;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public abstract String getMimeTypeString();

	@Override
	public ContactData clone() throws CloneNotSupportedException {
		return (ContactData) super.clone();
	}

	/**
	 * Writes id, raw contact id and the primary flag (one byte).
	 */
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		bb.putLong(id);
		bb.putLong(rawContactId);
		bb.put((byte) (primary ? 1 : 0));
	}

	public void readRaw(ByteBuffer bb) throws NullPointerException {
		this.id = bb.getLong();
		this.rawContactId = bb.getLong();
		this.primary = bb.get() != 0;
	}
}
