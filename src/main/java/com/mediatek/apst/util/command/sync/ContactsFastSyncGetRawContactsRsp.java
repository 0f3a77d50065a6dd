package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Answer to ContactsFastSyncGetRawContactsReq: the requested raw contacts without their data.
 */
public class ContactsFastSyncGetRawContactsRsp extends RawBlockResponse {

    private static final long serialVersionUID = 2L;

    public ContactsFastSyncGetRawContactsRsp(int token) {
        super(65536, token);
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

    public static ContactsFastSyncGetRawContactsRsp.Builder builder(int blockSize) {
        return new ContactsFastSyncGetRawContactsRsp.Builder(blockSize);
    }

    public static ContactsFastSyncGetRawContactsRsp.Builder builder() {
        return new ContactsFastSyncGetRawContactsRsp.Builder();
    }

    /**
     * Builder of ContactsFastSyncGetRawContactsRsp. An append that does not fit leaves the block
     * as it was and throws BufferOverflowException.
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
            return new ContactsFastSyncGetRawContactsRsp(token);
        }

        public ContactsFastSyncGetRawContactsRsp.Builder appendRawContact(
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
        public ContactsFastSyncGetRawContactsRsp build() {
            if (buffer().position() == 0) {
                // At least the count: an empty block reads as no records.
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (ContactsFastSyncGetRawContactsRsp) super.build();
        }
    }
}
