/*
 * Has no fields of its own; it only passes 69632 and the token to the base class, so it carries
 * nothing beyond what the base class holds.
 */
package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Answer to CalendarFastSyncDeleteEventsReq.
 */
public class CalendarFastSyncDeleteEventsRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    public CalendarFastSyncDeleteEventsRsp(int token) {
        super(69632, token);
    }
}
