package com.mediatek.apst.util.command.sysinfo;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Pushed by the phone when its battery level (percent) changes.
 */
public class NotifyBatteryReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private int batteryLevel;

    public NotifyBatteryReq() {
        super(1);
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
