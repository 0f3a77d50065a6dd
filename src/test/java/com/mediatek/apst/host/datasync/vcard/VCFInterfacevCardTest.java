/*
 * Checks that contacts written to a CSV file through VCFInterfacevCard's "csvlib" session are read
 * back with the same data, in both the smart-phone and the feature-phone CSV layouts. Each test
 * builds contacts with contact(), passes them through roundTrip, which writes and then reads the
 * same file in a temporary folder, and compares fields. Writing and reading each go Begin, then
 * one call per record, then End, under the same session name.
 */
package com.mediatek.apst.host.datasync.vcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Im;
import com.mediatek.apst.util.entity.contacts.Note;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.Photo;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;
import com.mediatek.apst.util.entity.contacts.StructuredPostal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Contacts exported to a CSV file through VCFInterfacevCard (as the contact export does) and
 * imported from it again (as the contact import does) come back with the same data.
 */
public class VCFInterfacevCardTest {

    /**
     * A new folder for each test, so every round trip starts with no file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * phones alternates type and number: ("2", "139", "1", "021") gives a type-2 phone 139 and a
     * type-1 phone 021; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static RawContact contact(String given, String family, String... phones) {
        RawContact c = new RawContact();
        StructuredName n = new StructuredName();
        n.setGivenName(given);
        n.setFamilyName(family);
        n.setDisplayName(given + " " + family);
        c.getNames().add(n);
        for (int i = 0; i < phones.length; i += 2) {
            Phone p = new Phone();
            p.setType(Integer.parseInt(phones[i]));
            p.setNumber(phones[i + 1]);
            c.getPhones().add(p);
        }
        return c;
    }

    private List<RawContact> roundTrip(List<RawContact> contacts, int csvType) throws Exception {
        String path = new File(tmp.getRoot(), "contacts.csv").getPath();
        // Every Begin, Write and End call must return true, or the round trip fails at that step.
        assertTrue(VCFInterfacevCard.BeginWriteCSVFile(path, "csvlib", csvType));
        for (RawContact c : contacts) {
            assertTrue(VCFInterfacevCard.WriteOneRecord(c, "csvlib"));
        }
        assertTrue(VCFInterfacevCard.EndWriteCSVFile("csvlib"));

        List<RawContact> read = new ArrayList<RawContact>();
        assertTrue(VCFInterfacevCard.BeginReadCSVFile(path, "csvlib"));
        RawContact c = new RawContact();
        // The loop ends when ReadOneRecord returns false; a fresh RawContact for each record keeps
        // records apart.
        while (VCFInterfacevCard.ReadOneRecord(c, "csvlib")) {
            read.add(c);
            c = new RawContact();
        }
        assertTrue(VCFInterfacevCard.EndReadCSVFile("csvlib"));
        return read;
    }

    @Test
    public void smartPhoneCsvReadsBackTheSameContacts() throws Exception {
        // Covers CSV edge cases: a comma and quotes inside a number, a custom label, non-ASCII
        // text, a newline in a note, and a photo byte above 127.
        RawContact ann = contact("Ann", "Lee", "2", "+86 138 0000 0001", "3", "010-1234");
        Phone custom = new Phone();
        custom.setType(0);
        custom.setLabel("Boat");
        custom.setNumber("555, \"quoted\"");
        ann.getPhones().add(custom);
        Email email = new Email();
        email.setType(2);
        email.setData("ann@example.com");
        ann.getEmails().add(email);
        Im im = new Im();
        im.setType(1);
        im.setProtocol(4);
        im.setData("12345");
        ann.getIms().add(im);
        StructuredPostal home = new StructuredPostal();
        home.setType(1);
        home.setStreet("1 Main St");
        home.setCity("北京");
        ann.getPostals().add(home);
        Note note = new Note();
        note.setNote("line one\nline two");
        ann.getNotes().add(note);
        Photo photo = new Photo();
        photo.setPhotoBytes(new byte[] {1, 2, 3, (byte) 0xff});
        ann.getPhotos().add(photo);
        // Bob has only a name and one phone, to check that his empty lists stay empty.
        RawContact bob = contact("Bob", "张", "1", "020-555");

        List<RawContact> in = new ArrayList<RawContact>();
        in.add(ann);
        in.add(bob);
        List<RawContact> out = roundTrip(in, VCFInterfacevCard.csv_type_smart_phone);

        assertEquals(2, out.size());
        RawContact a = out.get(0);
        assertEquals("Ann", a.getNames().get(0).getGivenName());
        assertEquals("Lee", a.getNames().get(0).getFamilyName());
        assertEquals("Ann Lee", a.getNames().get(0).getDisplayName());
        assertEquals(3, a.getPhones().size());
        assertEquals(2, a.getPhones().get(0).getType());
        assertEquals("+86 138 0000 0001", a.getPhones().get(0).getNumber());
        assertEquals(3, a.getPhones().get(1).getType());
        // Type 0 comes back with its label Boat kept.
        assertEquals(0, a.getPhones().get(2).getType());
        assertEquals("Boat", a.getPhones().get(2).getLabel());
        assertEquals("555, \"quoted\"", a.getPhones().get(2).getNumber());
        assertEquals("ann@example.com", a.getEmails().get(0).getData());
        assertEquals(2, a.getEmails().get(0).getType());
        assertEquals(4, a.getIms().get(0).getProtocol());
        assertEquals("12345", a.getIms().get(0).getData());
        assertEquals(1, a.getPostals().get(0).getType());
        assertEquals("北京", a.getPostals().get(0).getCity());
        assertEquals("line one\nline two", a.getNotes().get(0).getNote());
        assertArrayEquals(photo.getPhotoBytes(), a.getPhotos().get(0).getPhotoBytes());

        RawContact b = out.get(1);
        assertEquals("张", b.getNames().get(0).getFamilyName());
        assertEquals(1, b.getPhones().size());
        assertEquals("020-555", b.getPhones().get(0).getNumber());
        assertTrue(b.getEmails().isEmpty());
        assertTrue(b.getPhotos().isEmpty());
    }

    @Test
    public void featurePhoneCsvKeepsNameAndTypedNumbers() throws Exception {
        List<RawContact> in = new ArrayList<RawContact>();
        in.add(contact("Cy", "Wu", "2", "139", "1", "021"));
        List<RawContact> out = roundTrip(in, VCFInterfacevCard.csv_type_feature_phone);

        assertEquals(1, out.size());
        assertEquals("Cy Wu", out.get(0).getNames().get(0).getDisplayName());
        // The order of the phones isn't asserted, only that each number keeps its type.
        assertEquals(2, out.get(0).getPhones().size());
        for (Phone p : out.get(0).getPhones()) {
            assertEquals(p.getType() == 2 ? "139" : "021", p.getNumber());
        }
        // After EndReadCSVFile, no further record can be read.
        assertFalse(VCFInterfacevCard.ReadOneRecord(new RawContact(), "csvlib"));
    }
}
