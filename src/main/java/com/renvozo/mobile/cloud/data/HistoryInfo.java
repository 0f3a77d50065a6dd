/*
 * Represents one backup version record parsed from a server JSON object, and lets records that
 * share a batch number be grouped under the first such record. valueOf reads every field as a
 * string and parses the numeric ones, returning null when any of that fails. equals compares only
 * batch numbers so that List.indexOf can find an existing group, and addSubList appends each later
 * matching record to that group's list.
 */
package com.renvozo.mobile.cloud.data;

import com.renvozo.mobile.cloud.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryInfo {

    private static final String TAG = "HistoryInfo";

    private int version_id;
    private String name;
    private String device_id;
    private long timestamp;
    private int sync_type;
    private int cNum;
    private int gNum;
    private int mMessageNum;
    private int mBatchNo;
    private String mDataType;
    /**
     * Records of the same batch collected by addSubList; created empty in the constructor and not
     * reassigned in this class, so getSubList returns a list rather than null.
     */
    ArrayList<HistoryInfo> lists;

    public HistoryInfo(int id, String name, String device, long time, int type, int c_count, int g_count, int message_num, int batch_no, String datatype) {
        this.version_id = id;
        this.name = name;
        this.device_id = device;
        this.timestamp = time;
        this.sync_type = type;
        this.cNum = c_count;
        this.gNum = g_count;
        this.mMessageNum = message_num;
        this.mBatchNo = batch_no;
        this.mDataType = datatype;
        lists = new ArrayList<HistoryInfo>();
    }

    public ArrayList<HistoryInfo> getSubList() {
        return lists;
    }

    public String getDataType() {
        return mDataType;
    }

    public int getMessageNum() {
        return mMessageNum;
    }

    @Override
    public boolean equals(Object obj) {
        // Batch number 0 never matches anything, not even the same object, so records without a
        // batch each stay separate. Otherwise two records are equal exactly when their batch
        // numbers are equal, whatever their other fields; for example, records with batch_no 7 and
        // version ids 3 and 4 are equal.
        if (this.mBatchNo == 0) {
            return false;
        }
        if (obj instanceof HistoryInfo) {
            HistoryInfo otherinfo = (HistoryInfo) obj;
            if (this.mBatchNo == otherinfo.mBatchNo) {
                return true;
            }
        }

        return false;
    }

    public int getVersionId() {
        return version_id;
    }

    public void setVersionId(int id) {
        this.version_id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return device_id;
    }

    public void setDeviceId(String id) {
        this.device_id = id;
    }

    public long getTimstamp() {
        return timestamp;
    }

    public void setTimstamp(long ts) {
        this.timestamp = ts;
    }

    public int getSyncType() {
        return sync_type;
    }

    public void setSyncType(int type) {
        this.sync_type = type;
    }

    public int getContactsCount() {
        return cNum;
    }

    public void setContactsCount(int count) {
        this.cNum = count;
    }

    public int getGroupsCount() {
        return gNum;
    }

    public void setGroupsCount(int count) {
        this.gNum = count;
    }

    /**
     * isNull is true both for a missing key and for a JSON null value, and either case yields null
     * here instead of an exception.
     */
    private static String getStringByTag(JSONObject contact, String tag) throws JSONException {

        if (!contact.isNull(tag)) {
            return contact.getString(tag);
        }

        return null;
    }

    /**
     * A missing numeric field reaches Integer.parseInt or Long.parseLong as null, which throws
     * NumberFormatException and makes the method return null. For example, version_id "12" with
     * batch_no absent yields null rather than a record. name, device_id and data_types may be
     * missing and then stay null in the record.
     */
    public static HistoryInfo valueOf(JSONObject json) {
        try {
            Log.d(TAG, "json = " + json);
            int id = Integer.parseInt(getStringByTag(json, "version_id"));
            String name = getStringByTag(json, "name");
            String device = getStringByTag(json, "device_id");
            long timestamp = Long.parseLong(getStringByTag(json, "created_at"));
            int type = Integer.parseInt(getStringByTag(json, "sync_type"));
            int contacts = Integer.parseInt(getStringByTag(json, "contact_num"));
            int groups = Integer.parseInt(getStringByTag(json, "group_num"));
            int messagenum = Integer.parseInt(getStringByTag(json, "message_num"));
            int batchno = Integer.parseInt(getStringByTag(json, "batch_no"));
            String datatype = getStringByTag(json, "data_types");
            return new HistoryInfo(id, name, device, timestamp, type, contacts, groups, messagenum, batchno, datatype);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addSubList(HistoryInfo info) {
        lists.add(info);
    }


}
