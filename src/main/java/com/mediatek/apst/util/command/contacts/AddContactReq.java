package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.contacts.RawContact;

/**
 * Adds one contact with its data. fromFeature names the module that asks (16 contacts,
 * 256 messages); the response hands it back.
 */
public class AddContactReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private RawContact contact;

    private int fromFeature;

    public AddContactReq() {
        super(16);
    }

    public RawContact getContact() {
        return contact;
    }

    public void setContact(RawContact contact) {
        this.contact = contact;
    }

    public int getFromFeature() {
        return fromFeature;
    }

    public void setFromFeature(int fromFeature) {
        this.fromFeature = fromFeature;
    }
}
