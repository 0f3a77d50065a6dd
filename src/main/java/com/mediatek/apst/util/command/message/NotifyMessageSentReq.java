package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Pushed by the phone when a message it was sending is sent or failed. messageType 1 is SMS.
 */
public class NotifyMessageSentReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private long id;

    private int messageType;

    private boolean sent;

    public NotifyMessageSentReq() {
        super(256);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
