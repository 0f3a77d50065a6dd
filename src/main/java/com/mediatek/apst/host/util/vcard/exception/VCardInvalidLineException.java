/*
 * VCardException subtype for an invalid vCard line, with an optional message.
 */
package com.mediatek.apst.host.util.vcard.exception;

public class VCardInvalidLineException extends VCardException {
    public VCardInvalidLineException() {
    }

    public VCardInvalidLineException(String message) {
        super(message);
    }
}
