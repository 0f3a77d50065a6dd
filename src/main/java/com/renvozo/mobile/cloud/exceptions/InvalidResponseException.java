/*
 * Checked exception for login replies that cannot be used, carrying a message.
 */
package com.renvozo.mobile.cloud.exceptions;

public class InvalidResponseException extends Exception {

    public InvalidResponseException(String detailMessage) {
        super(detailMessage);
    }

}
