/*
 * Holds a contact's photo as a raw byte array in a ContactData entry tagged with MIME_TYPE 10.
 * writeRaw adds the bytes after the parent's fields using RawTransUtil, and readRaw reads them in
 * that same order.
 */
package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

/**
 * A Contact photo item
 * <p/>
 */
public class Photo extends ContactData implements Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/photo";

	public static final int MIME_TYPE = 10;
	
	private byte[] photoBytes;
	
	/**
	 * The Id of photo entity
	 * 
	 * @param entityId
	 */
	public Photo(long entityId) {
		super(entityId, MIME_TYPE);
	}

	public Photo() {
		this(-1L);
	}

	public byte[] getPhotoBytes() {
		return photoBytes;
	}

	public void setPhotoBytes(byte[] photoBytes) {
		// Keeps the caller's array reference itself, so later changes to that array show through
		// getPhotoBytes.
		this.photoBytes = photoBytes;
	}
	
	@Override
	public String getMimeTypeString() {
		return MIME_TYPE_STRING;
	}
	
	@Override
	public Photo clone() throws CloneNotSupportedException {

		return (Photo) super.clone();
	}
	
	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		super.writeRaw(bb);
		RawTransUtil.putBytes(bb, photoBytes);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		super.readRaw(bb);
		this.photoBytes = RawTransUtil.getBytes(bb);
	}
}
