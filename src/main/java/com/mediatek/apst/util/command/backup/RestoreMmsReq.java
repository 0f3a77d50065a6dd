package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockRequest;
import com.mediatek.apst.util.entity.message.Mms;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Carries one block of MMS to insert on the phone, set whole by the host with setRaw: a 4-byte
 * count followed by that many MMS in Mms.writeAllWithVersion's layout (bytes after them are
 * ignored). The phone answers the block marked as the last import with RestoreMmsRsp.
 */
public class RestoreMmsReq extends RawBlockRequest {

	private static final long serialVersionUID = 2L;

	/**
	 * True by default: a single request sent without setIsLastImport is the whole restore.
	 */
	private boolean isLastImport = true;

	public RestoreMmsReq() {
		super(17891328);
	}

	public boolean isLastImport() {
		return isLastImport;
	}

	public void setIsLastImport(boolean isLastImport) {
		this.isLastImport = isLastImport;
	}

	/**
	 * Reads back the MMS of the block, each in the layout of the given version.
	 */
	public ArrayList<Mms> getAll(int version) {
		ByteBuffer src = ByteBuffer.wrap(getRaw());
		int count = src.getInt();
		ArrayList<Mms> result = new ArrayList<Mms>(count);
		for (int i = 0; i < count; i++) {
			Mms mms = new Mms();
			mms.readAllWithVersion(src, version);
			result.add(mms);
		}
		return result;
	}
}
