/*
 * Checked exception with a detail message; the captcha, credential and verification exceptions
 * extend it.
 */
package com.renvozo.mobile.cloud.exceptions;

public class CloudServiceException extends Exception {

    public CloudServiceException(String detailMessage) {
        super(detailMessage);
    }

}
