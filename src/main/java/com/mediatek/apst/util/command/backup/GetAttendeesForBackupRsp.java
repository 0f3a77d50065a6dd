package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.calendar.Attendee;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to GetAttendeesForBackupReq, one block of calendar attendees. A long answer comes in several blocks; the last has
 * progress equal to total.
 */
public class GetAttendeesForBackupRsp extends RawBlockResponse {

	private static final long serialVersionUID = 2L;

	public GetAttendeesForBackupRsp(int requestToken) {
		super(17891328, requestToken);
	}

	/**
	 * The block is a 4-byte count written by build, followed by that many Attendee records in
	 * append order, each in the layout of the given version.
	 */
	public ArrayList<Attendee> getAll(int version) {
		ByteBuffer src = ByteBuffer.wrap(getRaw());
		int count = src.getInt();
		ArrayList<Attendee> result = new ArrayList<Attendee>(count);
		for (int i = 0; i < count; i++) {
			Attendee item = new Attendee();
			item.readRawWithVersion(src, version);
			result.add(item);
		}
		return result;
	}

	public static GetAttendeesForBackupRsp.Builder builder(int blockSize) {
		return new GetAttendeesForBackupRsp.Builder(blockSize);
	}

	public static GetAttendeesForBackupRsp.Builder builder() {
		return new GetAttendeesForBackupRsp.Builder();
	}

	/**
	 * Builder of GetAttendeesForBackupRsp.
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
			return new GetAttendeesForBackupRsp(token);
		}

		/**
		 * Append one attendee written in the layout of the given version.
		 * 
		 * @throws BufferOverflowException
		 *             if there is no enough space; the block keeps what it held before
		 */
		public GetAttendeesForBackupRsp.Builder appendAttendee(Attendee attendee, int version)
				throws BufferOverflowException {
			// An overflow rewinds to the mark, dropping the partial record and, on a first
			// append, the reserved count slot.
			buffer().mark();
			try {
				if (0 == count) {
					buffer().putInt(0);
				}
				attendee.writeRawWithVersion(buffer(), version);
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
		public GetAttendeesForBackupRsp build() {
			if (buffer().position() == 0) {
				buffer().putInt(0); // Make the buffer has at lease 4 bytes. (One Int)
			} else {
				buffer().putInt(0, count);
			}
			return (GetAttendeesForBackupRsp) super.build();
		}
	}
}
