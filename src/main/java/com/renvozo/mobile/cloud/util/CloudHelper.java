/*
 * Logs a user into a remote account service over HTTP and turns the JSON reply into an
 * AccountInfo. Password login posts the client identity, device id and credentials to the login
 * endpoint. It parses the reply with processLoginContent, attaches the password and hands the
 * result to a LoginCallback. attemptLogin runs that flow on a daemon thread and reports any
 * exception as a null account. Registration posts a verify code to the register URL and parses the
 * reply with a more lenient parser. Pass-token login sends a GET request with the user, device and
 * token as cookies.
 */
package com.renvozo.mobile.cloud.util;

import com.mediatek.apst.host.util.vcard.text.TextUtils;
import com.renvozo.mobile.cloud.data.AccountInfo;
import com.renvozo.mobile.cloud.exceptions.AccessDeniedException;
import com.renvozo.mobile.cloud.exceptions.AuthenticationFailureException;
import com.renvozo.mobile.cloud.exceptions.InvalidCredentialException;
import com.renvozo.mobile.cloud.exceptions.InvalidResponseException;
import com.renvozo.mobile.cloud.exceptions.InvalidUserNameException;
import com.renvozo.mobile.cloud.exceptions.NeedCaptchaException;
import com.renvozo.mobile.cloud.exceptions.NeedVerificationException;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class CloudHelper {

    private static final String TAG = "CloudHelper";

    /**
     * Shared by password login, which sends a POST, and pass-token login, which sends a GET.
     */
    private static final String PASS_SERVICE_LOGIN_URI = "http://api.cloud.example/users/login.json";

    /**
     * Seeded once from nanoTime when the class loads, then shared by every generatePassword call.
     */
    private static final Random RANDOM = new Random(System.nanoTime());

    /**
     * attemptLogin calls this with null when login fails, so implementations must accept a null
     * account.
     */
    public static interface LoginCallback {
        public void loginFinished(AccountInfo account);
    }

    /**
     * Throws NullPointerException before any network call if userId or password is null. A null or
     * empty serviceId becomes "passport". The account is delivered through the callback, which is
     * called only on success; every failure propagates to the caller as an exception.
     */
    public static void getServiceTokenByPassword(String userId,
            String password, String serviceId, String device,
            LoginCallback callback) throws IOException,
            InvalidResponseException, InvalidCredentialException,
            AccessDeniedException, AuthenticationFailureException,
            NeedVerificationException, NeedCaptchaException,
            InvalidUserNameException {
        if (userId == null || password == null) {
            throw new NullPointerException("invalid params");
        }
        if (TextUtils.isEmpty(serviceId)) {
            serviceId = "passport";
        }

        EasyMap<String, String> params = new EasyMap<String, String>();
        params.easyPut(Constants.PARAM_CLIENTID, Constants.CLIENT_ID);
        params.easyPut(Constants.PARAM_SECRET, Constants.CLIENT_SECRET);
        params.easyPut(Constants.PARAM_VERSION, Constants.CLIENT_VERSION);
        params.easyPut(Constants.PARAM_DEVICE, device);
        params.easyPut(Constants.PARAM_USERNAME, userId);
        params.easyPut(Constants.PARAM_PASSWORD, password);

        // Sent with no cookies; the client id, secret and credentials all travel as POST
        // parameters.
        SimpleRequest.StringContent loginContent = SimpleRequest.postAsString(
                PASS_SERVICE_LOGIN_URI, params, null, true);

        // A missing response is reported as an I/O failure rather than as a null account.
        if (null == loginContent) {
            throw new IOException("failed to get response from server");
        }
        AccountInfo info = processLoginContent(loginContent, serviceId);
        // The server reply holds no password, so it is set here before the callback sees the
        // account.
        info.setPassword(password);
        callback.loginFinished(info);
    }

    /**
     * Registers an account using a verification code and returns the
     * resulting account info.
     */
    public static AccountInfo getServiceTokenByRegister(String userId,
            String password, String token, String device) throws IOException,
            InvalidResponseException, InvalidCredentialException,
            AccessDeniedException, AuthenticationFailureException,
            NeedVerificationException, NeedCaptchaException,
            InvalidUserNameException {
        // An empty verify token is rejected the same way as a null user or password, with
        // NullPointerException.
        if (userId == null || password == null || TextUtils.isEmpty(token)) {
            throw new NullPointerException("invalid params");
        }

        EasyMap<String, String> params = new EasyMap<String, String>();
        // These literal keys match the Constants PARAM_* values used by password login, plus
        // "verify_code" for the token.
        params.put("username", userId);
        params.put("password", password);
        params.put("client_secret", Constants.CLIENT_SECRET);
        params.put("device_id", device);
        params.put("version", Constants.CLIENT_VERSION);
        params.put("client_id", Constants.CLIENT_ID);
        params.put("verify_code", token);

        SimpleRequest.StringContent loginContent = SimpleRequest.postAsString(
                Constants.URL_REGISTER, params, null, true);

        if (null == loginContent) {
            throw new IOException("failed to get response from server");
        }
        // Unlike the password flow, this can return null: processRegisterContent swallows
        // malformed JSON instead of throwing.
        return processRegisterContent(loginContent);
    }

    /**
     * Returns the account directly instead of through a callback. Captcha and verification results
     * are not valid in this flow, so they are rethrown as InvalidResponseException.
     */
    public static AccountInfo getServiceTokenByPassToken(String userId,
            String passToken, String serviceId, String deviceId)
            throws IOException, InvalidResponseException,
            InvalidCredentialException, AccessDeniedException,
            AuthenticationFailureException, InvalidUserNameException {

        if (TextUtils.isEmpty(serviceId)) {
            serviceId = "passport";
        }
        EasyMap<String, String> params = new EasyMap<String, String>();
        params.easyPutOpt("sid", serviceId);
        params.easyPut("_json", "true");
        // The identity goes in cookies rather than in the query, which carries only sid and _json.
        EasyMap<String, String> cookies = new EasyMap<String, String>();
        cookies.easyPut("userId", userId);
        cookies.easyPut("deviceId", deviceId);
        cookies.easyPutOpt("passToken", passToken);
        SimpleRequest.StringContent loginContent = SimpleRequest.getAsString(
                PASS_SERVICE_LOGIN_URI, params, cookies, true);
        if (null == loginContent) {
            throw new IOException("failed to get response from service server");
        }
        try {
            return processLoginContent(loginContent, serviceId);
        } catch (NeedVerificationException e) {
            throw new InvalidResponseException("Unexpected NeedVerificationException");
        } catch (NeedCaptchaException e) {
            throw new InvalidResponseException("Unexpected NeedCaptchaException");
        }
    }

    public static Map<String, String> getUserDataFromServer(
            AccountInfo accountInfo, String serviceId) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("test", "aaaaa");
        return data;
    }

    /**
     * Parses the body as JSON. optInt yields 0 when error_code is absent, so only a positive code
     * fails. For example, {"error_code":20,"error":"bad"} throws "Unknown result code bad". On
     * success the username comes from the response header and the token from access_token;
     * optString gives "" if that field is missing. A body that is not JSON becomes
     * InvalidResponseException.
     */
    protected static AccountInfo processLoginContent(SimpleRequest.StringContent loginContent,
            String serviceId) throws InvalidResponseException,
            InvalidCredentialException, IOException, AccessDeniedException,
            NeedVerificationException, NeedCaptchaException,
            InvalidUserNameException {
        AccountInfo result = null;
        String body = loginContent.getBody();
        try {
            JSONObject o = new JSONObject(body);
            int code = o.optInt("error_code");
            if (code > 0) {
                throw new InvalidResponseException("Unknown result code "
                        + o.optString("error"));
            } else {
                // Goes through the local Log wrapper, which writes debug messages at WARNING
                // level.
                Log.d(TAG, "username = "
                        + loginContent.getHeader(Constants.PARAM_USERNAME));
                result = new AccountInfo(loginContent
                        .getHeader(Constants.PARAM_USERNAME),
                        o.optString("access_token"), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new InvalidResponseException("Invalid login response");
        }
        return result;
    }

    /**
     * Same rules as processLoginContent, except that a body that is not JSON is only printed and
     * null is returned.
     */
    protected static AccountInfo processRegisterContent(SimpleRequest.StringContent loginContent)
            throws InvalidResponseException, InvalidCredentialException,
            IOException, AccessDeniedException, NeedVerificationException,
            NeedCaptchaException, InvalidUserNameException {
        AccountInfo result = null;
        String body = loginContent.getBody();
        try {
            JSONObject o = new JSONObject(body);
            int code = o.optInt("error_code");
            if (code > 0) {
                throw new InvalidResponseException("Unknown result code "
                        + o.optString("error"));
            } else {
                Log.d(TAG, "username = "
                        + loginContent.getHeader(Constants.PARAM_USERNAME));
                result = new AccountInfo(loginContent
                        .getHeader(Constants.PARAM_USERNAME),
                        o.optString("access_token"), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns an 8-character password taken from the hex MD5 digest of
     * random values and the given seeds.
     * 
     * @param seeds
     * @return
     */
    public static String generatePassword(String... seeds) {
        // Three random ints come first, so identical seeds still give different passwords from
        // call to call.
        StringBuilder sb = new StringBuilder();
        sb.append(RANDOM.nextInt());
        sb.append(RANDOM.nextInt());
        sb.append(RANDOM.nextInt());
        for (String seed : seeds) {
            sb.append(seed);
        }
        String plain = sb.toString();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII seeds can digest
            // differently on different platforms.
            byte[] digest = md.digest(plain.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte unsigned and %02x pads it to two characters:
                // byte -1 gives "ff" and byte 5 gives "05". The 16-byte MD5 digest becomes 32 hex
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            // Keeps the first 8 of the 32 hex characters, which encode the first 4 digest bytes.
            return hex.substring(0, 8);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable and the exception above has been
        // printed.
        throw new IllegalStateException("failed to get MD5");
    }

    /**
     * The thread is a daemon, so it does not keep the JVM running. It is returned already started,
     * so callers can join or interrupt it.
     */
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * Runs password login with a null serviceId, which becomes "passport", on a new daemon thread.
     * The callback therefore runs on that thread rather than on the caller's.
     */
    public static Thread attemptLogin(final String username,
            final String password, final String deviceID,
            final LoginCallback callback) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    CloudHelper.getServiceTokenByPassword(username, password,
                            null, deviceID, callback);
                } catch (Exception ex) {
                    // This also catches exceptions thrown by the callback's own
                    // loginFinished(info). In that case the callback is called a second time, with
                    // null.
                    callback.loginFinished(null);
                }
            }
        };
        return performOnBackgroundThread(runnable);
    }
}
