package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone for the reminders of all its events; answered by GetRemindersRsp.
 */
public class GetRemindersReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public GetRemindersReq() {
        super(16777216);
    }
}
