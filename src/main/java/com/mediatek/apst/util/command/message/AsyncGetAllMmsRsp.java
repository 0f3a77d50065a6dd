package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.message.Mms;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Every MMS without its parts (GetMmsResourceReq fetches them), in one or more blocks.
 */
public class AsyncGetAllMmsRsp extends RawBlockResponse {

    private static final long serialVersionUID = 1L;

    public AsyncGetAllMmsRsp(int token) {
        super(256, token);
    }

    /**
     * The raw layout is a 4-byte record count followed by that many records, read back in the
     * order they were appended.
     */
    public ArrayList<Mms> getAll(int version) {
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        ArrayList<Mms> result = new ArrayList<Mms>(count);
        for (int i = 0; i < count; i++) {
            Mms mms = new Mms();
            mms.readRawWithVersion(src, version);
            result.add(mms);
        }
        return result;
    }

    public static AsyncGetAllMmsRsp.Builder builder(int blockSize) {
        return new AsyncGetAllMmsRsp.Builder(blockSize);
    }

    public static AsyncGetAllMmsRsp.Builder builder() {
        return new AsyncGetAllMmsRsp.Builder();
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
            return new AsyncGetAllMmsRsp(token);
        }

        public AsyncGetAllMmsRsp.Builder appendMms(Mms mms, int version)
                throws BufferOverflowException {
            // An overflow rolls the buffer back to the mark, so neither a partial record nor,
            // on a first append, the count slot stays in the block.
            buffer().mark();
            try {
                if (0 == count) {
                    buffer().putInt(0);
                }
                mms.writeRawWithVersion(buffer(), version);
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
        public AsyncGetAllMmsRsp build() {
            if (buffer().position() == 0) {
                buffer().putInt(0);
            } else {
                // Fills the count slot reserved by the first append; the position stays.
                buffer().putInt(0, count);
            }
            return (AsyncGetAllMmsRsp) super.build();
        }
    }
}
