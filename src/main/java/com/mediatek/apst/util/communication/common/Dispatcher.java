package com.mediatek.apst.util.communication.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each arriving entity to the callback installed for its feature id. Feature 0 receives
 * the connection events (ConnManageEntity).
 */
public class Dispatcher {

    private static final Dispatcher INSTANCE = new Dispatcher();

    private final ConcurrentHashMap<Integer, ICallback> callbacks =
            new ConcurrentHashMap<Integer, ICallback>();

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Installs the callback of a feature, replacing the one installed before.
     */
    public void installCallback(int featureId, ICallback callback) {
        callbacks.put(featureId, callback);
    }

    public void uninstallCallback(int featureId) {
        callbacks.remove(featureId);
    }

    /**
     * @return false if no callback is installed for the feature or it did not handle the entity.
     */
    public boolean dispatch(int featureId, TransportEntity entity) {
        ICallback callback = callbacks.get(featureId);
        return null != callback && callback.execute(entity);
    }
}
