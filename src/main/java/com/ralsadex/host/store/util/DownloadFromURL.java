package com.ralsadex.host.store.util;

import com.mediatek.apst.host.util.log.MyLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;

/**
 * Downloads one url to a file. start() blocks until the file is complete or the download is
 * cancelled; Stop() pauses it (the connection is closed after the chunk being read) and Resume()
 * carries on from the bytes already saved, asking the server for the rest with a Range header.
 */
public class DownloadFromURL {

    String url;
    double size;        //size listed by the store, only logged
    String filePath;
    String id;
    String name;
    String packageName;

    volatile boolean bCancel = false;
    volatile boolean bStop = false;
    volatile InputStream in;
    final Object lock = new Object();

    public DownloadFromURL(String url, double size, String filePath, String id, String name, String packageName) {
        this.url = url;
        this.size = size;
        this.filePath = filePath;
        this.id = id;
        this.name = name;
        this.packageName = packageName;
    }

    /**
     * Returns when the file is complete, or when Cancel() was called (the partial file is then
     * deleted). Throws when the server fails or the transfer breaks off.
     */
    public void start() throws IOException {
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        long done = 0;
        while (true) {
            synchronized (lock) {
                while (bStop && !bCancel) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ex) {
                        bCancel = true;
                    }
                }
            }
            if (bCancel) {
                file.delete();
                MyLogger.log(Level.INFO, "Download cancelled: " + packageName);
                return;
            }
            long got = transfer(file, done);
            if (got < 0) {
                MyLogger.log(Level.INFO, "Downloaded " + name + " (" + id + ", listed size " + size + ") to " + filePath);
                return;
            }
            done = got;
        }
    }

    /**
     * Copies the url from byte <code>from</code> on. Returns -1 once the file is complete, or the
     * bytes saved so far when Stop() or Cancel() broke the transfer off.
     */
    long transfer(File file, long from) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (from > 0) {
            conn.setRequestProperty("Range", "bytes=" + from + "-");
        }
        int code = conn.getResponseCode();
        if (code >= 400) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        // A server that ignores the Range header sends the whole file again.
        boolean append = from > 0 && code == HttpURLConnection.HTTP_PARTIAL;
        long done = append ? from : 0;
        long total = conn.getContentLengthLong();
        if (total >= 0) {
            total += done;
        }
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while (!bStop && !bCancel && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
            }
        } catch (IOException ex) {
            if (!bStop && !bCancel) {
                throw ex;
            }
        } finally {
            out.close();
            conn.disconnect();
        }
        if (bStop || bCancel) {
            return done;
        }
        if (total >= 0 && done < total) {
            throw new IOException("Download of " + url + " ended at " + done + " of " + total + " bytes");
        }
        return -1;
    }

    /**
     * Stops the download for good: start() returns and the partial file is deleted. The stream
     * being read is closed, so a read blocked on the network returns at once.
     */
    public void Cancel() {
        synchronized (lock) {
            bCancel = true;
            lock.notifyAll();
        }
        InputStream s = in;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ex) {
                MyLogger.log(Level.FINE, ex.getMessage());
            }
        }
    }

    /** Pauses the download: the connection is closed and start() waits for Resume() or Cancel(). */
    public void Stop() {
        bStop = true;
    }

    public void Resume() {
        synchronized (lock) {
            bStop = false;
            lock.notifyAll();
        }
    }
}
