/*
 * Reads a vCard 2.1 text and a 3.0 text with VCardReader, writes the contacts back with
 * VCardWriter in the same version, reads that output again and requires both readings to print
 * identically through describe. The sample texts exercise quoted-printable with soft line breaks,
 * base64 photos, escapes, folding, custom labels and non-ASCII values. Each test then checks
 * chosen fields of the first reading, so the round trip cannot pass by losing the same data both
 * ways.
 */
package com.mediatek.apst.host.util.vcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.Email;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A vCard 2.1 and a 3.0 file are read by VCardReader (as the contact import does), written back
 * by VCardWriter/VCardComposer in the same version, and read again to the same contacts.
 */
public class VCardRoundTripTest {

    /**
     * Holds both the input and the rewritten file of each round trip.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Three 2.1 cards: quoted-printable values whose trailing "=" joins the next line, a NOTE
     * split the same way, an X- phone label, a base64 PHOTO folded with a leading space and closed
     * by an empty line, and an ADR street with an escaped semicolon.
     */
    private static final String V21 = String.join("\r\n",
            "BEGIN:VCARD", "VERSION:2.1",
            "N;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=E5=BC=A0;=E4=B8=89;;;",
            "FN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=E5=BC=A0=E4=B8=89",
            "TEL;CELL;PREF:+86 138 0000 0001", "TEL;HOME;VOICE:010-12345678",
            "TEL;WORK;FAX:010-87654321", "EMAIL;INTERNET;HOME:zhang@example.com",
            "EMAIL;INTERNET;WORK:zs@work.example",
            "ADR;HOME;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:;;=E9=95=BF=E5=AE=89=E8=A1=97 1=",
            "=E5=8F=B7;=E5=8C=97=E4=BA=AC;;100000;=E4=B8=AD=E5=9B=BD",
            "ORG:Example Ltd;R&D", "TITLE:Engineer",
            "NOTE;ENCODING=QUOTED-PRINTABLE:first line=0D=0Asecond =", "line",
            "X-QQ:123456", "URL:http://example.com/zhang", "END:VCARD",
            "BEGIN:VCARD", "VERSION:2.1", "N:Smith;John;Q;Dr.;Jr.", "FN:Dr. John Q Smith Jr.",
            "TEL;X-Boat:555-0100", "TEL:555-0101", "EMAIL;INTERNET:john@example.org",
            "NICKNAME:Johnny", "BDAY:1980-01-02", "PHOTO;ENCODING=BASE64;TYPE=JPEG:",
            " /9j/4AAQSkZJRg==", "", "END:VCARD",
            "BEGIN:VCARD", "VERSION:2.1", "N:Müller;Jürgen", "FN:Jürgen Müller",
            "TEL;WORK:+49 30 1234", "ADR;WORK:;;Straße 5\\; Hof;Berlin;;10115;Deutschland",
            "END:VCARD", "");

    /**
     * Two 3.0 cards: TYPE= parameters, NOTE escapes for newline, comma and semicolon, two
     * comma-separated nicknames, an X- type label, and a long NOTE folded onto a line that begins
     * with two spaces.
     */
    private static final String V30 = String.join("\r\n",
            "BEGIN:VCARD", "VERSION:3.0", "N:王;小明;;;", "FN:王小明",
            "TEL;TYPE=CELL:13900000002", "TEL;TYPE=WORK,VOICE:021-5555",
            "EMAIL;TYPE=INTERNET,PREF:wang@example.cn",
            "ADR;TYPE=WORK:;;人民路 8 号;上海;;200000;中国", "ORG:示例公司;销售部", "TITLE:经理",
            "NOTE:第一行\\n第二行\\, 含逗号\\; 和分号", "NICKNAME:小王,阿明",
            "X-SKYPE-USERNAME;TYPE=WORK:wang.skype", "END:VCARD",
            "BEGIN:VCARD", "VERSION:3.0", "N:Doe;Jane;;;", "FN:Jane Doe",
            "TEL;TYPE=HOME:+1 555 0102", "TEL;TYPE=X-Summer house:+1 555 0103",
            "EMAIL;TYPE=INTERNET,WORK:jane@corp.example", "EMAIL;TYPE=INTERNET:jane@home.example",
            "ADR;TYPE=HOME:PO Box 7;;1 Main St;Springfield;IL;62701;USA",
            "URL:http://jane.example",
            "NOTE:A very long note that goes past seventy-five octets so the composer has to",
            "  fold it.", "END:VCARD", "");

    @Test
    public void vcard21RoundTrip() throws Exception {
        // Version 0 writes 2.1.
        ArrayList<RawContact> first = roundTrip(V21, 0);
        assertEquals(3, first.size());
        RawContact zhang = first.get(0);
        assertEquals("张", zhang.getNames().get(0).getFamilyName());
        assertEquals("张三", zhang.getNames().get(0).getDisplayName());
        assertEquals(3, zhang.getPhones().size());
        assertEquals(2, zhang.getPhones().get(0).getType());
        assertTrue(zhang.getPhones().get(0).isPrimary());
        assertEquals(4, zhang.getPhones().get(2).getType());
        assertEquals("zs@work.example", zhang.getEmails().get(1).getData());
        // The soft line break joins "1" to the next line with no space, as the expected street
        // shows.
        assertEquals("长安街 1号", zhang.getPostals().get(0).getStreet());
        assertEquals("北京", zhang.getPostals().get(0).getCity());
        assertEquals("R&D", zhang.getOrganizations().get(0).getDepartment());
        assertEquals("Engineer", zhang.getOrganizations().get(0).getTitle());
        // The quoted-printable CR LF comes back as a single newline, and the soft break glues
        // "second " to "line".
        assertEquals("first line\nsecond line", zhang.getNotes().get(0).getNote());
        assertEquals(4, zhang.getIms().get(0).getProtocol());
        // The "X-" prefix is dropped from the custom label.
        assertEquals("Boat", first.get(1).getPhones().get(0).getLabel());
        // The base64 text has 16 chars ending in "==", so 16 / 4 * 3 - 2 = 10 bytes.
        assertEquals(10, first.get(1).getPhotos().get(0).getPhotoBytes().length);
        // The escaped "\;" stays inside the street as a plain semicolon.
        assertEquals("Straße 5; Hof", first.get(2).getPostals().get(0).getStreet());
    }

    @Test
    public void vcard30RoundTrip() throws Exception {
        // Version 1 writes 3.0.
        ArrayList<RawContact> first = roundTrip(V30, 1);
        assertEquals(2, first.size());
        RawContact wang = first.get(0);
        assertEquals("小明", wang.getNames().get(0).getGivenName());
        assertEquals(3, wang.getPhones().get(1).getType());
        assertTrue(wang.getEmails().get(0).isPrimary());
        assertEquals("中国", wang.getPostals().get(0).getCountry());
        assertEquals("示例公司", wang.getOrganizations().get(0).getCompany());
        // All three escapes are undone in the note.
        assertEquals("第一行\n第二行, 含逗号; 和分号", wang.getNotes().get(0).getNote());
        // One NICKNAME line with a comma gives two nickname entries.
        assertEquals(2, wang.getNicknames().size());
        assertEquals("Summer house", first.get(1).getPhones().get(1).getLabel());
        assertEquals("PO Box 7", first.get(1).getPostals().get(0).getPobox());
        // Unfolding removes only the first of the two leading spaces, so "has to" and "fold it."
        // stay one space apart.
        assertTrue(first.get(1).getNotes().get(0).getNote().endsWith("has to fold it."));
    }

    /** Reads the text, writes it back in the given version, reads that, and compares. */
    private ArrayList<RawContact> roundTrip(String text, int version) throws Exception {
        File in = tmp.newFile("in.vcf");
        Files.write(in.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The reader takes an array of files and returns their contacts in file order.
        ArrayList<RawContact> first = VCardReader.readMultiFile(new File[] { in });
        File out = tmp.newFile("out.vcf");
        // Written with the same version as the input; the writer must report success.
        assertTrue(VCardWriter.writeVcard(first, out.getPath(), version, true));
        ArrayList<RawContact> second = VCardReader.readMultiFile(new File[] { out });
        // Equal descriptions are the whole round-trip check; the field assertions in the tests run
        // on the first reading.
        assertEquals(describe(first), describe(second));
        return first;
    }

    /**
     * Uses the first name entry only and, of the events, only the first one's start date; "--"
     * separates contacts.
     */
    private static String describe(ArrayList<RawContact> contacts) {
        StringBuilder sb = new StringBuilder();
        for (RawContact c : contacts) {
            StructuredName n = c.getNames().get(0);
            sb.append(Arrays.asList(n.getDisplayName(), n.getFamilyName(), n.getGivenName(),
                    n.getMiddleName(), n.getPrefix(), n.getSuffix())).append('\n');
            for (Phone p : c.getPhones()) {
                sb.append(data(p, p.getType(), p.getLabel(), p.getNumber()));
            }
            for (Email e : c.getEmails()) {
                sb.append(data(e, e.getType(), e.getLabel(), e.getData()));
            }
            for (StructuredPostal a : c.getPostals()) {
                sb.append(data(a, a.getType(), a.getLabel(), Arrays.asList(a.getPobox(),
                        a.getStreet(), a.getCity(), a.getRegion(), a.getPostcode(),
                        a.getCountry(), a.getFormattedAddress())));
            }
            for (Organization o : c.getOrganizations()) {
                sb.append(data(o, o.getType(), o.getLabel(), o.getCompany() + "|"
                        + o.getDepartment() + "|" + o.getTitle()));
            }
            for (Im im : c.getIms()) {
                sb.append(data(im, im.getType(), im.getCustomProtocol(), im.getProtocol() + "|"
                        + im.getData()));
            }
            for (Note x : c.getNotes()) {
                sb.append("note " + x.getNote() + '\n');
            }
            for (Nickname x : c.getNicknames()) {
                sb.append("nick " + x.getName() + '\n');
            }
            for (Website x : c.getWebsites()) {
                sb.append("url " + x.getUrl() + '\n');
            }
            for (Photo x : c.getPhotos()) {
                sb.append("photo " + Arrays.toString(x.getPhotoBytes()) + '\n');
            }
            sb.append(c.getEvents().isEmpty() ? "" : "bday " + c.getEvents().get(0).getStartDate())
                    .append("\n--\n");
        }
        return sb.toString();
    }

    /**
     * The class's simple name sets apart the kinds that share type, label and primary flag.
     */
    private static String data(ContactData d, int type, String label, Object value) {
        return d.getClass().getSimpleName() + " " + type + " " + label + " " + d.isPrimary() + " "
                + value + '\n';
    }
}
