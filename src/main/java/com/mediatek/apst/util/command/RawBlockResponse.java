package com.mediatek.apst.util.command;

import java.nio.ByteBuffer;

/**
 * A response whose records travel as raw blocks of bytes. A long answer comes as several
 * responses; progress counts the records sent so far, out of total.
 */
public abstract class RawBlockResponse extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private byte[] raw;

    private int progress;

    private int total;

    public RawBlockResponse(int featureID, int token) {
        super(featureID, token);
    }

    public byte[] getRaw() {
        return raw;
    }

    public void setRaw(byte[] raw) {
        this.raw = raw;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Fills a block of a fixed size; an append that doesn't fit throws BufferOverflowException.
     */
    public abstract static class Builder {

        public static final int DEFAULT_BLOCK_SIZE = 512 * 1024;

        private final ByteBuffer buffer;

        private final int featureID;

        private int token = -1;

        private int progress;

        private int total;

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

        public void setToken(int token) {
            this.token = token;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        protected abstract RawBlockResponse onCreateCommand(int token);

        /**
         * @return a response holding the bytes appended since the last reset, with the progress
         *         and total set on the builder; onCreateCommand chooses its token.
         */
        public RawBlockResponse build() {
            RawBlockResponse cmd = onCreateCommand(token);
            byte[] raw = new byte[buffer.position()];
            System.arraycopy(buffer.array(), 0, raw, 0, raw.length);
            cmd.setRaw(raw);
            cmd.setProgress(progress);
            cmd.setTotal(total);
            return cmd;
        }

        public void reset() {
            buffer.clear();
        }
    }
}
