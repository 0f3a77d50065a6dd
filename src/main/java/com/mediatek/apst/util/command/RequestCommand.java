package com.mediatek.apst.util.command;

/**
 * A command that asks the other end for something, or tells it of an event.
 */
public abstract class RequestCommand extends BaseCommand {

    private static final long serialVersionUID = 1L;

    public RequestCommand(int featureID) {
        super(featureID);
    }
}
