package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Every raw contact, in one or more blocks; the data rows come in AsyncGetAllContactDataRsp.
 */
public class AsyncGetAllRawContactsRsp extends RawBlockResponse {

    private static final long serialVersionUID = 1L;

    public AsyncGetAllRawContactsRsp(int token) {
        super(16, token);
    }

    /**
     * The raw layout is a 4-byte record count followed by that many records, read back in the
     * order they were appended.
     */
    public ArrayList<RawContact> getAll(int version) {
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        ArrayList<RawContact> result = new ArrayList<RawContact>(count);
        for (int i = 0; i < count; i++) {
            RawContact contact = new RawContact();
            contact.readRawWithVersion(src, version);
            result.add(contact);
        }
        return result;
    }

    public static AsyncGetAllRawContactsRsp.Builder builder(int blockSize) {
        return new AsyncGetAllRawContactsRsp.Builder(blockSize);
    }

    public static AsyncGetAllRawContactsRsp.Builder builder() {
        return new AsyncGetAllRawContactsRsp.Builder();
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
            return new AsyncGetAllRawContactsRsp(token);
        }

        public AsyncGetAllRawContactsRsp.Builder appendRawContact(RawContact contact, int version)
                throws BufferOverflowException {
            // An overflow rolls the buffer back to the mark, so neither a partial record nor,
            // on a first append, the count slot stays in the block.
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
            count = 0;
        }

        @Override
        public AsyncGetAllRawContactsRsp build() {
            if (buffer().position() == 0) {
                buffer().putInt(0);
            } else {
                // Fills the count slot reserved by the first append; the position stays.
                buffer().putInt(0, count);
            }
            return (AsyncGetAllRawContactsRsp) super.build();
        }
    }
}
