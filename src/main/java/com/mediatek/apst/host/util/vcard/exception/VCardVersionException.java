package com.mediatek.apst.host.util.vcard.exception;

/**
 * <p>
 * Thrown when the vCard data does not match the version the parser expects.
 * </p>
 * 
 */
public class VCardVersionException extends VCardException {
    /**
     * On this exception, VCardReader retries the same file with VCardParser_V30.
     */
    public VCardVersionException() {
        super();
    }

    public VCardVersionException(String message) {
        super(message);
    }
}
