package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Answer to CalendarFastSyncGetEventsReq: the requested events, without reminders and attendees.
 */
public class CalendarFastSyncGetEventsRsp extends RawBlockResponse {

    private static final long serialVersionUID = 2L;

    public CalendarFastSyncGetEventsRsp(int token) {
        super(69632, token);
    }

    /**
     * Reads the block: a 4-byte count, then that many records in the order the
     * Builder appended them.
     *
     * @param version
     *            the version code of the phone
     */
    public CalendarEvent[] getAll(int version) {
        if (null == getRaw()) {
            return new CalendarEvent[0];
        }
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        CalendarEvent[] result = new CalendarEvent[src.getInt()];
        for (int i = 0; i < result.length; i++) {
            CalendarEvent item = new CalendarEvent();
            item.readRawWithVersion(src, version);
            result[i] = item;
        }
        return result;
    }

    public static CalendarFastSyncGetEventsRsp.Builder builder(int blockSize) {
        return new CalendarFastSyncGetEventsRsp.Builder(blockSize);
    }

    public static CalendarFastSyncGetEventsRsp.Builder builder() {
        return new CalendarFastSyncGetEventsRsp.Builder();
    }

    /**
     * Builder of CalendarFastSyncGetEventsRsp. An append that does not fit leaves the block as it
     * was and throws BufferOverflowException.
     */
    public static class Builder extends RawBlockResponse.Builder {

        private int count = 0;

        protected Builder(int blockSize) {
            super(blockSize, 69632);
        }

        protected Builder() {
            super(69632);
        }

        @Override
        protected RawBlockResponse onCreateCommand(int token) {
            return new CalendarFastSyncGetEventsRsp(token);
        }

        public CalendarFastSyncGetEventsRsp.Builder appendEvent(
                CalendarEvent event, int version) throws BufferOverflowException {
            // The mark lets an overflow roll back a partly written record and, on a first
            // append, the count slot.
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
            super.reset();
            // The next append must reserve the count slot again.
            count = 0;
        }

        @Override
        public CalendarFastSyncGetEventsRsp build() {
            if (buffer().position() == 0) {
                // At least the count: an empty block reads as no records.
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (CalendarFastSyncGetEventsRsp) super.build();
        }
    }
}
