/*
 * Carries one browser bookmark or history entry and copies it to and from a raw ByteBuffer block.
 * It is built through the full constructor or the setters. writeRaw then appends the twelve
 * fields, and readRaw restores them in the same order from a buffer positioned at the block's
 * start. Text and the icon use RawTransUtil's length-prefixed form, and the other fields are
 * fixed-width ints and longs.
 */
package com.mediatek.apst.util.entity.bookmark;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * A browser bookmark (or history entry) in the folder with id folderId. bookmark is 1 for a
 * bookmark, 0 for a history entry. Times are in milliseconds since 1970.
 */
public class BookmarkData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String url;
	private int visits;
	private long date;
	private long created;
	private long modified;
	private long access;
	private String description;
	private int bookmark;
	/**
	 * setFavicon stores the caller's array itself, so later changes to that array show here.
	 */
	private byte[] favIcon;
	private int folderId;

	public BookmarkData(int id, String title, String url, int visits, long date, long created,
			long modified, long access, String description, int bookmark, byte[] favIcon,
			int folderId) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.visits = visits;
		this.date = date;
		this.created = created;
		this.modified = modified;
		this.access = access;
		this.description = description;
		this.bookmark = bookmark;
		this.favIcon = favIcon;
		this.folderId = folderId;
	}

	public BookmarkData() {
		// The empty entry has id -1, counts and times 0, and no text or icon. Its bookmark value
		// is 1, so it is a bookmark rather than a history entry, and its folderId is 0, the root
		// folder.
		this(-1, null, null, 0, 0L, 0L, 0L, 0L, null, 1, null, 0);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getVisits() {
		return visits;
	}

	public void setVisits(int visits) {
		this.visits = visits;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	public long getAccess() {
		return access;
	}

	public void setAccess(long access) {
		this.access = access;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getBookmark() {
		return bookmark;
	}

	public void setBookmark(int bookmark) {
		this.bookmark = bookmark;
	}

	public byte[] getFavIcon() {
		return favIcon;
	}

	public void setFavicon(byte[] favIcon) {
		this.favIcon = favIcon;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	/**
	 * Writes the fields in the order of the full constructor.
	 */
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		// With title, url, description and favIcon all null the block is 64 bytes: 4 for id, 12
		// for three -1 string lengths, 4 for visits, 32 for the four times, 4 for bookmark, 4 for
		// the null icon and 4 for folderId.
		bb.putInt(id);
		RawTransUtil.putString(bb, title);
		RawTransUtil.putString(bb, url);
		bb.putInt(visits);
		bb.putLong(date);
		bb.putLong(created);
		bb.putLong(modified);
		bb.putLong(access);
		RawTransUtil.putString(bb, description);
		bb.putInt(bookmark);
		RawTransUtil.putBytes(bb, favIcon);
		bb.putInt(folderId);
	}

	public void readRaw(ByteBuffer bb) throws NullPointerException {
		// Fields are overwritten in place, so an instance can be reused for another block. A
		// buffer that ends early throws BufferUnderflowException after some fields have already
		// changed.
		id = bb.getInt();
		title = RawTransUtil.getString(bb);
		url = RawTransUtil.getString(bb);
		visits = bb.getInt();
		date = bb.getLong();
		created = bb.getLong();
		modified = bb.getLong();
		access = bb.getLong();
		description = RawTransUtil.getString(bb);
		bookmark = bb.getInt();
		favIcon = RawTransUtil.getBytes(bb);
		folderId = bb.getInt();
	}
}
