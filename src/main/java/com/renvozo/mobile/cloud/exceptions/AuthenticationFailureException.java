/*
 * Checked exception whose only state is the detail message passed in.
 */
package com.renvozo.mobile.cloud.exceptions;

public class AuthenticationFailureException extends Exception {

    public AuthenticationFailureException(String detailMessage) {
        super(detailMessage);
    }

}
