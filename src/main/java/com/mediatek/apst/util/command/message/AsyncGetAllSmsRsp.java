package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.message.Sms;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Every SMS, in one or more blocks.
 */
public class AsyncGetAllSmsRsp extends RawBlockResponse {

    private static final long serialVersionUID = 1L;

    public AsyncGetAllSmsRsp(int token) {
        super(256, token);
    }

    /**
     * The raw layout is a 4-byte record count followed by that many records, read back in the
     * order they were appended.
     */
    public ArrayList<Sms> getAll(int version) {
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        ArrayList<Sms> result = new ArrayList<Sms>(count);
        for (int i = 0; i < count; i++) {
            Sms sms = new Sms();
            sms.readRawWithVersion(src, version);
            result.add(sms);
        }
        return result;
    }

    public static AsyncGetAllSmsRsp.Builder builder(int blockSize) {
        return new AsyncGetAllSmsRsp.Builder(blockSize);
    }

    public static AsyncGetAllSmsRsp.Builder builder() {
        return new AsyncGetAllSmsRsp.Builder();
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
            return new AsyncGetAllSmsRsp(token);
        }

        public AsyncGetAllSmsRsp.Builder appendSms(Sms sms, int version)
                throws BufferOverflowException {
            // An overflow rolls the buffer back to the mark, so neither a partial record nor,
            // on a first append, the count slot stays in the block.
            buffer().mark();
            try {
                if (0 == count) {
                    buffer().putInt(0);
                }
                sms.writeRawWithVersion(buffer(), version);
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
        public AsyncGetAllSmsRsp build() {
            if (buffer().position() == 0) {
                buffer().putInt(0);
            } else {
                // Fills the count slot reserved by the first append; the position stays.
                buffer().putInt(0, count);
            }
            return (AsyncGetAllSmsRsp) super.build();
        }
    }
}
