package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RawBlockRequest;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Events with their reminders and attendees for the phone to add; answered by
 * CalendarFastSyncAddEventsRsp.
 */
public class CalendarFastSyncAddEventsReq extends RawBlockRequest {

    private static final long serialVersionUID = 2L;

    public CalendarFastSyncAddEventsReq() {
        super(69632);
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

    public static CalendarFastSyncAddEventsReq.Builder builder(int blockSize) {
        return new CalendarFastSyncAddEventsReq.Builder(blockSize);
    }

    public static CalendarFastSyncAddEventsReq.Builder builder() {
        return new CalendarFastSyncAddEventsReq.Builder();
    }

    /**
     * Builder of CalendarFastSyncAddEventsReq. An append that does not fit leaves the block as it
     * was and throws BufferOverflowException.
     */
    public static class Builder extends RawBlockRequest.Builder {

        private int count = 0;

        protected Builder(int blockSize) {
            super(blockSize, 69632);
        }

        protected Builder() {
            super(69632);
        }

        @Override
        protected RawBlockRequest onCreateCommand(int token) {
            return new CalendarFastSyncAddEventsReq();
        }

        public CalendarFastSyncAddEventsReq.Builder appendCalendarEvent(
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
        public CalendarFastSyncAddEventsReq build() {
            if (buffer().position() == 0) {
                // At least the count: an empty block reads as no records.
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (CalendarFastSyncAddEventsReq) super.build();
        }
    }
}
