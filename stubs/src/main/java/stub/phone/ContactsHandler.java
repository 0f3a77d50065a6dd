package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.command.contacts.AddContactReq;
import com.mediatek.apst.util.command.contacts.AddContactRsp;
import com.mediatek.apst.util.command.contacts.AddGroupMembershipReq;
import com.mediatek.apst.util.command.contacts.AddGroupMembershipRsp;
import com.mediatek.apst.util.command.contacts.AddGroupReq;
import com.mediatek.apst.util.command.contacts.AddGroupRsp;
import com.mediatek.apst.util.command.contacts.AsyncGetAllContactDataReq;
import com.mediatek.apst.util.command.contacts.AsyncGetAllContactDataRsp;
import com.mediatek.apst.util.command.contacts.AsyncGetAllGroupsReq;
import com.mediatek.apst.util.command.contacts.AsyncGetAllGroupsRsp;
import com.mediatek.apst.util.command.contacts.AsyncGetAllRawContactsReq;
import com.mediatek.apst.util.command.contacts.AsyncGetAllRawContactsRsp;
import com.mediatek.apst.util.command.contacts.DeleteContactDataReq;
import com.mediatek.apst.util.command.contacts.DeleteContactDataRsp;
import com.mediatek.apst.util.command.contacts.DeleteContactReq;
import com.mediatek.apst.util.command.contacts.DeleteContactRsp;
import com.mediatek.apst.util.command.contacts.DeleteGroupReq;
import com.mediatek.apst.util.command.contacts.DeleteGroupRsp;
import com.mediatek.apst.util.command.contacts.ImportDetailedContactsReq;
import com.mediatek.apst.util.command.contacts.ImportDetailedContactsRsp;
import com.mediatek.apst.util.command.contacts.UpdateDetailedContactReq;
import com.mediatek.apst.util.command.contacts.UpdateDetailedContactRsp;
import com.mediatek.apst.util.command.contacts.UpdateGroupReq;
import com.mediatek.apst.util.command.contacts.UpdateGroupRsp;
import com.mediatek.apst.util.command.contacts.UpdateRawContactReq;
import com.mediatek.apst.util.command.contacts.UpdateRawContactRsp;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Event;
import com.mediatek.apst.util.entity.contacts.Group;
import com.mediatek.apst.util.entity.contacts.GroupMembership;
import com.mediatek.apst.util.entity.contacts.Im;
import com.mediatek.apst.util.entity.contacts.Nickname;
import com.mediatek.apst.util.entity.contacts.Note;
import com.mediatek.apst.util.entity.contacts.Organization;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.Photo;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;
import com.mediatek.apst.util.entity.contacts.StructuredPostal;
import com.mediatek.apst.util.entity.contacts.Website;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Stands in for the phone agent's contacts module (feature 16): raw contacts with their data
 * rows, groups and memberships, kept in the tables "contacts" (RawContact with all its data) and
 * "groups". A contact's sourceLocation is -1 on the phone, else the SIM it is stored on: the slot,
 * plus 1 when the phone has two SIMs or more (as ContactView and ContactManager count it);
 * a SIM keeps the limits of the settings sim.nameMax, sim.numberMax and sim.capacity.
 */
public class ContactsHandler implements Handler {

    static final String CONTACTS = "contacts";

    static final String GROUPS = "groups";

    /** AddContactRsp.insertedId of a SIM contact refused: number too long, name too long, SIM full. */
    static final long NUMBER_TOO_LONG = -1, NAME_TOO_LONG = -2, SIM_FULL = -3, SIM_ABSENT = -4;

    private final PhoneStore store;

    public ContactsHandler(PhoneStore store) {
        this.store = store;
    }

    /** The contacts on the phone and SIMs, or only those on SIMs. */
    static int count(PhoneStore store, boolean simOnly) throws IOException {
        int n = 0;
        for (Object o : store.load(CONTACTS)) {
            if (!simOnly || ((RawContact) o).getSourceLocation() >= 0) {
                n++;
            }
        }
        return n;
    }

    public boolean handle(int feature, RequestCommand req, PhoneLink link) throws IOException {
        final int token = req.getToken();
        synchronized (store) {
            ArrayList<RawContact> contacts = store.load(CONTACTS);
            ArrayList<Group> groups = store.load(GROUPS);
            if (req instanceof AsyncGetAllGroupsReq) {
                link.send(feature, Blocks.single(token, groups, AsyncGetAllGroupsRsp::builder,
                        (b, g) -> b.appendGroup(g, 0)));
            } else if (req instanceof AsyncGetAllRawContactsReq) {
                ArrayList<RawContact> bare = new ArrayList<RawContact>();
                for (RawContact c : contacts) {
                    bare.add(bare(c));
                }
                link.send(feature, Blocks.single(token, bare, AsyncGetAllRawContactsRsp::builder,
                        (b, c) -> b.appendRawContact(c, 0)));
            } else if (req instanceof AsyncGetAllContactDataReq) {
                ArrayList<Integer> types = ((AsyncGetAllContactDataReq) req).getRequestingDataTypes();
                ArrayList<ContactData> rows = new ArrayList<ContactData>();
                for (RawContact c : contacts) {
                    for (ContactData d : c.getAllContactData()) {
                        if (null == types || types.contains(d.getMimeType())) {
                            rows.add(d);
                        }
                    }
                }
                Blocks.send(link, feature, token, rows, AsyncGetAllContactDataRsp::builder,
                        (b, d) -> b.appendContactData(d, 0));
            } else if (req instanceof AddContactReq) {
                AddContactReq add = (AddContactReq) req;
                AddContactRsp rsp = new AddContactRsp(token);
                rsp.setFromFeature(add.getFromFeature());
                RawContact c = add.getContact();
                long refused = simRefusal(c, contacts, null);
                if (0 != refused) {
                    rsp.setStatusCode(ResponseCommand.SC_FAILED);
                    rsp.setInsertedId(refused);
                } else {
                    insert(c, contacts);
                    store.save(CONTACTS, contacts);
                    rsp.setInsertedId(c.getId());
                    rsp.setResult(c);
                }
                link.send(feature, rsp);
            } else if (req instanceof ImportDetailedContactsReq) {
                ArrayList<RawContact> imported = ((ImportDetailedContactsReq) req).getAll(0);
                ArrayList<RawContact> bare = new ArrayList<RawContact>();
                ArrayList<ContactData> rows = new ArrayList<ContactData>();
                for (RawContact c : imported) {
                    if (0 == simRefusal(c, contacts, null)) {
                        insert(c, contacts);
                        rows.addAll(c.getAllContactData());
                        bare.add(bare(c));
                    } else {
                        RawContact unsaved = bare(c);
                        unsaved.setId(-1);
                        bare.add(unsaved);
                    }
                }
                store.save(CONTACTS, contacts);
                link.send(feature, Blocks.single(token, bare,
                        size -> ImportDetailedContactsRsp.builder(size, ImportDetailedContactsRsp.PHASE_RAW_CONTACT),
                        (b, c) -> b.appendRawContact(c, 0)));
                link.send(feature, Blocks.single(token, rows,
                        size -> ImportDetailedContactsRsp.builder(size, ImportDetailedContactsRsp.PHASE_CONTACT_DATA),
                        (b, d) -> b.appendContactData(d, 0)));
            } else if (req instanceof UpdateDetailedContactReq) {
                UpdateDetailedContactReq upd = (UpdateDetailedContactReq) req;
                UpdateDetailedContactRsp rsp = new UpdateDetailedContactRsp(token);
                RawContact old = find(contacts, upd.getUpdateId());
                RawContact c = upd.getNewOne();
                if (null == old || null == c || 0 != simRefusal(c, contacts, old)) {
                    rsp.setStatusCode(ResponseCommand.SC_FAILED);
                } else {
                    c.setId(old.getId());
                    c.setSourceLocation(old.getSourceLocation());
                    c.setSimId(old.getSimId());
                    c.setSimIndex(old.getSimIndex());
                    c.setVersion(old.getVersion() + 1);
                    Set<Long> oldIds = new HashSet<Long>();
                    for (ContactData d : old.getAllContactData()) {
                        oldIds.add(d.getId());
                    }
                    if (!c.getNames().isEmpty() && !old.getNames().isEmpty()
                            && !parts(c.getNames().get(0)).equals(parts(old.getNames().get(0)))) {
                        c.getNames().get(0).setDisplayName(null); // the parts changed: made anew
                    }
                    fill(c, oldIds);
                    contacts.set(contacts.indexOf(old), c);
                    store.save(CONTACTS, contacts);
                    rsp.setResult(c);
                }
                link.send(feature, rsp);
            } else if (req instanceof UpdateRawContactReq) {
                UpdateRawContactReq upd = (UpdateRawContactReq) req;
                UpdateRawContactRsp rsp = new UpdateRawContactRsp(token);
                RawContact old = find(contacts, upd.getUpdateId());
                if (null == old || null == upd.getNewOne()) {
                    rsp.setStatusCode(ResponseCommand.SC_FAILED);
                } else {
                    RawContact n = upd.getNewOne();
                    old.setStarred(n.isStarred());
                    old.setSendToVoicemail(n.isSendToVoicemail());
                    old.setCustomRingtone(n.getCustomRingtone());
                    old.setModifyTime(System.currentTimeMillis());
                    store.save(CONTACTS, contacts);
                }
                link.send(feature, rsp);
            } else if (req instanceof DeleteContactReq) {
                long[] ids = ((DeleteContactReq) req).getDeleteIds();
                DeleteContactRsp rsp = new DeleteContactRsp(token);
                boolean[] results = new boolean[null == ids ? 0 : ids.length];
                for (int i = 0; i < results.length; i++) {
                    results[i] = contacts.remove(find(contacts, ids[i]));
                }
                store.save(CONTACTS, contacts);
                rsp.setDeleteResults(results);
                link.send(feature, rsp);
            } else if (req instanceof AddGroupReq) {
                Group g = ((AddGroupReq) req).getGroup();
                AddGroupRsp rsp = new AddGroupRsp(token);
                if (null == g || null == g.getTitle() || null != findGroup(groups, g.getTitle(), g.getAccount_name())) {
                    rsp.setStatusCode(ResponseCommand.SC_FAILED);
                } else {
                    g.setId(store.nextId("group"));
                    if (null == g.getAccount_name()) {
                        g.setAccount_name("Phone");
                    }
                    if (null == g.getAccount_type()) {
                        g.setAccount_type("Local Phone Account");
                    }
                    groups.add(g);
                    store.save(GROUPS, groups);
                    rsp.setResult(g);
                }
                link.send(feature, rsp);
            } else if (req instanceof UpdateGroupReq) {
                UpdateGroupReq upd = (UpdateGroupReq) req;
                UpdateGroupRsp rsp = new UpdateGroupRsp(token);
                Group g = findGroup(groups, upd.getUpdateId());
                if (null == g && null != upd.getOldName()) {
                    g = findGroup(groups, upd.getOldName(), null);
                }
                if (null == g || null == upd.getNewOne() || null == upd.getNewOne().getTitle()) {
                    rsp.setStatusCode(ResponseCommand.SC_FAILED);
                } else {
                    g.setTitle(upd.getNewOne().getTitle());
                    if (null != upd.getNewOne().getNotes()) {
                        g.setNotes(upd.getNewOne().getNotes());
                    }
                    store.save(GROUPS, groups);
                }
                link.send(feature, rsp);
            } else if (req instanceof DeleteGroupReq) {
                long[] ids = ((DeleteGroupReq) req).getDeleteId();
                DeleteGroupRsp rsp = new DeleteGroupRsp(token);
                boolean[] results = new boolean[null == ids ? 0 : ids.length];
                for (int i = 0; i < results.length; i++) {
                    results[i] = groups.remove(findGroup(groups, ids[i]));
                    for (RawContact c : contacts) {
                        Iterator<GroupMembership> it = c.getGroupMemberships().iterator();
                        while (it.hasNext()) {
                            if (it.next().getGroupId() == ids[i]) {
                                it.remove();
                            }
                        }
                    }
                }
                store.save(GROUPS, groups);
                store.save(CONTACTS, contacts);
                rsp.setDeleteResults(results);
                link.send(feature, rsp);
            } else if (req instanceof AddGroupMembershipReq) {
                AddGroupMembershipReq add = (AddGroupMembershipReq) req;
                AddGroupMembershipRsp rsp = new AddGroupMembershipRsp(token);
                long[] ids = null == add.getContactIds() ? new long[0] : add.getContactIds();
                long[] inserted = new long[ids.length];
                if (null == findGroup(groups, add.getGroupId())) {
                    rsp.setStatusCode(ResponseCommand.SC_FAILED);
                } else {
                    for (int i = 0; i < ids.length; i++) {
                        RawContact c = find(contacts, ids[i]);
                        inserted[i] = -1;
                        if (null != c) {
                            GroupMembership m = new GroupMembership(store.nextId("data"));
                            m.setRawContactId(c.getId());
                            m.setGroupId(add.getGroupId());
                            c.getGroupMemberships().add(m);
                            inserted[i] = m.getId();
                        }
                    }
                    store.save(CONTACTS, contacts);
                    rsp.setInsertedIds(inserted);
                }
                link.send(feature, rsp);
            } else if (req instanceof DeleteContactDataReq) {
                long[] ids = ((DeleteContactDataReq) req).getDeleteIds();
                DeleteContactDataRsp rsp = new DeleteContactDataRsp(token);
                boolean[] results = new boolean[null == ids ? 0 : ids.length];
                for (int i = 0; i < results.length; i++) {
                    for (RawContact c : contacts) {
                        for (ContactData d : c.getAllContactData()) {
                            if (d.getId() == ids[i]) {
                                results[i] = removeData(c, d);
                            }
                        }
                    }
                }
                store.save(CONTACTS, contacts);
                rsp.setDeleteResults(results);
                link.send(feature, rsp);
            } else {
                return false;
            }
        }
        return true;
    }

    /** A copy of the contact without its data rows, as the raw contacts table holds it. */
    static RawContact bare(RawContact c) {
        try {
            RawContact copy = c.clone();
            for (ContactData d : c.getAllContactData()) {
                removeData(copy, d);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean removeData(RawContact c, ContactData d) {
        switch (d.getMimeType()) {
        case StructuredName.MIME_TYPE: return removeId(c.getNames(), d);
        case Phone.MIME_TYPE: return removeId(c.getPhones(), d);
        case Email.MIME_TYPE: return removeId(c.getEmails(), d);
        case Im.MIME_TYPE: return removeId(c.getIms(), d);
        case StructuredPostal.MIME_TYPE: return removeId(c.getPostals(), d);
        case Organization.MIME_TYPE: return removeId(c.getOrganizations(), d);
        case Nickname.MIME_TYPE: return removeId(c.getNicknames(), d);
        case Website.MIME_TYPE: return removeId(c.getWebsites(), d);
        case Note.MIME_TYPE: return removeId(c.getNotes(), d);
        case Photo.MIME_TYPE: return removeId(c.getPhotos(), d);
        case Event.MIME_TYPE: return removeId(c.getEvents(), d);
        default: return removeId(c.getGroupMemberships(), d);
        }
    }

    private static boolean removeId(ArrayList<? extends ContactData> list, ContactData d) {
        for (Iterator<? extends ContactData> it = list.iterator(); it.hasNext();) {
            if (it.next().getId() == d.getId()) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** Stores a new contact: its id, its data rows' ids, and its place on a SIM. */
    void insert(RawContact c, ArrayList<RawContact> contacts) throws IOException {
        c.setId(store.nextId("contact"));
        c.setContactId(c.getId());
        if (c.getSourceLocation() < -1) {
            c.setSourceLocation(-1);
        }
        if (c.getSourceLocation() >= 0) {
            c.setSimId(slot(c.getSourceLocation()) + 1);
            Set<Integer> used = new HashSet<Integer>();
            for (RawContact o : contacts) {
                if (o.getSourceLocation() == c.getSourceLocation()) {
                    used.add(o.getSimIndex());
                }
            }
            int index = 1;
            while (used.contains(index)) {
                index++;
            }
            c.setSimIndex(index);
        }
        fill(c, new HashSet<Long>());
        contacts.add(c);
    }

    /** Gives the data rows ids (keeping those in keep), the contact's id and a display name. */
    void fill(RawContact c, Set<Long> keep) throws IOException {
        for (ContactData d : c.getAllContactData()) {
            if (d.getId() <= 0 || !keep.contains(d.getId())) {
                d.setId(store.nextId("data"));
            }
            d.setRawContactId(c.getId());
        }
        StructuredName name = c.getNames().isEmpty() ? null : c.getNames().get(0);
        if (null != name && (null == name.getDisplayName() || name.getDisplayName().isEmpty())) {
            name.setDisplayName(compose(name));
        } else if (null != name && c.getSourceLocation() < 0 && parts(name).matches("[\\[\\], ]*")) {
            split(name);
        }
        if (null != name && !name.getDisplayName().isEmpty()) {
            c.setDisplayName(name.getDisplayName());
        } else if (null == c.getDisplayName() && !c.getPhones().isEmpty()) {
            c.setDisplayName(c.getPhones().get(0).getNumber());
        }
        c.setModifyTime(System.currentTimeMillis());
    }

    /**
     * The display name the phone makes of a name's parts: "prefix given middle family, suffix",
     * or family middle given without spaces when the name holds CJK letters.
     */
    static String compose(StructuredName n) {
        String[] parts = {n.getPrefix(), n.getGivenName(), n.getMiddleName(), n.getFamilyName()};
        String all = "" + n.getFamilyName() + n.getGivenName();
        boolean cjk = all.codePoints().anyMatch(ch -> Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN);
        StringBuilder sb = new StringBuilder();
        if (cjk) {
            for (String p : new String[] {n.getFamilyName(), n.getMiddleName(), n.getGivenName()}) {
                sb.append(null == p ? "" : p.trim());
            }
        } else {
            for (String p : parts) {
                if (null != p && !p.trim().isEmpty()) {
                    sb.append(sb.length() > 0 ? " " : "").append(p.trim());
                }
            }
        }
        if (null != n.getSuffix() && !n.getSuffix().trim().isEmpty()) {
            sb.append(sb.length() > 0 ? ", " : "").append(n.getSuffix().trim());
        }
        return sb.toString();
    }

    /**
     * The name parts the phone makes of a display name alone: a CJK name's first letter is the
     * family name, else the last word is (and the words before it the given name).
     */
    static void split(StructuredName n) {
        String d = n.getDisplayName().trim();
        int cut = d.lastIndexOf(' ');
        if (d.codePoints().anyMatch(ch -> Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN)) {
            n.setFamilyName(d.substring(0, d.offsetByCodePoints(0, 1)));
            n.setGivenName(d.substring(d.offsetByCodePoints(0, 1)));
        } else if (cut > 0) {
            n.setGivenName(d.substring(0, cut).trim());
            n.setFamilyName(d.substring(cut + 1));
        } else {
            n.setGivenName(d);
        }
    }

    private static String parts(StructuredName n) {
        return java.util.Arrays.asList(n.getPrefix(), n.getGivenName(), n.getMiddleName(), n.getFamilyName(),
                n.getSuffix()).toString().replace("null", "");
    }

    /**
     * Why a SIM would refuse the contact (an insertedId below 0), or 0 if it takes it or the
     * contact is for the phone.
     */
    private long simRefusal(RawContact c, ArrayList<RawContact> contacts, RawContact replacing) {
        if (null == c) {
            return SIM_ABSENT;
        }
        int location = null == replacing ? c.getSourceLocation() : replacing.getSourceLocation();
        int slot = slot(location);
        if (location < 0) {
            return 0;
        }
        if (slot >= store.getInt("sim.count") || !store.getBoolean("sim" + (slot + 1) + ".accessible")) {
            return SIM_ABSENT;
        }
        String name = !c.getNames().isEmpty() ? c.getNames().get(0).getDisplayName() : c.getDisplayName();
        if (null != name && name.length() > store.getInt("sim.nameMax")) {
            return NAME_TOO_LONG;
        }
        for (int i = 0; i < c.getPhones().size(); i++) {
            String number = c.getPhones().get(i).getNumber();
            if (null != number && number.length() > store.getInt("sim.numberMax")) {
                return NUMBER_TOO_LONG;
            }
        }
        int onSim = 0;
        for (RawContact o : contacts) {
            if (o.getSourceLocation() == location) {
                onSim++;
            }
        }
        return null == replacing && onSim >= store.getInt("sim.capacity") ? SIM_FULL : 0;
    }

    /** The SIM slot of a source location (see the class comment). */
    private int slot(int location) {
        return location > 0 && store.getInt("sim.count") >= 2 ? location - 1 : location;
    }

    private static RawContact find(ArrayList<RawContact> contacts, long id) {
        for (RawContact c : contacts) {
            if (c.getId() == id) {
                return c;
            }
        }
        return null;
    }

    private static Group findGroup(ArrayList<Group> groups, long id) {
        for (Group g : groups) {
            if (g.getId() == id) {
                return g;
            }
        }
        return null;
    }

    private static Group findGroup(ArrayList<Group> groups, String title, String account) {
        for (Group g : groups) {
            if (title.equals(g.getTitle()) && (null == account || account.equals(g.getAccount_name()))) {
                return g;
            }
        }
        return null;
    }
}
