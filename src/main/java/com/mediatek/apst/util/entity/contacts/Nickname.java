package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.BaseTypes;
import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

/**
 * A nickname of a contact; types 1 default, 2 other name, 3 maiden name, 4 short name, 5 initials.
 * The type is -255 until set; TYPE_CUSTOM (0) takes its name from the label.
 */
public class Nickname extends ContactData implements BaseTypes, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/nickname";

	public static final int MIME_TYPE = 7;

	private String name;

	private int type = -255;

	private String label;

	public Nickname(long entityId) {
		super(entityId, MIME_TYPE);
	}

	public Nickname() {
		this(-1L);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
	public Nickname clone() throws CloneNotSupportedException {
		return (Nickname) super.clone();
	}

	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		// The ContactData fields first, then name, type, label; readRaw reads them in this order.
		super.writeRaw(bb);
		RawTransUtil.putString(bb, name);
		bb.putInt(type);
		RawTransUtil.putString(bb, label);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		super.readRaw(bb);
		this.name = RawTransUtil.getString(bb);
		this.type = bb.getInt();
		this.label = RawTransUtil.getString(bb);
	}
}
