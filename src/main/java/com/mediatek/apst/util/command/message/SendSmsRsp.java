/*
 * Carries per-recipient results as two parallel arrays, with insertedIds[i] and dates[i] belonging
 * to the i-th recipient of the request, plus one thread id shared by all. Both arrays stay null
 * until set, and nothing here checks that their lengths match.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * One id and date per recipient, in the request's order, all in one thread.
 */
public class SendSmsRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private long[] insertedIds;

    private long[] dates;

    private long threadId;

    public SendSmsRsp(int token) {
        super(256, token);
    }

    public long[] getInsertedIds() {
        return insertedIds;
    }

    public void setInsertedIds(long[] insertedIds) {
        this.insertedIds = insertedIds;
    }

    public long[] getDates() {
        return dates;
    }

    public void setDates(long[] dates) {
        this.dates = dates;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }
}
