/*
 * A text message: the Message fields plus a body, which writeRaw appends after them and readRaw
 * reads back in the same place.
 */
package com.mediatek.apst.util.entity.message;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

/**
 * A text message.
 */
public class Sms extends Message {

	private static final long serialVersionUID = 1L;

	private String body;

	public Sms(long id) {
		super(id);
	}

	public Sms() {
		this(-1L);
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public Sms clone() throws CloneNotSupportedException {
		// The copy shares the body string, which cannot change, and gets its own target from
		// Message.clone.
		return (Sms) super.clone();
	}

	/**
	 * The Message fields, then the body.
	 */
	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		super.writeRaw(bb);
		RawTransUtil.putString(bb, body);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		super.readRaw(bb);
		body = RawTransUtil.getString(bb);
	}
}
