package com.mediatek.apst.host;

import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import stub.phone.PhoneServer;
import stub.phone.PhoneStore;

/** The phone stand-in in TMP/phone linked through ConnectionManager or a bare CommHandler; as a rule
 * inside TMP's (order = 1) it unlinks and stops the phone after the test. */
public class PhoneFixture extends ExternalResource {

    private final TemporaryFolder tmp;

    private PhoneServer phone;
    private CommHandler comm;
    private boolean copiedAdb;
    private boolean managed;

    public PhoneFixture(TemporaryFolder tmp) {
        this.tmp = tmp;
    }

    /** Copies stubs/bin/meituadb.exe to TMP/adb, so its phone folder is TMP/phone, and points adb at it. */
    public void adb() throws IOException {
        File adb = new File(tmp.newFolder("adb"), "meituadb.exe");
        Files.copy(new File("stubs/bin/meituadb.exe").toPath(), adb.toPath());
        assertTrue(adb.setExecutable(true));
        assertTrue(ADBProcess.getInstance().setAdbPath(adb.getAbsolutePath()));
        copiedAdb = true;
    }

    /** The program's config.xml copied to TMP, loaded, and its language set. */
    public void config() throws IOException {
        File config = new File(tmp.getRoot(), "config.xml");
        Files.copy(new File("data/Main/config.xml").toPath(), config.toPath());
        ConfigFile.initConfigFile(config.getPath());
        LanguageBundle.setLocale(ConfigFile.getLangLocale());
    }

    /** The phone in TMP/phone with these settings (none if null), not yet listening. */
    public PhoneServer phone(String settings) throws IOException {
        File dir = tmp.newFolder("phone");
        if (null != settings) {
            Files.write(new File(dir, "settings.properties").toPath(), settings.getBytes(StandardCharsets.UTF_8));
        }
        return phone = new PhoneServer(dir);
    }

    public PhoneStore getStore() {
        return phone.getStore();
    }

    /** Starts the phone and links a bare CommHandler to it. */
    public CommHandler link() throws IOException {
        phone.start(CommHandler.PORT);
        comm = new CommHandler(Dispatcher.getInstance());
        assertTrue(comm.createConnection());
        return comm;
    }

    /** Starts the phone if any, points adb at stubs/bin/meituadb.exe unless copied, and installs a new
     * CommHandler in a fresh ConnectionManager, not yet connected. */
    public CommHandler install() throws IOException {
        if (null != phone) {
            phone.start(CommHandler.PORT);
        }
        if (!copiedAdb) {
            assertTrue(ADBProcess.getInstance().setAdbPath(new File("stubs/bin/meituadb.exe").getAbsolutePath()));
        }
        managed = true;
        ConnectionManager.destroyManager();
        comm = new CommHandler(Dispatcher.getInstance());
        ConnectionManager.getInstance().installCommHandler(comm, Dispatcher.getInstance());
        return comm;
    }

    /** install() and connect as the program does. */
    public CommHandler connect() throws Exception {
        install();
        ConnectionManager.getInstance().connect("STUB Phone", "STUB0123456789", false);
        waitFor(() -> ConnectionManager.getInstance().isConnected());
        return comm;
    }

    @Override
    protected void after() {
        if (managed) {
            ConnectionManager.getInstance().disconnect(false);
            ConnectionManager.destroyManager();
        } else if (null != comm) {
            try {
                comm.closeConnection();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (null != phone) {
            phone.stop();
        }
    }

    /** Waits up to 20 s for the condition. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.call());
    }
}
