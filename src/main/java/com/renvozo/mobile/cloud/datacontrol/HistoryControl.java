/*
 * Fetches the list of backup versions for an account and device from the sync service and groups
 * them by batch. getHistoryInfoFromServer sends the account's pass token as access_token with
 * data_types set to all, and returns the response as a JSONArray. syncGetData runs that fetch in
 * the background and hands the array, or null, to the callback. formatHistoryInfo turns such an
 * array into HistoryInfo records, nesting records that share a batch number under the first one
 * seen.
 */
package com.renvozo.mobile.cloud.datacontrol;

import com.renvozo.mobile.apst.ui.JDialogRestore;
import com.renvozo.mobile.cloud.data.AccountInfo;
import com.renvozo.mobile.cloud.data.HistoryInfo;
import com.renvozo.mobile.cloud.util.CloudHelper;
import com.renvozo.mobile.cloud.util.DataControlCallback;
import com.renvozo.mobile.cloud.util.NetworkUtils;
import com.renvozo.mobile.cloud.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class HistoryControl {

    private static final String URL_HISTORY_LIST = "http://sync.backupcloud.example/versions/lists.json";


    /**
     * Returns null without any network call when there is no account or no pass token. Also
     * returns null when the request fails or the body is not a JSON array.
     */
    public static JSONArray getHistoryInfoFromServer(AccountInfo userinfo, String imei) {
        String url = URL_HISTORY_LIST;
        Map<String, String> params = new HashMap<>();
        if (userinfo == null) {
            return null;
        }
        if (userinfo.getPassToken() == null) {
            return null;
        }
        params.put("access_token", userinfo.getPassToken());
        params.put("data_types", "all");
        params.put("device_id", imei);
        List<NameValuePair> nameValuePairs = ObjectUtils.mapToPairs(params);
        String resp;
        try {
            url = NetworkUtils.appendUrl(url, nameValuePairs);
            resp = NetworkUtils.commonHttpGet(url);
            return new JSONArray(resp);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Thread syncGetData(final AccountInfo userinfo, final String imei, final DataControlCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Object info = getHistoryInfoFromServer(userinfo, imei);
                    callback.getDataFinish(info);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.getDataFinish(null);
                }
            }
        };

        return CloudHelper.performOnBackgroundThread(runnable);
    }

    /**
     * Null input gives null and an empty array gives an empty list. Grouping relies on
     * HistoryInfo.equals: with batch numbers 5, 5, 0, 0 the result has three top-level entries,
     * with the second 5 in the first one's sub-list and each 0 on its own.
     */
    public static ArrayList<HistoryInfo> formatHistoryInfo(JSONArray history) {
        if (history == null) {
            return null;
        }
        ArrayList<HistoryInfo> info = new ArrayList<>();

        for (int i = 0; i < history.length(); i++) {

            try {
                HistoryInfo addinfo = HistoryInfo.valueOf(history.getJSONObject(i));
                // Entries whose fields fail to parse are dropped without stopping the loop.
                if (addinfo == null) {
                    continue;
                }
                // indexOf calls addinfo.equals on each kept record, so a record with batch 0 never
                // finds a match and is always added at the top level.
                int index = info.indexOf(addinfo);
                if (index == -1) {
                    info.add(addinfo);
                } else {
                    info.get(index).addSubList(addinfo);
                }
            } catch (JSONException ex) {
                // getJSONObject throws when an element is not a JSON object; the error is logged
                // and the loop moves on to the next element.
                Logger.getLogger(JDialogRestore.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return info;
    }

}
