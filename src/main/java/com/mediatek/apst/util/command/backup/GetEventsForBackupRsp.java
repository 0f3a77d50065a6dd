package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to GetEventsForBackupReq, one block of calendar events. A long answer comes in several blocks; the last has
 * progress equal to total.
 */
public class GetEventsForBackupRsp extends RawBlockResponse {

	private static final long serialVersionUID = 2L;

	public GetEventsForBackupRsp(int requestToken) {
		super(17891328, requestToken);
	}

	/**
	 * The block is a 4-byte count written by build, followed by that many CalendarEvent records in
	 * append order, each in the layout of the given version.
	 */
	public ArrayList<CalendarEvent> getAll(int version) {
		ByteBuffer src = ByteBuffer.wrap(getRaw());
		int count = src.getInt();
		ArrayList<CalendarEvent> result = new ArrayList<CalendarEvent>(count);
		for (int i = 0; i < count; i++) {
			CalendarEvent item = new CalendarEvent();
			item.readRawWithVersion(src, version);
			result.add(item);
		}
		return result;
	}

	public static GetEventsForBackupRsp.Builder builder(int blockSize) {
		return new GetEventsForBackupRsp.Builder(blockSize);
	}

	public static GetEventsForBackupRsp.Builder builder() {
		return new GetEventsForBackupRsp.Builder();
	}

	/**
	 * Builder of GetEventsForBackupRsp.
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
			return new GetEventsForBackupRsp(token);
		}

		/**
		 * Append one event written in the layout of the given version.
		 * 
		 * @throws BufferOverflowException
		 *             if there is no enough space; the block keeps what it held before
		 */
		public GetEventsForBackupRsp.Builder appendEvent(CalendarEvent event, int version)
				throws BufferOverflowException {
			// An overflow rewinds to the mark, dropping the partial record and, on a first
			// append, the reserved count slot.
			buffer().mark();
			try {
				if (0 == count) {
					buffer().putInt(0);
				}
				event.writeRawWithVersion(buffer(), version);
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
		public GetEventsForBackupRsp build() {
			if (buffer().position() == 0) {
				buffer().putInt(0); // Make the buffer has at lease 4 bytes. (One Int)
			} else {
				buffer().putInt(0, count);
			}
			return (GetEventsForBackupRsp) super.build();
		}
	}
}
