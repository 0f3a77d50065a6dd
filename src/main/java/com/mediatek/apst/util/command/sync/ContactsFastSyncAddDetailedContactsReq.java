package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RawBlockRequest;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Contacts with all their data for the phone to add; answered by
 * ContactsFastSyncAddDetailedContactsRsp with one sync flag per contact, in the same order.
 */
public class ContactsFastSyncAddDetailedContactsReq extends RawBlockRequest {

    private static final long serialVersionUID = 2L;

    public ContactsFastSyncAddDetailedContactsReq() {
        super(65536);
    }

    /**
     * Reads the block: a 4-byte count, then that many records in the order the
     * Builder appended them.
     *
     * @param version
     *            the version code of the phone
     */
    public RawContact[] getAll(int version) {
        if (null == getRaw()) {
            return new RawContact[0];
        }
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        RawContact[] result = new RawContact[src.getInt()];
        for (int i = 0; i < result.length; i++) {
            RawContact item = new RawContact();
            item.readRawWithVersion(src, version);
            result[i] = item;
        }
        return result;
    }

    public static ContactsFastSyncAddDetailedContactsReq.Builder builder(int blockSize) {
        return new ContactsFastSyncAddDetailedContactsReq.Builder(blockSize);
    }

    public static ContactsFastSyncAddDetailedContactsReq.Builder builder() {
        return new ContactsFastSyncAddDetailedContactsReq.Builder();
    }

    /**
     * Builder of ContactsFastSyncAddDetailedContactsReq. An append that does not fit leaves the
     * block as it was and throws BufferOverflowException.
     */
    public static class Builder extends RawBlockRequest.Builder {

        private int count = 0;

        protected Builder(int blockSize) {
            super(blockSize, 65536);
        }

        protected Builder() {
            super(65536);
        }

        @Override
        protected RawBlockRequest onCreateCommand(int token) {
            return new ContactsFastSyncAddDetailedContactsReq();
        }

        public ContactsFastSyncAddDetailedContactsReq.Builder appendContact(
                RawContact contact, int version) throws BufferOverflowException {
            // The mark lets an overflow roll back a partly written record and, on a first
            // append, the count slot.
            buffer().mark();
            try {
                if (0 == count) {
                    buffer().putInt(0);
                }
                contact.writeRawWithVersion(buffer(), version);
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
        public ContactsFastSyncAddDetailedContactsReq build() {
            if (buffer().position() == 0) {
                // At least the count: an empty block reads as no records.
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (ContactsFastSyncAddDetailedContactsReq) super.build();
        }
    }
}
