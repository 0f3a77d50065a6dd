/*
 * Requests all installed applications and carries the icon width and height the phone should scale
 * icons to. Both stay 0 until they are set.
 */
package com.mediatek.apst.util.command.app;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for every installed application, with icons scaled to the given size.
 */
public class AsyncGetAllAppInfoReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private int destIconWidth;

    private int destIconHeight;

    public AsyncGetAllAppInfoReq() {
        // The feature ID is fixed, so every instance goes to the same feature. The token stays 0
        // until setToken is called.
        super(4096);
    }

    public int getDestIconWidth() {
        return destIconWidth;
    }

    public void setDestIconWidth(int destIconWidth) {
        this.destIconWidth = destIconWidth;
    }

    public int getDestIconHeight() {
        return destIconHeight;
    }

    public void setDestIconHeight(int destIconHeight) {
        this.destIconHeight = destIconHeight;
    }
}
