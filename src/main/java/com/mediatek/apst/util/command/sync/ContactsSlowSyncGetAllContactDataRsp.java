package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Answer to ContactsSlowSyncGetAllContactDataReq: the data rows of all raw contacts, of any mime
 * type, in one or more blocks; progress equals total on the last block.
 */
public class ContactsSlowSyncGetAllContactDataRsp extends RawBlockResponse {

    private static final long serialVersionUID = 2L;

    public ContactsSlowSyncGetAllContactDataRsp(int token) {
        super(65536, token);
    }

    /**
     * Reads the block: a 4-byte count, then that many data rows in the typed form of
     * RawContact.writeContactData, in the order the Builder appended them.
     *
     * @param version
     *            the version code of the phone
     */
    public ContactData[] getAll(int version) throws RawContact.UnknownContactDataTypeException {
        if (null == getRaw()) {
            return new ContactData[0];
        }
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        ContactData[] result = new ContactData[src.getInt()];
        for (int i = 0; i < result.length; i++) {
            ContactData item = RawContact.readContactData(src);
            result[i] = item;
        }
        return result;
    }

    public static ContactsSlowSyncGetAllContactDataRsp.Builder builder(int blockSize) {
        return new ContactsSlowSyncGetAllContactDataRsp.Builder(blockSize);
    }

    public static ContactsSlowSyncGetAllContactDataRsp.Builder builder() {
        return new ContactsSlowSyncGetAllContactDataRsp.Builder();
    }

    /**
     * Builder of ContactsSlowSyncGetAllContactDataRsp. An append that does not fit leaves the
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
            return new ContactsSlowSyncGetAllContactDataRsp(token);
        }

        public ContactsSlowSyncGetAllContactDataRsp.Builder appendData(
                ContactData data, int version) throws BufferOverflowException {
            // The mark lets an overflow roll back a partly written record and, on a first
            // append, the count slot.
            buffer().mark();
            try {
                if (0 == count) {
                    buffer().putInt(0);
                }
                RawContact.writeContactData(buffer(), data);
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
        public ContactsSlowSyncGetAllContactDataRsp build() {
            if (buffer().position() == 0) {
                // At least the count: an empty block reads as no records.
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (ContactsSlowSyncGetAllContactDataRsp) super.build();
        }
    }
}
