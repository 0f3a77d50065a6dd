package com.mediatek.apst.util.command;

/**
 * The answer to a request the other end doesn't support; it carries the feature and token of that
 * request, so it reaches the module that sent it.
 */
public class UnsupportedRequestResponse extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    public UnsupportedRequestResponse(int featureID, int token) {
        super(featureID, token);
        setStatusCode(SC_FAILED);
    }
}
