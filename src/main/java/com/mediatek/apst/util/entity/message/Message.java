/*
 * Base for SMS and MMS records: holds the fields both share and writes them to and from a
 * ByteBuffer in a fixed order. Subclasses call super.writeRaw or super.readRaw first and then add
 * their own fields, so this layout is always the prefix of theirs. The target is the only nested
 * object. It goes behind a one-byte presence marker, and clone gives each copy its own target. The
 * versioned methods forward to the plain ones.
 */
package com.mediatek.apst.util.entity.message;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Fields shared by SMS and MMS. Boxes are numbered as on Android.
 */
public abstract class Message implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final int BOX_INBOX = 1;
	public static final int BOX_SENT = 2;
	public static final int BOX_DRAFT = 3;
	public static final int BOX_OUTBOX = 4;
	public static final int BOX_FAILED = 5;
	public static final int BOX_QUEUED = 6;

	private long id;
	private long threadId;
	private long date;
	private int box;
	private boolean read;
	private boolean locked;
	private String subject;
	/**
	 * An unset SIM id stays -1, and since it is written as a plain int it reads back as -1.
	 */
	private int simId = -1;
	private String simName;
	private String simICCId;
	private TargetAddress target;

	public Message(long id) {
		this.id = id;
	}

	/**
	 * True for the boxes of messages this phone sends: sent, outbox, failed and queued.
	 */
	public static boolean isOutGoing(int box) {
		// Inbox (1) and draft (3) give false, as does any number outside 1 to 6, such as 0 or 7.
		return box == BOX_SENT || box == BOX_OUTBOX || box == BOX_FAILED || box == BOX_QUEUED;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getThreadId() {
		return threadId;
	}

	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}

	/**
	 * Milliseconds since 1970.
	 */
	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getBox() {
		return box;
	}

	public void setBox(int box) {
		this.box = box;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getSimId() {
		return simId;
	}

	public void setSimId(int simId) {
		this.simId = simId;
	}

	public String getSimName() {
		return simName;
	}

	public void setSimName(String simName) {
		this.simName = simName;
	}

	public String getSimICCId() {
		return simICCId;
	}

	public void setSimICCId(String simICCId) {
		this.simICCId = simICCId;
	}

	public TargetAddress getTarget() {
		return target;
	}

	public void setTarget(TargetAddress target) {
		this.target = target;
	}

	/**
	 * Shallow for the strings, but the target is copied.
	 */
	@Override
	public Message clone() throws CloneNotSupportedException {
		// The field-by-field copy would share one TargetAddress, so a change made through either
		// message would show in both; the lines below replace it.
		Message copy = (Message) super.clone();
		if (null != target) {
			copy.target = target.clone();
		}
		return copy;
	}

	/**
	 * Writes id, threadId, date, box, read and locked (one byte each), subject, simId, simName,
	 * simICCId, then a byte 1 and the target's raw form, or a byte 0 when there is no target.
	 */
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		bb.putLong(id);
		bb.putLong(threadId);
		bb.putLong(date);
		bb.putInt(box);
		// Booleans take one byte each. readRaw treats any nonzero byte as true.
		bb.put((byte) (read ? 1 : 0));
		bb.put((byte) (locked ? 1 : 0));
		RawTransUtil.putString(bb, subject);
		bb.putInt(simId);
		RawTransUtil.putString(bb, simName);
		RawTransUtil.putString(bb, simICCId);
		// The marker byte is the only thing that tells readRaw whether target bytes follow;
		// without it a missing target could not be told apart from the next bytes in the buffer.
		if (null == target) {
			bb.put((byte) 0);
		} else {
			bb.put((byte) 1);
			target.writeRaw(bb);
		}
	}

	public void readRaw(ByteBuffer bb) throws NullPointerException {
		id = bb.getLong();
		threadId = bb.getLong();
		date = bb.getLong();
		box = bb.getInt();
		read = bb.get() != 0;
		locked = bb.get() != 0;
		subject = RawTransUtil.getString(bb);
		simId = bb.getInt();
		simName = RawTransUtil.getString(bb);
		simICCId = RawTransUtil.getString(bb);
		// Any nonzero marker, not only 1, leads to reading a target.
		if (bb.get() == 0) {
			target = null;
		} else {
			// A new TargetAddress is made on each read, so a target held before is replaced, not
			// filled in.
			target = new TargetAddress();
			target.readRaw(bb);
		}
	}

	/**
	 * One layout serves every version.
	 */
	public void writeRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
		// The version parameter is ignored.
		writeRaw(bb);
	}

	public void readRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
		readRaw(bb);
	}
}
