package com.mediatek.apst.util.entity.contacts;


import java.nio.ByteBuffer;

/**
 * The membership of a contact in a group; the entity Id is the Id of the membership row.
 */
public class GroupMembership extends ContactData implements Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/group_membership";

	public static final int MIME_TYPE = 11;

	private long groupId = -1L;

	public GroupMembership(long entityId) {
		super(entityId, MIME_TYPE);
	}

	public GroupMembership() {
		this(-1L);
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	@Override
	public String getMimeTypeString() {
		return MIME_TYPE_STRING;
	}

	@Override
	public GroupMembership clone() throws CloneNotSupportedException {
		return (GroupMembership) super.clone();
	}

	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		// The ContactData fields first, then groupId; readRaw reads them in this order.
		super.writeRaw(bb);
		bb.putLong(groupId);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		super.readRaw(bb);
		this.groupId = bb.getLong();
	}
}
