/*
 * Collects the properties of one parsed vCard into plain fields and lists, one addProperty call
 * per property, and hands them out through getters. addProperty dispatches on the property name,
 * reads components by position with part, and turns TYPE parameters into type numbers with typeOf.
 * It uses the same tables VCardComposer writes from, so a type number written as tokens reads back
 * as that number. A VERSION property switches the version as it arrives, and a TITLE's effect
 * depends on its order relative to ORG. getDisplayName builds a name from whichever fields are
 * filled.
 */
package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.vcard.content.PropertyNode;
import com.mediatek.apst.host.util.vcard.text.TextUtils;
import com.mediatek.apst.util.entity.BaseTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one vCard entry, filled property by property by {@link VCardEntryConstructor}.
 * Type numbers are those of the contact entities (phone 1 home, 2 mobile, 3 work...; 0 is a
 * custom label).
 */
public class VCardEntry {

    /** vCard TYPE values of each phone type number (index); tokens separated by commas. */
    static final String[] PHONE_TYPES = { null, "HOME", "CELL", "WORK", "WORK,FAX", "HOME,FAX",
            "PAGER", "VOICE", "X-CALLBACK", "CAR", "X-COMPANY-MAIN", "ISDN", "X-MAIN", "FAX",
            "X-RADIO", "X-TELEX", "X-TTY-TDD", "WORK,CELL", "WORK,PAGER", "X-ASSISTANT", "MSG" };
    /**
     * Fallback phone type when no table entry matches and no X- label is present; index 7 is VOICE
     * in the table.
     */
    static final int PHONE_OTHER = 7;
    /**
     * Index 3 is empty, so typeOf never matches it by tokens. It is reached only as the fallback,
     * and the composer writes no token for it.
     */
    static final String[] EMAIL_TYPES = { null, "HOME", "WORK", "", "CELL" };
    static final int EMAIL_OTHER = 3;
    /** Postal and IM types: 1 home, 2 work, 3 other. */
    static final String[] POSTAL_TYPES = { null, "HOME", "WORK", "" };
    static final int POSTAL_OTHER = 3;
    /**
     * Index 1 is empty, so a work organization never comes from tokens, only from the ORG_WORK
     * fallback.
     */
    static final String[] ORG_TYPES = { null, "", "OTHER" };
    static final int ORG_WORK = 1;
    /** Property names of the IM protocols 0 (AIM) to 7 (Jabber). */
    static final String[] IM_PROPERTIES = { "X-AIM", "X-MSN", "X-YAHOO", "X-SKYPE-USERNAME",
            "X-QQ", "X-GOOGLE-TALK", "X-ICQ", "X-JABBER" };
    /** Property of an IM with a custom protocol (-1), named in the X-PROTOCOL parameter. */
    static final String IM_CUSTOM = "X-CUSTOM-IM";

    public static class PhoneData {
        public int type;
        public String data;
        public String label;
        public boolean isPrimary;
    }

    public static class EmailData {
        public int type;
        public String data;
        public String label;
        public boolean isPrimary;
    }

    /**
     * street holds the street merged with the extended address by addProperty; localty holds
     * component 3 of ADR.
     */
    public static class PostalData {
        public int type;
        public String pobox;
        public String street;
        public String localty;
        public String region;
        public String postalCode;
        public String country;
        public String label;
        public boolean isPrimary;

        /** @return the non-empty parts joined by spaces, PO box first. */
        public String getFormattedAddress() {
            return join(" ", pobox, street, localty, region, postalCode, country);
        }
    }

    public static class OrganizationData {
        public int type;
        public String companyName;
        public String departmentName;
        public String titleName;
        public String label;
        public boolean isPrimary;
    }

    /**
     * protocol is an index into IM_PROPERTIES, or -1 with the protocol named in customProtocol.
     */
    public static class ImData {
        public int protocol;
        public String customProtocol;
        public int type;
        public String data;
    }

    public static class PhotoData {
        public byte[] photoBytes;
    }

    /**
     * Starts as the constructor's version and is replaced by any VERSION property.
     */
    private int mVCardType;
    private String mFamilyName;
    private String mGivenName;
    private String mMiddleName;
    private String mPrefix;
    private String mSuffix;
    private String mFullName;
    private String mPhoneticFamilyName;
    private String mPhoneticGivenName;
    private String mPhoneticMiddleName;
    /**
     * Each list keeps properties in arrival order, so index 0 is the first of its kind, which
     * getDisplayName relies on.
     */
    private final List<PhoneData> mPhoneList = new ArrayList<PhoneData>();
    private final List<EmailData> mEmailList = new ArrayList<EmailData>();
    private final List<PostalData> mPostalList = new ArrayList<PostalData>();
    private final List<OrganizationData> mOrganizationList = new ArrayList<OrganizationData>();
    private final List<ImData> mImList = new ArrayList<ImData>();
    private final List<PhotoData> mPhotoList = new ArrayList<PhotoData>();
    private final List<String> mNickNameList = new ArrayList<String>();
    private final List<String> mNotes = new ArrayList<String>();
    private final List<String> mWebsiteList = new ArrayList<String>();
    private final List<String> mEventList = new ArrayList<String>();

    /**
     * @param vcardType
     *            version assumed until a VERSION property comes
     */
    public VCardEntry(int vcardType) {
        mVCardType = vcardType;
    }

    public int getVCardType() {
        return mVCardType;
    }

    /** Adds a property whose value the constructor has decoded. */
    public void addProperty(PropertyNode p) {
        String name = p.propName;
        List<String> v = p.propValue_vector;
        // An empty component vector reads as an empty string instead of failing on get(0).
        String value = v.isEmpty() ? "" : v.get(0);
        boolean pref = p.hasType("PREF");
        if (name.equals("VERSION")) {
            // Any version text starting with 3 means 3.0; anything else, such as 2.1 or 4.0, is
            // taken as 2.1.
            mVCardType = value.trim().startsWith("3") ? VCardConfig.VCARD_TYPE_V30
                    : VCardConfig.VCARD_TYPE_V21;
        } else if (name.equals("N")) {
            // N components map by position to family, given, middle, prefix and suffix; missing or
            // blank ones become null.
            mFamilyName = part(v, 0);
            mGivenName = part(v, 1);
            mMiddleName = part(v, 2);
            mPrefix = part(v, 3);
            mSuffix = part(v, 4);
        } else if (name.equals("FN")) {
            mFullName = part(v, 0);
        } else if (name.equals("X-PHONETIC-LAST-NAME")) {
            mPhoneticFamilyName = part(v, 0);
        } else if (name.equals("X-PHONETIC-FIRST-NAME")) {
            mPhoneticGivenName = part(v, 0);
        } else if (name.equals("X-PHONETIC-MIDDLE-NAME")) {
            mPhoneticMiddleName = part(v, 0);
        } else if (name.equals("NICKNAME") || name.equals("X-NICKNAME")) {
            for (String s : v) {
                if (s.trim().length() > 0) {
                    mNickNameList.add(s.trim());
                }
            }
        } else if (name.equals("TEL") && value.trim().length() > 0) {
            // Blank numbers never reach here; the stored number is trimmed, and a label is kept
            // only for the custom type.
            PhoneData d = new PhoneData();
            d.type = typeOf(p, PHONE_TYPES, PHONE_OTHER);
            d.label = d.type == BaseTypes.TYPE_CUSTOM ? customLabel(p) : null;
            d.data = value.trim();
            d.isPrimary = pref;
            mPhoneList.add(d);
        } else if (name.equals("EMAIL") && value.trim().length() > 0) {
            EmailData d = new EmailData();
            d.type = typeOf(p, EMAIL_TYPES, EMAIL_OTHER);
            d.label = d.type == BaseTypes.TYPE_CUSTOM ? customLabel(p) : null;
            d.data = value.trim();
            d.isPrimary = pref;
            mEmailList.add(d);
        } else if (name.equals("ADR")) {
            PostalData d = new PostalData();
            d.type = typeOf(p, POSTAL_TYPES, POSTAL_OTHER);
            d.label = d.type == BaseTypes.TYPE_CUSTOM ? customLabel(p) : null;
            d.pobox = part(v, 0);
            // The extended address (component 1) is merged into the street. For example, ;Apt 4;1
            // Main St gives street "1 Main St Apt 4", and a blank street leaves just "Apt 4".
            d.street = part(v, 2) == null ? part(v, 1) : join(" ", part(v, 2), part(v, 1));
            d.localty = part(v, 3);
            d.region = part(v, 4);
            d.postalCode = part(v, 5);
            d.country = part(v, 6);
            d.isPrimary = pref;
            // An address whose parts are all empty is dropped.
            if (d.getFormattedAddress() != null) {
                mPostalList.add(d);
            }
        } else if (name.equals("ORG")) {
            OrganizationData d = new OrganizationData();
            d.type = typeOf(p, ORG_TYPES, ORG_WORK);
            d.label = d.type == BaseTypes.TYPE_CUSTOM ? customLabel(p) : null;
            // An ORG is kept even when both parts are empty, so a later TITLE can attach to it.
            d.companyName = part(v, 0);
            d.departmentName = part(v, 1);
            d.isPrimary = pref;
            mOrganizationList.add(d);
        } else if (name.equals("TITLE") && part(v, 0) != null) {
            // TITLE fills the last organization's title if it has none yet; otherwise it starts a
            // new work organization. For example, ORG:A, TITLE:x, TITLE:y gives A with x, then an
            // organization with no company and title y. A TITLE before any ORG gets its own
            // organization, and the later ORG adds another.
            OrganizationData last = mOrganizationList.isEmpty() ? null : mOrganizationList
                    .get(mOrganizationList.size() - 1);
            if (last == null || last.titleName != null) {
                last = new OrganizationData();
                last.type = ORG_WORK;
                mOrganizationList.add(last);
            }
            last.titleName = part(v, 0);
        } else if (name.equals("URL") && part(v, 0) != null) {
            mWebsiteList.add(part(v, 0));
        } else if (name.equals("NOTE") && part(v, 0) != null) {
            // A note keeps the untrimmed first component, whereas URL and BDAY store the trimmed
            // one.
            mNotes.add(value);
        } else if (name.equals("BDAY") && part(v, 0) != null) {
            mEventList.add(part(v, 0));
        } else if (name.equals("PHOTO") && p.propValue_bytes != null) {
            // Only photos whose bytes the parser decoded are kept.
            PhotoData d = new PhotoData();
            d.photoBytes = p.propValue_bytes;
            mPhotoList.add(d);
        } else if ((name.equals(IM_CUSTOM) || indexOf(IM_PROPERTIES, name) >= 0)
                && part(v, 0) != null) {
            ImData d = new ImData();
            // The condition above guarantees that -1 here means X-CUSTOM-IM, whose protocol name
            // comes from the X-PROTOCOL parameter. IM types use the postal table.
            d.protocol = indexOf(IM_PROPERTIES, name);
            d.customProtocol = d.protocol < 0 ? p.paramMap.get("X-PROTOCOL") : null;
            d.type = typeOf(p, POSTAL_TYPES, POSTAL_OTHER);
            d.data = part(v, 0);
            mImList.add(d);
        }
    }

    /**
     * @return the type number whose tokens the property has most of, else TYPE_CUSTOM when it
     *         has an X- label, else the given other type.
     */
    static int typeOf(PropertyNode p, String[] table, int other) {
        int best = -1;
        int bestSize = 0;
        // An entry matches only when all of its comma tokens are present. The entry with the most
        // tokens wins, and a tie keeps the lower index. For example, TEL;WORK;FAX matches 3 and 4
        // and gives 4, while TEL;WORK;CELL gives 17.
        for (int i = 1; i < table.length; i++) {
            if (TextUtils.isEmpty(table[i])) {
                continue;
            }
            String[] tokens = table[i].split(",");
            boolean all = true;
            for (String t : tokens) {
                all &= p.hasType(t);
            }
            if (all && tokens.length > bestSize) {
                best = i;
                bestSize = tokens.length;
            }
        }
        if (best >= 0) {
            return best;
        }
        // With no match, an X- type such as X-Boat makes the type custom; otherwise the table's
        // fallback type is used.
        return customLabel(p) != null ? BaseTypes.TYPE_CUSTOM : other;
    }

    /** @return the text after "X-" of the first such TYPE, or null. */
    private static String customLabel(PropertyNode p) {
        for (String t : p.paramMap_TYPE) {
            // The prefix test ignores case, and a bare X- with nothing after it is skipped. The
            // rest keeps its case, so X-Boat gives Boat.
            if (t.length() > 2 && t.substring(0, 2).equalsIgnoreCase("X-")) {
                return t.substring(2);
            }
        }
        return null;
    }

    private static int indexOf(String[] array, String s) {
        for (int i = 0; i < array.length; i++) {
            // Property names match exactly, including case.
            if (array[i].equals(s)) {
                return i;
            }
        }
        return -1;
    }

    /** @return the trimmed i-th component, or null when missing or empty. */
    private static String part(List<String> v, int i) {
        // An index past the vector and a blank component both give null, so callers test presence
        // with != null.
        return i < v.size() && v.get(i).trim().length() > 0 ? v.get(i).trim() : null;
    }

    /** @return the non-empty texts joined by the separator, or null when there is none. */
    static String join(String sep, String... texts) {
        StringBuilder sb = new StringBuilder();
        for (String t : texts) {
            // Skipped texts leave no doubled separators. VCardComposer treats a null result as
            // every component being empty.
            if (!TextUtils.isEmpty(t)) {
                sb.append(sb.length() > 0 ? sep : "").append(t);
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getSuffix() {
        return mSuffix;
    }

    /** @return the FN value, or null. */
    public String getFullName() {
        return mFullName;
    }

    /**
     * @return FN, else the N parts in "prefix given middle family suffix" order, else the first
     *         nickname, company, phone or email.
     */
    public String getDisplayName() {
        // For example, no FN and N:Smith;John gives "John Smith". Each later source is tried only
        // while the name is still null, so a first organization without a company falls through to
        // phones.
        String name = mFullName != null ? mFullName : join(" ", mPrefix, mGivenName, mMiddleName,
                mFamilyName, mSuffix);
        if (name == null && !mNickNameList.isEmpty()) {
            name = mNickNameList.get(0);
        }
        if (name == null && !mOrganizationList.isEmpty()) {
            name = mOrganizationList.get(0).companyName;
        }
        if (name == null && !mPhoneList.isEmpty()) {
            name = mPhoneList.get(0).data;
        }
        if (name == null && !mEmailList.isEmpty()) {
            name = mEmailList.get(0).data;
        }
        return name;
    }

    public String getPhoneticFamilyName() {
        return mPhoneticFamilyName;
    }

    public String getPhoneticGivenName() {
        return mPhoneticGivenName;
    }

    public String getPhoneticMiddleName() {
        return mPhoneticMiddleName;
    }

    /**
     * These getters return the entry's own lists, so a caller that changes a returned list changes
     * this entry.
     */
    public List<PhoneData> getPhoneList() {
        return mPhoneList;
    }

    public List<EmailData> getEmailList() {
        return mEmailList;
    }

    public List<PostalData> getPostalList() {
        return mPostalList;
    }

    public List<OrganizationData> getOrganizationList() {
        return mOrganizationList;
    }

    public List<ImData> getImList() {
        return mImList;
    }

    public List<PhotoData> getPhotoList() {
        return mPhotoList;
    }

    public List<String> getNickNameList() {
        return mNickNameList;
    }

    public List<String> getNotes() {
        return mNotes;
    }

    public List<String> getWebsiteList() {
        return mWebsiteList;
    }

    public List<String> getEventList() {
        return mEventList;
    }
}
