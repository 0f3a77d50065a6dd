/*
 * Stand-in part: one Outlook item folder (contacts or calendar) kept on disk, for the Outlook
 * stand-ins OTLKCOMInterface and OutlookCalendar, which take the place of Microsoft Outlook on a
 * machine that has none. Each item is a file user.dir/outlook/<folder>/<oID>.item holding its
 * last modification time (an OLE date) followed by its data.
 */
package com.mediatek.apst.host.datasync.outlookcom;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.TimeZone;

class OutlookFolder {

    /** One stored item. */
    static class Item {
        String id;
        double mTime;
        byte[] data;
    }

    private static final String EXT = ".item";
    private static long lastId;
    private static long lastTime;

    private final File dir;

    OutlookFolder(String name) {
        dir = new File(new File(System.getProperty("user.dir"), "outlook"), name);
    }

    /** Ids of all items, oldest first (ids grow with time). */
    synchronized String[] ids() {
        String[] names = dir.list();
        if (names == null) {
            return new String[0];
        }
        String[] ids = Arrays.stream(names).filter(n -> n.endsWith(EXT))
                .map(n -> n.substring(0, n.length() - EXT.length())).toArray(String[]::new);
        Arrays.sort(ids);
        return ids;
    }

    int count() {
        return ids().length;
    }

    /** A new item id: 16 hex digits, larger than any given before. */
    static synchronized String newId() {
        lastId = Math.max(System.currentTimeMillis() * 1000, lastId + 1);
        return String.format("%016X", lastId);
    }

    /** The current local time as an OLE date, later than any returned before. */
    static synchronized double oleNow() {
        long now = System.currentTimeMillis();
        lastTime = Math.max(now + TimeZone.getDefault().getOffset(now), lastTime + 1);
        return lastTime / 86400000d + 25569d;
    }

    private File file(String id) {
        if (id == null || id.isEmpty() || !id.matches("[0-9A-Za-z]+")) {
            return null;
        }
        return new File(dir, id + EXT);
    }

    synchronized Item read(String id) {
        File f = file(id);
        if (f == null || !f.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            Item item = new Item();
            item.id = id;
            item.mTime = in.readDouble();
            item.data = in.readAllBytes();
            return item;
        } catch (IOException e) {
            return null;
        }
    }

    /** Stores the data under id with a new modification time and returns that time, -1 on failure. */
    synchronized double write(String id, byte[] data) {
        File f = file(id);
        if (f == null) {
            return -1;
        }
        dir.mkdirs();
        double mTime = oleNow();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            out.writeDouble(mTime);
            out.write(data);
            return mTime;
        } catch (IOException e) {
            return -1;
        }
    }

    synchronized boolean delete(String id) {
        File f = file(id);
        return f != null && f.delete();
    }

    /** One pass over the items as they were when it started. */
    class Cursor {
        private final String[] cursorIds = ids();
        private int pos;

        /** The next item of the pass, null at its end. Items deleted meanwhile are skipped. */
        Item next() {
            while (pos < cursorIds.length) {
                Item item = read(cursorIds[pos++]);
                if (item != null) {
                    return item;
                }
            }
            return null;
        }
    }

    /** Bytes written by a DataOutputStream filled by the writer. */
    interface Writer {
        void write(DataOutputStream out) throws IOException;
    }

    static byte[] bytes(Writer w) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bos);
            w.write(out);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }
}
