/*
 * Marks an invalid vCard comment line; both constructors defer to VCardInvalidLineException.
 */
package com.mediatek.apst.host.util.vcard.exception;

public class VCardInvalidCommentLineException extends
        VCardInvalidLineException {
    public VCardInvalidCommentLineException() {
    }

    public VCardInvalidCommentLineException(String message) {
        super(message);
    }
}
