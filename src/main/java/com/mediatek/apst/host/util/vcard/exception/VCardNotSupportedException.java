package com.mediatek.apst.host.util.vcard.exception;

/**
 * <P>
 * Thrown when the given vCard does not actually supported in this library.
 * </P>
 * 
 */
public class VCardNotSupportedException extends VCardException {
    /**
     * Parent of VCardAgentNotSupportedException, so catching this also catches that subtype.
     */
    public VCardNotSupportedException() {
        super();
    }

    public VCardNotSupportedException(String message) {
        super(message);
    }
}
