package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.vcard.content.PropertyNode;
import com.mediatek.apst.host.util.vcard.exception.VCardException;
import com.mediatek.apst.host.util.vcard.exception.VCardNestedException;
import com.mediatek.apst.host.util.vcard.exception.VCardVersionException;
import com.mediatek.apst.host.util.vcard.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Splits vCard 2.1 text into entries and properties: unfolds lines, joins QUOTED-PRINTABLE soft
 * line breaks and BASE64 blocks, and reads the group, name and parameters of each line. Values
 * are passed on undecoded.
 * <p>
 * Throws {@link VCardVersionException} at a VERSION this parser does not take, and
 * {@link VCardNestedException} at a BEGIN:VCARD inside an entry unless a detector was given; with
 * a detector a nested entry is read as an entry of its own, and the detector is fed every
 * property too.
 * </p>
 */
public class VCardParser_V21 {

    private static final String LOG_TAG = "VCardParser";

    private final VCardSourceDetector mDetector;

    private BufferedReader mReader;
    private String mPeeked;

    public VCardParser_V21() {
        this(null);
    }

    public VCardParser_V21(VCardSourceDetector detector) {
        mDetector = detector;
    }

    /** @return true when this parser reads entries of the given VERSION value. */
    protected boolean isValidVersion(String version) {
        return "2.1".equals(version);
    }

    /**
     * Parses the whole stream, decoded with the given charset (ISO-8859-1 when null).
     * 
     * @param canceled
     *            when true nothing is read
     */
    public void parse(InputStream is, String charset, VCardInterpreter interpreter,
            boolean canceled) throws IOException, VCardException {
        if (mDetector != null) {
            interpreter = new VCardInterpreterCollection(Arrays.asList(interpreter,
                    (VCardInterpreter) mDetector));
        }
        mReader = new BufferedReader(new InputStreamReader(is, charset == null ? "ISO-8859-1"
                : charset));
        mPeeked = null;
        interpreter.start();
        int depth = 0;
        String line;
        while (!canceled && (line = readLogicalLine()) != null) {
            if (line.trim().length() == 0) {
                continue;
            }
            PropertyNode node = parseLine(line);
            if (node == null) {
                if (depth > 0) {
                    Log.e(LOG_TAG, "Invalid line skipped: " + line);
                }
                continue;
            }
            String value = node.propValue.trim();
            if ("BEGIN".equals(node.propName) && "VCARD".equalsIgnoreCase(value)) {
                if (depth > 0 && mDetector == null) {
                    throw new VCardNestedException("Nested vCard found.");
                }
                depth++;
                interpreter.startEntry();
            } else if ("END".equals(node.propName) && "VCARD".equalsIgnoreCase(value)) {
                if (depth > 0) {
                    depth--;
                    interpreter.endEntry();
                }
            } else if (depth > 0) {
                if ("VERSION".equals(node.propName) && !isValidVersion(value)) {
                    throw new VCardVersionException("Unexpected version: " + value);
                }
                interpreter.onProperty(node);
            }
        }
        if (!canceled) {
            interpreter.end();
        }
    }

    private String readPhysicalLine() throws IOException {
        if (mPeeked != null) {
            String s = mPeeked;
            mPeeked = null;
            return s;
        }
        return mReader.readLine();
    }

    private String peekPhysicalLine() throws IOException {
        if (mPeeked == null) {
            mPeeked = mReader.readLine();
        }
        return mPeeked;
    }

    /**
     * Reads one property line with its continuations: QUOTED-PRINTABLE soft breaks ("=" at the
     * end), BASE64 blocks (up to a blank line or the next property), else folding (a line
     * starting with a space or tab continues the previous one, less that character).
     */
    private String readLogicalLine() throws IOException {
        String first = readPhysicalLine();
        if (first == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(first);
        int colon = indexOutsideQuotes(first, ':');
        String head = (colon < 0 ? first : first.substring(0, colon)).toUpperCase(Locale.US);
        if (head.contains("QUOTED-PRINTABLE")) {
            String next;
            while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '='
                    && (next = readPhysicalLine()) != null) {
                sb.setLength(sb.length() - 1);
                sb.append(next);
            }
            return sb.toString();
        }
        boolean base64 = head.contains("BASE64") || head.contains("ENCODING=B");
        String next;
        while ((next = peekPhysicalLine()) != null && next.length() > 0) {
            char c = next.charAt(0);
            if (c == ' ' || c == '\t') {
                sb.append(base64 ? next.trim() : next.substring(1));
            } else if (base64 && next.indexOf(':') < 0) {
                sb.append(next.trim());
            } else {
                break;
            }
            mPeeked = null;
        }
        return sb.toString();
    }

    /** @return the node of "group.NAME;params:value", or null when there is no colon. */
    static PropertyNode parseLine(String line) {
        int colon = indexOutsideQuotes(line, ':');
        if (colon < 0) {
            return null;
        }
        PropertyNode node = new PropertyNode();
        node.propValue = line.substring(colon + 1);
        List<String> parts = splitOutsideQuotes(line.substring(0, colon), ';');
        String name = parts.get(0).trim();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            node.propGroup = name.substring(0, dot);
            name = name.substring(dot + 1);
        }
        node.propName = name.toUpperCase(Locale.US);
        for (String param : parts.subList(1, parts.size())) {
            int eq = param.indexOf('=');
            if (eq < 0) {
                String p = param.trim();
                String upper = p.toUpperCase(Locale.US);
                if (upper.equals("QUOTED-PRINTABLE") || upper.equals("BASE64")
                        || upper.equals("8BIT") || upper.equals("7BIT")) {
                    node.paramMap.put("ENCODING", p);
                } else if (p.length() > 0) {
                    node.paramMap_TYPE.add(p);
                }
                continue;
            }
            String key = param.substring(0, eq).trim().toUpperCase(Locale.US);
            String value = param.substring(eq + 1).trim();
            if (key.equals("TYPE")) {
                for (String t : splitOutsideQuotes(value, ',')) {
                    if (t.trim().length() > 0) {
                        node.paramMap_TYPE.add(unquote(t.trim()));
                    }
                }
            } else {
                node.paramMap.put(key, unquote(value));
            }
        }
        return node;
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1,
                s.length() - 1) : s;
    }

    private static int indexOutsideQuotes(String s, char c) {
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '"') {
                quoted = !quoted;
            } else if (ch == c && !quoted) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> splitOutsideQuotes(String s, char sep) {
        List<String> parts = new ArrayList<String>();
        int i;
        while ((i = indexOutsideQuotes(s, sep)) >= 0) {
            parts.add(s.substring(0, i));
            s = s.substring(i + 1);
        }
        parts.add(s);
        return parts;
    }
}
