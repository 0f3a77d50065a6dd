package com.mediatek.apst.util.communication.comm;

import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;

/**
 * Creates the communication handler of a link type. Type 1 is the socket link through adb's
 * port forward, the only one there is.
 */
public class CommFactory {

    public static CommHandler createCommHandler(int type) {
        return new CommHandler(Dispatcher.getInstance());
    }
}
