/*
 * Collects commands in an ArrayList in the order they are added, and the list is serialized with
 * the response.
 */
package com.mediatek.apst.util.command.sysinfo;

import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.ResponseCommand;

import java.util.ArrayList;

/**
 * Several system-info commands sent as one; the receiver handles them in order.
 */
public class SysInfoBatchRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private ArrayList<BaseCommand> commands = new ArrayList<BaseCommand>();

    public SysInfoBatchRsp(int token) {
        super(1, token);
    }

    public ArrayList<BaseCommand> getCommands() {
        return commands;
    }

    /**
     * Returns this so calls can be chained; null is accepted and kept.
     */
    public SysInfoBatchRsp addCommand(BaseCommand command) {
        commands.add(command);
        return this;
    }
}
