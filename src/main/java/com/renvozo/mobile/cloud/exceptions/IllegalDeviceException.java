/*
 * Checked exception that only wraps a detail message, with no extra fields.
 */
package com.renvozo.mobile.cloud.exceptions;

public class IllegalDeviceException extends Exception {

    public IllegalDeviceException(String detailMessage) {
        super(detailMessage);
    }

}
