/*
 * Exercises ContactManager end to end against a PhoneServer. Each test seeds the phone's store,
 * calls open to connect, installs the contact manager on the connection's CommHandler and loads
 * all contacts. It then calls manager operations and checks both the listener events and the
 * contacts and groups the phone's store holds afterwards. Every ContactActionListener call is
 * captured by a dynamic proxy as a name-and-argument pair in a blocking queue, which next drains
 * by name. While a test waits, visible modal dialogs are read into messages and hidden, so the
 * manager's pop-ups neither block the test nor go unchecked. seed must run after fixture.phone and
 * before open.
 */
package com.mediatek.apst.host.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.PhoneFixture;
import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.connection.listener.SystemInfoListener;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.contact.data.GroupEntry;
import com.mediatek.apst.host.contact.event.ChangeContactEvent;
import com.mediatek.apst.host.contact.event.ChangeGroupEvent;
import com.mediatek.apst.host.contact.listener.ContactActionListener;
import com.mediatek.apst.host.datasync.vcard.VCFInterfacevCard;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.CommonConstant;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.vcard.VCardReader;
import com.mediatek.apst.host.util.vcard.VCardWriter;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Group;
import com.mediatek.apst.util.entity.contacts.GroupMembership;
import com.mediatek.apst.util.entity.contacts.Note;
import com.mediatek.apst.util.entity.contacts.Organization;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;
import com.mediatek.apst.util.entity.contacts.StructuredPostal;
import com.mediatek.apst.util.entity.contacts.Website;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.phone.PhoneServer;

/**
 * ContactManager joined to the phone stand-in on loopback as ContactView joins them: the
 * connection's CommHandler installed, startGetAllContacts, then the view's calls. Each test checks
 * what the phone holds afterwards. The manager's modal messages are read and closed while waiting.
 */
public class ContactManagerTest {

    static {
        // Fixes the language to US English before any test runs, so the texts expectMessage looks
        // up match the texts the manager shows.
        LanguageBundle.setLocale(Locale.US);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each entry is {listener method name, first argument or null}, added by the proxy on whatever
     * thread calls the listener.
     */
    private final LinkedBlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

    /**
     * Dialog texts gathered by closeMessages; copy-on-write because it is streamed by
     * expectMessage while entries are appended and cleared.
     */
    private final List<String> messages = new CopyOnWriteArrayList<String>();

    @Rule(order = 1)
    public final PhoneFixture fixture = new PhoneFixture(tmp);

    private PhoneServer phone;

    private ContactManager manager;

    /** Starts the phone, connects and loads the contacts module. */
    private void open() throws Exception {
        // The CommHandler returned here is the one the contact manager is installed on below.
        CommHandler handler = fixture.install();
        // connect returns before the exchange finishes; this latch lets open wait for system info
        // before the contacts module is loaded.
        final CountDownLatch systemInfo = new CountDownLatch(1);
        ConnectionManager.getInstance().addSystemInfoListener(new SystemInfoListener() {
            public void getSystemInfoDone() {
                systemInfo.countDown();
            }

            public void notifyContactCountChange() {
            }

            public void notifyBatteryInfo() {
            }
        });
        ConnectionManager.getInstance().connect("STUB Phone", "STUB0123456789", false);
        // Fails after 20 seconds rather than hanging; the version check then confirms that the
        // phone was accepted.
        assertTrue(systemInfo.await(20, TimeUnit.SECONDS));
        assertEquals(1306, SystemInfo.getCurrentTargetVersion());
        manager = new ContactManager();
        manager.installCommHandler(handler, Dispatcher.getInstance());
        // A dynamic proxy answers every ContactActionListener method, so the test needs no
        // per-method stubs; each call is queued under its method name.
        manager.addContactActionListener((ContactActionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ContactActionListener.class}, (proxy, method, args) -> {
                    // Object methods get fixed answers (identity equals, hash 0, a fixed
                    // toString), so the manager can hold the proxy in collections without those
                    // calls reaching the queue.
                    if (method.getDeclaringClass() == Object.class) {
                        return "equals".equals(method.getName()) ? proxy == args[0]
                                : "hashCode".equals(method.getName()) ? 0 : "listener";
                    }
                    // Only args[0] is kept; a method with no arguments queues null.
                    events.add(new Object[] {method.getName(), null == args ? null : args[0]});
                    return null;
                }));
        // open returns only after getAllContactDone, so group contents are in place when a test
        // starts.
        manager.startGetAllContacts();
        next("getAllContactDone");
    }

    /** The next listener call of this name (others are passed over); modal messages are read and closed. */
    private Object next(String name) throws Exception {
        // 400 empty polls of 50 ms give about 20 seconds; an event of another name is dropped and
        // the loop goes on at once without sleeping.
        for (int i = 0; i < 400; i++) {
            Object[] e = events.poll();
            if (null != e && name.equals(e[0])) {
                return e[1];
            }
            // Only an empty queue sleeps, and before it does, any visible modal dialog is recorded
            // and hidden.
            if (null == e) {
                closeMessages();
                Thread.sleep(50);
            }
        }
        throw new AssertionError("no " + name);
    }

    private void closeMessages() {
        for (Window window : Window.getWindows()) {
            // Only visible modal dialogs are taken; the text is stored before setVisible(false)
            // hides the dialog, so expectMessage can still find it.
            if (window instanceof Dialog && window.isVisible() && ((Dialog) window).isModal()) {
                messages.add(texts(window));
                window.setVisible(false);
            }
        }
    }

    private static String texts(Component c) {
        // Gathers label texts depth-first, each followed by "|"; a dialog with labels A and B
        // gives "A|B|".
        String s = c instanceof JLabel && null != ((JLabel) c).getText() ? ((JLabel) c).getText() + "|" : "";
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                s += texts(child);
            }
        }
        return s;
    }

    /** Waits for a modal message holding the text of this language key. */
    private void expectMessage(String key) throws Exception {
        // Resolves the key through the bundle, so matching follows the locale set in the static
        // block.
        String text = LanguageBundle.getBundle().getString(key);
        // Closes dialogs and waits 50 ms per pass, for up to 400 passes, until some gathered text
        // contains the key's text.
        for (int i = 0; i < 400 && !messages.stream().anyMatch(m -> m.contains(text)); i++) {
            closeMessages();
            Thread.sleep(50);
        }
        assertTrue(key + " in " + messages, messages.stream().anyMatch(m -> m.contains(text)));
        // Cleared so that a later expectMessage cannot match a message already seen.
        messages.clear();
    }

    /**
     * Builds an unsaved RawContact with one name and one phone entry of type 2 for each number;
     * ids are left for seed or the phone to set.
     */
    private static RawContact contact(int location, String family, String given, String... numbers) {
        RawContact c = new RawContact();
        c.setSourceLocation(location);
        StructuredName name = new StructuredName();
        name.setFamilyName(family);
        name.setGivenName(given);
        if (location >= 0) { // a SIM name is one display name, as the detail panel saves it
            name.setDisplayName(given);
        }
        c.addContactData(name);
        for (String number : numbers) {
            Phone phone = new Phone();
            phone.setNumber(number);
            phone.setType(2); // mobile
            c.addContactData(phone);
        }
        return c;
    }

    /** Stores contacts (and their memberships) on the phone before it starts. */
    private void seed(RawContact... contacts) throws Exception {
        ArrayList<RawContact> table = new ArrayList<RawContact>();
        for (RawContact c : contacts) {
            // Ids are drawn from the store's own contact and data sequences, the same ones the
            // phone's store uses.
            c.setId(phone.getStore().nextId("contact"));
            StructuredName name = c.getNames().get(0);
            // Stores the display name the way the tests later look it up: the SIM display name,
            // otherwise given + space + family, e.g. Ann and Lee give "Ann Lee".
            c.setDisplayName(null != name.getDisplayName() ? name.getDisplayName()
                    : name.getGivenName() + " " + name.getFamilyName());
            for (ContactData d : c.getAllContactData()) {
                d.setId(phone.getStore().nextId("data"));
                // Links every data row, memberships included, to its contact's id.
                d.setRawContactId(c.getId());
            }
            table.add(c);
        }
        phone.getStore().save("contacts", table);
    }

    private List<RawContact> onPhone() throws Exception {
        return phone.getStore().load("contacts");
    }

    /**
     * First stored contact with this display name, or null; the delete test relies on null to show
     * that a contact is gone.
     */
    private RawContact onPhone(String displayName) throws Exception {
        for (RawContact c : onPhone()) {
            if (displayName.equals(c.getDisplayName())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Searches the manager's in-memory group, not the phone, and fails the test if the name is
     * absent.
     */
    private ContactEntry entry(GroupEntry group, String displayName) {
        for (ContactEntry e : group.getMembers()) {
            if (displayName.equals(e.getRawContact().getDisplayName())) {
                return e;
            }
        }
        throw new AssertionError(displayName);
    }

    /** Name, numbers and e-mails of each contact, which every export layout keeps. */
    private static TreeSet<String> summary(List<RawContact> contacts) {
        // Each contact becomes its display name followed by its sorted numbers and e-mails, e.g.
        // "Ann Lee[13911112222]"; the sorted outer set makes comparisons ignore contact order.
        TreeSet<String> set = new TreeSet<String>();
        for (RawContact c : contacts) {
            TreeSet<String> data = new TreeSet<String>();
            for (Phone p : c.getPhones()) {
                data.add(p.getNumber());
            }
            for (Email e : c.getEmails()) {
                data.add(e.getData());
            }
            set.add(c.getNames().get(0).getDisplayName() + data);
        }
        return set;
    }

    @Test
    public void openSortsContactsIntoPhoneSimAndCustomGroups() throws Exception {
        // sim.count=2 gives the two SIM groups with ids 0 and 1; the contact at location 2 lands
        // in group 1, and group 0 stays empty.
        phone = fixture.phone("sim.count=2\n");
        Group friends = new Group(phone.getStore().nextId("group"));
        friends.setTitle("Friends");
        friends.setAccount_name("Phone");
        friends.setAccount_type("Local Phone Account");
        // The group is stored first, so the membership below can point at its id.
        phone.getStore().save("groups", new ArrayList<Group>(Arrays.asList(friends)));
        RawContact ann = contact(-1, "Lee", "Ann", "13911112222");
        GroupMembership member = new GroupMembership();
        member.setGroupId(friends.getId());
        ann.addContactData(member);
        RawContact sim2 = contact(2, null, "Sam", "10086"); // location 2: slot 1 of a Gemini phone
        seed(ann, contact(-1, "Wu", "Ben", "13822223333"), sim2);
        open();
        // The phone group holds the two location -1 contacts; Friends is the only custom group,
        // and it holds Ann through her membership row.
        assertEquals(2, manager.getGroupPhone().getMembersNumber());
        assertEquals(0, manager.getGroupByID(0).getMembersNumber());
        assertEquals(1, manager.getGroupByID(1).getMembersNumber());
        assertEquals(0, manager.getGroupTrashBox().getMembersNumber());
        assertEquals(1, manager.getGroupList().size());
        assertEquals("Friends", manager.getGroupList().get(0).getGroupName());
        assertEquals("Ann Lee", manager.getGroupList().get(0).getMember(0).getRawContact().getDisplayName());
        assertEquals("13911112222", manager.getGroupList().get(0).getMember(0).getPhoneNumber(0));
    }

    @Test
    public void newContactWithEveryFieldIsOnThePhoneAfterRefresh() throws Exception {
        phone = fixture.phone("");
        open();
        RawContact c = contact(-1, "Smith", "John", "13911112222", "010-5550199");
        Email email = new Email();
        email.setData("john@example.com");
        c.addContactData(email);
        StructuredPostal postal = new StructuredPostal();
        postal.setStreet("1 Main St");
        postal.setCity("Springfield");
        c.addContactData(postal);
        Organization org = new Organization();
        org.setCompany("Acme");
        c.addContactData(org);
        Note note = new Note();
        note.setNote("Met at the fair");
        c.addContactData(note);
        Website site = new Website();
        site.setUrl("www.acme.example");
        c.addContactData(site);
        manager.addContact(c);
        ChangeContactEvent added = (ChangeContactEvent) next("addContactDone");
        assertTrue(added.isSuccessful());
        assertEquals(16, added.getFromFeature());

        RawContact stored = onPhone("John Smith"); // the phone made the display name of the parts
        assertEquals(2, stored.getPhones().size());
        assertEquals("john@example.com", stored.getEmails().get(0).getData());
        assertEquals("Springfield", stored.getPostals().get(0).getCity());
        assertEquals("Acme", stored.getOrganizations().get(0).getCompany());
        assertEquals("Met at the fair", stored.getNotes().get(0).getNote());
        assertEquals("www.acme.example", stored.getWebsites().get(0).getUrl());

        // Refresh reloads everything from the phone, so the second number found in the group shows
        // that it survived the round trip.
        manager.refreshAllContacts();
        next("getAllContactDone");
        assertEquals("010-5550199", entry(manager.getGroupPhone(), "John Smith").getPhoneNumber(1));
    }

    @Test
    public void editRenamesAndStarUnstarsOnThePhone() throws Exception {
        phone = fixture.phone("");
        seed(contact(-1, "Smith", "John", "13911112222"));
        open();
        RawContact old = entry(manager.getGroupPhone(), "John Smith").getRawContact();
        // Edits go to a clone, so old still holds the values the manager had before the update.
        RawContact edited = old.clone();
        edited.getNames().get(0).setGivenName("Jonathan");
        edited.getPhones().get(0).setNumber("13911113333");
        manager.updateContact(old, edited);
        assertTrue(((ChangeContactEvent) next("updateContactDone")).isSuccessful());
        RawContact stored = onPhone("Jonathan Smith");
        assertEquals("13911113333", stored.getPhones().get(0).getNumber());
        assertEquals(1, onPhone().size());

        // Each star change is answered by updateFavoriteStarDone with true, and the phone store is
        // checked after each change.
        edited.setStarred(true);
        manager.updateFavoriateStar(edited);
        assertEquals(true, next("updateFavoriteStarDone"));
        assertTrue(onPhone("Jonathan Smith").isStarred());
        edited.setStarred(false);
        manager.updateFavoriateStar(edited);
        assertEquals(true, next("updateFavoriteStarDone"));
        assertFalse(onPhone("Jonathan Smith").isStarred());

        edited.setId(999); // gone from the phone: the update fails
        manager.updateContact(old, edited);
        assertFalse(((ChangeContactEvent) next("updateContactDone")).isSuccessful());
    }

    @Test
    public void deleteRestoreAndPartialDelete() throws Exception {
        phone = fixture.phone("");
        seed(contact(-1, "Lee", "Ann", "13911112222"), contact(-1, "Wu", "Ben", "13822223333"));
        open();
        ContactEntry ann = entry(manager.getGroupPhone(), "Ann Lee");
        // One entry in gives a one-element result array, true for the deleted contact.
        manager.deleteContact(new ArrayList<ContactEntry>(Arrays.asList(ann)));
        assertArrayEquals(new boolean[] {true}, ((ChangeContactEvent) next("deleteContactsDone")).getDeletedResults());
        assertEquals(null, onPhone("Ann Lee"));

        // Restore from the trash imports the kept raw contact again.
        manager.importContacts(new ArrayList<RawContact>(Arrays.asList(ann.getRawContact())));
        next("importContactsDone");
        assertEquals("13911112222", onPhone("Ann Lee").getPhones().get(0).getNumber());
        assertEquals(2, onPhone().size());

        // An entry for a phone contact with id 999, which the phone does not hold, so its delete
        // fails on its own.
        ContactEntry gone = new ContactEntry();
        gone.getRawContact().setId(999);
        gone.getRawContact().setSourceLocation(-1);
        manager.deleteContact(new ArrayList<ContactEntry>(Arrays.asList(entry(manager.getGroupPhone(), "Ben Wu"), gone)));
        // Results follow input order: Ben's delete succeeds and the missing entry gives false,
        // which leaves only Ann.
        assertArrayEquals(new boolean[] {true, false},
                ((ChangeContactEvent) next("deleteContactsDone")).getDeletedResults());
        assertEquals(1, onPhone().size());
    }

    @Test
    public void partialDeleteLowersTheContactCountByTheDeletedOnly() throws Exception {
        phone = fixture.phone("");
        seed(contact(-1, "Lee", "Ann", "13911112222"), contact(-1, "Wu", "Ben", "13822223333"));
        open();
        ContactEntry gone = new ContactEntry();
        gone.getRawContact().setId(999);
        gone.getRawContact().setSourceLocation(-1);
        manager.deleteContact(new ArrayList<ContactEntry>(Arrays.asList(entry(manager.getGroupPhone(), "Ann Lee"), gone)));
        next("deleteContactsDone");
        // Two contacts are seeded and only one is really deleted, so the count falls from 2 to 1,
        // not to 0.
        assertEquals(1, SystemInfo.getContactCount());
    }

    @Test
    public void groupsAddRenameMembersAndDelete() throws Exception {
        phone = fixture.phone("");
        seed(contact(-1, "Lee", "Ann", "13911112222"), contact(-1, "Wu", "Ben", "13822223333"));
        open();
        manager.addGroup("New group");
        // The new group's id is taken from the event and used for every later group call.
        long id = ((ChangeGroupEvent) next("addGroupDone")).getAddGroupEntry().getGroupID();
        manager.renameGroup("Friends", id);
        assertTrue(((ChangeGroupEvent) next("renameGroupDone")).isSuccessful());
        // Index 0 is the only group stored after the add.
        assertEquals("Friends", ((Group) phone.getStore().load("groups").get(0)).getTitle());

        ContactEntry ann = entry(manager.getGroupPhone(), "Ann Lee");
        ContactEntry ben = entry(manager.getGroupPhone(), "Ben Wu");
        // true adds the listed entries as members, and the event's argument echoes that flag, so
        // the removal below expects false.
        manager.updateGroupMembership(true, id, new ArrayList<ContactEntry>(Arrays.asList(ann, ben)));
        assertEquals(true, next("updateGroupmembershipDone"));
        assertEquals(id, onPhone("Ben Wu").getGroupMemberships().get(0).getGroupId());
        manager.updateGroupMembership(false, id, new ArrayList<ContactEntry>(Arrays.asList(ben)));
        assertEquals(false, next("updateGroupmembershipDone"));
        assertEquals(0, onPhone("Ben Wu").getGroupMemberships().size());
        assertEquals(1, onPhone("Ann Lee").getGroupMemberships().size());

        // Deleting the group also strips Ann's remaining membership on the phone.
        manager.deleteGroup(new long[] {id});
        assertArrayEquals(new boolean[] {true}, ((ChangeGroupEvent) next("deleteGroupDone")).getDeletedResults());
        assertEquals(0, phone.getStore().load("groups").size());
        assertEquals(0, onPhone("Ann Lee").getGroupMemberships().size());
    }

    @Test
    public void importVCardAndCsvThenEveryExportReimportsToTheSameContacts() throws Exception {
        phone = fixture.phone("");
        open();
        // The first file holds two version 2.1 cards, one with quoted-printable UTF-8 name fields;
        // the second file holds one 3.0 card.
        File v21 = tmp.newFile("a.vcf");
        Files.write(v21.toPath(), ("BEGIN:VCARD\r\nVERSION:2.1\r\nN:Brown;Alice;;;\r\nFN:Alice Brown\r\n"
                + "TEL;CELL:+8613700001111\r\nEMAIL;INTERNET:alice@brown.example\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:2.1\r\nN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=E7=8E=8B;=E5=B0=8F=E6=98=8E;;;\r\n"
                + "FN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=E7=8E=8B=E5=B0=8F=E6=98=8E\r\nTEL;HOME:010-88889999\r\n"
                + "END:VCARD\r\n").getBytes(StandardCharsets.UTF_8));
        File v30 = tmp.newFile("b.vcf");
        Files.write(v30.toPath(), ("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Clark;Carol;;;\r\nFN:Carol Clark\r\n"
                + "TEL;TYPE=WORK:0755-1234567\r\nEMAIL;TYPE=WORK:carol@clark.example\r\nEND:VCARD\r\n")
                .getBytes(StandardCharsets.UTF_8));
        File csv = tmp.newFile("c.csv");
        // A header line and then one record, read through the same CSV library the exports use.
        Files.write(csv.toPath(), ("Name,Mobile Phone,E-mail Address\r\nDavid Evans,13500003333,david@evans.example\r\n")
                .getBytes(StandardCharsets.UTF_8));
        // Cards from both files and the CSV record make one list, imported in a single call.
        ArrayList<RawContact> in = VCardReader.readMultiFile(new File[] {v21, v30});
        in.addAll(readCsv(csv));
        manager.importContacts(in);
        next("importContactsDone");
        // expected is built from what the phone stored, not from the input files, so every export
        // below is compared with the phone's own form of the four contacts.
        TreeSet<String> expected = summary(onPhone());
        assertEquals(4, expected.size());
        assertTrue(expected.contains("王小明[010-88889999]"));
        assertEquals("Evans", onPhone("David Evans").getNames().get(0).getFamilyName());

        ArrayList<RawContact> shown = new ArrayList<RawContact>(); // as the table hands them to export
        for (ContactEntry e : manager.getGroupPhone().getMembers()) {
            shown.add(e.getRawContact());
        }
        // Versions 0 and 1 each write one combined file and one file per contact into a folder,
        // and both must read back to the same summary.
        for (int version = 0; version <= 1; version++) {
            File one = tmp.newFile("all" + version + ".vcf");
            File dir = tmp.newFolder("each" + version);
            assertTrue(VCardWriter.writeVcard(shown, one.getPath(), version, true));
            assertTrue(VCardWriter.writeVcard(shown, dir.getPath(), version, false));
            assertEquals(expected, summary(VCardReader.readMultiFile(new File[] {one})));
            assertEquals(expected, summary(VCardReader.readMultiFile(dir.listFiles())));
        }
        // Both CSV layouts must keep name, numbers and e-mails.
        for (int layout : new int[] {VCFInterfacevCard.csv_type_feature_phone, VCFInterfacevCard.csv_type_smart_phone}) {
            File out = tmp.newFile("out" + layout + ".csv");
            // Begin, one WriteOneRecord per contact and End all use the handle name "csvlib", so
            // they run in this order.
            assertTrue(VCFInterfacevCard.BeginWriteCSVFile(out.getPath(), "csvlib", layout));
            for (RawContact c : shown) {
                assertTrue(VCFInterfacevCard.WriteOneRecord(c, "csvlib"));
            }
            VCFInterfacevCard.EndWriteCSVFile("csvlib");
            assertEquals(expected, summary(readCsv(out)));
        }

        // Back to the phone: delete everything, import the exported single 3.0 file.
        manager.deleteContact(new ArrayList<ContactEntry>(manager.getGroupPhone().getMembers()));
        next("deleteContactsDone");
        assertEquals(0, onPhone().size());
        // The single file written in the loop's version 1 pass is read back and imported into the
        // now empty phone.
        manager.importContacts(VCardReader.readMultiFile(new File[] {new File(tmp.getRoot(), "all1.vcf")}));
        next("importContactsDone");
        assertEquals(expected, summary(onPhone()));
    }

    private static ArrayList<RawContact> readCsv(File csv) {
        ArrayList<RawContact> contacts = new ArrayList<RawContact>();
        assertTrue(VCFInterfacevCard.BeginReadCSVFile(csv.getPath(), "csvlib"));
        // ReadOneRecord fills the contact it is given and returns false when no record is left; a
        // fresh RawContact on each pass keeps records apart.
        for (RawContact c = new RawContact(); VCFInterfacevCard.ReadOneRecord(c, "csvlib"); c = new RawContact()) {
            // CSV records carry no location, so each one is marked as a phone contact.
            c.setSourceLocation(-1);
            contacts.add(c);
        }
        VCFInterfacevCard.EndReadCSVFile("csvlib");
        return contacts;
    }

    @Test
    public void simContactsKeepWithinTheSimAndItsRefusalsShowTheirMessage() throws Exception {
        // The SIM allows names up to 6 characters, numbers up to 8 and 2 contacts, which the adds
        // below test one limit at a time.
        phone = fixture.phone("sim.count=1\nsim.nameMax=6\nsim.numberMax=8\nsim.capacity=2\n");
        open();
        manager.addContact(contact(0, null, "Bob", "1234567"));
        assertTrue(((ChangeContactEvent) next("addContactDone")).isSuccessful());
        RawContact bob = onPhone("Bob");
        // The first contact saved to the SIM gets SIM index 1 and SIM id 1.
        assertEquals(1, bob.getSimIndex());
        assertEquals(1, bob.getSimId());

        RawContact edited = bob.clone();
        edited.getPhones().get(0).setNumber("7654321");
        manager.updateContact(bob, edited);
        assertTrue(((ChangeContactEvent) next("updateContactDone")).isSuccessful());
        assertEquals("7654321", onPhone("Bob").getPhones().get(0).getNumber());

        // "Bartholomew" has 11 characters, more than the 6 allowed.
        manager.addContact(contact(0, null, "Bartholomew", "1"));
        expectMessage("Contact_FailAddNameToolLang"); // insertedId -2
        // Nine digits, more than the 8 allowed.
        manager.addContact(contact(0, null, "Eve", "123456789"));
        expectMessage("Contact_FailAddNumberToolLang"); // -1
        manager.addContact(contact(0, null, "Eve", "112"));
        assertTrue(((ChangeContactEvent) next("addContactDone")).isSuccessful());
        // Bob and Eve already fill the capacity of 2.
        manager.addContact(contact(0, null, "Max", "113"));
        expectMessage("Contact_FailAddSIMFull"); // -3
        assertEquals(2, onPhone().size());

        manager.refreshAllContacts();
        next("getAllContactDone");
        // After a refresh, both SIM contacts sit in SIM group 0.
        assertEquals(2, manager.getGroupByID(0).getMembersNumber());
        // The detail panel's check of a SIM number before it is sent.
        assertFalse(",123".matches(CommonConstant.SIM_NUMBER_PATTERN));
        // Digits mixed with +, space, *, # and a comma pass, while a number that starts with a
        // comma fails.
        assertTrue("+86 138*1#,2".matches(CommonConstant.SIM_NUMBER_PATTERN));
    }
}
