/*
 * Carries back where one saved draft ended up: its id, its date and its thread id, each a single
 * value. Each stays 0 until its setter runs, and the constructor's token goes to the base class.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * The stored draft's id, date and thread.
 */
public class SaveSmsDraftRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private long insertedId;

    private long date;

    private long threadId;

    public SaveSmsDraftRsp(int token) {
        super(256, token);
    }

    public long getInsertedId() {
        return insertedId;
    }

    public void setInsertedId(long insertedId) {
        this.insertedId = insertedId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }
}
