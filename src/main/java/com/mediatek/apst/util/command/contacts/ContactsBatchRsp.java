/*
 * Bundles several contacts commands into one response under feature code 16.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.ResponseCommand;

import java.util.ArrayList;

/**
 * Several contacts commands sent as one; the receiver handles them in order.
 */
public class ContactsBatchRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty and is never reassigned, so it is never null. getCommands returns this list
     * itself, in insertion order.
     */
    private ArrayList<BaseCommand> commands = new ArrayList<BaseCommand>();

    public ContactsBatchRsp(int token) {
        super(16, token);
    }

    public ArrayList<BaseCommand> getCommands() {
        return commands;
    }

    /**
     * Appends duplicates and nulls as given, and returns this so calls can be chained.
     */
    public ContactsBatchRsp addCommand(BaseCommand command) {
        commands.add(command);
        return this;
    }
}
