/*
 * Contract for fanning a command response (id, status code, MediaInfo array) out to listeners; the
 * interface field is implicitly static, so one listener list is shared by every implementer.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.util.entity.media.MediaInfo;

import java.util.ArrayList;

public interface CmdRespBroadcaster {

	public void registerCmdRespListener(CmdRespListener lsner);

	public void Broadcast(int respId, int statusCode, MediaInfo resultData[]);
	
	public static final ArrayList<CmdRespListener> lsnerList = new ArrayList<CmdRespListener>();

}
