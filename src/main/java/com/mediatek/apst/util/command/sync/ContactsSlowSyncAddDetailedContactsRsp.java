package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.sync.ContactsSyncFlag;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Answer to ContactsSlowSyncAddDetailedContactsReq: the sync flag of each contact added, in
 * request order.
 */
public class ContactsSlowSyncAddDetailedContactsRsp extends RawBlockResponse {

    private static final long serialVersionUID = 2L;

    public ContactsSlowSyncAddDetailedContactsRsp(int token) {
        super(65536, token);
    }

    /**
     * Reads the block: a 4-byte count, then that many records in the order the
     * Builder appended them.
     *
     * @param version
     *            the version code of the phone
     */
    public ContactsSyncFlag[] getResults(int version) {
        if (null == getRaw()) {
            return new ContactsSyncFlag[0];
        }
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        ContactsSyncFlag[] result = new ContactsSyncFlag[src.getInt()];
        for (int i = 0; i < result.length; i++) {
            ContactsSyncFlag item = new ContactsSyncFlag();
            item.readRawWithVersion(src, version);
            result[i] = item;
        }
        return result;
    }

    public static ContactsSlowSyncAddDetailedContactsRsp.Builder builder(int blockSize) {
        return new ContactsSlowSyncAddDetailedContactsRsp.Builder(blockSize);
    }

    public static ContactsSlowSyncAddDetailedContactsRsp.Builder builder() {
        return new ContactsSlowSyncAddDetailedContactsRsp.Builder();
    }

    /**
     * Builder of ContactsSlowSyncAddDetailedContactsRsp. An append that does not fit leaves the
     * block as it was and throws BufferOverflowException.
     */
    public static class Builder extends RawBlockResponse.Builder {

        private int count = 0;

        protected Builder(int blockSize) {
            super(blockSize, 65536);
        }

        protected Builder() {
            super(65536);
        }

        @Override
        protected RawBlockResponse onCreateCommand(int token) {
            return new ContactsSlowSyncAddDetailedContactsRsp(token);
        }

        public ContactsSlowSyncAddDetailedContactsRsp.Builder appendSyncFlag(
                ContactsSyncFlag flag, int version) throws BufferOverflowException {
            // The mark lets an overflow roll back a partly written record and, on a first
            // append, the count slot.
            buffer().mark();
            try {
                if (0 == count) {
                    buffer().putInt(0);
                }
                flag.writeRawWithVersion(buffer(), version);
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
        public ContactsSlowSyncAddDetailedContactsRsp build() {
            if (buffer().position() == 0) {
                // At least the count: an empty block reads as no records.
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (ContactsSlowSyncAddDetailedContactsRsp) super.build();
        }
    }
}
