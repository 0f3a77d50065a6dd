package com.mediatek.apst.host.util.vcard.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One property line of a vCard, e.g. "item1.TEL;TYPE=HOME,VOICE:123".
 */
public class PropertyNode {
    /** Property name in upper case, e.g. "TEL". */
    public String propName;

    /** Group before the name, e.g. "item1", or null. */
    public String propGroup;

    /** The value exactly as found in the file (unfolded, still encoded and escaped). */
    public String propValue;

    /** TYPE parameters, and the bare parameters of vCard 2.1 (e.g. HOME, CELL, PREF). */
    public Set<String> paramMap_TYPE = new LinkedHashSet<String>();

    /** Other parameters, names in upper case, e.g. ENCODING, CHARSET. */
    public Map<String, String> paramMap = new HashMap<String, String>();

    /** The decoded value split into its components (one element for plain text). */
    public List<String> propValue_vector = new ArrayList<String>();

    /** The decoded bytes of a BASE64 value, or null. */
    public byte[] propValue_bytes;

    /**
     * @return true when a TYPE (or bare) parameter equals the given one, ignoring case.
     */
    public boolean hasType(String type) {
        for (String t : paramMap_TYPE) {
            if (t.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }
}
