/*
 * Process-wide key-value store kept in one static HashMap. getAttribute returns null for keys
 * never set.
 */
package com.mediatek.apst.host.datasync;

import java.util.HashMap;

public class DataSyncSession {

    private static HashMap<String, Object> attributes = new HashMap<String, Object>();

    public static void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public static Object getAttribute(String key) {
        return attributes.get(key);
    }

}
