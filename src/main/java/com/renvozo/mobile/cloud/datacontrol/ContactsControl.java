/*
 * Talks to the contacts sync service over HTTP in three steps: fetching a stored version,
 * uploading encoded contact data, and marking an upload batch as committed. Each step has a
 * blocking method that builds the request parameters from the auth token and device id, and a
 * wrapper that runs it through CloudHelper.performOnBackgroundThread and reports the outcome to a
 * DataControlCallback. The wrappers turn any exception into a failure result for the callback:
 * null for fetch and upload, "fail" for commit. The methods keep no shared state, so the caller
 * decides the order of the steps.
 */
package com.renvozo.mobile.cloud.datacontrol;

import com.renvozo.mobile.cloud.util.CloudHelper;
import com.renvozo.mobile.cloud.util.DataControlCallback;
import com.renvozo.mobile.cloud.util.ExtendedAuthToken;
import com.renvozo.mobile.cloud.util.Log;
import com.renvozo.mobile.cloud.util.NetworkUtils;
import com.renvozo.mobile.cloud.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ContactsControl {

    private final static String URL_RESTORE = "http://sync.backupcloud.example/contacts/lists.json";

    private final static String URL_BACKUP = "http://sync.backupcloud.example/contacts/save.json";

    private final static String URL_COMMITE = "http://sync.backupcloud.example/versions/set_is_commited.json";

    /**
     * Sends the token, version_id and device_id as a GET query and returns the response body. Any
     * exception while building the URL or fetching is caught and gives null.
     */
    public static String getDataFromServer(final ExtendedAuthToken extToken, final String device_id, final String version, int SyncType) {
        String url = URL_RESTORE;
        // The query parameter order follows HashMap iteration, so it is not fixed.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", extToken.authToken);
        params.put("version_id", version);
        params.put("device_id", device_id);
        List<NameValuePair> nameValuePairs = ObjectUtils.mapToPairs(params);
        try {
            url = NetworkUtils.appendUrl(url, nameValuePairs);
            return NetworkUtils.commonHttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the fetch, this sends a UTF-8 form-encoded POST body with the encoded contacts under
     * friend_lists. It passes extToken.security to NetworkUtils.httpPostRequestWithDecodeData and
     * returns that call's result. Exceptions propagate to the caller.
     */
    public static String uploadDataToServer(final ExtendedAuthToken extToken, final String device_id, final String enData) throws Exception {
        String url = URL_BACKUP;
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("friend_lists", enData));
        Log.d("", "imei = " + device_id);
        params.add(new BasicNameValuePair("access_token", extToken.authToken));
        params.add(new BasicNameValuePair("device_id", device_id));
        return NetworkUtils.httpPostRequestWithDecodeData(url,
                new UrlEncodedFormEntity(params, "UTF-8"), null, extToken.security);
    }


    /**
     * The request always carries sync_type 1, data type contact and source pc, and fullsync is
     * sent as "1" or "0". A response that is not a JSON object makes the JSONObject constructor
     * throw, and that exception propagates because it happens before the try.
     */
    public static String commitToServer(ExtendedAuthToken extToken, String device_id, boolean fullsync, String commitname, String batno) throws Exception {
        String url = URL_COMMITE;

        Map<String, String> params = new HashMap<>();
        params.put("access_token", extToken.authToken);
        params.put("sync_type", String.valueOf(1));
        params.put("data_types", "contact");
        params.put("device_id", device_id);
        params.put("from", "pc");
        params.put("batch_no", batno);
        params.put("name", commitname);
        params.put("full_sync", fullsync ? "1" : "0");
        List<NameValuePair> nameValuePairs = ObjectUtils.mapToPairs(params);

        url = NetworkUtils.appendUrl(url, nameValuePairs);
        String resp = NetworkUtils.commonHttpGet(url);

        JSONObject json = new JSONObject(resp);
        // getString throws when error_code is absent, which is taken as success. An empty value
        // also counts as success, and any other value is returned as the error code. For example,
        // {"error_code":"401"} returns "401" and {} returns "success".
        try {
            String error_code = json.getString("error_code");
            if (error_code == null || error_code.isEmpty()) {//Only error_code exit ,indicate error happen
                return "success";
            } else {
                return error_code;
            }
        } catch (Exception e) {
            return "success";
        }
    }

    public static Thread syncGetData(final ExtendedAuthToken extToken, final String device_id, final String version, final int SyncType, final DataControlCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // getDataFromServer catches its own errors, so json is either the response
                    // body or null.
                    String json = getDataFromServer(extToken, device_id, version, SyncType);
                    callback.getDataFinish(json);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.getDataFinish(null);
                }
            }
        };

        return CloudHelper.performOnBackgroundThread(runnable);
    }

    /**
     * Upload exceptions are not caught inside uploadDataToServer, so they reach the catch here.
     * The callback then gets null on any network or encoding failure, and the server response
     * otherwise.
     */
    public static Thread syncUploadData(final ExtendedAuthToken extToken, final String device_id, final String data, final DataControlCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String datareturn = uploadDataToServer(extToken, device_id, data);
                    callback.uploadDataFinish(datareturn);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.uploadDataFinish(null);
                }
            }
        };

        return CloudHelper.performOnBackgroundThread(runnable);
    }

    /**
     * commitFinish receives "success", the server's error code, or "fail" when the request or the
     * JSON parsing threw.
     */
    public static Thread finishCommit(final ExtendedAuthToken extToken, final String device_id, final boolean fullsync, final String commitname, final String commitBatno, final DataControlCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String result = commitToServer(extToken, device_id, fullsync, commitname, commitBatno);
                    callback.commitFinish(result);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.commitFinish("fail");
                }
            }
        };
        return CloudHelper.performOnBackgroundThread(runnable);
    }
}
