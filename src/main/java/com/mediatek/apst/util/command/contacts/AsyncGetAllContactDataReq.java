package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;

import java.util.ArrayList;

/**
 * Asks for the data rows of every contact, of all mime types or of the appended ones.
 */
public class AsyncGetAllContactDataReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Null means all types; otherwise each requested mime type once, in append order.
     */
    private ArrayList<Integer> requestingDataTypes;

    public AsyncGetAllContactDataReq() {
        super(16);
    }

    /**
     * @return the requested mime types, null when requesting all.
     */
    public ArrayList<Integer> getRequestingDataTypes() {
        return requestingDataTypes;
    }

    /**
     * Adds a mime type to the request; one already there is ignored.
     */
    public AsyncGetAllContactDataReq appendRequestingDataType(int dataType) {
        if (null == requestingDataTypes) {
            requestingDataTypes = new ArrayList<Integer>();
        }
        if (!requestingDataTypes.contains(dataType)) {
            requestingDataTypes.add(dataType);
        }
        return this;
    }

    public AsyncGetAllContactDataReq setRequestingAllTypes() {
        requestingDataTypes = null;
        return this;
    }
}
