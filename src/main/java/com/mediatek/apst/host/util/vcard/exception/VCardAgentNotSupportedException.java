package com.mediatek.apst.host.util.vcard.exception;

/**
 * Thrown when vCard framework does not actually support the given vCard though
 * it can be done potentially.
 */
public class VCardAgentNotSupportedException extends VCardNotSupportedException {
    /**
     * Subclass of VCardNotSupportedException, so its handlers also catch this one.
     */
    public VCardAgentNotSupportedException() {
        super();
    }

    public VCardAgentNotSupportedException(String message) {
        super(message);
    }
}
