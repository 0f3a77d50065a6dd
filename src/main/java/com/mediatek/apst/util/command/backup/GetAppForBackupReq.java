package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Requests the installed applications, with their icons scaled to the given size; answered in
 * blocks by GetAppForBackupRsp.
 */
public class GetAppForBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private int destIconWidth;

	private int destIconHeight;

	public GetAppForBackupReq() {
		super(17891328);
	}

	public int getDestIconWidth() {
		return destIconWidth;
	}

	public void setDestIconWidth(int destIconWidth) {
		this.destIconWidth = destIconWidth;
	}

	public int getDestIconHeight() {
		return destIconHeight;
	}

	public void setDestIconHeight(int destIconHeight) {
		this.destIconHeight = destIconHeight;
	}
}
