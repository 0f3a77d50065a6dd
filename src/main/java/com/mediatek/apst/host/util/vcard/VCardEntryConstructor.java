package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.vcard.content.PropertyNode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Builds {@link VCardEntry} objects from what the parser finds: decodes QUOTED-PRINTABLE and
 * BASE64 values and charsets, undoes the escapes of the entry's vCard version and splits
 * structured values. Finished entries are handed to the handlers when the parse ends, so that
 * {@link #clear()} can drop those of a parse that is given up.
 */
public class VCardEntryConstructor implements VCardInterpreter {

    private final Charset mSourceCharset;
    private final Charset mTargetCharset;
    private final boolean mStrictLineBreaking;
    private final int mVCardType;

    private final List<VCardEntryHandler> mHandlers = new ArrayList<VCardEntryHandler>();
    private final LinkedList<VCardEntry> mOpenEntries = new LinkedList<VCardEntry>();
    private final List<VCardEntry> mDoneEntries = new ArrayList<VCardEntry>();

    /**
     * @param sourceCharset
     *            charset the parser read the text with (null: ISO-8859-1, byte for byte)
     * @param targetCharset
     *            charset of values without a CHARSET parameter (null: UTF-8)
     * @param strictLineBreaking
     *            when false, CRLF and CR in values become LF
     * @param vcardType
     *            {@link VCardConfig#VCARD_TYPE_V21} or {@link VCardConfig#VCARD_TYPE_V30}, the
     *            version assumed for entries without a VERSION line
     */
    public VCardEntryConstructor(String sourceCharset, String targetCharset,
            boolean strictLineBreaking, int vcardType) {
        mSourceCharset = toCharset(sourceCharset, "ISO-8859-1");
        mTargetCharset = toCharset(targetCharset, "UTF-8");
        mStrictLineBreaking = strictLineBreaking;
        mVCardType = vcardType;
    }

    public void addEntryHandler(VCardEntryHandler handler) {
        mHandlers.add(handler);
    }

    /** Drops the entries built so far, before the input is parsed again. */
    public void clear() {
        mOpenEntries.clear();
        mDoneEntries.clear();
    }

    public void start() {
        for (VCardEntryHandler h : mHandlers) {
            h.onStart();
        }
    }

    public void end() {
        for (VCardEntry entry : mDoneEntries) {
            for (VCardEntryHandler h : mHandlers) {
                h.onEntryCreated(entry);
            }
        }
        mDoneEntries.clear();
        for (VCardEntryHandler h : mHandlers) {
            h.onEnd();
        }
    }

    public void startEntry() {
        mOpenEntries.addLast(new VCardEntry(mVCardType));
    }

    public void endEntry() {
        if (!mOpenEntries.isEmpty()) {
            mDoneEntries.add(mOpenEntries.removeLast());
        }
    }

    public void onProperty(PropertyNode p) {
        if (mOpenEntries.isEmpty()) {
            return;
        }
        VCardEntry entry = mOpenEntries.getLast();
        String encoding = p.paramMap.containsKey("ENCODING") ? p.paramMap.get("ENCODING")
                .toUpperCase(Locale.US) : "";
        if (encoding.equals("BASE64") || encoding.equals("B")) {
            try {
                p.propValue_bytes = Base64.getMimeDecoder().decode(p.propValue.trim());
            } catch (IllegalArgumentException e) {
                return;
            }
            entry.addProperty(p);
            return;
        }
        Charset charset = toCharset(p.paramMap.get("CHARSET"), mTargetCharset.name());
        String text = p.propValue;
        if (encoding.equals("QUOTED-PRINTABLE")) {
            text = new String(decodeQuotedPrintable(text), charset);
        } else if (!charset.equals(mSourceCharset)) {
            text = new String(text.getBytes(mSourceCharset), charset);
        }
        if (!mStrictLineBreaking) {
            text = text.replace("\r\n", "\n").replace('\r', '\n');
        }
        boolean v30 = entry.getVCardType() == VCardConfig.VCARD_TYPE_V30;
        String name = p.propName;
        char sep = 0;
        if (name.equals("N") || name.equals("ADR") || name.equals("ORG")) {
            sep = ';';
        } else if (name.equals("NICKNAME") && v30) {
            sep = ',';
        }
        p.propValue_vector = sep == 0 && !v30 ? Collections.singletonList(text)
                : unescapeSplit(text, sep, v30);
        entry.addProperty(p);
    }

    /**
     * Splits at unescaped separators (0: none) and undoes backslash escapes: "\;" and "\\" in
     * 2.1, also "\," and "\n" in 3.0.
     */
    static List<String> unescapeSplit(String s, char sep, boolean v30) {
        List<String> out = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(i + 1);
                if (n == ';' || n == '\\' || (v30 && n == ',')) {
                    sb.append(n);
                    i++;
                    continue;
                } else if (v30 && (n == 'n' || n == 'N')) {
                    sb.append('\n');
                    i++;
                    continue;
                }
            }
            if (c == sep) {
                out.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        out.add(sb.toString());
        return out;
    }

    static byte[] decodeQuotedPrintable(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '=' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.write(c);
            }
        }
        return out.toByteArray();
    }

    private static Charset toCharset(String name, String fallback) {
        try {
            if (name != null) {
                return Charset.forName(name.trim());
            }
        } catch (IllegalArgumentException e) {
            // unknown charset: use the fallback
        }
        return Charset.forName(fallback);
    }
}
