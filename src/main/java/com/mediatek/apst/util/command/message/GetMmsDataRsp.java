package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.message.Mms;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Whole MMS (headers and parts) for export or backup, in one or more blocks. Each block is a
 * 4-byte count followed by that many MMS in the form of Mms.writeAllWithVersion; the host stores
 * the blocks as they are and sends them back in ImportMmsReq.
 */
public class GetMmsDataRsp extends RawBlockResponse {

    private static final long serialVersionUID = 1L;

    public GetMmsDataRsp(int token) {
        super(256, token);
    }

    /**
     * @return the block, positioned at its count.
     */
    public ByteBuffer getMmsResouceBuffer() {
        return ByteBuffer.wrap(getRaw());
    }

    public ArrayList<Mms> getAll(int version) {
        ByteBuffer src = getMmsResouceBuffer();
        int count = src.getInt();
        ArrayList<Mms> result = new ArrayList<Mms>(count);
        for (int i = 0; i < count; i++) {
            Mms mms = new Mms();
            mms.readAllWithVersion(src, version);
            result.add(mms);
        }
        return result;
    }

    public static GetMmsDataRsp.Builder builder(int blockSize) {
        return new GetMmsDataRsp.Builder(blockSize);
    }

    public static GetMmsDataRsp.Builder builder() {
        return new GetMmsDataRsp.Builder();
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
            return new GetMmsDataRsp(token);
        }

        public GetMmsDataRsp.Builder appendMms(Mms mms, int version)
                throws BufferOverflowException {
            // An overflow rolls the buffer back to the mark, so neither a partial record nor,
            // on a first append, the count slot stays in the block.
            buffer().mark();
            try {
                if (0 == count) {
                    buffer().putInt(0);
                }
                mms.writeAllWithVersion(buffer(), version);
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
        public GetMmsDataRsp build() {
            if (buffer().position() == 0) {
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (GetMmsDataRsp) super.build();
        }
    }
}
