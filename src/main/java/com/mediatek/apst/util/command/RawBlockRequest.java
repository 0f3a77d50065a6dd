package com.mediatek.apst.util.command;

import java.nio.ByteBuffer;

/**
 * A request whose records travel as one raw block of bytes, filled by a Builder.
 */
public abstract class RawBlockRequest extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private byte[] raw;

    public RawBlockRequest(int featureID) {
        super(featureID);
    }

    public byte[] getRaw() {
        return raw;
    }

    public void setRaw(byte[] raw) {
        this.raw = raw;
    }

    /**
     * Fills a block of a fixed size; an append that doesn't fit throws BufferOverflowException,
     * and the caller builds the block, resets the builder and goes on in a new block.
     */
    public abstract static class Builder {

        public static final int DEFAULT_BLOCK_SIZE = 512 * 1024;

        private final ByteBuffer buffer;

        private final int featureID;

        protected Builder(int blockSize, int featureID) {
            this.buffer = ByteBuffer.allocate(blockSize);
            this.featureID = featureID;
        }

        protected Builder(int featureID) {
            this(DEFAULT_BLOCK_SIZE, featureID);
        }

        public ByteBuffer buffer() {
            return buffer;
        }

        public int getFeatureID() {
            return featureID;
        }

        protected abstract RawBlockRequest onCreateCommand(int token);

        /**
         * @return a command holding the bytes appended since the last reset.
         */
        public RawBlockRequest build() {
            RawBlockRequest cmd = onCreateCommand(-1);
            byte[] raw = new byte[buffer.position()];
            System.arraycopy(buffer.array(), 0, raw, 0, raw.length);
            cmd.setRaw(raw);
            return cmd;
        }

        public void reset() {
            buffer.clear();
        }
    }
}
