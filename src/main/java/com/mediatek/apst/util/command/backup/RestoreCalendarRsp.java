package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to RestoreCalendarReq once the events are inserted.
 */
public class RestoreCalendarRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public RestoreCalendarRsp(int requestToken) {
		super(17891328, requestToken);
	}
}
