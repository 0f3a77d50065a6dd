package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.message.Mms;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Reply to GetMmsDataForBackupReq, one block of MMS. A long answer comes in several blocks; total
 * is the number of MMS, and the last block has progress equal to total.
 */
public class GetMmsDataForBackupRsp extends RawBlockResponse {

	private static final long serialVersionUID = 2L;

	public GetMmsDataForBackupRsp(int requestToken) {
		super(17891328, requestToken);
	}

	/**
	 * The block as the host keeps it for the backup file: a 4-byte count written by build,
	 * followed by that many MMS in Mms.writeAllWithVersion's layout (the layout RestoreMmsReq
	 * carries back).
	 */
	public ByteBuffer getMmsDataBuffer() {
		return ByteBuffer.wrap(getRaw());
	}

	public static GetMmsDataForBackupRsp.Builder builder(int blockSize) {
		return new GetMmsDataForBackupRsp.Builder(blockSize);
	}

	public static GetMmsDataForBackupRsp.Builder builder() {
		return new GetMmsDataForBackupRsp.Builder();
	}

	/**
	 * Builder of GetMmsDataForBackupRsp.
	 */
	public static class Builder extends RawBlockResponse.Builder {

		private int count = 0;

		protected Builder(int blockSize) {
			super(blockSize, 17891328);
		}

		protected Builder() {
			super(17891328);
		}

		@Override
		protected RawBlockResponse onCreateCommand(int token) {
			return new GetMmsDataForBackupRsp(token);
		}

		/**
		 * Append one MMS with all its parts, written in the layout of the given version.
		 * 
		 * @throws BufferOverflowException
		 *             if there is no enough space; the block keeps what it held before
		 */
		public GetMmsDataForBackupRsp.Builder appendMms(Mms mms, int version)
				throws BufferOverflowException {
			// An overflow rewinds to the mark, dropping the partial record and, on a first
			// append, the reserved count slot.
			buffer().mark();
			try {
				if (0 == count) {
					buffer().putInt(0);
				}
				mms.writeAllWithVersion(buffer(), version);
				count++;
				return this;
			} catch (BufferOverflowException e) {
				buffer().reset();
				throw e;
			}
		}

		@Override
		public void reset() {
			// The next first append must reserve the count slot again.
			super.reset();
			count = 0;
		}

		@Override
		public GetMmsDataForBackupRsp build() {
			if (buffer().position() == 0) {
				buffer().putInt(0); // Make the buffer has at lease 4 bytes. (One Int)
			} else {
				buffer().putInt(0, count);
			}
			return (GetMmsDataForBackupRsp) super.build();
		}
	}
}
