package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.contacts.Group;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Every contact group, in one or more blocks.
 */
public class AsyncGetAllGroupsRsp extends RawBlockResponse {

    private static final long serialVersionUID = 1L;

    public AsyncGetAllGroupsRsp(int token) {
        super(16, token);
    }

    /**
     * The raw layout is a 4-byte record count followed by that many records, read back in the
     * order they were appended.
     */
    public ArrayList<Group> getAll(int version) {
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        ArrayList<Group> result = new ArrayList<Group>(count);
        for (int i = 0; i < count; i++) {
            Group group = new Group();
            group.readRawWithVersion(src, version);
            result.add(group);
        }
        return result;
    }

    public static AsyncGetAllGroupsRsp.Builder builder(int blockSize) {
        return new AsyncGetAllGroupsRsp.Builder(blockSize);
    }

    public static AsyncGetAllGroupsRsp.Builder builder() {
        return new AsyncGetAllGroupsRsp.Builder();
    }

    public static class Builder extends RawBlockResponse.Builder {

        private int count = 0;

        protected Builder(int blockSize) {
            super(blockSize, 16);
        }

        protected Builder() {
            super(16);
        }

        @Override
        protected RawBlockResponse onCreateCommand(int token) {
            return new AsyncGetAllGroupsRsp(token);
        }

        public AsyncGetAllGroupsRsp.Builder appendGroup(Group group, int version)
                throws BufferOverflowException {
            // An overflow rolls the buffer back to the mark, so neither a partial record nor,
            // on a first append, the count slot stays in the block.
            buffer().mark();
            try {
                if (0 == count) {
                    buffer().putInt(0);
                }
                group.writeRawWithVersion(buffer(), version);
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
        public AsyncGetAllGroupsRsp build() {
            if (buffer().position() == 0) {
                buffer().putInt(0);
            } else {
                // Fills the count slot reserved by the first append; the position stays.
                buffer().putInt(0, count);
            }
            return (AsyncGetAllGroupsRsp) super.build();
        }
    }
}
