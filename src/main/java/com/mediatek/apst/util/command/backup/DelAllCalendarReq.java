package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone to delete all its calendar events before they are restored.
 */
public class DelAllCalendarReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public DelAllCalendarReq() {
		super(17891328);
	}
}
