/*
 * Holds the credentials of one cloud account as a serializable value: a user id plus either a pass
 * token with its security value, a password, or the full token set from the six-argument
 * constructor. Token fields not taken by the chosen constructor stay null. Only password and imei
 * can change after construction.
 */
package com.renvozo.mobile.cloud.data;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Fixed by the constructor that built the object; no setters exist for these five values.
     */
    private String userId, passToken, psecurity, serviceToken, security;

    private String password;

    /**
     * No constructor sets this, so it stays null until setImei is called.
     */
    private String imei;

    public AccountInfo(String Id, String ptoken, String psec) {
        this.userId = Id;
        this.passToken = ptoken;
        this.psecurity = psec;
    }

    public AccountInfo(String Id, String pwd) {
        this.userId = Id;
        this.password = pwd;
    }

    /**
     * The argument order differs from the field order: ex is stored as security and psec as
     * psecurity, so callers must pass stoken third and psec fifth.
     */
    public AccountInfo(String Id, String ptoken, String stoken, String ex,
                       String psec, String pwd) {
        this.userId = Id;
        this.passToken = ptoken;
        this.serviceToken = stoken;
        this.security = ex;
        this.psecurity = psec;
        this.password = pwd;
    }

    public String getPassToken() {
        return passToken;
    }

    public String getPsecurity() {
        return psecurity;
    }

    public String getSecurity() {
        return security;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Writes userId and the three token fields only; password, security and imei are left out
        // of the text.
        sb.append("AccountInfo{").append("userId='").append(userId).append('\'').append(", passToken='").append(passToken).append('\'').append(", psecurity='").append(psecurity).append('\'').append(", serviceToken='").append(serviceToken).append('\'').append('}');
        return sb.toString();
    }

    public void setPassword(String pwd) {
        this.password = pwd;
    }

    public String getPassword() {
        return password;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
