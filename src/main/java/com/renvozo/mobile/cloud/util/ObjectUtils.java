package com.renvozo.mobile.cloud.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ObjectUtils {

    /**
     * Turns every entry of the map into a name/value pair; a null map gives an empty list.
     */
    public static List<NameValuePair> mapToPairs(Map<String, String> map) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return pairs;
    }
}
