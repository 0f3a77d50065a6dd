/*
 * Instances come only from build, because the constructor is private, and both fields are final,
 * so a pair is fixed once built.
 */
package com.renvozo.mobile.cloud.util;

/**
 * An access token together with the secret that goes with it.
 */
public class ExtendedAuthToken {

    public final String authToken;

    public final String security;

    private ExtendedAuthToken(String authToken, String security) {
        this.authToken = authToken;
        this.security = security;
    }

    public static ExtendedAuthToken build(String authToken, String security) {
        return new ExtendedAuthToken(authToken, security);
    }

    @Override
    public String toString() {
        // The text shows authToken only; security is left out of it.
        return "ExtendedAuthToken{authToken='" + authToken + "'}";
    }
}
