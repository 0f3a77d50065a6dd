package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.calendar.Attendee;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Answer to CalendarFastSyncGetAttendeesReq: attendees of the requested events; progress equals
 * total on the last block.
 */
public class CalendarFastSyncGetAttendeesRsp extends RawBlockResponse {

    private static final long serialVersionUID = 2L;

    public CalendarFastSyncGetAttendeesRsp(int token) {
        super(69632, token);
    }

    /**
     * Reads the block: a 4-byte count, then that many records in the order the
     * Builder appended them.
     *
     * @param version
     *            the version code of the phone
     */
    public Attendee[] getAll(int version) {
        if (null == getRaw()) {
            return new Attendee[0];
        }
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        Attendee[] result = new Attendee[src.getInt()];
        for (int i = 0; i < result.length; i++) {
            Attendee item = new Attendee();
            item.readRawWithVersion(src, version);
            result[i] = item;
        }
        return result;
    }

    public static CalendarFastSyncGetAttendeesRsp.Builder builder(int blockSize) {
        return new CalendarFastSyncGetAttendeesRsp.Builder(blockSize);
    }

    public static CalendarFastSyncGetAttendeesRsp.Builder builder() {
        return new CalendarFastSyncGetAttendeesRsp.Builder();
    }

    /**
     * Builder of CalendarFastSyncGetAttendeesRsp. An append that does not fit leaves the block as
     * it was and throws BufferOverflowException.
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
            return new CalendarFastSyncGetAttendeesRsp(token);
        }

        public CalendarFastSyncGetAttendeesRsp.Builder appendAttendee(
                Attendee attendee, int version) throws BufferOverflowException {
            // The mark lets an overflow roll back a partly written record and, on a first
            // append, the count slot.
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
            super.reset();
            // The next append must reserve the count slot again.
            count = 0;
        }

        @Override
        public CalendarFastSyncGetAttendeesRsp build() {
            if (buffer().position() == 0) {
                // At least the count: an empty block reads as no records.
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (CalendarFastSyncGetAttendeesRsp) super.build();
        }
    }
}
