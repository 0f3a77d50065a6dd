package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RawBlockRequest;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Imports contacts with all their data rows, in one or more blocks.
 */
public class ImportDetailedContactsReq extends RawBlockRequest {

    private static final long serialVersionUID = 1L;

    public ImportDetailedContactsReq() {
        super(16);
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

    public static ImportDetailedContactsReq.Builder builder(int blockSize) {
        return new ImportDetailedContactsReq.Builder(blockSize);
    }

    public static ImportDetailedContactsReq.Builder builder() {
        return new ImportDetailedContactsReq.Builder();
    }

    public static class Builder extends RawBlockRequest.Builder {

        private int count = 0;

        protected Builder(int blockSize) {
            super(blockSize, 16);
        }

        protected Builder() {
            super(16);
        }

        @Override
        protected RawBlockRequest onCreateCommand(int token) {
            return new ImportDetailedContactsReq();
        }

        public ImportDetailedContactsReq.Builder appendContact(RawContact contact, int version)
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
        public ImportDetailedContactsReq build() {
            if (buffer().position() == 0) {
                buffer().putInt(0);
            } else {
                // Fills the count slot reserved by the first append; the position stays.
                buffer().putInt(0, count);
            }
            return (ImportDetailedContactsReq) super.build();
        }
    }
}
