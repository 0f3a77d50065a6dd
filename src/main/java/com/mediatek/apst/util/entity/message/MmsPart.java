package com.mediatek.apst.util.entity.message;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * One part of an MMS. A part with a data path carries its content in byteArray, a text part in
 * text. cid is the content id in angle brackets, cl the content location. The presentation (SMIL)
 * part has sequence -1.
 */
public class MmsPart implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long mmsId;
	private int sequence;
	private String contentType;
	private String cid;
	private String cl;
	private String dataPath;
	private String text;
	private byte[] byteArray;

	public MmsPart(long id) {
		this.id = id;
	}

	public MmsPart() {
		this(-1L);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getMmsId() {
		return mmsId;
	}

	public void setMmsId(long mmsId) {
		this.mmsId = mmsId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCl() {
		return cl;
	}

	public void setCl(String cl) {
		this.cl = cl;
	}

	public String getDataPath() {
		return dataPath;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public byte[] getByteArray() {
		return byteArray;
	}

	public void setByteArray(byte[] byteArray) {
		this.byteArray = byteArray;
	}

	@Override
	public MmsPart clone() throws CloneNotSupportedException {
		return (MmsPart) super.clone();
	}

	/**
	 * Writes id, mmsId, sequence, contentType, cid, cl, dataPath, text and byteArray in that
	 * order.
	 */
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		bb.putLong(id);
		bb.putLong(mmsId);
		bb.putInt(sequence);
		RawTransUtil.putString(bb, contentType);
		RawTransUtil.putString(bb, cid);
		RawTransUtil.putString(bb, cl);
		RawTransUtil.putString(bb, dataPath);
		RawTransUtil.putString(bb, text);
		RawTransUtil.putBytes(bb, byteArray);
	}

	public void readRaw(ByteBuffer bb) throws NullPointerException {
		id = bb.getLong();
		mmsId = bb.getLong();
		sequence = bb.getInt();
		contentType = RawTransUtil.getString(bb);
		cid = RawTransUtil.getString(bb);
		cl = RawTransUtil.getString(bb);
		dataPath = RawTransUtil.getString(bb);
		text = RawTransUtil.getString(bb);
		byteArray = RawTransUtil.getBytes(bb);
	}
}
