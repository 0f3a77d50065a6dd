package com.mediatek.apst.util.communication.connManager;

/**
 * The link to the phone was lost without being closed by the PC.
 */
public class ConnDisconnectExpt extends ConnManageEntity {

    private static final long serialVersionUID = 1L;

    public ConnDisconnectExpt() {
        super(1);
    }
}
