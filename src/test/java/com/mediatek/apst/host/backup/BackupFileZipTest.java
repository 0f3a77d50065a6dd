/*
 * Round-trips contacts and SMS through a backup folder, a zip of that folder and an unzip back to
 * the same path. BackupManager writes the files without any link to a phone, RestoreDataComm reads
 * them after the folder has been rebuilt from the zip, and every compared field must come back
 * unchanged and in the same order. A second test checks that a contacts backup into a folder that
 * was never created reports failure.
 */
package com.mediatek.apst.host.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.backup.comm.BackupFileNameUtil;
import com.mediatek.apst.host.backup.comm.RestoreDataComm;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;
import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Sms;
import com.mediatek.apst.util.entity.message.TargetAddress;
import com.renvozo.mobile.apst.ui.util.ZipTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Contacts and SMS are written by BackupManager into a backup folder, the folder is zipped and
 * unzipped as the backup and restore dialogs do, and RestoreDataComm reads the same records back.
 */
public class BackupFileZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void contactsAndSmsComeBackFromTheBackupZip() throws Exception {
        // No comm handler is installed; only the file-writing methods are used here.
        BackupManager manager = new BackupManager(null);
        File folder = tmp.newFolder("backup_20240101");

        ArrayList<RawContact> contacts = new ArrayList<RawContact>();
        // Non-ASCII names and numbers with a plus sign and spaces check that text survives
        // writing, zipping and reading unchanged.
        contacts.add(contact(11, "张三", "13800000001"));
        contacts.add(contact(12, "John Smith", "+1 555 0100"));
        ArrayList<Sms> smss = new ArrayList<Sms>();
        smss.add(sms(21, "13800000001", "你好，明天见", Message.BOX_INBOX, 1700000000000L));
        smss.add(sms(22, "+1 555 0100", "See you at 10", Message.BOX_SENT, 1700000100000L));

        // The contact file name comes from BackupFileNameUtil so RestoreDataComm finds it under
        // the name it expects.
        assertTrue(manager.backupContacts(contacts,
                new File(folder, BackupFileNameUtil.CONTACT_FILE_NAME).getPath()));
        // backupMessages takes only a path, so the SMS list must be set on the manager before it
        // is called.
        manager.setBackupMessages(smss);
        assertTrue(manager.backupMessages(
                new File(folder, BackupFileNameUtil.SMS_FILE_NAME).getPath()));

        // The zip is written beside the folder as <folder>.zip, the name the next line builds.
        ZipTools.zip(null, "", folder.getAbsolutePath());
        File zip = new File(folder.getAbsolutePath() + ".zip");
        // The folder holds only the two written files, so each delete succeeds and the folder
        // itself can then be removed; this makes sure the restore reads only what the unzip
        // recreates.
        for (File file : folder.listFiles()) {
            assertTrue(file.delete());
        }
        assertTrue(folder.delete());
        ZipTools.unzip(zip.getAbsolutePath(), null);

        // Reads from the same folder path, which must have been recreated by the unzip.
        RestoreDataComm restore = new RestoreDataComm(folder.getAbsolutePath(), manager);
        List<RawContact> readContacts = restore.restoreContacts();
        assertEquals(contacts.size(), readContacts.size());
        // Compared by index, so the restore must keep the order in which records were written.
        for (int i = 0; i < contacts.size(); i++) {
            RawContact expected = contacts.get(i);
            RawContact actual = readContacts.get(i);
            assertEquals(expected.getId(), actual.getId());
            assertEquals(expected.getDisplayName(), actual.getDisplayName());
            assertEquals(expected.getNames().get(0).getGivenName(),
                    actual.getNames().get(0).getGivenName());
            assertEquals(expected.getPhones().get(0).getNumber(),
                    actual.getPhones().get(0).getNumber());
            assertEquals(expected.getPhones().get(0).getType(),
                    actual.getPhones().get(0).getType());
        }

        List<Sms> readSms = restore.restoreMessages();
        assertEquals(smss.size(), readSms.size());
        for (int i = 0; i < smss.size(); i++) {
            Sms expected = smss.get(i);
            Sms actual = readSms.get(i);
            assertEquals(expected.getId(), actual.getId());
            assertEquals(expected.getBody(), actual.getBody());
            assertEquals(expected.getTarget().getAddress(), actual.getTarget().getAddress());
            assertEquals(expected.getBox(), actual.getBox());
            assertEquals(expected.getDate(), actual.getDate());
            // The read flag was derived from the box in sms(), so the inbox message is read and
            // the sent one is not.
            assertEquals(expected.isRead(), actual.isRead());
        }
    }

    @Test
    public void aContactsBackupThatCouldNotBeWrittenIsNotReportedDone() throws Exception {
        ArrayList<RawContact> contacts = new ArrayList<RawContact>();
        contacts.add(contact(11, "张三", "13800000001"));
        // This folder is never created, so the contacts file cannot be written and backupContacts
        // must return false.
        File removed = new File(tmp.getRoot(), "backup_removed");
        assertFalse(new BackupManager(null).backupContacts(contacts,
                new File(removed, BackupFileNameUtil.CONTACT_FILE_NAME).getPath()));
    }

    private static RawContact contact(long id, String name, String number) {
        RawContact contact = new RawContact(id);
        contact.setDisplayName(name);
        StructuredName structuredName = new StructuredName();
        structuredName.setDisplayName(name);
        structuredName.setGivenName(name);
        ArrayList<StructuredName> names = new ArrayList<StructuredName>();
        names.add(structuredName);
        contact.setNames(names);
        Phone phone = new Phone();
        phone.setNumber(number);
        // Type 2 is compared back after the restore; any value would do as long as it survives.
        phone.setType(2);
        ArrayList<Phone> phones = new ArrayList<Phone>();
        phones.add(phone);
        contact.setPhones(phones);
        return contact;
    }

    private static Sms sms(long id, String address, String body, int box, long date) {
        Sms sms = new Sms(id);
        sms.setTarget(new TargetAddress(address));
        sms.setBody(body);
        sms.setBox(box);
        sms.setDate(date);
        // Inbox messages are marked read and every other box unread, giving both flag values in
        // the round trip.
        sms.setRead(box == Message.BOX_INBOX);
        return sms;
    }
}
