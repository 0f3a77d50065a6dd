package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Answer to UpdateEventReq; a failure carries an error message.
 */
public class UpdateEventRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    public UpdateEventRsp(int token) {
        super(16777216, token);
    }
}
