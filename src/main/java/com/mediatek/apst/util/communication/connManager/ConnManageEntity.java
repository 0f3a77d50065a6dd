package com.mediatek.apst.util.communication.connManager;

import com.mediatek.apst.util.communication.common.TransportEntity;

/**
 * A connection event, dispatched on feature 0. Info id 0: disconnected; 1: the link was lost.
 */
public class ConnManageEntity extends TransportEntity {

    private static final long serialVersionUID = 1L;

    private final int infoID;

    public ConnManageEntity(int infoID) {
        this.infoID = infoID;
    }

    public int getInfoID() {
        return infoID;
    }
}
