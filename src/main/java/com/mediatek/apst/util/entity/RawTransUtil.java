package com.mediatek.apst.util.entity;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Strings and byte arrays in raw blocks: a 4-byte length (-1 for null) followed by the bytes,
 * UTF-8 for strings.
 */
public class RawTransUtil {

    public static void putString(ByteBuffer bb, String s) {
        putBytes(bb, null == s ? null : s.getBytes(StandardCharsets.UTF_8));
    }

    public static String getString(ByteBuffer bb) {
        byte[] bytes = getBytes(bb);
        return null == bytes ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static void putBytes(ByteBuffer bb, byte[] bytes) {
        if (null == bytes) {
            bb.putInt(-1);
        } else {
            bb.putInt(bytes.length);
            bb.put(bytes);
        }
    }

    public static byte[] getBytes(ByteBuffer bb) {
        int length = bb.getInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        bb.get(bytes);
        return bytes;
    }
}
