package com.renvozo.mobile.cloud.exceptions;

public class InvalidCredentialException extends CloudServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * The URL of the captcha code graphic.
     */
    private final String mCaptchaUrl;

    public InvalidCredentialException(String captchaUrl) {
        super("No password or need password");
        mCaptchaUrl = captchaUrl;
    }

    /**
     * @return the url of captcha code graphic
     */
    public String getCaptchaUrl() {
        return mCaptchaUrl;
    }

}
