package com.mediatek.apst.util.entity.message;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A multimedia message. m_type is the PDU message type as text ("128" send request, "130"
 * notification, "132" retrieved). The parts are empty until the resources are fetched.
 */
public class Mms extends Message {

	private static final long serialVersionUID = 1L;

	private String m_type;

	private ArrayList<MmsPart> parts = new ArrayList<MmsPart>();

	public Mms(long id) {
		super(id);
	}

	public Mms() {
		this(-1L);
	}

	public String getM_type() {
		return m_type;
	}

	public void setM_type(String m_type) {
		this.m_type = m_type;
	}

	public ArrayList<MmsPart> getParts() {
		return parts;
	}

	public void setParts(ArrayList<MmsPart> parts) {
		this.parts = null == parts ? new ArrayList<MmsPart>() : parts;
	}

	/**
	 * The parts are copied too.
	 */
	@Override
	public Mms clone() throws CloneNotSupportedException {
		Mms copy = (Mms) super.clone();
		copy.parts = new ArrayList<MmsPart>(parts.size());
		for (MmsPart part : parts) {
			copy.parts.add(part.clone());
		}
		return copy;
	}

	/**
	 * The header only: the Message fields, then m_type. The parts go with writeAll.
	 */
	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		super.writeRaw(bb);
		RawTransUtil.putString(bb, m_type);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		super.readRaw(bb);
		m_type = RawTransUtil.getString(bb);
	}

	/**
	 * The header as writeRaw, then the count of parts and each part's raw form.
	 */
	public void writeAll(ByteBuffer bb) throws NullPointerException {
		writeRaw(bb);
		bb.putInt(parts.size());
		for (MmsPart part : parts) {
			part.writeRaw(bb);
		}
	}

	/**
	 * Mirrors writeAll; the parts read replace the current ones.
	 */
	public void readAll(ByteBuffer bb) throws NullPointerException {
		readRaw(bb);
		int count = bb.getInt();
		parts = new ArrayList<MmsPart>(count);
		for (int i = 0; i < count; i++) {
			MmsPart part = new MmsPart();
			part.readRaw(bb);
			parts.add(part);
		}
	}

	/**
	 * One layout serves every version.
	 */
	public void writeAllWithVersion(ByteBuffer bb, int version) throws NullPointerException {
		writeAll(bb);
	}

	public void readAllWithVersion(ByteBuffer bb, int version) throws NullPointerException {
		readAll(bb);
	}
}
