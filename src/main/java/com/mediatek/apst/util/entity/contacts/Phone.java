package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.BaseTypes;
import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

/**
 * A phone number of a contact; types as on Android (1 home, 2 mobile, 3 work ... 20 MMS). The type
 * is -255 until set; TYPE_CUSTOM (0) takes its name from the label. bindingSimId is the Id of the
 * SIM the number is bound to, -1 for none.
 */
public class Phone extends ContactData implements BaseTypes, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/phone_v2";

	public static final int MIME_TYPE = 2;

	private String number;

	private int type = -255;

	private String label;

	private int bindingSimId = -1;

	public Phone(long entityId) {
		super(entityId, MIME_TYPE);
	}

	public Phone() {
		this(-1L);
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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

	public int getBindingSimId() {
		return bindingSimId;
	}

	public void setBindingSimId(int bindingSimId) {
		this.bindingSimId = bindingSimId;
	}

	@Override
	public String getMimeTypeString() {
		return MIME_TYPE_STRING;
	}

	@Override
	public Phone clone() throws CloneNotSupportedException {
		return (Phone) super.clone();
	}

	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		// The ContactData fields first, then number, type, label, bindingSimId; readRaw reads them in
		// this order.
		super.writeRaw(bb);
		RawTransUtil.putString(bb, number);
		bb.putInt(type);
		RawTransUtil.putString(bb, label);
		bb.putInt(bindingSimId);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		super.readRaw(bb);
		this.number = RawTransUtil.getString(bb);
		this.type = bb.getInt();
		this.label = RawTransUtil.getString(bb);
		this.bindingSimId = bb.getInt();
	}
}
