package com.renvozo.mobile.cloud.exceptions;

public class NeedCaptchaException extends CloudServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * The URL of the captcha code graphic.
     */
    private final String mCaptchaUrl;

    public NeedCaptchaException(String captchaUrl) {
        super("Need captcha code or wrong captcha code");
        mCaptchaUrl = captchaUrl;
    }

    /**
     * @return the URL of the captcha code graphic.
     */
    public String getCaptchaUrl() {
        return mCaptchaUrl;
    }

}
