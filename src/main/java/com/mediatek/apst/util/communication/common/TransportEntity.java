package com.mediatek.apst.util.communication.common;

import java.io.Serializable;

/**
 * Anything that travels between the PC and the phone agent: commands, and the connection events
 * that the transport itself raises.
 */
public abstract class TransportEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
