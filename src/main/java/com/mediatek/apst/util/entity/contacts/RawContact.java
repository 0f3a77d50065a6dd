/*
 * Gathers one raw contact: its plain fields plus twelve typed lists of data rows, one list per
 * mime code. addContactData routes a row to its list through listOf. newContactData and
 * readContactData rebuild a row from its typed raw form. writeRaw flattens all lists through
 * getAllContactData behind a single count. readRaw installs fresh empty lists and routes each row
 * it reads back through addContactData, so the rows return grouped by type in the order they were
 * written. clone copies the lists and every row, so the copy shares no list with the original.
 */
package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A raw contact with all its data rows. Source location: -1 phone, 0 SIM, 1 SIM1, 2 SIM2.
 * The lists are never null; the raw form carries every list after the plain fields.
 */
public class RawContact implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown when a data row of an unknown mime type is met. Unchecked like the buffer's own
	 * underflow: a raw block that holds one cannot be read any further.
	 */
	public static class UnknownContactDataTypeException extends RuntimeException {

		/**
		 * The exception carries only its message, which names the unknown code.
		 */
		private static final long serialVersionUID = 1L;

		public UnknownContactDataTypeException(int mimeType) {
			super("Unknown contact data type: " + mimeType);
		}
	}

	private long id;
	private long contactId = -1L;
	private String displayName;
	/**
	 * Defaults to -1, the phone source. simId and simIndex below also start at -1.
	 */
	private int sourceLocation = -1;
	private int storeLocation = -1;
	private int simId = -1;
	private int simIndex = -1;
	/**
	 * In the raw form each of these flags becomes one byte: 1 for true, 0 for false.
	 */
	private boolean starred;
	private boolean sendToVoicemail;
	private int timesContacted;
	private long lastTimeContacted;
	private String customRingtone;
	private long modifyTime;
	private int version;

	private ArrayList<StructuredName> names = new ArrayList<StructuredName>();
	private ArrayList<Phone> phones = new ArrayList<Phone>();
	private ArrayList<Email> emails = new ArrayList<Email>();
	private ArrayList<Im> ims = new ArrayList<Im>();
	private ArrayList<StructuredPostal> postals = new ArrayList<StructuredPostal>();
	private ArrayList<Organization> organizations = new ArrayList<Organization>();
	private ArrayList<Nickname> nicknames = new ArrayList<Nickname>();
	private ArrayList<Website> websites = new ArrayList<Website>();
	private ArrayList<Note> notes = new ArrayList<Note>();
	private ArrayList<Photo> photos = new ArrayList<Photo>();
	private ArrayList<Event> events = new ArrayList<Event>();
	private ArrayList<GroupMembership> groupMemberships = new ArrayList<GroupMembership>();

	public RawContact(long id) {
		this.id = id;
	}

	public RawContact() {
		this(-1L);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getSourceLocation() {
		return sourceLocation;
	}

	public void setSourceLocation(int sourceLocation) {
		this.sourceLocation = sourceLocation;
	}

	public int getStoreLocation() {
		return storeLocation;
	}

	public void setStoreLocation(int storeLocation) {
		this.storeLocation = storeLocation;
	}

	public int getSimId() {
		return simId;
	}

	public void setSimId(int simId) {
		this.simId = simId;
	}

	/**
	 * The index of the record on the SIM, -1 for a phone contact.
	 */
	public int getSimIndex() {
		return simIndex;
	}

	public void setSimIndex(int simIndex) {
		this.simIndex = simIndex;
	}

	public boolean isStarred() {
		return starred;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	public boolean isSendToVoicemail() {
		return sendToVoicemail;
	}

	public void setSendToVoicemail(boolean sendToVoicemail) {
		this.sendToVoicemail = sendToVoicemail;
	}

	public int getTimesContacted() {
		return timesContacted;
	}

	public void setTimesContacted(int timesContacted) {
		this.timesContacted = timesContacted;
	}

	public long getLastTimeContacted() {
		return lastTimeContacted;
	}

	public void setLastTimeContacted(long lastTimeContacted) {
		this.lastTimeContacted = lastTimeContacted;
	}

	public String getCustomRingtone() {
		return customRingtone;
	}

	public void setCustomRingtone(String customRingtone) {
		this.customRingtone = customRingtone;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * Raised by the phone on every change of the contact; sync compares it.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public ArrayList<StructuredName> getNames() {
		// Returns the live list, not a copy. Anything a caller adds to it changes this contact and
		// what writeRaw writes.
		return names;
	}

	public void setNames(ArrayList<StructuredName> names) {
		// A null argument is replaced by a fresh empty list, which keeps the lists non-null for
		// getAllContactData and writeRaw. A non-null list is stored as given, so the caller's
		// later changes to it show through. Every other list setter follows this same rule.
		this.names = null == names ? new ArrayList<StructuredName>() : names;
	}

	public ArrayList<Phone> getPhones() {
		return phones;
	}

	public void setPhones(ArrayList<Phone> phones) {
		this.phones = null == phones ? new ArrayList<Phone>() : phones;
	}

	public ArrayList<Email> getEmails() {
		return emails;
	}

	public void setEmails(ArrayList<Email> emails) {
		this.emails = null == emails ? new ArrayList<Email>() : emails;
	}

	public ArrayList<Im> getIms() {
		return ims;
	}

	public void setIms(ArrayList<Im> ims) {
		this.ims = null == ims ? new ArrayList<Im>() : ims;
	}

	public ArrayList<StructuredPostal> getPostals() {
		return postals;
	}

	public void setPostals(ArrayList<StructuredPostal> postals) {
		this.postals = null == postals ? new ArrayList<StructuredPostal>() : postals;
	}

	public ArrayList<Organization> getOrganizations() {
		return organizations;
	}

	public void setOrganizations(ArrayList<Organization> organizations) {
		this.organizations = null == organizations ? new ArrayList<Organization>() : organizations;
	}

	public ArrayList<Nickname> getNicknames() {
		return nicknames;
	}

	public void setNicknames(ArrayList<Nickname> nicknames) {
		this.nicknames = null == nicknames ? new ArrayList<Nickname>() : nicknames;
	}

	public ArrayList<Website> getWebsites() {
		return websites;
	}

	public void setWebsites(ArrayList<Website> websites) {
		this.websites = null == websites ? new ArrayList<Website>() : websites;
	}

	public ArrayList<Note> getNotes() {
		return notes;
	}

	public void setNotes(ArrayList<Note> notes) {
		this.notes = null == notes ? new ArrayList<Note>() : notes;
	}

	public ArrayList<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<Photo> photos) {
		this.photos = null == photos ? new ArrayList<Photo>() : photos;
	}

	public ArrayList<Event> getEvents() {
		return events;
	}

	public void setEvents(ArrayList<Event> events) {
		this.events = null == events ? new ArrayList<Event>() : events;
	}

	public ArrayList<GroupMembership> getGroupMemberships() {
		return groupMemberships;
	}

	public void setGroupMemberships(ArrayList<GroupMembership> groupMemberships) {
		this.groupMemberships = null == groupMemberships ? new ArrayList<GroupMembership>()
				: groupMemberships;
	}

	/**
	 * Appends a data row to the list of its type.
	 */
	public void addContactData(ContactData data) throws UnknownContactDataTypeException {
		// The row picks its list through its own mime code. An unknown code throws before anything
		// is added, and a null row fails on the getMimeType call. Nothing checks for duplicates,
		// so adding the same row twice stores it twice.
		listOf(data.getMimeType()).add(data);
	}

	/**
	 * All data rows, list by list in the order of the raw form.
	 */
	public ArrayList<ContactData> getAllContactData() {
		// Builds a new list on every call, but the rows in it are the contact's own objects. For
		// example, one name and two phones give [name, phone, phone].
		ArrayList<ContactData> all = new ArrayList<ContactData>();
		all.addAll(names);
		all.addAll(phones);
		all.addAll(emails);
		all.addAll(ims);
		all.addAll(postals);
		all.addAll(organizations);
		all.addAll(nicknames);
		all.addAll(websites);
		all.addAll(notes);
		all.addAll(photos);
		all.addAll(events);
		all.addAll(groupMemberships);
		return all;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<ContactData> listOf(int mimeType) throws UnknownContactDataTypeException {
		// Each case maps one mime code to its list. The cast is unchecked, so nothing checks a
		// row's class against the list's element type when it is added.
		ArrayList<?> list;
		switch (mimeType) {
		case StructuredName.MIME_TYPE: list = names; break;
		case Phone.MIME_TYPE: list = phones; break;
		case Email.MIME_TYPE: list = emails; break;
		case Im.MIME_TYPE: list = ims; break;
		case StructuredPostal.MIME_TYPE: list = postals; break;
		case Organization.MIME_TYPE: list = organizations; break;
		case Nickname.MIME_TYPE: list = nicknames; break;
		case Website.MIME_TYPE: list = websites; break;
		case Note.MIME_TYPE: list = notes; break;
		case Photo.MIME_TYPE: list = photos; break;
		case Event.MIME_TYPE: list = events; break;
		case GroupMembership.MIME_TYPE: list = groupMemberships; break;
		default: throw new UnknownContactDataTypeException(mimeType);
		}
		return (ArrayList<ContactData>) list;
	}

	/**
	 * Creates an empty data row of the given mime type.
	 */
	public static ContactData newContactData(int mimeType) throws UnknownContactDataTypeException {
		// Each case must match a case in listOf. A code known here but missing there, or the
		// reverse, makes readRaw throw partway through a contact.
		switch (mimeType) {
		case StructuredName.MIME_TYPE: return new StructuredName();
		case Phone.MIME_TYPE: return new Phone();
		case Email.MIME_TYPE: return new Email();
		case Im.MIME_TYPE: return new Im();
		case StructuredPostal.MIME_TYPE: return new StructuredPostal();
		case Organization.MIME_TYPE: return new Organization();
		case Nickname.MIME_TYPE: return new Nickname();
		case Website.MIME_TYPE: return new Website();
		case Note.MIME_TYPE: return new Note();
		case Photo.MIME_TYPE: return new Photo();
		case Event.MIME_TYPE: return new Event();
		case GroupMembership.MIME_TYPE: return new GroupMembership();
		default: throw new UnknownContactDataTypeException(mimeType);
		}
	}

	/**
	 * Typed raw form of one data row: its mime type (4 bytes), then its own raw form.
	 */
	public static void writeContactData(ByteBuffer bb, ContactData data) {
		// The code goes first because readContactData needs it to choose the class before it can
		// read any of the row's fields. For example, a Phone writes the int 2 and then its own raw
		// form.
		bb.putInt(data.getMimeType());
		data.writeRaw(bb);
	}

	/**
	 * Reads a row written by writeContactData.
	 */
	public static ContactData readContactData(ByteBuffer bb) throws UnknownContactDataTypeException {
		// On an unknown code this throws after consuming the 4-byte code, and the row's bytes that
		// follow are left unread.
		ContactData data = newContactData(bb.getInt());
		data.readRaw(bb);
		return data;
	}

	/**
	 * Deep copy: the lists and every data row are copied too.
	 */
	@Override
	public RawContact clone() throws CloneNotSupportedException {
		// super.clone copies the plain fields but shares the list references. Each list is then
		// replaced, or adding a row to the copy would also change the original.
		RawContact copy = (RawContact) super.clone();
		copy.names = cloneList(names);
		copy.phones = cloneList(phones);
		copy.emails = cloneList(emails);
		copy.ims = cloneList(ims);
		copy.postals = cloneList(postals);
		copy.organizations = cloneList(organizations);
		copy.nicknames = cloneList(nicknames);
		copy.websites = cloneList(websites);
		copy.notes = cloneList(notes);
		copy.photos = cloneList(photos);
		copy.events = cloneList(events);
		copy.groupMemberships = cloneList(groupMemberships);
		return copy;
	}

	@SuppressWarnings("unchecked")
	private static <T extends ContactData> ArrayList<T> cloneList(ArrayList<T> list)
			throws CloneNotSupportedException {
		// The copy is presized to the source's length, and an empty source gives an empty copy.
		// Each row is copied through its own clone, and a null element would throw.
		ArrayList<T> copy = new ArrayList<T>(list.size());
		for (T item : list) {
			copy.add((T) item.clone());
		}
		return copy;
	}

	/**
	 * Writes the plain fields, then the count of data rows and each row in its typed form (see
	 * writeContactData).
	 */
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		// The fixed-width part is 62 bytes: two longs (16), four ints (16), two flag bytes (2),
		// timesContacted (4), lastTimeContacted (8), modifyTime (8), version (4) and the row count
		// (4). The two strings come on top, in RawTransUtil's encoding.
		bb.putLong(id);
		bb.putLong(contactId);
		RawTransUtil.putString(bb, displayName);
		bb.putInt(sourceLocation);
		bb.putInt(storeLocation);
		bb.putInt(simId);
		bb.putInt(simIndex);
		bb.put((byte) (starred ? 1 : 0));
		bb.put((byte) (sendToVoicemail ? 1 : 0));
		bb.putInt(timesContacted);
		bb.putLong(lastTimeContacted);
		RawTransUtil.putString(bb, customRingtone);
		bb.putLong(modifyTime);
		bb.putInt(version);
		ArrayList<ContactData> all = getAllContactData();
		// This is one count for all rows of all lists, not a count per list. Each row carries its
		// own mime code, so readRaw can sort the rows back into their lists.
		bb.putInt(all.size());
		for (ContactData data : all) {
			writeContactData(bb, data);
		}
	}

	/**
	 * Mirrors writeRaw; the lists are replaced by the rows read.
	 */
	public void readRaw(ByteBuffer bb) throws UnknownContactDataTypeException {
		// The fields are read in exactly the order writeRaw wrote them. Any change to one method
		// must be made in the other.
		id = bb.getLong();
		contactId = bb.getLong();
		displayName = RawTransUtil.getString(bb);
		sourceLocation = bb.getInt();
		storeLocation = bb.getInt();
		simId = bb.getInt();
		simIndex = bb.getInt();
		// Any non-zero byte reads as true, not only the 1 that writeRaw writes.
		starred = bb.get() != 0;
		sendToVoicemail = bb.get() != 0;
		timesContacted = bb.getInt();
		lastTimeContacted = bb.getLong();
		customRingtone = RawTransUtil.getString(bb);
		modifyTime = bb.getLong();
		version = bb.getInt();
		// Setting each list to null installs a new empty list instead of clearing the old one.
		// Lists a caller got earlier from the getters keep their rows, and the rows read do not
		// pile onto the previous ones.
		setNames(null);
		setPhones(null);
		setEmails(null);
		setIms(null);
		setPostals(null);
		setOrganizations(null);
		setNicknames(null);
		setWebsites(null);
		setNotes(null);
		setPhotos(null);
		setEvents(null);
		setGroupMemberships(null);
		// A count of zero or below reads no rows. If a row throws partway, the fields and rows
		// already read stay in place.
		int count = bb.getInt();
		for (int i = 0; i < count; i++) {
			addContactData(readContactData(bb));
		}
	}

	/**
	 * One layout serves every version.
	 */
	public void writeRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
		// The version argument is ignored here and in readRawWithVersion.
		writeRaw(bb);
	}

	public void readRawWithVersion(ByteBuffer bb, int version)
			throws UnknownContactDataTypeException {
		readRaw(bb);
	}
}
