/*
 * Holds one bookmark folder and writes it to or reads it from a raw ByteBuffer block, with readRaw
 * consuming the fields in exactly the order writeRaw produced them.
 */
package com.mediatek.apst.util.entity.bookmark;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * A browser bookmark folder. The root folder has id 0, parent -1 and level 0; a folder's level is
 * its parent's plus one. The date is in milliseconds since 1970.
 */
public class BookmarkFolder implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int parentId;
	private int folderLevel;
	private String name;
	private long date;
	private int visits;

	public BookmarkFolder(int id, int parentId, int folderLevel, String name, long date, int visits) {
		this.id = id;
		this.parentId = parentId;
		this.folderLevel = folderLevel;
		this.name = name;
		this.date = date;
		this.visits = visits;
	}

	public BookmarkFolder() {
		// An empty folder gets id -1, parent -1 (the root's parent value), level 0, no name and
		// zero date and visits.
		this(-1, -1, 0, null, 0L, 0);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getFolderLevel() {
		return folderLevel;
	}

	public void setFolderLevel(int folderLevel) {
		this.folderLevel = folderLevel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getVisits() {
		return visits;
	}

	public void setVisits(int visits) {
		this.visits = visits;
	}

	/**
	 * Writes id, parentId, folderLevel, name, date and visits in that order.
	 */
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		// The block is 28 bytes plus the UTF-8 bytes of the name: three ints, a 4-byte name
		// length, a long date and an int for visits. A folder named "Work" takes 32 bytes.
		bb.putInt(id);
		bb.putInt(parentId);
		bb.putInt(folderLevel);
		RawTransUtil.putString(bb, name);
		bb.putLong(date);
		bb.putInt(visits);
	}

	public void readRaw(ByteBuffer bb) throws NullPointerException {
		// Fields are replaced one by one, so a buffer that ends early throws
		// BufferUnderflowException and leaves the folder partly overwritten.
		id = bb.getInt();
		parentId = bb.getInt();
		folderLevel = bb.getInt();
		name = RawTransUtil.getString(bb);
		date = bb.getLong();
		visits = bb.getInt();
	}
}
