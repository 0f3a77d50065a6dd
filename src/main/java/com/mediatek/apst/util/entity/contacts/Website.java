/*
 * Holds one website of a contact in a ContactData entry tagged with MIME_TYPE 5: a URL, a numeric
 * type from the TYPE_ constants, and a label. writeRaw adds url, then type as a four-byte int,
 * then label after the parent's fields. readRaw reads them back in exactly that order, so changing
 * one method without the other puts every later field in the buffer out of line.
 */
package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.BaseTypes;
import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

/**
 * A Contact website item
 * <p/>
 */
public class Website extends ContactData implements BaseTypes, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/website";

	public static final int MIME_TYPE = 5;
	
	public static final int TYPE_HOMEPAGE = 1;
	public static final int TYPE_BLOG = 2;
	public static final int TYPE_PROFILE = 3;
	public static final int TYPE_HOME = 4;
	public static final int TYPE_WORK = 5;
	public static final int TYPE_FTP = 6;
	public static final int TYPE_OTHER = 7;
	
	private String url;
	
	/**
	 * Starts at -255, outside the TYPE_ range of 1 to 7, until setType or readRaw assigns a value.
	 */
	private int type = -255;

	private String label;
	
	/**
	 * The Id of website entity
	 * 
	 * @param entityId
	 */
	public Website(long entityId) {
		super(entityId, MIME_TYPE);
	}

	public Website() {
		this(-1L);
	}
	
	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public String getMimeTypeString() {
		return MIME_TYPE_STRING;
	}

	@Override
	public Website clone() throws CloneNotSupportedException {

		return (Website) super.clone();
	}
	
	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		super.writeRaw(bb);
		RawTransUtil.putString(bb, url);
		// Written as a fixed four-byte int between the two strings, using the buffer's current
		// byte order.
		bb.putInt(type);
		RawTransUtil.putString(bb, label);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		super.readRaw(bb);
		this.url = RawTransUtil.getString(bb);
		this.type = bb.getInt();
		this.label = RawTransUtil.getString(bb);
	}
}
