/*
 * Request command under code 17891328 that carries a NotePadEntity array, the element type
 * GetNotePadRsp returns. The array reference is stored as given.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;
import com.renvozo.mobile.apst.ui.entities.NotePadEntity;

public class RestoreNotePadReq extends RequestCommand {

	private static final long serialVersionUID = 2L;
	private NotePadEntity[] mNotePads;

	public NotePadEntity[] getmNotePads() {
		return mNotePads;
	}

	public void setmNotePads(NotePadEntity[] mNotePads) {
		this.mNotePads = mNotePads;
	}

	public RestoreNotePadReq() {
		super(17891328);
	}

}
