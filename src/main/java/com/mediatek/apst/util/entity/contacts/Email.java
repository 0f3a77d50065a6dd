package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.BaseTypes;
import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

/**
 * An email address of a contact; types 1 home, 2 work, 3 other, 4 mobile. The type is -255 until
 * set; TYPE_CUSTOM (0) takes its name from the label.
 */
public class Email extends ContactData implements BaseTypes, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/email_v2";

	public static final int MIME_TYPE = 3;

	private String data;

	private int type = -255;

	private String label;

	public Email(long entityId) {
		super(entityId, MIME_TYPE);
	}

	public Email() {
		this(-1L);
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String getMimeTypeString() {
		return MIME_TYPE_STRING;
	}

	@Override
	public Email clone() throws CloneNotSupportedException {
		return (Email) super.clone();
	}

	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		// The ContactData fields first, then data, type, label; readRaw reads them in this order.
		super.writeRaw(bb);
		RawTransUtil.putString(bb, data);
		bb.putInt(type);
		RawTransUtil.putString(bb, label);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		super.readRaw(bb);
		this.data = RawTransUtil.getString(bb);
		this.type = bb.getInt();
		this.label = RawTransUtil.getString(bb);
	}
}
