package com.renvozo.mobile.cloud.exceptions;

public class NeedVerificationException extends CloudServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * The step 1 token that will be used in the step 2 request.
     */
    private final String mStep1Token;

    public NeedVerificationException(String step1Token) {
        super("Need verification code");
        mStep1Token = step1Token;
    }

    /**
     * @return the step 1 token
     */
    public String getStep1Token() {
        return mStep1Token;
    }

}
