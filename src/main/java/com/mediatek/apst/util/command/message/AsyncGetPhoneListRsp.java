package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.message.TargetAddress;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The phone numbers of the contacts, each with its contact id and name, in one or more blocks.
 */
public class AsyncGetPhoneListRsp extends RawBlockResponse {

    private static final long serialVersionUID = 1L;

    public AsyncGetPhoneListRsp(int token) {
        super(256, token);
    }

    /**
     * The raw layout is a 4-byte record count followed by that many records, read back in the
     * order they were appended.
     */
    public ArrayList<TargetAddress> getAll() {
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        ArrayList<TargetAddress> result = new ArrayList<TargetAddress>(count);
        for (int i = 0; i < count; i++) {
            TargetAddress address = new TargetAddress();
            address.readRaw(src);
            result.add(address);
        }
        return result;
    }

    public static AsyncGetPhoneListRsp.Builder builder(int blockSize) {
        return new AsyncGetPhoneListRsp.Builder(blockSize);
    }

    public static AsyncGetPhoneListRsp.Builder builder() {
        return new AsyncGetPhoneListRsp.Builder();
    }

    public static class Builder extends RawBlockResponse.Builder {

        private int count = 0;

        protected Builder(int blockSize) {
            super(blockSize, 256);
        }

        protected Builder() {
            super(256);
        }

        @Override
        protected RawBlockResponse onCreateCommand(int token) {
            return new AsyncGetPhoneListRsp(token);
        }

        public AsyncGetPhoneListRsp.Builder appendPhone(TargetAddress address)
                throws BufferOverflowException {
            // An overflow rolls the buffer back to the mark, so neither a partial record nor,
            // on a first append, the count slot stays in the block.
            buffer().mark();
            try {
                if (0 == count) {
                    buffer().putInt(0);
                }
                address.writeRaw(buffer());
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
        public AsyncGetPhoneListRsp build() {
            if (buffer().position() == 0) {
                buffer().putInt(0);
            } else {
                // Fills the count slot reserved by the first append; the position stays.
                buffer().putInt(0, count);
            }
            return (AsyncGetPhoneListRsp) super.build();
        }
    }
}
