/*
 * Carries a draft to store: one body and an array of recipients, with no SIM slot, unlike
 * SendSmsReq. Both stay null until set, and nothing checks them.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

public class SaveSmsDraftReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private String body;

    private String[] recipients;

    public SaveSmsDraftReq() {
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
}
