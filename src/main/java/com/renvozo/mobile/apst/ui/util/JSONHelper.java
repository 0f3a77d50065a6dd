/*
 * Reads values out of org.json data without letting parse or lookup errors escape. valueOf fetches
 * a string key from a nested "updatedata" object, and getJSONObject parses text; both turn failure
 * into null.
 */
package com.renvozo.mobile.apst.ui.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

    public static String valueOf(JSONObject agentJson, String key) {
        if (agentJson != null) {
            try {
            // A missing or JSON-null "updatedata" member gives null here. A missing key inside it
            // throws and is turned into null by the catch.
            if (agentJson.isNull("updatedata")) {
                return null;
            }
            JSONObject updateData = agentJson.getJSONObject("updatedata"); 
            return updateData.getString(key);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static JSONObject getJSONObject(String str) {
        JSONObject json = null;
        try {
            json = new JSONObject(str);
        } catch (JSONException ex) {
            // The error is logged with no message and null is returned, so callers must check the
            // result.
            Logger.getLogger(JSONHelper.class.getName()).log(Level.SEVERE, null, ex);
        }

        return json;
    }
}
