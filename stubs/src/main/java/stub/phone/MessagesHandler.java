package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.command.message.AsyncGetAllMmsReq;
import com.mediatek.apst.util.command.message.AsyncGetAllMmsRsp;
import com.mediatek.apst.util.command.message.AsyncGetAllSmsReq;
import com.mediatek.apst.util.command.message.AsyncGetAllSmsRsp;
import com.mediatek.apst.util.command.message.AsyncGetPhoneListReq;
import com.mediatek.apst.util.command.message.AsyncGetPhoneListRsp;
import com.mediatek.apst.util.command.message.BeforeImportMmsReq;
import com.mediatek.apst.util.command.message.BeforeImportMmsRsp;
import com.mediatek.apst.util.command.message.ClearMessageBoxReq;
import com.mediatek.apst.util.command.message.ClearMessageBoxRsp;
import com.mediatek.apst.util.command.message.DeleteAllMessagesReq;
import com.mediatek.apst.util.command.message.DeleteAllMessagesRsp;
import com.mediatek.apst.util.command.message.DeleteMessageReq;
import com.mediatek.apst.util.command.message.DeleteMessageRsp;
import com.mediatek.apst.util.command.message.GetMmsDataReq;
import com.mediatek.apst.util.command.message.GetMmsDataRsp;
import com.mediatek.apst.util.command.message.GetMmsResourceReq;
import com.mediatek.apst.util.command.message.GetMmsResourceRsp;
import com.mediatek.apst.util.command.message.ImportMmsReq;
import com.mediatek.apst.util.command.message.ImportMmsRsp;
import com.mediatek.apst.util.command.message.ImportSmsReq;
import com.mediatek.apst.util.command.message.ImportSmsRsp;
import com.mediatek.apst.util.command.message.LockMessageReq;
import com.mediatek.apst.util.command.message.LockMessageRsp;
import com.mediatek.apst.util.command.message.MarkMessageAsReadReq;
import com.mediatek.apst.util.command.message.MarkMessageAsReadRsp;
import com.mediatek.apst.util.command.message.NotifyMessageSentReq;
import com.mediatek.apst.util.command.message.NotifyNewMessageReq;
import com.mediatek.apst.util.command.message.ResendSmsReq;
import com.mediatek.apst.util.command.message.ResendSmsRsp;
import com.mediatek.apst.util.command.message.SaveSmsDraftReq;
import com.mediatek.apst.util.command.message.SaveSmsDraftRsp;
import com.mediatek.apst.util.command.message.SendSmsReq;
import com.mediatek.apst.util.command.message.SendSmsRsp;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.MmsPart;
import com.mediatek.apst.util.entity.message.Sms;
import com.mediatek.apst.util.entity.message.TargetAddress;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the phone agent's messages module (feature 256): SMS and MMS in the tables "sms"
 * and "mms" (an Mms with its parts), the phone list from the contacts. A sent SMS waits in the
 * outbox until the phone pushes NotifyMessageSentReq; it fails for a number listed in the setting
 * sms.failTo, and on its first try for one listed in sms.failOnce. A message arrives on the phone
 * when a file NAME.txt is put in the folder incoming/: its first line is the sender, the rest the
 * body; an MMS when a folder is moved in there whole (see receiveMms). The phone stores it in the
 * inbox and pushes NotifyNewMessageReq, as it does for each MMS the PC imports.
 */
public class MessagesHandler implements Handler, Watcher {

    static final String SMS = "sms";

    static final String MMS = "mms";

    private static final int FEATURE = 256;

    private static final int TYPE_SMS = 1;

    /** m_type of a retrieved MMS (130 is a notification, which the PC skips). */
    private static final String M_TYPE_RETRIEVED = "132";

    private final PhoneStore store;

    private final Set<String> failedOnce = new HashSet<String>();

    public MessagesHandler(PhoneStore store) {
        this.store = store;
    }

    static int count(PhoneStore store) throws IOException {
        return store.load(SMS).size() + store.load(MMS).size();
    }

    public boolean handle(int feature, RequestCommand req, final PhoneLink link) throws IOException {
        final int token = req.getToken();
        synchronized (store) {
            ArrayList<Sms> smss = store.load(SMS);
            ArrayList<Mms> mmss = store.load(MMS);
            if (req instanceof AsyncGetPhoneListReq) {
                ArrayList<TargetAddress> phones = new ArrayList<TargetAddress>();
                for (Object o : store.load(ContactsHandler.CONTACTS)) {
                    RawContact c = (RawContact) o;
                    for (Phone p : c.getPhones()) {
                        if (null != p.getNumber() && !p.getNumber().isEmpty()) {
                            phones.add(new TargetAddress(c.getId(), p.getNumber(), c.getDisplayName()));
                        }
                    }
                }
                link.send(feature, Blocks.single(token, phones, AsyncGetPhoneListRsp::builder,
                        (b, a) -> b.appendPhone(a)));
            } else if (req instanceof AsyncGetAllSmsReq) {
                Blocks.send(link, feature, token, newestFirst(smss), AsyncGetAllSmsRsp::builder,
                        (b, m) -> b.appendSms(m, 0));
            } else if (req instanceof AsyncGetAllMmsReq) {
                Blocks.send(link, feature, token, newestFirst(mmss), AsyncGetAllMmsRsp::builder,
                        (b, m) -> b.appendMms(m, 0));
            } else if (req instanceof SendSmsReq) {
                SendSmsReq send = (SendSmsReq) req;
                String[] to = null == send.getRecipients() ? new String[0] : send.getRecipients();
                SendSmsRsp rsp = new SendSmsRsp(token);
                long[] ids = new long[to.length];
                long[] dates = new long[to.length];
                long thread = threadOf(smss, mmss, String.join(",", to));
                final List<Sms> sending = new ArrayList<Sms>();
                for (int i = 0; i < to.length; i++) {
                    Sms sms = newSms(to[i], send.getBody(), Message.BOX_OUTBOX, thread);
                    sms.setSimId(send.getSimId());
                    sms.setRead(true);
                    smss.add(sms);
                    sending.add(sms);
                    ids[i] = sms.getId();
                    dates[i] = sms.getDate();
                }
                store.save(SMS, smss);
                rsp.setInsertedIds(ids);
                rsp.setDates(dates);
                rsp.setThreadId(thread);
                link.send(feature, rsp);
                deliverLater(link, sending);
            } else if (req instanceof ResendSmsReq) {
                ResendSmsReq resend = (ResendSmsReq) req;
                ResendSmsRsp rsp = new ResendSmsRsp(token);
                Sms sms = (Sms) find(smss, resend.getId());
                if (null == sms) {
                    rsp.setStatusCode(ResponseCommand.SC_FAILED);
                    rsp.setErrorMessage("no message " + resend.getId());
                    link.send(feature, rsp);
                } else {
                    sms.setBox(Message.BOX_OUTBOX);
                    sms.setDate(System.currentTimeMillis());
                    store.save(SMS, smss);
                    rsp.setDate(sms.getDate());
                    link.send(feature, rsp);
                    deliverLater(link, Arrays.asList(sms));
                }
            } else if (req instanceof SaveSmsDraftReq) {
                SaveSmsDraftReq save = (SaveSmsDraftReq) req;
                String to = null == save.getRecipients() ? "" : String.join(",", save.getRecipients());
                long thread = threadOf(smss, mmss, to);
                for (int i = smss.size() - 1; i >= 0; i--) { // one draft per thread
                    if (smss.get(i).getThreadId() == thread && smss.get(i).getBox() == Message.BOX_DRAFT) {
                        smss.remove(i);
                    }
                }
                Sms draft = newSms(to, save.getBody(), Message.BOX_DRAFT, thread);
                draft.setRead(true);
                smss.add(draft);
                store.save(SMS, smss);
                SaveSmsDraftRsp rsp = new SaveSmsDraftRsp(token);
                rsp.setInsertedId(draft.getId());
                rsp.setDate(draft.getDate());
                rsp.setThreadId(thread);
                link.send(feature, rsp);
            } else if (req instanceof DeleteMessageReq) {
                DeleteMessageReq del = (DeleteMessageReq) req;
                DeleteMessageRsp rsp = new DeleteMessageRsp(token);
                rsp.setDeleteSmsCount(remove(smss, del.getDeleteSmsIds()));
                rsp.setDeleteMmsCount(remove(mmss, del.getDeleteMmsIds()));
                store.save(SMS, smss);
                store.save(MMS, mmss);
                link.send(feature, rsp);
            } else if (req instanceof DeleteAllMessagesReq) {
                boolean keep = ((DeleteAllMessagesReq) req).isKeepLockedMessage();
                DeleteAllMessagesRsp rsp = new DeleteAllMessagesRsp(token);
                rsp.setDeletedCount(clear(smss, 0, keep) + clear(mmss, 0, keep));
                store.save(SMS, smss);
                store.save(MMS, mmss);
                link.send(feature, rsp);
            } else if (req instanceof ClearMessageBoxReq) {
                ClearMessageBoxReq clear = (ClearMessageBoxReq) req;
                ClearMessageBoxRsp rsp = new ClearMessageBoxRsp(token);
                rsp.setDeletedCount(clear(smss, clear.getBox(), clear.isKeepLockedMessage())
                        + clear(mmss, clear.getBox(), clear.isKeepLockedMessage()));
                store.save(SMS, smss);
                store.save(MMS, mmss);
                link.send(feature, rsp);
            } else if (req instanceof LockMessageReq) {
                LockMessageReq lock = (LockMessageReq) req;
                LockMessageRsp rsp = new LockMessageRsp(token);
                rsp.setUpdateSmsCount(update(smss, lock.getUpdateSmsIds(), true, lock.isLocked()));
                rsp.setUpdateMmsCount(update(mmss, lock.getUpdateMmsIds(), true, lock.isLocked()));
                store.save(SMS, smss);
                store.save(MMS, mmss);
                link.send(feature, rsp);
            } else if (req instanceof MarkMessageAsReadReq) {
                MarkMessageAsReadReq mark = (MarkMessageAsReadReq) req;
                MarkMessageAsReadRsp rsp = new MarkMessageAsReadRsp(token);
                rsp.setUpdateSmsCount(update(smss, mark.getUpdateSmsIds(), false, mark.isRead()));
                rsp.setUpdateMmsCount(update(mmss, mark.getUpdateMmsIds(), false, mark.isRead()));
                store.save(SMS, smss);
                store.save(MMS, mmss);
                link.send(feature, rsp);
            } else if (req instanceof ImportSmsReq) {
                ArrayList<Sms> imported = ((ImportSmsReq) req).getAll(0);
                long[] ids = new long[imported.size()];
                long[] threads = new long[imported.size()];
                for (int i = 0; i < ids.length; i++) {
                    Sms sms = imported.get(i);
                    sms.setId(store.nextId("sms"));
                    String address = null == sms.getTarget() ? "" : sms.getTarget().getAddress();
                    sms.setThreadId(threadOf(smss, mmss, address));
                    sms.setTarget(target(address));
                    smss.add(sms);
                    ids[i] = sms.getId();
                    threads[i] = sms.getThreadId();
                }
                store.save(SMS, smss);
                ImportSmsRsp rsp = new ImportSmsRsp(token);
                rsp.setInsertedIds(ids);
                rsp.setThreadIds(threads);
                link.send(feature, rsp);
            } else if (req instanceof GetMmsResourceReq) {
                long id = ((GetMmsResourceReq) req).getMmsId();
                Mms mms = (Mms) find(mmss, id);
                ArrayList<MmsPart> parts = null == mms ? new ArrayList<MmsPart>() : mms.getParts();
                GetMmsResourceRsp rsp = (GetMmsResourceRsp) Blocks.single(token, parts,
                        GetMmsResourceRsp::builder, (b, p) -> b.appendPart(p, 0));
                rsp.setMmsId(id);
                if (null == mms) {
                    rsp.setStatusCode(ResponseCommand.SC_FAILED);
                }
                link.send(feature, rsp);
            } else if (req instanceof GetMmsDataReq) {
                List<Long> wanted = ((GetMmsDataReq) req).getImportList();
                ArrayList<Mms> chosen = new ArrayList<Mms>();
                for (Mms mms : newestFirst(mmss)) {
                    if (null == wanted || wanted.isEmpty() || wanted.contains(mms.getId())) {
                        chosen.add(mms);
                    }
                }
                Blocks.send(link, feature, token, chosen, GetMmsDataRsp::builder, (b, m) -> b.appendMms(m, 0));
            } else if (req instanceof BeforeImportMmsReq) {
                link.send(feature, new BeforeImportMmsRsp(token));
            } else if (req instanceof ImportMmsReq) {
                ArrayList<Mms> imported = ((ImportMmsReq) req).getAll(0);
                for (Mms mms : imported) {
                    mms.setId(store.nextId("mms"));
                    if (null == mms.getM_type()) {
                        mms.setM_type(M_TYPE_RETRIEVED);
                    }
                    String address = null == mms.getTarget() ? "" : mms.getTarget().getAddress();
                    mms.setThreadId(threadOf(smss, mmss, address));
                    for (MmsPart part : mms.getParts()) {
                        part.setId(store.nextId("part"));
                        part.setMmsId(mms.getId());
                    }
                    mmss.add(mms);
                }
                store.save(MMS, mmss);
                link.send(feature, new ImportMmsRsp(token));
                for (Mms mms : imported) { // the phone's messages observer sees each new row
                    notifyNew(link, mms);
                }
            } else {
                return false;
            }
        }
        return true;
    }

    private Sms newSms(String address, String body, int box, long thread) throws IOException {
        Sms sms = new Sms(store.nextId("sms"));
        sms.setBody(body);
        sms.setBox(box);
        sms.setThreadId(thread);
        sms.setDate(System.currentTimeMillis());
        sms.setSubject("");
        sms.setTarget(target(address));
        return sms;
    }

    /** The address with the contact that has it as a phone number, if one does. */
    private TargetAddress target(String address) throws IOException {
        String plain = plain(address);
        for (Object o : store.load(ContactsHandler.CONTACTS)) {
            RawContact c = (RawContact) o;
            for (Phone p : c.getPhones()) {
                if (!plain.isEmpty() && plain.equals(plain(p.getNumber()))) {
                    return new TargetAddress(c.getId(), address, c.getDisplayName());
                }
            }
        }
        return new TargetAddress(address);
    }

    private static String plain(String number) {
        return null == number ? "" : number.replaceAll("[-\\s]", "");
    }

    /** The thread of the messages with this address, or a new one. */
    private long threadOf(List<Sms> smss, List<Mms> mmss, String address) throws IOException {
        String plain = plain(address);
        for (Message m : concat(smss, mmss)) {
            if (null != m.getTarget() && plain.equals(plain(m.getTarget().getAddress()))) {
                return m.getThreadId();
            }
        }
        return store.nextId("thread");
    }

    private static List<Message> concat(List<? extends Message> a, List<? extends Message> b) {
        List<Message> all = new ArrayList<Message>(a);
        all.addAll(b);
        return all;
    }

    private static <T extends Message> ArrayList<T> newestFirst(List<T> messages) {
        ArrayList<T> sorted = new ArrayList<T>(messages);
        sorted.sort((x, y) -> Long.compare(y.getDate(), x.getDate()));
        return sorted;
    }

    private static Message find(List<? extends Message> messages, long id) {
        for (Message m : messages) {
            if (m.getId() == id) {
                return m;
            }
        }
        return null;
    }

    private static int remove(List<? extends Message> messages, long[] ids) {
        int n = 0;
        for (long id : null == ids ? new long[0] : ids) {
            if (messages.remove(find(messages, id))) {
                n++;
            }
        }
        return n;
    }

    /** Deletes a box (0 or below: every box), maybe keeping the locked messages. */
    private static int clear(List<? extends Message> messages, int box, boolean keepLocked) {
        int before = messages.size();
        messages.removeIf(m -> (box <= 0 || m.getBox() == box || (box == Message.BOX_OUTBOX
                && (m.getBox() == Message.BOX_QUEUED))) && !(keepLocked && m.isLocked()));
        return before - messages.size();
    }

    private static int update(List<? extends Message> messages, long[] ids, boolean lock, boolean value) {
        int n = 0;
        for (long id : null == ids ? new long[0] : ids) {
            Message m = find(messages, id);
            if (null != m) {
                if (lock) {
                    m.setLocked(value);
                } else {
                    m.setRead(value);
                }
                n++;
            }
        }
        return n;
    }

    /** Sends the messages a moment later, as the radio does, and tells the PC how each went. */
    private void deliverLater(final PhoneLink link, final List<Sms> sending) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Unlike a real send, which ends when the network reports back, every batch
                    // here waits a fixed 800 ms. Each message's result then comes from deliver,
                    // which looks only at the address and the two settings lists.
                    Thread.sleep(800);
                    for (Sms sms : sending) {
                        boolean sent = deliver(sms.getTarget().getAddress());
                        synchronized (store) {
                            ArrayList<Sms> smss = store.load(SMS);
                            Message stored = find(smss, sms.getId());
                            if (null != stored) {
                                stored.setBox(sent ? Message.BOX_SENT : Message.BOX_FAILED);
                                store.save(SMS, smss);
                            }
                        }
                        NotifyMessageSentReq note = new NotifyMessageSentReq();
                        note.setId(sms.getId());
                        note.setMessageType(TYPE_SMS);
                        note.setSent(sent);
                        link.send(FEATURE, note);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "phone-radio").start();
    }

    private boolean deliver(String address) {
        String plain = plain(address);
        if (!plain.matches("\\+?[0-9]+") || listed("sms.failTo", plain)) {
            return false;
        }
        if (listed("sms.failOnce", plain) && failedOnce.add(plain)) {
            return false;
        }
        return true;
    }

    private boolean listed(String key, String plain) {
        String list = store.get(key);
        if (null != list) {
            for (String n : list.split(",")) {
                if (plain.equals(plain(n))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Messages arriving on the phone: incoming/NAME.txt an SMS, a folder incoming/NAME/ an MMS. */
    public void poll(PhoneLink link) throws IOException {
        File[] files = new File(store.getDir(), "incoming").listFiles((d, n) -> n.endsWith(".txt")
                || new File(d, n).isDirectory());
        if (null == link || null == files) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            Message m = f.isDirectory() ? receiveMms(f) : receiveSms(f);
            File[] inside = f.listFiles();
            for (File part : null == inside ? new File[0] : inside) {
                part.delete();
            }
            f.delete();
            notifyNew(link, m);
        }
    }

    private void notifyNew(PhoneLink link, Message m) {
        NotifyNewMessageReq note = new NotifyNewMessageReq();
        note.setNewMessage(m);
        link.send(FEATURE, note);
    }

    /** An SMS from a file: the sender on the first line, the rest the body. */
    private Sms receiveSms(File f) throws IOException {
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        int nl = text.indexOf('\n');
        String from = (nl < 0 ? text : text.substring(0, nl)).trim();
        synchronized (store) {
            ArrayList<Sms> smss = store.load(SMS);
            Sms sms = newSms(from, nl < 0 ? "" : text.substring(nl + 1).replaceAll("\\s+$", ""),
                    Message.BOX_INBOX, threadOf(smss, store.<Mms>load(MMS), from));
            // Every incoming message gets the fixed SIM id 1, whereas a dual-SIM phone records the
            // SIM that received it.
            sms.setSimId(1);
            smss.add(sms);
            store.save(SMS, smss);
            return sms;
        }
    }

    /**
     * An MMS from a folder: its file _from holds the sender on the first line and the subject on
     * the second; every other file is a part named by its file name (a .smil one the layout),
     * its type from the extension. Text parts are kept as text, the others as data, and subject
     * and names as raw UTF-8 bytes, as the phone's database keeps them.
     */
    private Mms receiveMms(File dir) throws IOException {
        String[] head = new String(Files.readAllBytes(new File(dir, "_from").toPath()),
                StandardCharsets.UTF_8).split("\n", 2);
        File[] files = dir.listFiles((d, n) -> !n.equals("_from"));
        Arrays.sort(files);
        synchronized (store) {
            ArrayList<Mms> mmss = store.load(MMS);
            Mms mms = new Mms(store.nextId("mms"));
            mms.setM_type(M_TYPE_RETRIEVED);
            mms.setBox(Message.BOX_INBOX);
            mms.setDate(System.currentTimeMillis());
            mms.setSubject(raw(head.length > 1 ? head[1].trim() : ""));
            mms.setTarget(target(head[0].trim()));
            mms.setThreadId(threadOf(store.<Sms>load(SMS), mmss, head[0].trim()));
            mms.setSimId(1);
            int sequence = 0;
            for (File f : files) {
                String name = f.getName();
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                String type = PART_TYPES.getOrDefault(ext, "application/octet-stream");
                MmsPart part = new MmsPart(store.nextId("part"));
                part.setMmsId(mms.getId());
                part.setContentType(type);
                part.setCl(raw(name));
                part.setCid(raw("<" + name + ">"));
                part.setSequence(type.equals("application/smil") ? -1 : sequence++);
                byte[] data = Files.readAllBytes(f.toPath());
                if (type.startsWith("text/") || type.equals("application/smil")) {
                    part.setText(new String(data, StandardCharsets.UTF_8));
                } else {
                    // Unlike the phone's MMS provider, which keeps each part's data in a file at
                    // this path, this stub writes no file there; the bytes live only in the part's
                    // byte array in the store.
                    part.setDataPath("/data/data/com.android.providers.telephony/app_parts/PART_" + part.getId());
                    part.setByteArray(data);
                }
                mms.getParts().add(part);
            }
            mmss.add(mms);
            store.save(MMS, mmss);
            return mms;
        }
    }

    /** A header text as the MMS database keeps it: its UTF-8 bytes, one char each. */
    private static String raw(String text) {
        return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }

    private static final Map<String, String> PART_TYPES = new HashMap<String, String>();

    static {
        String[] types = {"smil", "application/smil", "txt", "text/plain", "jpg", "image/jpeg",
            "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "bmp", "image/x-ms-bmp",
            "wav", "audio/wav", "mid", "audio/midi", "midi", "audio/midi", "au", "audio/basic",
            "aiff", "audio/aiff", "amr", "audio/amr", "mp3", "audio/mpeg", "3gp", "video/3gpp"};
        for (int i = 0; i < types.length; i += 2) {
            PART_TYPES.put(types[i], types[i + 1]);
        }
    }
}
