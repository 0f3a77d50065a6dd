/*
 * Carries a send request: one body shared by every recipient in the array, and one SIM slot for
 * the whole batch. SendSmsRsp reports an id and a date per recipient in the request's order, so
 * the order of recipients matters.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Sends one SMS body to each recipient, from the SIM in slot simId.
 */
public class SendSmsReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private String body;

    private String[] recipients;

    private int simId;

    public SendSmsReq() {
        super(256);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String[] getRecipients() {
        return recipients;
    }

    public void setRecipients(String[] recipients) {
        this.recipients = recipients;
    }

    public int getSimId() {
        return simId;
    }

    public void setSimId(int simId) {
        this.simId = simId;
    }
}
