package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RawBlockRequest;
import com.mediatek.apst.util.entity.message.Sms;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Imports SMS, in one or more blocks.
 */
public class ImportSmsReq extends RawBlockRequest {

    private static final long serialVersionUID = 1L;

    public ImportSmsReq() {
        super(256);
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

    public static ImportSmsReq.Builder builder(int blockSize) {
        return new ImportSmsReq.Builder(blockSize);
    }

    public static ImportSmsReq.Builder builder() {
        return new ImportSmsReq.Builder();
    }

    public static class Builder extends RawBlockRequest.Builder {

        private int count = 0;

        protected Builder(int blockSize) {
            super(blockSize, 256);
        }

        protected Builder() {
            super(256);
        }

        @Override
        protected RawBlockRequest onCreateCommand(int token) {
            return new ImportSmsReq();
        }

        public ImportSmsReq.Builder appendSms(Sms sms, int version)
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
        public ImportSmsReq build() {
            if (buffer().position() == 0) {
                buffer().putInt(0);
            } else {
                // Fills the count slot reserved by the first append; the position stays.
                buffer().putInt(0, count);
            }
            return (ImportSmsReq) super.build();
        }
    }
}
