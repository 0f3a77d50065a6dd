/*
 * Checked exception that only carries a detail message to its caller.
 */
package com.renvozo.mobile.cloud.exceptions;

public class AccessDeniedException extends Exception {

    public AccessDeniedException(String detailMessage) {
        super(detailMessage);
    }

}
