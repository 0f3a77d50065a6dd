/*
 * Handles contacts sync requests while holding the store's lock. Each request loads the contacts
 * table once, takes the branch matching its class, and answers on the same feature with the
 * request's token; any other request returns false. Reads pick phone contacts either by a negative
 * source location up to an id limit or by the PC's ids. Writes change the loaded list and save it
 * before the answer is sent.
 */
package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.sync.ContactsFastSyncAddDetailedContactsReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncAddDetailedContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsFastSyncDeleteContactsReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncDeleteContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsFastSyncGetContactDataReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncGetContactDataRsp;
import com.mediatek.apst.util.command.sync.ContactsFastSyncGetRawContactsReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncGetRawContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsFastSyncInitReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncInitRsp;
import com.mediatek.apst.util.command.sync.ContactsFastSyncUpdateDetailedContactsReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncUpdateDetailedContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncAddDetailedContactsReq;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncAddDetailedContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncGetAllContactDataReq;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncGetAllContactDataRsp;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncGetAllRawContactsReq;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncGetAllRawContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncInitReq;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncInitRsp;
import com.mediatek.apst.util.command.sync.ContactsSyncOverReq;
import com.mediatek.apst.util.command.sync.ContactsSyncOverRsp;
import com.mediatek.apst.util.command.sync.ContactsSyncStartReq;
import com.mediatek.apst.util.command.sync.ContactsSyncStartRsp;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.sync.ContactsSyncFlag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the phone agent's contacts sync module (feature 65536): the PC's Outlook sync
 * reads and writes the phone's own contacts (not those on a SIM) in the table the contacts module
 * keeps ("contacts"), so what is synced shows in the Contacts module. Each write answers one
 * ContactsSyncFlag per contact, in the order of the request. The table "sync" remembers which
 * syncs ended once on this phone; a phone that never ended one asks the PC to start afresh.
 */
public class ContactsSyncHandler implements Handler {

    static final String SYNC = "sync";

    private final PhoneStore store;

    private final ContactsHandler contacts;

    public ContactsSyncHandler(PhoneStore store) {
        this.store = store;
        contacts = new ContactsHandler(store);
    }

    public boolean handle(int feature, RequestCommand req, PhoneLink link) throws IOException {
        int token = req.getToken();
        synchronized (store) {
            ArrayList<RawContact> all = store.load(ContactsHandler.CONTACTS);
            if (req instanceof ContactsSyncStartReq) {
                ContactsSyncStartRsp rsp = new ContactsSyncStartRsp(token);
                rsp.setSyncNeedReinit(!store.<String>load(SYNC).contains("contacts"));
                link.send(feature, rsp);
            } else if (req instanceof ContactsSlowSyncInitReq) {
                ContactsSlowSyncInitRsp rsp = new ContactsSlowSyncInitRsp(token);
                long max = 0;
                for (RawContact c : phoneContacts(all, Long.MAX_VALUE)) {
                    max = Math.max(max, c.getId());
                }
                rsp.setCurrentMaxId(max);
                link.send(feature, rsp);
            } else if (req instanceof ContactsSlowSyncGetAllRawContactsReq) {
                long limit = ((ContactsSlowSyncGetAllRawContactsReq) req).getContactIdLimit();
                Blocks.send(link, feature, token, bare(phoneContacts(all, limit)),
                        ContactsSlowSyncGetAllRawContactsRsp::builder, (b, c) -> b.appendRawContact(c, 0));
            } else if (req instanceof ContactsSlowSyncGetAllContactDataReq) {
                long limit = ((ContactsSlowSyncGetAllContactDataReq) req).getContactIdLimit();
                Blocks.send(link, feature, token, data(phoneContacts(all, limit)),
                        ContactsSlowSyncGetAllContactDataRsp::builder, (b, d) -> b.appendData(d, 0));
            } else if (req instanceof ContactsSlowSyncAddDetailedContactsReq) {
                List<ContactsSyncFlag> flags = add(((ContactsSlowSyncAddDetailedContactsReq) req).getAll(0), all);
                link.send(feature, Blocks.single(token, flags, ContactsSlowSyncAddDetailedContactsRsp::builder,
                        (b, f) -> b.appendSyncFlag(f, 0)));
            } else if (req instanceof ContactsFastSyncInitReq) {
                List<ContactsSyncFlag> flags = new ArrayList<ContactsSyncFlag>();
                for (RawContact c : phoneContacts(all, Long.MAX_VALUE)) {
                    flags.add(flag(c));
                }
                link.send(feature, Blocks.single(token, flags, ContactsFastSyncInitRsp::builder,
                        (b, f) -> b.appendSyncFlag(f, 0)));
            } else if (req instanceof ContactsFastSyncGetRawContactsReq) {
                long[] ids = ((ContactsFastSyncGetRawContactsReq) req).getRequestedContactIds();
                Blocks.send(link, feature, token, bare(byIds(all, ids)),
                        ContactsFastSyncGetRawContactsRsp::builder, (b, c) -> b.appendRawContact(c, 0));
            } else if (req instanceof ContactsFastSyncGetContactDataReq) {
                long[] ids = ((ContactsFastSyncGetContactDataReq) req).getRequestedContactIds();
                Blocks.send(link, feature, token, data(byIds(all, ids)),
                        ContactsFastSyncGetContactDataRsp::builder, (b, d) -> b.appendData(d, 0));
            } else if (req instanceof ContactsFastSyncAddDetailedContactsReq) {
                List<ContactsSyncFlag> flags = add(((ContactsFastSyncAddDetailedContactsReq) req).getAll(0), all);
                link.send(feature, Blocks.single(token, flags, ContactsFastSyncAddDetailedContactsRsp::builder,
                        (b, f) -> b.appendSyncFlag(f, 0)));
            } else if (req instanceof ContactsFastSyncUpdateDetailedContactsReq) {
                List<ContactsSyncFlag> flags = new ArrayList<ContactsSyncFlag>();
                for (RawContact c : ((ContactsFastSyncUpdateDetailedContactsReq) req).getAll(0)) {
                    flags.add(flag(update(c, all)));
                }
                store.save(ContactsHandler.CONTACTS, all);
                link.send(feature, Blocks.single(token, flags, ContactsFastSyncUpdateDetailedContactsRsp::builder,
                        (b, f) -> b.appendSyncFlag(f, 0)));
            } else if (req instanceof ContactsFastSyncDeleteContactsReq) {
                all.removeAll(byIds(all, ((ContactsFastSyncDeleteContactsReq) req).getDeleteIds()));
                store.save(ContactsHandler.CONTACTS, all);
                link.send(feature, new ContactsFastSyncDeleteContactsRsp(token));
            } else if (req instanceof ContactsSyncOverReq) {
                ArrayList<String> synced = store.load(SYNC);
                if (!synced.contains("contacts")) {
                    synced.add("contacts");
                    store.save(SYNC, synced);
                }
                ContactsSyncOverRsp rsp = new ContactsSyncOverRsp(token);
                rsp.setContactsCount(all.size());
                link.send(feature, rsp);
            } else {
                return false;
            }
        }
        return true;
    }

    /** The phone's own contacts with an id up to limit. */
    private static List<RawContact> phoneContacts(List<RawContact> all, long limit) {
        List<RawContact> out = new ArrayList<RawContact>();
        for (RawContact c : all) {
            if (c.getSourceLocation() < 0 && c.getId() <= limit) {
                out.add(c);
            }
        }
        return out;
    }

    private static List<RawContact> byIds(List<RawContact> all, long[] ids) {
        Set<Long> wanted = new HashSet<Long>();
        for (long id : null == ids ? new long[0] : ids) {
            wanted.add(id);
        }
        List<RawContact> out = new ArrayList<RawContact>();
        for (RawContact c : all) {
            if (wanted.contains(c.getId())) {
                out.add(c);
            }
        }
        return out;
    }

    private static List<RawContact> bare(List<RawContact> list) {
        List<RawContact> out = new ArrayList<RawContact>();
        for (RawContact c : list) {
            out.add(ContactsHandler.bare(c));
        }
        return out;
    }

    private static List<ContactData> data(List<RawContact> list) {
        List<ContactData> out = new ArrayList<ContactData>();
        for (RawContact c : list) {
            out.addAll(c.getAllContactData());
        }
        return out;
    }

    static ContactsSyncFlag flag(RawContact c) {
        return new ContactsSyncFlag(c.getId(), c.getDisplayName(), c.getVersion(), c.getModifyTime());
    }

    /** Stores the PC's contacts as new phone contacts; their flags in the same order. */
    private List<ContactsSyncFlag> add(RawContact[] added, ArrayList<RawContact> all) throws IOException {
        List<ContactsSyncFlag> flags = new ArrayList<ContactsSyncFlag>();
        for (RawContact c : added) {
            c.setSourceLocation(-1);
            contacts.insert(c, all);
            flags.add(flag(c));
        }
        store.save(ContactsHandler.CONTACTS, all);
        return flags;
    }

    /** Replaces the contact of the same id with the PC's one, raising its version. */
    private RawContact update(RawContact c, ArrayList<RawContact> all) throws IOException {
        List<RawContact> old = byIds(all, new long[] {c.getId()});
        if (old.isEmpty()) {
            // Deleted on the phone meanwhile: the PC's contact comes back as a new one.
            c.setSourceLocation(-1);
            contacts.insert(c, all);
            return c;
        }
        RawContact o = old.get(0);
        Set<Long> keep = new HashSet<Long>();
        for (ContactData d : o.getAllContactData()) {
            keep.add(d.getId());
        }
        c.setContactId(o.getContactId());
        c.setSourceLocation(o.getSourceLocation());
        c.setStarred(o.isStarred());
        c.setVersion(o.getVersion() + 1);
        contacts.fill(c, keep);
        all.set(all.indexOf(o), c);
        return c;
    }
}
