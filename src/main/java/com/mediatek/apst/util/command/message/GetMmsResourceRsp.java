package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.MmsPart;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The parts of one MMS: a 4-byte count followed by that many MmsPart records.
 */
public class GetMmsResourceRsp extends RawBlockResponse {

    private static final long serialVersionUID = 1L;

    private long mmsId;

    public GetMmsResourceRsp(int token) {
        super(256, token);
    }

    public long getMmsId() {
        return mmsId;
    }

    public void setMmsId(long mmsId) {
        this.mmsId = mmsId;
    }

    /**
     * Replaces the parts of the given MMS by the parts of this response.
     */
    public void readPartsInto(Mms mms, int version) {
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        ArrayList<MmsPart> parts = new ArrayList<MmsPart>(count);
        for (int i = 0; i < count; i++) {
            MmsPart part = new MmsPart();
            part.readRaw(src);
            parts.add(part);
        }
        mms.setParts(parts);
    }

    public static GetMmsResourceRsp.Builder builder(int blockSize) {
        return new GetMmsResourceRsp.Builder(blockSize);
    }

    public static GetMmsResourceRsp.Builder builder() {
        return new GetMmsResourceRsp.Builder();
    }

    /**
     * Builds the response for one MMS; set its id on the built response.
     */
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
            return new GetMmsResourceRsp(token);
        }

        public GetMmsResourceRsp.Builder appendPart(MmsPart part, int version)
                throws BufferOverflowException {
            // An overflow rolls the buffer back to the mark, so neither a partial record nor,
            // on a first append, the count slot stays in the block.
            buffer().mark();
            try {
                if (0 == count) {
                    buffer().putInt(0);
                }
                part.writeRaw(buffer());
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
        public GetMmsResourceRsp build() {
            if (buffer().position() == 0) {
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (GetMmsResourceRsp) super.build();
        }
    }
}
