/*
 * Empty answer to DeleteEventReq; it carries only the token of the request it answers.
 */
package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Answer to DeleteEventReq.
 */
public class DeleteEventRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    public DeleteEventRsp(int token) {
        super(16777216, token);
    }
}
