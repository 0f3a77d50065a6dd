package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.message.Message;

/**
 * Pushed by the phone when a message arrives or is added on the phone: an Sms or an Mms.
 */
public class NotifyNewMessageReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private Message newMessage;

    public NotifyNewMessageReq() {
        super(256);
    }

    public Message getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(Message newMessage) {
        this.newMessage = newMessage;
    }
}
