package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.calendar.Attendee;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Answer to GetAttendeesReq: attendees of the phone's events, in one or more blocks.
 */
public class GetAttendeesRsp extends RawBlockResponse {

    private static final long serialVersionUID = 2L;

    public GetAttendeesRsp(int token) {
        super(16777216, token);
    }

    /**
     * Reads the block: a 4-byte count, then that many records in the order the
     * Builder appended them.
     *
     * @param version
     *            the version code of the phone
     */
    public ArrayList<Attendee> getAll(int version) {
        ArrayList<Attendee> result = new ArrayList<Attendee>();
        if (null == getRaw()) {
            return result;
        }
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        for (int i = 0; i < count; i++) {
            Attendee item = new Attendee();
            item.readRawWithVersion(src, version);
            result.add(item);
        }
        return result;
    }

    public static GetAttendeesRsp.Builder builder(int blockSize) {
        return new GetAttendeesRsp.Builder(blockSize);
    }

    public static GetAttendeesRsp.Builder builder() {
        return new GetAttendeesRsp.Builder();
    }

    /**
     * Builder of GetAttendeesRsp. An append that does not fit leaves the block as it was and
     * throws BufferOverflowException.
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
            return new GetAttendeesRsp(token);
        }

        public GetAttendeesRsp.Builder appendAttendee(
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
        public GetAttendeesRsp build() {
            if (buffer().position() == 0) {
                // At least the count: an empty block reads as no records.
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (GetAttendeesRsp) super.build();
        }
    }
}
