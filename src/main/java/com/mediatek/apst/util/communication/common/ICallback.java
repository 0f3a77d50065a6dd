package com.mediatek.apst.util.communication.common;

/**
 * Receives the entities that the Dispatcher routes to the feature it is installed for.
 */
public interface ICallback {

    /**
     * @return true if the entity was handled.
     */
    boolean execute(TransportEntity entity);
}
