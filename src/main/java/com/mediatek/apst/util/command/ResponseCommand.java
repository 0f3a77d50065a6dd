/*
 * Responses start as SC_OK and carry the request's token, which pairs each answer with its
 * request. Failures set SC_FAILED and may add an error message.
 */
package com.mediatek.apst.util.command;

/**
 * The answer to a request, carrying the request's token and a status code.
 */
public abstract class ResponseCommand extends BaseCommand {

    private static final long serialVersionUID = 1L;

    public static final int SC_FAILED = 0;

    public static final int SC_OK = 1;

    private int statusCode = SC_OK;

    private String errorMessage;

    public ResponseCommand(int featureID, int token) {
        super(featureID);
        // The token goes through the inherited setter, because BaseCommand's constructor takes
        // only the feature ID.
        setToken(token);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
