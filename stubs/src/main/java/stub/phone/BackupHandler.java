/*
 * Answers the backup feature's requests from the tables the other handlers keep in the phone
 * store, holding the store's monitor for the whole of each request. Read requests send the stored
 * rows, in one block or several through Blocks. Restore requests load a table, give each incoming
 * row fresh ids from store.nextId, and save the table back. Group restore has to come before
 * contact restore, because restoreGroups fills restoredGroups and restoreContacts uses it to remap
 * memberships. A media backup moves images into DCIM/Camera rather than copying them.
 */
package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.command.backup.DelAllBookmarkReq;
import com.mediatek.apst.util.command.backup.DelAllCalendarReq;
import com.mediatek.apst.util.command.backup.DelAllContactsReq;
import com.mediatek.apst.util.command.backup.DelAllContactsRsp;
import com.mediatek.apst.util.command.backup.DelAllMsgsForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllBookmarkForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllBookmarkForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAllContsDataForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllContsDataForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAllContsForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllContsForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAllGroupsForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllGroupsForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAllSmsForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllSmsForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAppForBackupReq;
import com.mediatek.apst.util.command.backup.GetAppForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAttendeesForBackupReq;
import com.mediatek.apst.util.command.backup.GetAttendeesForBackupRsp;
import com.mediatek.apst.util.command.backup.GetEventsForBackupReq;
import com.mediatek.apst.util.command.backup.GetEventsForBackupRsp;
import com.mediatek.apst.util.command.backup.GetMmsDataForBackupReq;
import com.mediatek.apst.util.command.backup.GetMmsDataForBackupRsp;
import com.mediatek.apst.util.command.backup.GetRemindersForBackupReq;
import com.mediatek.apst.util.command.backup.GetRemindersForBackupRsp;
import com.mediatek.apst.util.command.backup.MediaBackupReq;
import com.mediatek.apst.util.command.backup.MediaBackupRsp;
import com.mediatek.apst.util.command.backup.MediaFileRenameReq;
import com.mediatek.apst.util.command.backup.MediaFileRenameRsp;
import com.mediatek.apst.util.command.backup.MediaGetStorageStateReq;
import com.mediatek.apst.util.command.backup.MediaGetStorageStateRsp;
import com.mediatek.apst.util.command.backup.MediaRestoreOverReq;
import com.mediatek.apst.util.command.backup.MediaRestoreOverRsp;
import com.mediatek.apst.util.command.backup.MediaRestoreReq;
import com.mediatek.apst.util.command.backup.MediaRestoreRsp;
import com.mediatek.apst.util.command.backup.RestoreBookmarkReq;
import com.mediatek.apst.util.command.backup.RestoreBookmarkRsp;
import com.mediatek.apst.util.command.backup.RestoreCalendarReq;
import com.mediatek.apst.util.command.backup.RestoreCalendarRsp;
import com.mediatek.apst.util.command.backup.RestoreContactsReq;
import com.mediatek.apst.util.command.backup.RestoreContactsRsp;
import com.mediatek.apst.util.command.backup.RestoreGroupReq;
import com.mediatek.apst.util.command.backup.RestoreMmsReq;
import com.mediatek.apst.util.command.backup.RestoreMmsRsp;
import com.mediatek.apst.util.command.backup.RestoreSmsReq;
import com.mediatek.apst.util.command.backup.RestoreSmsRsp;
import com.mediatek.apst.util.entity.app.ApplicationInfo;
import com.mediatek.apst.util.entity.bookmark.BookmarkData;
import com.mediatek.apst.util.entity.bookmark.BookmarkFolder;
import com.mediatek.apst.util.entity.calendar.Attendee;
import com.mediatek.apst.util.entity.calendar.Calendar;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.calendar.Reminder;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.Group;
import com.mediatek.apst.util.entity.contacts.GroupMembership;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.MmsPart;
import com.mediatek.apst.util.entity.message.Sms;
import com.mediatek.apst.util.entity.message.TargetAddress;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Stands in for the phone agent's backup module (feature 17891328): it reads and replaces the
 * tables of the other modules (contacts, groups, sms, mms, events, attendees, reminders,
 * bookmarks, bookmark_folders, the apps folder) and gathers the images to back up. The PC pulls
 * the images from the folder DCIM/Camera of the SD card and pushes them back there, so an image
 * under another backup path is copied into DCIM/Camera as APST_FOLDER_NAME (its new path); a
 * restore moves each image from its new path back to its old one.
 */
public class BackupHandler implements Handler {

    private static final String STAGED = "APST_";

    private final PhoneStore store;

    /** Group id in the last restored backup to the id the group got on the phone. */
    private final Map<Long, Long> restoredGroups = new HashMap<Long, Long>();

    public BackupHandler(PhoneStore store) {
        this.store = store;
    }

    public boolean handle(int feature, RequestCommand req, PhoneLink link) throws IOException {
        int token = req.getToken();
        synchronized (store) {
            if (req instanceof GetAllGroupsForBackupReq) {
                link.send(feature, Blocks.single(token, store.<Group>load(ContactsHandler.GROUPS),
                        GetAllGroupsForBackupRsp::builder, (b, g) -> b.appendGroup(g, 0)));
            } else if (req instanceof GetAllContsForBackupReq) {
                ArrayList<RawContact> bare = store.load(ContactsHandler.CONTACTS); // a fresh copy
                for (RawContact c : bare) {
                    c.setNames(null);
                    c.setPhones(null);
                    c.setEmails(null);
                    c.setIms(null);
                    c.setPostals(null);
                    c.setOrganizations(null);
                    c.setNicknames(null);
                    c.setWebsites(null);
                    c.setNotes(null);
                    c.setPhotos(null);
                    c.setEvents(null);
                    c.setGroupMemberships(null);
                }
                link.send(feature, Blocks.single(token, bare, GetAllContsForBackupRsp::builder,
                        (b, c) -> b.appendContact(c, 0)));
            } else if (req instanceof GetAllContsDataForBackupReq) {
                ArrayList<Integer> types = ((GetAllContsDataForBackupReq) req).getRequestingDataTypes();
                ArrayList<ContactData> rows = new ArrayList<ContactData>();
                for (Object o : store.load(ContactsHandler.CONTACTS)) {
                    for (ContactData d : ((RawContact) o).getAllContactData()) {
                        if (null == types || types.contains(d.getMimeType())) {
                            rows.add(d);
                        }
                    }
                }
                Blocks.send(link, feature, token, rows, GetAllContsDataForBackupRsp::builder,
                        (b, d) -> b.appendData(d, 0));
            } else if (req instanceof GetAllSmsForBackupReq) {
                Blocks.send(link, feature, token, store.<Sms>load(MessagesHandler.SMS),
                        GetAllSmsForBackupRsp::builder, (b, m) -> b.appendSms(m, 0));
            } else if (req instanceof GetMmsDataForBackupReq) {
                Blocks.send(link, feature, token, store.<Mms>load(MessagesHandler.MMS),
                        GetMmsDataForBackupRsp::builder, (b, m) -> b.appendMms(m, 0));
            } else if (req instanceof GetAttendeesForBackupReq) {
                link.send(feature, Blocks.single(token, store.<Attendee>load(CalendarHandler.ATTENDEES),
                        GetAttendeesForBackupRsp::builder, (b, a) -> b.appendAttendee(a, 0)));
            } else if (req instanceof GetRemindersForBackupReq) {
                link.send(feature, Blocks.single(token, store.<Reminder>load(CalendarHandler.REMINDERS),
                        GetRemindersForBackupRsp::builder, (b, r) -> b.appendReminder(r, 0)));
            } else if (req instanceof GetEventsForBackupReq) {
                link.send(feature, Blocks.single(token, store.<CalendarEvent>load(CalendarHandler.EVENTS),
                        GetEventsForBackupRsp::builder, (b, e) -> b.appendEvent(e, 0)));
            } else if (req instanceof GetAllBookmarkForBackupReq) {
                GetAllBookmarkForBackupRsp rsp = new GetAllBookmarkForBackupRsp(token);
                rsp.setmBookmarkDataList(store.<BookmarkData>load(BookmarksHandler.BOOKMARKS));
                rsp.setmBookmarkFolderList(store.<BookmarkFolder>load(BookmarksHandler.FOLDERS));
                rsp.setTotal(rsp.getmBookmarkDataList().size() + rsp.getmBookmarkFolderList().size());
                rsp.setProgress(rsp.getTotal());
                link.send(feature, rsp);
            } else if (req instanceof GetAppForBackupReq) {
                link.send(feature, Blocks.single(token, apps(), GetAppForBackupRsp::builder,
                        (b, a) -> b.appendAppInfo(a)));
            } else if (req instanceof DelAllContactsReq) {
                DelAllContactsRsp rsp = new DelAllContactsRsp(token);
                rsp.setDeleteCount(store.load(ContactsHandler.CONTACTS).size());
                store.save(ContactsHandler.CONTACTS, new ArrayList<RawContact>());
                store.save(ContactsHandler.GROUPS, new ArrayList<Group>());
                link.send(feature, rsp);
            } else if (req instanceof RestoreGroupReq) {
                // No response is sent for this request, nor for the delete-all requests for
                // messages, calendar and bookmarks.
                restoreGroups(((RestoreGroupReq) req).getGroupList());
            } else if (req instanceof RestoreContactsReq) {
                restoreContacts((RestoreContactsReq) req, link, feature);
            } else if (req instanceof DelAllMsgsForBackupReq) {
                store.save(MessagesHandler.SMS, new ArrayList<Sms>());
                store.save(MessagesHandler.MMS, new ArrayList<Mms>());
            } else if (req instanceof RestoreSmsReq) {
                ByteBuffer raw = ByteBuffer.wrap(((RestoreSmsReq) req).getRaw());
                ArrayList<Sms> smss = store.load(MessagesHandler.SMS);
                for (int i = raw.getInt(); i > 0; i--) {
                    Sms sms = new Sms();
                    sms.readRawWithVersion(raw, 0);
                    smss.add(message(sms, "sms"));
                }
                store.save(MessagesHandler.SMS, smss);
                link.send(feature, new RestoreSmsRsp(token));
            } else if (req instanceof RestoreMmsReq) {
                ArrayList<Mms> mmss = store.load(MessagesHandler.MMS);
                for (Mms mms : ((RestoreMmsReq) req).getAll(0)) {
                    mmss.add(message(mms, "mms"));
                    for (MmsPart part : mms.getParts()) {
                        part.setId(store.nextId("part"));
                        part.setMmsId(mms.getId());
                    }
                }
                store.save(MessagesHandler.MMS, mmss);
                link.send(feature, new RestoreMmsRsp(token));
            } else if (req instanceof DelAllCalendarReq) {
                store.save(CalendarHandler.EVENTS, new ArrayList<CalendarEvent>());
                store.save(CalendarHandler.ATTENDEES, new ArrayList<Attendee>());
                store.save(CalendarHandler.REMINDERS, new ArrayList<Reminder>());
            } else if (req instanceof RestoreCalendarReq) {
                restoreEvents(((RestoreCalendarReq) req).getEvent());
                link.send(feature, new RestoreCalendarRsp(token));
            } else if (req instanceof DelAllBookmarkReq) {
                store.save(BookmarksHandler.BOOKMARKS, new ArrayList<BookmarkData>());
                store.save(BookmarksHandler.FOLDERS, new ArrayList<BookmarkFolder>());
            } else if (req instanceof RestoreBookmarkReq) {
                RestoreBookmarkReq restore = (RestoreBookmarkReq) req;
                ArrayList<BookmarkData> data = store.load(BookmarksHandler.BOOKMARKS);
                ArrayList<BookmarkFolder> folders = store.load(BookmarksHandler.FOLDERS);
                for (BookmarkData d : nonNull(restore.getmBookmarkDataList())) {
                    data.removeIf(o -> o.getId() == d.getId());
                    data.add(d);
                }
                for (BookmarkFolder f : nonNull(restore.getmBookmarkFolderList())) {
                    folders.removeIf(o -> o.getId() == f.getId());
                    folders.add(f);
                }
                store.save(BookmarksHandler.BOOKMARKS, data);
                store.save(BookmarksHandler.FOLDERS, folders);
                link.send(feature, new RestoreBookmarkRsp(token));
            } else if (req instanceof MediaGetStorageStateReq) {
                MediaGetStorageStateRsp rsp = new MediaGetStorageStateRsp(token);
                rsp.setStorageState(new boolean[] {store.getBoolean("sd.mounted"), false});
                rsp.setmInternalStoragePath(store.get("sd.path"));
                rsp.setmExternalStoragePath(store.get("sd.path")); // one card: it is both
                link.send(feature, rsp);
            } else if (req instanceof MediaBackupReq) {
                link.send(feature, gatherImages(token, ((MediaBackupReq) req).getBackupPaths()));
            } else if (req instanceof MediaRestoreReq) {
                MediaRestoreRsp rsp = new MediaRestoreRsp(token);
                if (!store.getBoolean("sd.mounted") || !store.getBoolean("sd.writable")) {
                    rsp.setStatusCode(2); // the code the PC reads as an SD card error
                }
                link.send(feature, rsp);
            } else if (req instanceof MediaFileRenameReq) {
                MediaFileRenameReq ren = (MediaFileRenameReq) req;
                MediaFileRenameRsp rsp = new MediaFileRenameRsp(token);
                String[] from = ren.getOldPaths();
                String[] to = ren.getNewPaths();
                for (int i = 0; null != from && null != to && i < from.length && i < to.length; i++) {
                    if (!move(from[i], to[i])) {
                        rsp.setStatusCode(ResponseCommand.SC_FAILED);
                        rsp.setErrorMessage("cannot rename " + from[i]);
                    }
                }
                link.send(feature, rsp);
            } else if (req instanceof MediaRestoreOverReq) {
                // The images are back in place; the media provider rescans them.
                link.send(feature, new MediaRestoreOverRsp(token));
            } else {
                return false;
            }
        }
        return true;
    }

    /** The installed apps as the package manager lists them (without icons). */
    private ArrayList<ApplicationInfo> apps() throws IOException {
        ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        File[] files = new File(store.getDir(), "apps").listFiles((d, n) -> n.endsWith(".properties"));
        Arrays.sort(null == files ? new File[0] : files);
        for (File f : null == files ? new File[0] : files) {
            Properties p = new Properties();
            InputStream in = new FileInputStream(f);
            try {
                p.load(in);
            } finally {
                in.close();
            }
            String pkg = p.getProperty("package");
            ApplicationInfo a = new ApplicationInfo();
            a.setPackageName(pkg);
            a.setLabel(p.getProperty("label", pkg));
            a.setVersionName(p.getProperty("versionName", "1.0"));
            a.setType(Integer.parseInt(p.getProperty("type", "2")));
            a.setUid(Integer.parseInt(p.getProperty("uid", "10000")));
            a.setSourceDirectory(p.getProperty("sourceDir", "/data/app/" + pkg + "-1.apk"));
            a.setApkSize(store.file(a.getSourceDirectory()).length());
            a.setDataDirectory(p.getProperty("dataDir", "/data/data/" + pkg));
            apps.add(a);
        }
        return apps;
    }

    /** Adds the backup's groups, reusing a group of the same title; remembers their new ids. */
    private void restoreGroups(List<Group> backup) throws IOException {
        ArrayList<Group> groups = store.load(ContactsHandler.GROUPS);
        restoredGroups.clear();
        for (Group g : nonNull(backup)) {
            Group same = null;
            for (Group o : groups) {
                if (null != o.getTitle() && o.getTitle().equals(g.getTitle())) {
                    same = o;
                }
            }
            long old = g.getId();
            if (null == same) {
                g.setId(store.nextId("group"));
                groups.add(g);
                same = g;
            }
            // A group with a title already on the phone is not added again; its backup id maps to
            // the existing group's id, and the last matching group wins.
            restoredGroups.put(old, same.getId());
        }
        store.save(ContactsHandler.GROUPS, groups);
    }

    /**
     * Adds the contacts of one request with new ids, their memberships pointing at the restored
     * groups; answered twice, once for the contacts and once for their data.
     */
    private void restoreContacts(RestoreContactsReq req, PhoneLink link, int feature) throws IOException {
        ArrayList<RawContact> contacts = store.load(ContactsHandler.CONTACTS);
        ByteBuffer raw = ByteBuffer.wrap(req.getRaw());
        ArrayList<RawContact> read = new ArrayList<RawContact>();
        for (int i = raw.getInt(); i > 0; i--) {
            RawContact c = new RawContact();
            c.readRawWithVersion(raw, 0);
            c.setId(store.nextId("contact"));
            c.setContactId(c.getId());
            c.setModifyTime(System.currentTimeMillis());
            read.add(c);
        }
        contacts.addAll(read);
        store.save(ContactsHandler.CONTACTS, contacts);
        // The first answer goes out while the saved contacts still carry the backup's group ids
        // and data ids. The loop below changes those same objects, which are held in contacts, and
        // the second save stores the remapped result.
        link.send(feature, new RestoreContactsRsp(req.getToken()));
        for (RawContact c : read) {
            // Memberships of groups that the last group restore did not cover are dropped. If
            // restoredGroups is empty, every membership goes.
            c.getGroupMemberships().removeIf(m -> !restoredGroups.containsKey(m.getGroupId()));
            for (GroupMembership m : c.getGroupMemberships()) {
                m.setGroupId(restoredGroups.get(m.getGroupId()));
            }
            for (ContactData d : c.getAllContactData()) {
                d.setId(store.nextId("data"));
                d.setRawContactId(c.getId());
            }
        }
        store.save(ContactsHandler.CONTACTS, contacts);
        link.send(feature, new RestoreContactsRsp(req.getToken()));
    }

    /** A restored message with a new id, in the thread of its address, linked to its contact. */
    private <T extends Message> T message(T m, String kind) throws IOException {
        m.setId(store.nextId(kind));
        String address = null == m.getTarget() ? "" : m.getTarget().getAddress();
        String plain = plain(address);
        List<Message> all = new ArrayList<Message>(store.<Sms>load(MessagesHandler.SMS));
        all.addAll(store.<Mms>load(MessagesHandler.MMS));
        m.setThreadId(-1);
        for (Message o : all) {
            // The thread is taken from the last stored message whose address matches once dashes
            // and whitespace are removed, so "555-1234" joins the thread of "555 1234". When
            // nothing matches, the message gets a new thread id.
            if (null != o.getTarget() && plain.equals(plain(o.getTarget().getAddress()))) {
                m.setThreadId(o.getThreadId());
            }
        }
        if (m.getThreadId() < 0) {
            m.setThreadId(store.nextId("thread"));
        }
        m.setTarget(new TargetAddress(address));
        for (Object o : store.load(ContactsHandler.CONTACTS)) {
            RawContact c = (RawContact) o;
            for (Phone p : c.getPhones()) {
                // An empty address links to no contact. If several phones match, the contact
                // scanned last wins.
                if (!plain.isEmpty() && plain.equals(plain(p.getNumber()))) {
                    m.setTarget(new TargetAddress(c.getId(), address, c.getDisplayName()));
                }
            }
        }
        return m;
    }

    private static String plain(String number) {
        return null == number ? "" : number.replaceAll("[-\\s]", "");
    }

    /** Adds the events with new ids to their calendar (else the first), guests and reminders filed apart. */
    private void restoreEvents(List<CalendarEvent> restored) throws IOException {
        ArrayList<Calendar> calendars = store.load(CalendarHandler.CALENDARS);
        ArrayList<CalendarEvent> events = store.load(CalendarHandler.EVENTS);
        ArrayList<Attendee> attendees = store.load(CalendarHandler.ATTENDEES);
        ArrayList<Reminder> reminders = store.load(CalendarHandler.REMINDERS);
        for (CalendarEvent e : nonNull(restored)) {
            // An event whose calendar id is not found goes to the first calendar. With no
            // calendars at all, the event keeps the calendar id and owner from the backup.
            Calendar calendar = calendars.isEmpty() ? null : calendars.get(0);
            for (Calendar c : calendars) {
                if (c.getId() == e.getCalendarId()) {
                    calendar = c;
                }
            }
            if (null != calendar) {
                e.setCalendarId(calendar.getId());
                e.setCalendarOwner(calendar.getOwnerAccount());
            }
            e.setId(store.nextId("event"));
            for (Attendee a : e.getAttendees()) {
                a.setId(store.nextId("attendee"));
                a.setEventId(e.getId());
                attendees.add(a);
            }
            for (Reminder r : e.getReminders()) {
                r.setId(store.nextId("reminder"));
                r.setEventId(e.getId());
                reminders.add(r);
            }
            // Attendees and reminders are stored in their own tables with new ids and the new
            // event id, so the event is saved without them.
            e.setAttendees(null);
            e.setReminders(null);
            events.add(e);
        }
        store.save(CalendarHandler.EVENTS, events);
        store.save(CalendarHandler.ATTENDEES, attendees);
        store.save(CalendarHandler.REMINDERS, reminders);
    }

    /**
     * The images under the backup paths: old paths (and, last, the largest size in bytes) and new
     * paths in DCIM/Camera, where the images from other folders are moved.
     */
    private MediaBackupRsp gatherImages(int token, List<String> paths) throws IOException {
        MediaBackupRsp rsp = new MediaBackupRsp(token);
        String camera = store.get("sd.path") + "/DCIM/Camera";
        File cameraDir = store.file(camera).getCanonicalFile();
        List<String> oldPaths = new ArrayList<String>();
        List<String> newPaths = new ArrayList<String>();
        long max = 0;
        Set<File> seen = new LinkedHashSet<File>();
        // When the card is not mounted or no paths are given, the answer holds only the size entry
        // "0" in the old paths and no new paths.
        for (String path : !store.getBoolean("sd.mounted") || null == paths ? new ArrayList<String>() : paths) {
            File dir = store.file(path.trim()).getCanonicalFile();
            File[] files = dir.listFiles();
            // A folder given twice, compared by canonical path, or one that cannot be listed is
            // skipped.
            if (!seen.add(dir) || null == files) {
                continue;
            }
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName();
                if (!f.isFile() || !name.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")
                        || (dir.equals(cameraDir) && name.startsWith(STAGED))) {
                    continue;
                }
                // An image a.jpg in a folder named Pictures becomes APST_Pictures_a.jpg in
                // DCIM/Camera. Its old path is the trimmed given path plus "/a.jpg".
                String newName = dir.equals(cameraDir) ? name : STAGED + dir.getName() + "_" + name;
                if (!dir.equals(cameraDir)) {
                    cameraDir.mkdirs();
                    Files.move(f.toPath(), new File(cameraDir, newName).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                oldPaths.add(path.trim() + "/" + name);
                newPaths.add(camera + "/" + newName);
                max = Math.max(max, f.length());
            }
        }
        // The old paths end up with one more entry than the new paths: the largest image size, in
        // bytes.
        oldPaths.add(Long.toString(max));
        rsp.setOldPaths(oldPaths.toArray(new String[0]));
        rsp.setNewPaths(newPaths.toArray(new String[0]));
        return rsp;
    }

    /** Moves a file on the phone, replacing what is at the new path and making its folders. */
    private boolean move(String from, String to) {
        if (null == from || null == to) {
            return false;
        }
        File src = store.file(from);
        File dst = store.file(to);
        if (src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
            // When the source and target are the same file, the move counts as done only if that
            // file exists.
            return src.exists();
        }
        dst.getParentFile().mkdirs();
        // The target is deleted first, because File.renameTo does not replace an existing file on
        // every platform.
        dst.delete();
        return src.renameTo(dst);
    }

    private static <T> List<T> nonNull(List<T> list) {
        return null == list ? new ArrayList<T>() : list;
    }
}
