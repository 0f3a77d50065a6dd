/*
 * Carries a list of application info entries as one raw byte block. The Builder writes an int
 * count slot before the first entry, appends each entry after it, and fills in the real count at
 * offset 0 in build. getResults reads the block back in the same order: the count first, then that
 * many entries.
 */
package com.mediatek.apst.util.command.app;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.app.ApplicationInfo;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AsyncGetAllAppInfoRsp extends RawBlockResponse {

    private static final long serialVersionUID = 2L;

    public AsyncGetAllAppInfoRsp(int token) {
        super(4096, token);
    }

    public ArrayList<ApplicationInfo> getResults() {
        // The decode relies on build having put the entry count at offset 0. Each readRaw call
        // must consume exactly the bytes its writeRaw produced.
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        ArrayList<ApplicationInfo> result = new ArrayList<ApplicationInfo>(count);
        for (int i = 0; i < count; i++) {
            ApplicationInfo pi = new ApplicationInfo();
            pi.readRaw(src);
            result.add(pi);
        }
        return result;
    }
    
    public static AsyncGetAllAppInfoRsp.Builder builder(int blockSize) {
        return new AsyncGetAllAppInfoRsp.Builder(blockSize);
    }
    
    public static AsyncGetAllAppInfoRsp.Builder builder() {
        return new AsyncGetAllAppInfoRsp.Builder();
    }
    
    public static class Builder extends RawBlockResponse.Builder {

        private int count = 0;
        
        protected Builder(int blockSize) {
            super(blockSize, 4096);
        }
        
        protected Builder() {
            super(4096);
        }

        @Override
        protected RawBlockResponse onCreateCommand(int token) {
            return new AsyncGetAllAppInfoRsp(-1);
        }

        public AsyncGetAllAppInfoRsp.Builder appendAppInfo(ApplicationInfo info)
                throws BufferOverflowException {
            // Marking before writing lets a mid-entry overflow rewind the position to where this
            // entry began. Earlier entries stay intact, so the caller can build what fits.
            buffer().mark();
            try {
                // The zero slot is written only before the first entry and is overwritten in
                // build. After three appends, build writes 3 at index 0.
                if (0 == count) {
                    buffer().putInt(0);
                }
                info.writeRaw(buffer());
                count++;
                return this;
            } catch (BufferOverflowException e) {
                buffer().reset();
                throw e;
            }
        }

        @Override
        public AsyncGetAllAppInfoRsp build() {
            // Position 0 means no append succeeded. A lone zero count makes getResults return an
            // empty list instead of reading past the end.
            if (buffer().position() == 0) {
                buffer().putInt(0); // Make the buffer has at lease 4 bytes. (One Int)
            } else {
                buffer().putInt(0, count);
            }
            return (AsyncGetAllAppInfoRsp) super.build();
        }
    }
}
