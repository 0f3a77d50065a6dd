package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.util.entity.media.MediaInfo;

/**
 * Receives the media replies of the phone. The token is the one sendPrimitive returned for the
 * request.
 */
public interface CmdRespListener {

	public void onGetContentDirectoriesRsp(int token, MediaInfo[] mi);

	public void onGetAllMediaFilesRsp(int token, MediaInfo[] mi);

	public void onRenameFilesRsp(int token);
}
