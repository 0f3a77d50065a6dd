package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * The ids and thread ids given to the imported SMS, in the request's order.
 */
public class ImportSmsRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private long[] insertedIds;

    private long[] threadIds;

    public ImportSmsRsp(int token) {
        super(256, token);
    }

    public long[] getInsertedIds() {
        return insertedIds;
    }

    public void setInsertedIds(long[] insertedIds) {
        this.insertedIds = insertedIds;
    }

    public long[] getThreadIds() {
        return threadIds;
    }

    public void setThreadIds(long[] threadIds) {
        this.threadIds = threadIds;
    }
}
