package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.calendar.Reminder;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Answer to CalendarSlowSyncGetAllRemindersReq: reminders of the events; progress equals total on
 * the last block.
 */
public class CalendarSlowSyncGetAllRemindersRsp extends RawBlockResponse {

    private static final long serialVersionUID = 2L;

    public CalendarSlowSyncGetAllRemindersRsp(int token) {
        super(69632, token);
    }

    /**
     * Reads the block: a 4-byte count, then that many records in the order the
     * Builder appended them.
     *
     * @param version
     *            the version code of the phone
     */
    public Reminder[] getAll(int version) {
        if (null == getRaw()) {
            return new Reminder[0];
        }
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        Reminder[] result = new Reminder[src.getInt()];
        for (int i = 0; i < result.length; i++) {
            Reminder item = new Reminder();
            item.readRawWithVersion(src, version);
            result[i] = item;
        }
        return result;
    }

    public static CalendarSlowSyncGetAllRemindersRsp.Builder builder(int blockSize) {
        return new CalendarSlowSyncGetAllRemindersRsp.Builder(blockSize);
    }

    public static CalendarSlowSyncGetAllRemindersRsp.Builder builder() {
        return new CalendarSlowSyncGetAllRemindersRsp.Builder();
    }

    /**
     * Builder of CalendarSlowSyncGetAllRemindersRsp. An append that does not fit leaves the block
     * as it was and throws BufferOverflowException.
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
            return new CalendarSlowSyncGetAllRemindersRsp(token);
        }

        public CalendarSlowSyncGetAllRemindersRsp.Builder appendReminder(
                Reminder reminder, int version) throws BufferOverflowException {
            // The mark lets an overflow roll back a partly written record and, on a first
            // append, the count slot.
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
            super.reset();
            // The next append must reserve the count slot again.
            count = 0;
        }

        @Override
        public CalendarSlowSyncGetAllRemindersRsp build() {
            if (buffer().position() == 0) {
                // At least the count: an empty block reads as no records.
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (CalendarSlowSyncGetAllRemindersRsp) super.build();
        }
    }
}
