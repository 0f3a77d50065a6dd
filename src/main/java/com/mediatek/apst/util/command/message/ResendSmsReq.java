/*
 * Carries what is needed to send one stored SMS again: its id, its date, the body, a single
 * recipient and the SIM slot. Every field is a plain holder, so the strings stay null and the
 * numbers 0 until set.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Sends a failed SMS again, from the SIM in slot simId.
 */
public class ResendSmsReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private long id;

    private long date;

    private String body;

    private String recipient;

    /**
     * No range is checked here, so any int passes through unchanged.
     */
    private int simId;

    public ResendSmsReq() {
        super(256);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public int getSimId() {
        return simId;
    }

    public void setSimId(int simId) {
        this.simId = simId;
    }
}
