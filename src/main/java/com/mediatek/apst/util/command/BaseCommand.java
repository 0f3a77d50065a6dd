package com.mediatek.apst.util.command;

import com.mediatek.apst.util.communication.common.TransportEntity;

/**
 * A command of the PC-phone protocol: the feature it belongs to and the token that pairs a
 * response with its request.
 */
public abstract class BaseCommand extends TransportEntity {

    private static final long serialVersionUID = 1L;

    private int featureID;

    private int token;

    public BaseCommand(int featureID) {
        this.featureID = featureID;
    }

    public int getFeatureID() {
        return featureID;
    }

    public void setFeatureID(int featureID) {
        this.featureID = featureID;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }
}
