package stub.phone;

import com.mediatek.apst.util.command.RawBlockResponse;

import java.nio.BufferOverflowException;
import java.util.List;

/**
 * Stands in for the agent's way of answering a long list: records appended to raw blocks by the
 * response's own Builder. A new builder is made for each block.
 */
final class Blocks {

    interface Factory<B extends RawBlockResponse.Builder> {
        B create(int blockSize);
    }

    interface Appender<B, T> {
        void append(B builder, T item);
    }

    private Blocks() {
    }

    /** All records in one response, progress = total = their count; the block grows to fit. */
    static <B extends RawBlockResponse.Builder, T> RawBlockResponse single(int token, List<T> items,
            Factory<B> factory, Appender<B, T> appender) {
        int size = RawBlockResponse.Builder.DEFAULT_BLOCK_SIZE;
        while (true) {
            B b = factory.create(size);
            try {
                for (T item : items) {
                    appender.append(b, item);
                }
                b.setToken(token);
                b.setTotal(items.size());
                b.setProgress(items.size());
                return b.build();
            } catch (BufferOverflowException e) {
                size *= 2;
            }
        }
    }

    /**
     * Sends the records in as many responses as the blocks need; each one's progress counts the
     * records sent so far, the last one's equals the total. No record: one empty response.
     */
    static <B extends RawBlockResponse.Builder, T> void send(PhoneLink link, int feature, int token,
            List<T> items, Factory<B> factory, Appender<B, T> appender) {
        int size = RawBlockResponse.Builder.DEFAULT_BLOCK_SIZE;
        B b = factory.create(size);
        int inBlock = 0;
        int sent = 0;
        for (int i = 0; i < items.size(); i++) {
            try {
                appender.append(b, items.get(i));
                inBlock++;
            } catch (BufferOverflowException e) {
                if (0 == inBlock) {
                    size *= 2; // one record larger than a block
                } else {
                    sent += inBlock;
                    b.setToken(token);
                    b.setTotal(items.size());
                    b.setProgress(sent);
                    link.send(feature, b.build());
                    inBlock = 0;
                }
                b = factory.create(size);
                i--;
            }
        }
        b.setToken(token);
        b.setTotal(items.size());
        b.setProgress(sent + inBlock);
        link.send(feature, b.build());
    }
}
