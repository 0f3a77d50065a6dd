package com.renvozo.mobile.cloud.util;

import java.util.HashMap;

/**
 * A HashMap whose puts return the map, so request parameters can be chained.
 */
public class EasyMap<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;

    public EasyMap<K, V> easyPut(K key, V value) {
        put(key, value);
        return this;
    }

    /**
     * Puts the pair only when the value is not null.
     */
    public EasyMap<K, V> easyPutOpt(K key, V value) {
        if (value != null) {
            put(key, value);
        }
        return this;
    }
}
