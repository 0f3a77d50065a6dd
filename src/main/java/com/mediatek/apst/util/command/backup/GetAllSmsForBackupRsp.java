package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.message.Sms;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to GetAllSmsForBackupReq, one block of SMS. A long answer comes in several blocks; the last has
 * progress equal to total.
 */
public class GetAllSmsForBackupRsp extends RawBlockResponse {

	private static final long serialVersionUID = 2L;

	public GetAllSmsForBackupRsp(int requestToken) {
		super(17891328, requestToken);
	}

	/**
	 * The block is a 4-byte count written by build, followed by that many Sms records in
	 * append order, each in the layout of the given version.
	 */
	public ArrayList<Sms> getAll(int version) {
		ByteBuffer src = ByteBuffer.wrap(getRaw());
		int count = src.getInt();
		ArrayList<Sms> result = new ArrayList<Sms>(count);
		for (int i = 0; i < count; i++) {
			Sms item = new Sms();
			item.readRawWithVersion(src, version);
			result.add(item);
		}
		return result;
	}

	public static GetAllSmsForBackupRsp.Builder builder(int blockSize) {
		return new GetAllSmsForBackupRsp.Builder(blockSize);
	}

	public static GetAllSmsForBackupRsp.Builder builder() {
		return new GetAllSmsForBackupRsp.Builder();
	}

	/**
	 * Builder of GetAllSmsForBackupRsp.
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
			return new GetAllSmsForBackupRsp(token);
		}

		/**
		 * Append one SMS written in the layout of the given version.
		 * 
		 * @throws BufferOverflowException
		 *             if there is no enough space; the block keeps what it held before
		 */
		public GetAllSmsForBackupRsp.Builder appendSms(Sms sms, int version)
				throws BufferOverflowException {
			// An overflow rewinds to the mark, dropping the partial record and, on a first
			// append, the reserved count slot.
			buffer().mark();
			try {
				if (0 == count) {
					buffer().putInt(0);
				}
				sms.writeRawWithVersion(buffer(), version);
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
		public GetAllSmsForBackupRsp build() {
			if (buffer().position() == 0) {
				buffer().putInt(0); // Make the buffer has at lease 4 bytes. (One Int)
			} else {
				buffer().putInt(0, count);
			}
			return (GetAllSmsForBackupRsp) super.build();
		}
	}
}
