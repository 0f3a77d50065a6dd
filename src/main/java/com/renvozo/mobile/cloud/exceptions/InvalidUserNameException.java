/*
 * Exception type whose only state is the detail message, passed unchanged to the
 * CloudServiceException constructor.
 */
package com.renvozo.mobile.cloud.exceptions;

public class InvalidUserNameException extends CloudServiceException {

    private static final long serialVersionUID = 1L;

    public InvalidUserNameException(String detailMessage) {
        super(detailMessage);
    }

}
