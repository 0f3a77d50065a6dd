package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * A contacts group. The system Id is null for a group the user made; account name "Phone" or
 * "Tablet" marks a local group, "USIM..." a group on a USIM card.
 */
public class Group implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String notes;
	private String systemId;
	private String account_name;
	private String account_type;

	public Group(long id) {
		this.id = id;
	}

	public Group() {
		this(-1L);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	@Override
	public Group clone() throws CloneNotSupportedException {
		return (Group) super.clone();
	}

	/**
	 * Writes id, title, notes, systemId, account_name and account_type in that order.
	 */
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		bb.putLong(id);
		RawTransUtil.putString(bb, title);
		RawTransUtil.putString(bb, notes);
		RawTransUtil.putString(bb, systemId);
		RawTransUtil.putString(bb, account_name);
		RawTransUtil.putString(bb, account_type);
	}

	public void readRaw(ByteBuffer bb) throws NullPointerException {
		id = bb.getLong();
		title = RawTransUtil.getString(bb);
		notes = RawTransUtil.getString(bb);
		systemId = RawTransUtil.getString(bb);
		account_name = RawTransUtil.getString(bb);
		account_type = RawTransUtil.getString(bb);
	}

	/**
	 * One layout serves every version.
	 */
	public void writeRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
		writeRaw(bb);
	}

	public void readRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
		readRaw(bb);
	}
}
