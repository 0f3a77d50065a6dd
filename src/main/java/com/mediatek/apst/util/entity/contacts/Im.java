package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.BaseTypes;
import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

/**
 * An instant messaging address of a contact; protocols as on Android (-1 custom, 0 AIM, 1 MSN, 2
 * Yahoo, 3 Skype, 4 QQ, 5 Google Talk, 6 ICQ, 7 Jabber, 8 NetMeeting), the custom protocol name in
 * customProtocol. The type is -255 until set; TYPE_CUSTOM (0) takes its name from the label.
 */
public class Im extends ContactData implements BaseTypes, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/im";

	public static final int MIME_TYPE = 4;

	private String data;

	private int type = -255;

	private String label;

	private int protocol = -255;

	private String customProtocol;

	public Im(long entityId) {
		super(entityId, MIME_TYPE);
	}

	public Im() {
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

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public String getCustomProtocol() {
		return customProtocol;
	}

	public void setCustomProtocol(String customProtocol) {
		this.customProtocol = customProtocol;
	}

	@Override
	public String getMimeTypeString() {
		return MIME_TYPE_STRING;
	}

	@Override
	public Im clone() throws CloneNotSupportedException {
		return (Im) super.clone();
	}

	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		// The ContactData fields first, then data, type, label, protocol, customProtocol; readRaw
		// reads them in this order.
		super.writeRaw(bb);
		RawTransUtil.putString(bb, data);
		bb.putInt(type);
		RawTransUtil.putString(bb, label);
		bb.putInt(protocol);
		RawTransUtil.putString(bb, customProtocol);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		super.readRaw(bb);
		this.data = RawTransUtil.getString(bb);
		this.type = bb.getInt();
		this.label = RawTransUtil.getString(bb);
		this.protocol = bb.getInt();
		this.customProtocol = RawTransUtil.getString(bb);
	}
}
