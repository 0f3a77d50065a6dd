package com.renvozo.mobile.cloud.util;

/**
 * String constants shared across the account and cloud services.
 */
public class Constants {

    public static final boolean DEBUG = true;

    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    public static final String CLIENT_VERSION = "1.0";

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";

    /** Account type string. */
    public static final String ACCOUNT_TYPE = DEBUG ? "com.renvozo" : "com.renvozo";

    /** Authtoken type string. */
    public static final String AUTHTOKEN_TYPE = DEBUG ? "com.renvozo"
            : "com.renvozo";

    public static final String ACCOUNT_AVATAR_FILE_NAME = "acc_avatar_file_name";

    public static final String ACCOUNT_AVATAR_URL = "acc_avatar_url";

    public static final String ACCOUNT_USER_NAME = "acc_user_name";

    public static final String ACCOUNT_NICK_NAME = "acc_nick_name";

    public static final String ACCOUNT_USER_EMAIL = "acc_user_email";

    public static final String ACCOUNT_USER_PHONE = "acc_user_phone";

    public static final String ACCOUNT_REG_EMAIL = "reg_email";

    public static final String ACCOUNT_REG_PHONE = "reg_phone";

    public static final String ACCOUNT_REG_PWD = "reg_pwd";

    public static final String ACCOUNT_REG_TYPE = "reg_type";

    public static final String ACCOUNT_TYPE_UNACTIVATED = "com.renvozo.unactivated";

    public static final String REG_TYPE_EMAIL = "reg_email";

    public static final String REG_TYPE_PHONE_NUMBER = "reg_sms";

    /** The last time of querying for account activation. */
    public static final String LAST_ACTIVATE_TIME = "last_activate_time";

    public static final String AVATAR_FILE_NAME = "meitu_user_avatar_";

    public static final String GRANT_TYPE_CONNECT = "connect";

    public static final String GRANT_TYPE_PASSWORD = "password";

    public static final String REG_TYPE_REGISTER = "register";

    public static final String REG_TYPE_RESET_PASSWD = "reset_password";

    public static final String PARAM_PHONE = "phone";

    public static final String PARAM_REGISTER_TYPE = "type";

    public static final String PARAM_VERSION = "version";

    public static final String PARAM_CLIENTID = "client_id";

    public static final String PARAM_VERIFY_CODE = "verify_code";

    public static final String PARAM_SECRET = "client_secret";

    public static final String PARAM_GRANT_TYPE = "grant_type";

    public static final String PARAM_DEVICE = "device_id";

    public static final String PARAM_PASSWORD = "password";

    public static final String PARAM_USERNAME = "username";

    /** Intent extra: The authtokenType required by the request. */
    public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";

    /** Intent extra: The confirmCredentials in the request. */
    public static final String PARAM_CONFIRMCREDENTIALS = "confirmCredentials";

    /** The action for the update message of account activation. */
    public static final String ACTION_ACCOUNT_ACTIVATED = DEBUG ? "com.renvozo.mobile.mtsf.action.MEITU_ACCOUNT_ACTIVATED"
            : "com.renvozo.mobile.mtsf.action.MEITU_ACCOUNT_ACTIVATED";

    public static final String ACTION_ACCOUNT_REG_FAILED = DEBUG ? "com.renvozo.mobile.mtsf.action.MEITU_ACCOUNT_REG_FAILED"
            : "com.renvozo.mobile.mtsf.action.MEITU_ACCOUNT_REG_FAILED";

    public static final String ACTION_LOGIN = "com.renvozo.mobile.mtsf.action.MEITU_ACCOUNT_LOGIN";

    public static final String ACTION_REG = "com.renvozo.mobile.mtsf.action.MEITU_ACCOUNT_REG";

    public static final String ACTION_WELCOME = "com.renvozo.mobile.mtsf.action.MEITU_ACCOUNT_WELCOME";

    public static final String ACTION_QUERY_USER_INFO = "com.renvozo.mobile.mtsf.action.QUERY_USER_INFO";

    /** The action for querying the activation status. */
    public static final String ACTION_QUERY_ACTIVATION = DEBUG ? "com.renvozo.mobile.mtsf.action.MEITU_QUERY_ACTIVATION"
            : "com.renvozo.mobile.mtsf.action.MEITU_QUERY_ACTIVATION";

    /** The parameter to pass the account. */
    public static final String EXTRA_ACCOUNT = "extra_account";

    public static final String EXTRA_CALLBACK = "extra_callback";

    /** The parameter to pass the captcha code graphic URL. */
    public static final String EXTRA_CAPTCHA_URL = "extra_captcha_url";

    /** The parameter to pass the error. */
    public static final String EXTRA_ERROR = "extra_error";

    /** The parameter of the find device switch state. */
    public static final String EXTRA_FIND_DEVICE_ENABLED = "extra_find_device_enabled";

    /** The parameter of the find device token string. */
    public static final String EXTRA_FIND_DEVICE_TOKEN = "extra_find_my_device_token";

    /** The parameter to pass whether it's from a back navigation. */
    public static final String EXTRA_FROM_BACK_NAVIGATION = "flag_from_back_nav";

    /** The parameter to pass the queried info of the cloud status. */
    public static final String EXTRA_MEITUCLOUD_STATUS_INFO_QUOTA = "extra_meitucloud_status_info_quota";

    /**
     * The parameter to pass the query string for cloud service server
     * authentication.
     */
    public static final String EXTRA_QS = "extra_qs";

    /** The parameter to pass request sign. */
    public static final String EXTRA_SIGN = "extra_sign";

    /** The parameter to pass reset password retry count. */
    public static final String EXTRA_RESET_COUNT = "extra_reset_count";

    /** The parameter to pass the service URL. */
    public static final String EXTRA_SERVICE_URL = "extra_service_url";

    /** The parameter to pass the step 1 token (of a 2-step login). */
    public static final String EXTRA_STEP1_TOKEN = "extra_step1_token";

    /** The parameter to pass the user name. */
    public static final String EXTRA_USER_NAME = "extra_username";

    /**
     * The parameter to tell is only verifying user credentials once, rather
     * than log in.
     */
    public static final String EXTRA_VERIFY_ONLY = "verify_only";

    /** Extra: Flag to tell the manager to clear all private data when reset. */
    public static final String EXTRA_CLEAR_WHEN_RESET = "extra_clear_when_reset";

    /**
     * Key string for storing the result in the Bundle of a callback.
     */
    public static final String KEY_DATA = "data";

    /**
     * Key string for storing the error code in the Bundle.
     */
    public static final String KEY_RESULT = "result";

    /** Field(email, phone, etc.) not usable. */
    public static final int RESULT_FIELD_NOT_USABLE = 1;

    /** Invalid format. */
    public static final int RESULT_FIELD_INVALID_FORMAT = 2;

    /** The ID of the cloud service. */
    public static final String SERVICE_ID_FIND_DEVICE = "meitucloud";

    /** The URL of the about page. */
    public static final String MEITUCLOUD_ABOUT_URL = DEBUG ? "http://www.cloud.example"
            : "http://www.cloud.example";

    public static final String URL_RESEND_EMAIL = DEBUG ? "http://api.cloud.example/users/sendActivateMessage.php"
            : "http://api.cloud.example/users/sendActivateMessage.php";

    public static final String URL_REGISTER = DEBUG ? "http://api.cloud.example/users/register.json"
            : "http://api.cloud.example/users/register.json";

    public static final String URL_CAPTCHA_CODE = DEBUG ? "http://api.cloud.example/users/send_verify_code_to_phone.json"
            : "http://api.cloud.example/users/send_verify_code_to_phone.json";

    public static final String URI_LOGIN = DEBUG ? "http://api.cloud.example/users/login.json"
            : "http://api.cloud.example/users/login.json";
}
