/*
 * Field-less response to a group update; it passes 16 and the token to ResponseCommand.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.ResponseCommand;

public class UpdateGroupRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    public UpdateGroupRsp(int token) {
        super(16, token);
    }
}
