/*
 * Response under code 17891328 that carries an array of NotePadEntity records. The setter stores
 * the reference it is given, and the getter returns it, or null if it was never set.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;
import com.renvozo.mobile.apst.ui.entities.NotePadEntity;

public class GetNotePadRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;
	
	private NotePadEntity[] mNotePads;

	public  NotePadEntity[] getmNotePads() {
		return mNotePads;
	}

	public void setmNotePads(NotePadEntity[] mNotePads) {
		this.mNotePads = mNotePads;
	}

	public GetNotePadRsp(int requestToken) {
		super(17891328, requestToken);
	}

}
