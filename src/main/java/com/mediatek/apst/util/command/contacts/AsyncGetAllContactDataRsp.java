package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The data rows (names, phones, emails, memberships...) of every contact, in one or more blocks,
 * each row in the typed form of RawContact.writeContactData.
 */
public class AsyncGetAllContactDataRsp extends RawBlockResponse {

    private static final long serialVersionUID = 1L;

    public AsyncGetAllContactDataRsp(int token) {
        super(16, token);
    }

    /**
     * The raw layout is a 4-byte record count followed by that many records, read back in the
     * order they were appended.
     */
    public ArrayList<ContactData> getAll(int version) {
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        ArrayList<ContactData> result = new ArrayList<ContactData>(count);
        for (int i = 0; i < count; i++) {
            result.add(RawContact.readContactData(src));
        }
        return result;
    }

    public static AsyncGetAllContactDataRsp.Builder builder(int blockSize) {
        return new AsyncGetAllContactDataRsp.Builder(blockSize);
    }

    public static AsyncGetAllContactDataRsp.Builder builder() {
        return new AsyncGetAllContactDataRsp.Builder();
    }

    public static class Builder extends RawBlockResponse.Builder {

        private int count = 0;

        protected Builder(int blockSize) {
            super(blockSize, 16);
        }

        protected Builder() {
            super(16);
        }

        @Override
        protected RawBlockResponse onCreateCommand(int token) {
            return new AsyncGetAllContactDataRsp(token);
        }

        public AsyncGetAllContactDataRsp.Builder appendContactData(ContactData data, int version)
                throws BufferOverflowException {
            // An overflow rolls the buffer back to the mark, so neither a partial record nor,
            // on a first append, the count slot stays in the block.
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
            count = 0;
        }

        @Override
        public AsyncGetAllContactDataRsp build() {
            if (buffer().position() == 0) {
                buffer().putInt(0);
            } else {
                // Fills the count slot reserved by the first append; the position stays.
                buffer().putInt(0, count);
            }
            return (AsyncGetAllContactDataRsp) super.build();
        }
    }
}
