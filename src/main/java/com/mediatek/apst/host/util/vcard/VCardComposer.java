/*
 * Turns a RawContact into the text of one vCard, writing properties in a fixed order: name parts,
 * nicknames, phones, emails, addresses, organizations, IMs, websites, notes, birthdays and then
 * photos. Every text property goes through text. It drops empty properties, escapes the
 * components, builds TYPE parameters from the type tables shared with VCardEntry (via types), and
 * then either folds the line for 3.0 or quoted-printable encodes it for 2.1 when needed. Photos
 * follow their own path through photo. The only state is the fallback version, so one instance can
 * produce cards of either version.
 */
package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.vcard.text.TextUtils;
import com.mediatek.apst.util.entity.BaseTypes;
import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Event;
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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Writes a contact as vCard 2.1 (version 0: bare TYPE parameters, QUOTED-PRINTABLE UTF-8 for
 * non-ASCII text and line breaks, BASE64 photo block) or 3.0 (version 1: TYPE=..., backslash
 * escapes, lines folded at 75 octets). Lines end with CRLF.
 */
public class VCardComposer {

    private static final String CRLF = "\r\n";

    /**
     * Used when createVCard gets a number other than 0 or 1. The constructor does not check it, so
     * any stored value other than 1 produces 2.1 output.
     */
    private final int mVersion;

    /**
     * @param version
     *            {@link VCardConfig#VCARD_TYPE_V21} or {@link VCardConfig#VCARD_TYPE_V30}
     */
    public VCardComposer(int version) {
        mVersion = version;
    }

    /**
     * @param version
     *            0 for vCard 2.1, 1 for 3.0; any other value takes the composer's own version
     * @return the text of one vCard, BEGIN to END line
     */
    public String createVCard(RawContact contact, int version) {
        // Example: a composer built with 1 and called with version 7 writes a 3.0 card.
        if (version != VCardConfig.VCARD_TYPE_V21 && version != VCardConfig.VCARD_TYPE_V30) {
            version = mVersion;
        }
        boolean v30 = version == VCardConfig.VCARD_TYPE_V30;
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCARD").append(CRLF);
        sb.append(v30 ? "VERSION:3.0" : "VERSION:2.1").append(CRLF);

        // Only the first structured name is written. A contact with none still gets N and FN lines
        // built from an empty StructuredName, so FN falls back to the contact's display name.
        List<StructuredName> names = list(contact.getNames());
        StructuredName name = names.isEmpty() ? new StructuredName() : names.get(0);
        String fn = name.getDisplayName() != null ? name.getDisplayName() : contact
                .getDisplayName();
        List<String> none = Collections.emptyList();
        // N always has five components in family;given;middle;prefix;suffix order, which matches
        // the indices VCardEntry reads back. Missing parts stay empty between the semicolons,
        // giving N:;;;; when there is no name.
        text(sb, v30, "N", none, name.getFamilyName(), name.getGivenName(),
                name.getMiddleName(), name.getPrefix(), name.getSuffix());
        text(sb, v30, "FN", none, fn);
        text(sb, v30, "X-PHONETIC-FIRST-NAME", none, name.getPhoneticGivenName());
        text(sb, v30, "X-PHONETIC-MIDDLE-NAME", none, name.getPhoneticMiddleName());
        text(sb, v30, "X-PHONETIC-LAST-NAME", none, name.getPhoneticFamilyName());
        for (Nickname n : list(contact.getNicknames())) {
            text(sb, v30, "NICKNAME", none, n.getName());
        }
        for (Phone p : list(contact.getPhones())) {
            text(sb, v30, "TEL", types(VCardEntry.PHONE_TYPES, p.getType(), p.getLabel(), p.isPrimary()),
                    p.getNumber());
        }
        for (Email e : list(contact.getEmails())) {
            List<String> types = new ArrayList<String>();
            // INTERNET leads every email's tokens, so a work email becomes
            // EMAIL;TYPE=INTERNET,WORK in 3.0 or EMAIL;INTERNET;WORK in 2.1.
            types.add("INTERNET");
            types.addAll(types(VCardEntry.EMAIL_TYPES, e.getType(), e.getLabel(), e.isPrimary()));
            text(sb, v30, "EMAIL", types, e.getData());
        }
        for (StructuredPostal a : list(contact.getPostals())) {
            String street = a.getStreet();
            // Only when every structured part, street included, is empty does the formatted
            // address go into the street slot, so it is not lost. For example, only a formatted
            // address gives ADR:;;1 Main St;;;;. The neighborhood sits in the extended-address
            // slot.
            if (VCardEntry.join("", a.getPobox(), a.getNeighborhood(), street, a.getCity(),
                    a.getRegion(), a.getPostcode(), a.getCountry()) == null) {
                street = a.getFormattedAddress();
            }
            text(sb, v30, "ADR", types(VCardEntry.POSTAL_TYPES, a.getType(), a.getLabel(), a.isPrimary()),
                    a.getPobox(), a.getNeighborhood(), street, a.getCity(), a.getRegion(),
                    a.getPostcode(), a.getCountry());
        }
        for (Organization o : list(contact.getOrganizations())) {
            List<String> types = types(VCardEntry.ORG_TYPES, o.getType(), o.getLabel(), o.isPrimary());
            // The department becomes a second ORG component only when it is present, so ORG:Acme
            // has no trailing semicolon. text skips the following TITLE when it is empty.
            if (!TextUtils.isEmpty(o.getDepartment())) {
                text(sb, v30, "ORG", types, o.getCompany(), o.getDepartment());
            } else {
                text(sb, v30, "ORG", types, o.getCompany());
            }
            text(sb, v30, "TITLE", none, o.getTitle());
        }
        for (Im im : list(contact.getIms())) {
            int protocol = im.getProtocol();
            // IM types reuse the postal table (home, work, other) and never carry a custom label
            // or PREF.
            List<String> types = types(VCardEntry.POSTAL_TYPES, im.getType(), null, false);
            // Protocols 0 to 7 pick a named property. Any other number, such as -1, writes
            // X-CUSTOM-IM with the custom protocol appended to the name string as ;X-PROTOCOL=...,
            // so it comes before any TYPE parameters.
            if (protocol >= 0 && protocol < VCardEntry.IM_PROPERTIES.length) {
                text(sb, v30, VCardEntry.IM_PROPERTIES[protocol], types, im.getData());
            } else {
                String custom = im.getCustomProtocol() == null ? "" : ";X-PROTOCOL="
                        + clean(im.getCustomProtocol());
                text(sb, v30, VCardEntry.IM_CUSTOM + custom, types, im.getData());
            }
        }
        for (Website w : list(contact.getWebsites())) {
            text(sb, v30, "URL", none, w.getUrl());
        }
        for (Note n : list(contact.getNotes())) {
            text(sb, v30, "NOTE", none, n.getNote());
        }
        for (Event e : list(contact.getEvents())) {
            // Only birthday events are written; every other event type is dropped.
            if (e.getType() == Event.TYPE_BIRTHDAY) {
                text(sb, v30, "BDAY", none, e.getStartDate());
            }
        }
        for (Photo p : list(contact.getPhotos())) {
            photo(sb, v30, p.getPhotoBytes());
        }
        sb.append("END:VCARD").append(CRLF);
        return sb.toString();
    }

    /**
     * Appends a text property; nothing when every component is empty, except for N and FN,
     * which vCard 3.0 requires.
     */
    private static void text(StringBuilder sb, boolean v30, String name, List<String> types,
            String... components) {
        // join returns null only when every component is null or empty. Such a property is
        // skipped, except N and FN, which are written even when empty.
        if (VCardEntry.join("", components) == null && !name.equals("N") && !name.equals("FN")) {
            return;
        }
        StringBuilder value = new StringBuilder();
        // Each component is escaped on its own and then joined by raw semicolons. The structured
        // flag lets 2.1 escape semicolons only when there is more than one component.
        for (int i = 0; i < components.length; i++) {
            value.append(i > 0 ? ";" : "").append(escape(components[i], v30,
                    components.length > 1));
        }
        StringBuilder head = new StringBuilder(name);
        // 3.0 writes TYPE=A,B, while 2.1 writes bare ;A;B parameters.
        if (!types.isEmpty()) {
            head.append(v30 ? ";TYPE=" : ";");
            for (int i = 0; i < types.size(); i++) {
                head.append(i > 0 ? (v30 ? "," : ";") : "").append(types.get(i));
            }
        }
        String v = value.toString();
        if (v30) {
            fold(sb, head + ":" + v);
        } else if (needsQuotedPrintable(v)) {
            head.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:");
            sb.append(head).append(quotedPrintable(v, head.length())).append(CRLF);
        } else {
            sb.append(head).append(':').append(v).append(CRLF);
        }
    }

    private static void photo(StringBuilder sb, boolean v30, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        String type = "";
        // The first two bytes pick the TYPE from the JPEG, PNG or GIF signature; other data gets
        // no TYPE. Three bytes or fewer never get one.
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            type = ";TYPE=JPEG";
        } else if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P') {
            type = ";TYPE=PNG";
        } else if (bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I') {
            type = ";TYPE=GIF";
        }
        // The whole image is Base64-encoded as one string. For 3.0 it is then folded as a single
        // line; for 2.1 it is cut into 76-character chunks.
        String data = Base64.getEncoder().encodeToString(bytes);
        if (v30) {
            fold(sb, "PHOTO;ENCODING=b" + type + ":" + data);
            return;
        }
        // 2.1: the data in indented lines after the header, closed by a blank line
        sb.append("PHOTO;ENCODING=BASE64").append(type).append(':').append(CRLF);
        // Each chunk is indented by one space as a continuation line, and the blank line that
        // follows ends the BASE64 value.
        for (int i = 0; i < data.length(); i += 76) {
            sb.append(' ').append(data, i, Math.min(data.length(), i + 76)).append(CRLF);
        }
        sb.append(CRLF);
    }

    /** @return the TYPE tokens of a type number ("X-label" for TYPE_CUSTOM with a label), and PREF. */
    private static List<String> types(String[] table, int type, String label, boolean pref) {
        List<String> tokens = new ArrayList<String>();
        // A custom type with a label becomes one X- token, which VCardEntry.customLabel strips
        // back off. Otherwise the table entry for the type number is split on commas: phone type 4
        // gives WORK and FAX, while an empty entry such as email type 3 gives none.
        if (type == BaseTypes.TYPE_CUSTOM && !TextUtils.isEmpty(label)) {
            tokens.add("X-" + clean(label));
        } else if (type > 0 && type < table.length && !TextUtils.isEmpty(table[type])) {
            Collections.addAll(tokens, table[type].split(","));
        }
        if (pref) {
            tokens.add("PREF");
        }
        return tokens;
    }

    /** Keeps a parameter value free of the characters that end it. */
    private static String clean(String param) {
        // Each of these characters would end or split a parameter, so each becomes a space; for
        // example, a;b becomes a b.
        return param.replaceAll("[;:,\"\r\n]", " ");
    }

    /**
     * 3.0 escapes backslash, semicolon, comma and line breaks; 2.1 only backslash and semicolon,
     * and only in structured values.
     */
    private static String escape(String s, boolean v30, boolean structured) {
        if (s == null) {
            return "";
        }
        if (v30) {
            // Backslashes are doubled first; otherwise the backslashes added for the other
            // characters would be doubled too. CRLF is replaced before lone LF and CR, so a CRLF
            // becomes one \n rather than two.
            return s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,")
                    .replace("\r\n", "\\n").replace("\n", "\\n").replace("\r", "\\n");
        }
        // In 2.1 a single-component value stays raw, and any line break in it then forces
        // quoted-printable.
        return structured ? s.replace("\\", "\\\\").replace(";", "\\;") : s;
    }

    private static boolean needsQuotedPrintable(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // CR, LF and tab fall below 32, so each of them triggers encoding, just as any
            // non-ASCII char does.
            if (c > 126 || c < 32) {
                return true;
            }
        }
        return false;
    }

    /** UTF-8 bytes as QUOTED-PRINTABLE, with soft line breaks keeping lines within 76. */
    private static String quotedPrintable(String s, int column) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            // Printable ASCII other than = stays as it is. A space also stays, except as the last
            // byte, where it becomes =20. Everything else, including each UTF-8 byte of non-ASCII
            // text, becomes =XX; for example, é becomes =C3=A9.
            boolean plain = (b > 32 && b < 127 && b != '=') || (b == ' ' && i < bytes.length - 1);
            String enc = plain ? String.valueOf((char) b) : String.format("=%02X", b);
            // A soft break goes before any token that would pass column 75. This keeps =XX
            // triplets whole, and each line stays within 76 chars including its trailing =.
            if (column + enc.length() > 75) {
                out.append('=').append(CRLF);
                column = 0;
            }
            out.append(enc);
            column += enc.length();
        }
        return out.toString();
    }

    /** Appends a 3.0 content line folded at 75 UTF-8 octets (CRLF and a space). */
    private static void fold(StringBuilder sb, String line) {
        int octets = 0;
        for (int i = 0; i < line.length();) {
            int cp = line.codePointAt(i);
            // This is the UTF-8 length of the code point, so folding counts octets rather than
            // chars and never cuts inside a character.
            int len = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            if (octets + len > 75) {
                sb.append(CRLF).append(' ');
                // The continuation's leading space counts as one octet. For example, 80 ASCII
                // chars give a 75-octet line, then a space and the remaining 5.
                octets = 1;
            }
            sb.appendCodePoint(cp);
            octets += len;
            // A supplementary code point takes two chars, so the index moves by charCount.
            i += Character.charCount(cp);
        }
        sb.append(CRLF);
    }

    /**
     * Null lists from the contact become empty lists, so the matching loop in createVCard runs
     * zero times.
     */
    private static <T> List<T> list(List<T> list) {
        return list == null ? Collections.<T> emptyList() : list;
    }
}
