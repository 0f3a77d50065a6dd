package com.mediatek.apst.host.util.vcard.exception;

/**
 * The class which notifies users some kind of fatal error occurs around vCard
 * with this Exception.
 * 
 * Some module in this library throws this exception, but
 * some may not. Read java doc carefully.
 * 
 */
public class VCardException extends Exception {
    /**
     * Checked base of every exception here, so callers must catch or declare it.
     */
    public VCardException() {
    }

    public VCardException(String message) {
        super(message);
    }
}
