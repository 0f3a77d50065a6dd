package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.calendar.Reminder;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to GetRemindersForBackupReq, one block of calendar reminders. A long answer comes in several blocks; the last has
 * progress equal to total.
 */
public class GetRemindersForBackupRsp extends RawBlockResponse {

	private static final long serialVersionUID = 2L;

	public GetRemindersForBackupRsp(int requestToken) {
		super(17891328, requestToken);
	}

	/**
	 * The block is a 4-byte count written by build, followed by that many Reminder records in
	 * append order, each in the layout of the given version.
	 */
	public ArrayList<Reminder> getAll(int version) {
		ByteBuffer src = ByteBuffer.wrap(getRaw());
		int count = src.getInt();
		ArrayList<Reminder> result = new ArrayList<Reminder>(count);
		for (int i = 0; i < count; i++) {
			Reminder item = new Reminder();
			item.readRawWithVersion(src, version);
			result.add(item);
		}
		return result;
	}

	public static GetRemindersForBackupRsp.Builder builder(int blockSize) {
		return new GetRemindersForBackupRsp.Builder(blockSize);
	}

	public static GetRemindersForBackupRsp.Builder builder() {
		return new GetRemindersForBackupRsp.Builder();
	}

	/**
	 * Builder of GetRemindersForBackupRsp.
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
			return new GetRemindersForBackupRsp(token);
		}

		/**
		 * Append one reminder written in the layout of the given version.
		 * 
		 * @throws BufferOverflowException
		 *             if there is no enough space; the block keeps what it held before
		 */
		public GetRemindersForBackupRsp.Builder appendReminder(Reminder reminder, int version)
				throws BufferOverflowException {
			// An overflow rewinds to the mark, dropping the partial record and, on a first
			// append, the reserved count slot.
			buffer().mark();
			try {
				if (0 == count) {
					buffer().putInt(0);
				}
				reminder.writeRawWithVersion(buffer(), version);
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
		public GetRemindersForBackupRsp build() {
			if (buffer().position() == 0) {
				buffer().putInt(0); // Make the buffer has at lease 4 bytes. (One Int)
			} else {
				buffer().putInt(0, count);
			}
			return (GetRemindersForBackupRsp) super.build();
		}
	}
}
