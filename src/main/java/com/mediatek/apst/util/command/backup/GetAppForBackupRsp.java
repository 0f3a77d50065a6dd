package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.app.ApplicationInfo;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class GetAppForBackupRsp extends RawBlockResponse {

    private static final long serialVersionUID = 2L;

    public GetAppForBackupRsp(int requestToken) {
        super(17891328, requestToken);
    }

    /**
     * The block starts with a 4-byte count written by build, followed by that many ApplicationInfo
     * records in append order.
     */
    public ArrayList<ApplicationInfo> getResults() {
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
    
    /**
     * Get builder of GetAppForBackupRsp.
     * 
     * @param blockSize
     *            the raw block size
     * @return created builder
     */
    public static GetAppForBackupRsp.Builder builder(int blockSize) {
        return new GetAppForBackupRsp.Builder(blockSize);
    }
    
    /**
     * Get builder of GetAppForBackupRsp. The raw block's size is determined
     * automatically
     * 
     * @return created builder
     */
    public static GetAppForBackupRsp.Builder builder() {
        return new GetAppForBackupRsp.Builder();
    }
    
    /**
     * Builder of GetAppForBackupRsp.
     */
    public static class Builder extends RawBlockResponse.Builder {

        private int count = 0;
        
        protected Builder(int blockSize) {
            super(blockSize, 17891328);
        }
        
        protected Builder() {
            super(17891328);
        }

        @Override
        protected RawBlockResponse onCreateCommand(int token) {
            return new GetAppForBackupRsp(token);
        }

        /**
         * Append an application's info.
         * 
         * @param info
         *            info of application to append.
         * @return current builder
         * @throws BufferOverflowException
         *             if there is no enough space
         */
        public GetAppForBackupRsp.Builder appendAppInfo(ApplicationInfo info)
                throws BufferOverflowException {
            // Marking first lets an overflow restore the previous end, dropping any partial record
            // and, on a first append, the reserved count slot.
            buffer().mark();
            try {
                if (0 == count) {
                    buffer().putInt(0);
                }
                info.writeRaw(buffer());
                // Counting only after a full write keeps count equal to the records in the buffer.
                count++;
                return this;
            } catch (BufferOverflowException e) {
                buffer().reset();
                throw e;
            }
        }

        @Override
        public GetAppForBackupRsp build() {
            // Position 0 means nothing was appended; writing a zero count still gives getResults a
            // readable empty list.
            if (buffer().position() == 0) {
                buffer().putInt(0); // Make the buffer has at lease 4 bytes. (One Int)
            } else {
                buffer().putInt(0, count);
            }
            return (GetAppForBackupRsp) super.build();
        }
    }

}
