package com.mediatek.apst.host.util.vcard.exception;

/**
 * <p>
 * Thrown when nested vCard objects are found.
 * </p>
 * 
 */
public class VCardNestedException extends VCardException {
    /**
     * Extends VCardException, so a catch of VCardException also takes it.
     */
    public VCardNestedException() {
        super();
    }

    public VCardNestedException(String message) {
        super(message);
    }
}
