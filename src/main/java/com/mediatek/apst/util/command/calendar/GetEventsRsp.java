package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Answer to GetEventsReq: events of the phone, in one or more blocks.
 */
public class GetEventsRsp extends RawBlockResponse {

    private static final long serialVersionUID = 2L;

    public GetEventsRsp(int token) {
        super(16777216, token);
    }

    /**
     * Reads the block: a 4-byte count, then that many records in the order the
     * Builder appended them.
     *
     * @param version
     *            the version code of the phone
     */
    public ArrayList<CalendarEvent> getAll(int version) {
        ArrayList<CalendarEvent> result = new ArrayList<CalendarEvent>();
        if (null == getRaw()) {
            return result;
        }
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        for (int i = 0; i < count; i++) {
            CalendarEvent item = new CalendarEvent();
            item.readRawWithVersion(src, version);
            result.add(item);
        }
        return result;
    }

    public static GetEventsRsp.Builder builder(int blockSize) {
        return new GetEventsRsp.Builder(blockSize);
    }

    public static GetEventsRsp.Builder builder() {
        return new GetEventsRsp.Builder();
    }

    /**
     * Builder of GetEventsRsp. An append that does not fit leaves the block as it was and throws
     * BufferOverflowException.
     */
    public static class Builder extends RawBlockResponse.Builder {

        private int count = 0;

        protected Builder(int blockSize) {
            super(blockSize, 16777216);
        }

        protected Builder() {
            super(16777216);
        }

        @Override
        protected RawBlockResponse onCreateCommand(int token) {
            return new GetEventsRsp(token);
        }

        public GetEventsRsp.Builder appendEvent(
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
        public GetEventsRsp build() {
            if (buffer().position() == 0) {
                // At least the count: an empty block reads as no records.
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (GetEventsRsp) super.build();
        }
    }
}
