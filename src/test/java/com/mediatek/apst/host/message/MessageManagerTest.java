/*
 * Starts a PhoneServer from PhoneFixture with seeded SMS and MMS, connects through
 * ConnectionManager, and loads every message into a fresh MessageManager before each test body
 * runs. Each test then drives the manager (read, lock, send, resend, delete, clear, export,
 * import, MMS resources) and checks both the manager's boxes and what the phone's store holds. All
 * asynchronous results are awaited through waitFor, which polls for up to 20 seconds and hides any
 * visible modal dialog so a tip the manager opens cannot stall the test. tearDown removes the MMS
 * resource folder only when this run created it.
 */
package com.mediatek.apst.host.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.PhoneFixture;
import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.message.listener.MessageGetListener;
import com.mediatek.apst.host.message.ui.JDialogMessageEditor;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.MmsPart;
import com.mediatek.apst.util.entity.message.Sms;
import com.mediatek.apst.util.entity.message.TargetAddress;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.phone.PhoneServer;

/**
 * MessageManager joined to the phone stand-in on loopback as JFrameMain joins them: the
 * connection's CommHandler installed in both managers, then startGetAllMessages. Each test checks
 * what the phone holds afterwards. Modal tips the manager opens are closed while waiting.
 */
public class MessageManagerTest {

    static {
        // Set in the static initializer, so it runs before any field, rule or test; the
        // refused-import test compares against the US text of its bundle key.
        LanguageBundle.setLocale(Locale.US);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Read when the test instance is built, before the test runs, so tearDown can tell whether the
     * "data" folder already existed.
     */
    private final boolean hadData = new File("data").exists();

    /**
     * With a higher order this rule runs inside tmp, so the temporary folder exists before the
     * fixture starts the phone and is removed only after it stops.
     */
    @Rule(order = 1)
    public final PhoneFixture fixture = new PhoneFixture(tmp);

    private PhoneServer phone;

    private MessageManager manager;

    @After
    public void tearDown() throws Exception {
        if (!hadData && new File("data").exists()) { // the MMS resource folder under user.dir
            // Paths are sorted in reverse so that children come before their parents; File.delete
            // refuses a directory that is not empty.
            Files.walk(new File("data").toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
    }

    /** Starts the phone holding these messages, connects and loads the messages module. */
    private void start(String settings, Message... seed) throws Exception {
        // The seed objects are changed in place (id, thread, part owner), so a test can read a
        // message's phone id from its own variable afterwards.
        phone = fixture.phone(settings);
        ArrayList<Sms> smss = new ArrayList<Sms>();
        ArrayList<Mms> mmss = new ArrayList<Mms>();
        for (Message m : seed) {
            // Ids are drawn from the store's separate "sms" and "mms" counters, and every seeded
            // message goes into thread 1.
            m.setId(phone.getStore().nextId(m instanceof Sms ? "sms" : "mms"));
            m.setThreadId(1);
            if (m instanceof Sms) {
                smss.add((Sms) m);
            } else {
                mmss.add((Mms) m);
                // Each part gets its MMS id, so the saved parts point at their owner.
                for (MmsPart part : ((Mms) m).getParts()) {
                    part.setMmsId(m.getId());
                }
            }
        }
        // Both lists are saved even when empty, and before connecting, so the first load already
        // sees them.
        phone.getStore().save("sms", smss);
        phone.getStore().save("mms", mmss);

        CommHandler handler = fixture.install();
        ConnectionManager.getInstance().connect("STUB Phone", "STUB0123456789", false);
        // Waits until the link is up and SystemInfo reports target version 1306, so the manager
        // built next starts against a connected phone.
        waitFor(() -> ConnectionManager.getInstance().isConnected() && SystemInfo.getCurrentTargetVersion() == 1306);

        manager = new MessageManager();
        // Installed before startGetAllMessages, following the order the class comment describes.
        manager.installCommHandler(handler, Dispatcher.getInstance());
        final AtomicBoolean loaded = new AtomicBoolean();
        // Only getMessagesDone matters here; the progress callbacks are left empty.
        manager.addMessageGetListener(new MessageGetListener() {
            public void getMessagesDone() {
                loaded.set(true);
            }

            public void initProgressBar(int total, String text) {
            }

            public void setProgressBar(int progress) {
            }
        });
        manager.startGetAllMessages();
        waitFor(loaded::get);
    }

    private static Sms sms(String address, String body, int box, long date) {
        Sms sms = new Sms();
        sms.setTarget(new TargetAddress(address));
        sms.setBody(body);
        sms.setBox(box);
        sms.setDate(date);
        sms.setRead(true);
        sms.setSubject("");
        return sms;
    }

    /** A received MMS "Trip" from 13911112222, without parts. */
    private static Mms tripMms() {
        Mms mms = new Mms();
        mms.setTarget(new TargetAddress("13911112222"));
        mms.setBox(Message.BOX_INBOX);
        mms.setDate(5000);
        mms.setSubject("Trip");
        mms.setM_type("132");
        return mms;
    }

    private static MmsPart part(String type, String cl, String text, byte[] data) {
        MmsPart part = new MmsPart();
        part.setContentType(type);
        // The name is stored as its UTF-8 bytes read back as ISO-8859-1, one char per byte; the
        // later assertions on the written file name and the reimported cl depend on this form.
        part.setCl(new String(cl.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
        // The SMIL part gets sequence -1 and every other part 0.
        part.setSequence("application/smil".equals(type) ? -1 : 0);
        part.setText(text);
        if (null != data) {
            // Only parts with bytes get a data path, built from "/data/parts/" and the same cl
            // string.
            part.setDataPath("/data/parts/" + cl);
            part.setByteArray(data);
        }
        return part;
    }

    private List<Sms> phoneSms() throws Exception {
        return phone.getStore().load("sms");
    }

    private Sms onPhone(long id) throws Exception {
        for (Sms sms : phoneSms()) {
            if (sms.getId() == id) {
                return sms;
            }
        }
        return null;
    }

    /** Address, body, box and date of each message, sorted; the date in seconds if coarse. */
    private static TreeSet<String> contents(List<Sms> messages, boolean coarse) {
        // A TreeSet ignores order and drops duplicates. With coarse set the box is left out and
        // the date is cut to seconds: a date of 1700000061001 becomes 1700000061.
        TreeSet<String> set = new TreeSet<String>();
        for (Sms m : messages) {
            set.add(m.getTarget().getAddress() + "|" + m.getBody() + "|" + (coarse ? "" : m.getBox() + "|")
                    + (coarse ? m.getDate() / 1000 : m.getDate()));
        }
        return set;
    }

    /** Waits up to 20 s for the condition, closing any modal tip in the way. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds of 50 ms give the 20 second limit.
        for (int i = 0; i < 400; i++) {
            if (condition.call()) {
                return;
            }
            for (Window window : Window.getWindows()) {
                // Only visible modal dialogs are hidden; a modal tip would otherwise hold the
                // manager's flow while the condition waits.
                if (window instanceof Dialog && window.isVisible() && ((Dialog) window).isModal()) {
                    window.setVisible(false);
                }
            }
            Thread.sleep(50);
        }
        // An AssertionError fails the calling test.
        throw new AssertionError("timed out");
    }

    @Test
    public void openShowsBoxesAndMarksReadOnThePhone() throws Exception {
        Sms unread = sms("13911112222", "Are we meeting?", Message.BOX_INBOX, 3000);
        unread.setRead(false);
        start("", unread, sms("13822223333", "Parcel", Message.BOX_INBOX, 2000),
                sms("13911112222", "Yes", Message.BOX_SENT, 4000), sms("13700001111", "Draft", Message.BOX_DRAFT, 1000));
        // Four seeded messages: two inbox, one sent (shown in the outbox), one draft.
        assertEquals(4, manager.getAllbox().getMessageList().size());
        assertEquals(2, manager.getInbox().getMessageList().size());
        assertEquals(1, manager.getOutbox().getMessageList().size());
        assertEquals(1, manager.getDraftbox().getMessageList().size());

        // Only the unread inbox message is passed; the second array is empty, and the test waits
        // until the phone's copy is read.
        manager.setRead(new long[] {unread.getId()}, new long[0], true);
        waitFor(() -> onPhone(unread.getId()).isRead());
    }

    @Test
    public void sendToTwoMovesToSentOnNoticeAndFailedOneResends() throws Exception {
        // The settings line names the recipient whose send the phone fails; the failed box
        // afterwards holds exactly that address.
        start("sms.failOnce=13700001111\n");
        Sms message = sms(null, "Dinner at 7", 0, 0);
        // One body with two recipients yields two messages, one per address.
        manager.sendMessage(1, message, new String[] {"13911112222", "13700001111"});
        waitFor(() -> manager.getOutbox().getMessageList().size() == 1 && manager.getFailedbox().getMessageList().size() == 1);
        Sms failed = manager.getFailedbox().getMessageList().get(0);
        assertEquals("13700001111", failed.getTarget().getAddress());
        // The failure is also stored on the phone with BOX_FAILED, not only in the manager.
        assertEquals(Message.BOX_FAILED, onPhone(failed.getId()).getBox());

        // After the resend the outbox holds both messages and every SMS on the phone is sent with
        // the original body.
        manager.resendMessage(0, failed);
        waitFor(() -> manager.getOutbox().getMessageList().size() == 2);
        for (Sms sms : phoneSms()) {
            assertEquals(Message.BOX_SENT, sms.getBox());
            assertEquals("Dinner at 7", sms.getBody());
        }
    }

    @Test
    public void deleteSelectedAndClearBoxKeepingLockedOnes() throws Exception {
        Sms keep = sms("1", "keep", Message.BOX_INBOX, 3000);
        Sms gone = sms("2", "gone", Message.BOX_INBOX, 2000);
        start("", keep, gone, sms("3", "cleared", Message.BOX_INBOX, 1000), sms("4", "sent", Message.BOX_SENT, 500));
        // Locking is awaited on the phone before deleting, so the clear below sees "keep" as
        // locked.
        manager.setLock(new long[] {keep.getId()}, new long[0], true);
        waitFor(() -> onPhone(keep.getId()).isLocked());

        manager.deleteMessages(new LinkedList<Long>(Arrays.asList(gone.getId())), new LinkedList<Long>(), false);
        // After deleting "gone" the inbox holds "keep" and "cleared".
        waitFor(() -> null == onPhone(gone.getId()) && manager.getInbox().getMessageList().size() == 2);

        manager.setCurrentBox(manager.getInbox());
        // Clearing the inbox with true leaves the locked "keep": the phone ends with "keep" plus
        // the sent message, two in all, and the outbox is untouched.
        manager.clearMessageBox(true);
        waitFor(() -> phoneSms().size() == 2 && manager.getInbox().getMessageList().size() == 1);
        assertEquals("keep", manager.getInbox().getMessageList().get(0).getBody());
        assertEquals(1, manager.getOutbox().getMessageList().size());
    }

    @Test
    public void sendingADraftAfterDeletingAnMmsRemovesTheDraft() throws Exception {
        Mms mms = tripMms();
        Sms draft = sms("13911112222", "See you", Message.BOX_DRAFT, 4000);
        start("", draft, mms);
        // The MMS id goes in the second list; the manager's MMS list must empty before the draft
        // is sent.
        manager.deleteMessages(new LinkedList<Long>(), new LinkedList<Long>(Arrays.asList(mms.getId())), false);
        waitFor(() -> manager.getMulMessageList().isEmpty());

        // The draft taken from the manager's draft box is sent to its own address; it must then
        // vanish from the phone and from the draft box.
        manager.sendMessage(0, manager.getDraftbox().getMessageList().get(0), new String[] {"13911112222"});
        waitFor(() -> null == onPhone(draft.getId()) && manager.getDraftbox().getMessageList().isEmpty());
    }

    /** More messages than one 512 KB import block holds, through TXT and through CSV. */
    @Test
    public void txtAndCsvExportsReimportTheSameMessagesInSeveralBlocks() throws Exception {
        // Each body carries 400 filler chars, a quote pair, a tab and two CJK chars (6 bytes in
        // UTF-8), about 425 bytes, so 1500 messages need well over 512 KB (about 640 KB) and the
        // import must span several blocks.
        char[] filler = new char[400];
        Arrays.fill(filler, 'x');
        Message[] seed = new Message[1500];
        for (int i = 0; i < seed.length; i++) {
            // Forty distinct addresses, every third message sent, and dates 61001 ms apart so each
            // date is distinct to the second.
            seed[i] = sms("1390000" + (i % 40), i + " \"quoted\"\tand 中文 " + new String(filler),
                    i % 3 == 0 ? Message.BOX_SENT : Message.BOX_INBOX, 1700000000000L + i * 61001L);
        }
        start("", seed);
        List<Sms> before = new ArrayList<Sms>(phoneSms());
        LinkedList<Long> ids = new LinkedList<Long>();
        for (Sms sms : before) {
            ids.add(sms.getId());
        }
        File txt = new File(tmp.getRoot(), "all.txt");
        File csv = new File(tmp.getRoot(), "all.csv");
        // Format 0 writes TXT and format 1 writes CSV, both holding every message on the phone.
        assertTrue(manager.exportMessages(ids, txt.getPath(), 0));
        assertTrue(manager.exportMessages(ids, csv.getPath(), 1));

        for (int type = 0; type < 2; type++) {
            manager.setCurrentBox(manager.getAllbox());
            // Clearing the all box with false empties the phone and the manager before each
            // reimport.
            manager.clearMessageBox(false);
            waitFor(() -> phoneSms().isEmpty() && manager.getMessageList().isEmpty());
            assertTrue(manager.importMessages((type == 0 ? txt : csv).getPath(), type));
            waitFor(() -> manager.getMessageList().size() == seed.length);
            // For CSV (type 1) the comparison is coarse, without box and milliseconds.
            assertEquals(contents(before, type == 1), contents(phoneSms(), type == 1));
            TreeSet<Long> phoneIds = new TreeSet<Long>();
            for (Sms sms : phoneSms()) {
                phoneIds.add(sms.getId());
            }
            // Every message the manager lists must carry an id the phone gave out and the same
            // body as the phone's copy.
            for (Sms sms : manager.getMessageList()) { // each block's ids went to its own messages
                assertTrue(phoneIds.contains(sms.getId()));
                assertEquals(onPhone(sms.getId()).getBody(), sms.getBody());
            }
        }
    }

    @Test
    public void wrongTxtFileIsRefusedWithItsReason() throws Exception {
        File txt = tmp.newFile("wrong.txt");
        // The file is UTF-16LE text; the import must refuse it and keep the bundle's wrong-file
        // message as its reason.
        Files.write(txt.toPath(), "\"This is UTF-16LE code!\"\n\"a\"\t\"b\"\n".getBytes(StandardCharsets.UTF_16LE));
        // A manager never connected to a phone is enough, so the file is refused before any phone
        // call.
        MessageManager alone = new MessageManager();
        assertFalse(alone.importMessages(txt.getPath(), 0));
        assertEquals(LanguageBundle.getBundle().getString("Message_importErrorFileWrong"), alone.getImportErrorMsg());
    }

    @Test
    public void mmsPartsAreWrittenForPlayingAndMmsExportReimports() throws Exception {
        byte[] image = {1, 2, 3, 4, 5};
        Mms mms = tripMms();
        // The SMIL part refers to the image by its readable name while the part's cl holds the
        // byte-per-char form.
        mms.getParts().add(part("application/smil", "layout.smil", "<smil><body><par><img src=\"山景.png\"/></par></body></smil>", null));
        mms.getParts().add(part("image/png", "山景.png", null, image));
        start("", mms);
        Mms loaded = manager.getMulMessageList().get(0);

        manager.getMmsResource(loaded.getId());
        // The written file is named by the MMS id, a dash, the readable part name and the
        // extension once more, e.g. id 7 gives "7-山景.png.png".
        File written = new File(MessageManager.MMS_RESOURCE_PATH, loaded.getId() + "-山景.png.png");
        waitFor(written::exists);
        assertArrayEquals(image, Files.readAllBytes(written.toPath()));
        // Writing the resources leaves the loaded MMS with both its parts.
        assertEquals(2, loaded.getParts().size());

        File file = new File(tmp.getRoot(), "all.mms");
        manager.exportMms(file.getPath(), new LinkedList<Long>(Arrays.asList(loaded.getId())));
        // Waits for a non-empty export file while the MMS is still listed in the manager.
        waitFor(() -> file.length() > 0 && !manager.getMulMessageList().isEmpty());
        manager.setCurrentBox(manager.getAllbox());
        manager.clearMessageBox(false);
        waitFor(() -> phone.getStore().load("mms").isEmpty() && manager.getMulMessageList().isEmpty());
        // Format 2 imports the .mms file; the phone's stored copy must keep the subject, the raw
        // cl and the image bytes.
        manager.importMessages(file.getPath(), 2);
        waitFor(() -> manager.getMulMessageList().size() == 1);
        Mms back = (Mms) phone.getStore().load("mms").get(0);
        assertEquals("Trip", back.getSubject());
        assertEquals(mms.getParts().get(1).getCl(), back.getParts().get(1).getCl());
        assertArrayEquals(image, back.getParts().get(1).getByteArray());
    }

    @Test
    public void messageArrivingOnThePhoneGoesToTheTopOfTheInbox() throws Exception {
        start("", sms("13822223333", "older", Message.BOX_INBOX, 1000));
        File incoming = new File(phone.getStore().getDir(), "incoming");
        incoming.mkdirs();
        // A file in the phone's incoming folder delivers a message: the first line is the address,
        // the second the body.
        Files.write(new File(incoming, "new.txt").toPath(), "13911112222\nJust arrived\n".getBytes(StandardCharsets.UTF_8));
        waitFor(() -> manager.getInbox().getMessageList().size() == 2);
        // The newest message must be first both in the inbox and in the manager's full list.
        assertEquals("Just arrived", manager.getInbox().getMessageList().get(0).getBody());
        assertEquals("Just arrived", manager.getMessageList().get(0).getBody());
        assertEquals(2, phoneSms().size());
    }

    @Test
    public void draftWithoutRecipientOpensForModifying() throws Exception {
        Sms draft = sms("", "unfinished", Message.BOX_DRAFT, 1000);
        // The draft has no recipient at all; the test passes when opening it for editing throws
        // nothing.
        draft.setTarget(null);
        start("", draft);
        JDialogMessageEditor editor = new JDialogMessageEditor(null);
        editor.setMessage(manager.getDraftbox().getMessageList().get(0), JDialogMessageEditor.FLAG_EDIT);
        editor.dispose();
    }
}
