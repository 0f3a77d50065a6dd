/*
 * Drives the ConnectionManager singleton through connect and disconnect against a PhoneServer
 * listening on CommHandler.PORT, with the fixture installed before every test. setUp registers
 * listeners that turn each callback into a short string on one blocking queue. Each test asserts
 * the exact order of callbacks by polling that queue. The settings text given to startPhone
 * decides what the phone reports. After a connect, the tests read the static SystemInfo values
 * that the greeting and system-info exchange filled in.
 */
package com.mediatek.apst.host.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.PhoneFixture;
import com.mediatek.apst.host.connection.listener.ConnectionListener;
import com.mediatek.apst.host.connection.listener.SystemInfoListener;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.util.communication.common.CommHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.phone.PhoneServer;

/**
 * ConnectionManager with the real CommHandler against the phone stand-in on loopback; adb is the
 * stand-in script stubs/bin/meituadb.exe (ConnectionManager runs forward and START_MAIN_SERVICE
 * through it; the phone already listens, so the script starts none).
 */
public class ConnectionManagerTest {

    /**
     * Serial handed to connect; the first test checks that it comes back unchanged through
     * SystemInfo.
     */
    private static final String SERIAL = "STUB0123456789";

    /**
     * The fixture is built from this folder and carries order 1, so JUnit applies it inside this
     * rule and the folder exists before the fixture runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Listener callbacks add to this queue on whatever thread the manager calls them from, and the
     * test thread drains it, hence a thread-safe blocking queue.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

    @Rule(order = 1)
    public final PhoneFixture fixture = new PhoneFixture(tmp);

    private PhoneServer phone;

    private ConnectionManager manager;

    @Before
    public void setUp() throws IOException {
        // Runs before the manager is fetched and any listener is added; the CommHandler it returns
        // is not needed in these tests.
        fixture.install();
        manager = ConnectionManager.getInstance();
        manager.addConnectionListener(new ConnectionListener() {
            public void connectStart() {
                events.add("start");
            }

            public void connectEnd(boolean bConnected) {
                // Recorded as "end true" or "end false", so one string comparison tells a refused
                // connect from a good one.
                events.add("end " + bConnected);
            }

            public void disconnect() {
                events.add("disconnect");
            }
        });
        manager.addSystemInfoListener(new SystemInfoListener() {
            public void getSystemInfoDone() {
                events.add("sysinfo");
            }

            public void notifyContactCountChange() {
            }

            public void notifyBatteryInfo() {
                // Reads the level when the callback fires, so the queued string shows the value
                // SystemInfo holds at that moment, e.g. "battery 15" after the settings file
                // changes.
                events.add("battery " + SystemInfo.getBatteryLevelPercent());
            }
        });
    }

    /** Starts the phone stand-in with a fresh folder whose settings hold these lines. */
    private void startPhone(String settings) throws IOException {
        // Each settings line is key=value, as in battery=42.
        phone = fixture.phone(settings);
        // Listens on the port CommHandler connects to, so connect reaches this server over
        // loopback.
        phone.start(CommHandler.PORT);
    }

    private String next() throws InterruptedException {
        // Returns null after 15 seconds without a callback, which makes the following assertEquals
        // fail rather than hang the test.
        return events.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void connectFillsSystemInfoFromGreetingAndSystemInfo() throws Exception {
        // internal.total is 34359738368 bytes, exactly 32 × 2^30, so the formatted total storage
        // is only checked to start with "32".
        startPhone("battery=42\ninternal.total=34359738368\nsim1.name=Work SIM\nfirmware=FW-7\n");
        manager.connect("STUB Phone", SERIAL, false);
        assertEquals("start", next());
        assertEquals("sysinfo", next());
        // sysinfo must come before "end true", so system info is complete by the time the connect
        // is reported as ended.
        assertEquals("end true", next());
        assertTrue(manager.isConnected());
        assertEquals(1306, SystemInfo.getCurrentTargetVersion());
        assertEquals(42, SystemInfo.getBatteryLevelPercent());
        assertTrue(SystemInfo.getPhoneTotalStorage(), SystemInfo.getPhoneTotalStorage().startsWith("32"));
        assertTrue(SystemInfo.isSdMounted());
        assertEquals("FW-7", SystemInfo.getFirmwareVersion());
        assertEquals(1, SystemInfo.getSimCount());
        assertTrue(SystemInfo.isSim1Accessible());
        assertEquals("Work SIM", SystemInfo.getSim1Name());
        assertEquals(0, SystemInfo.getContactCount());
        assertEquals("4.2.2", SystemInfo.getAndroidVersion());
        assertEquals(SERIAL, SystemInfo.getPhoneSerialNumber());
        assertEquals("STUB Phone", SystemInfo.getPhoneName());
    }

    @Test
    public void batteryChangeOnThePhoneReachesTheListener() throws Exception {
        startPhone("battery=42\n");
        manager.connect("STUB Phone", SERIAL, false);
        assertEquals("start", next());
        assertEquals("sysinfo", next());
        assertEquals("end true", next());
        // Overwrites the phone's settings file on disk; the phone then reports the new level
        // without any request, so the listener sees 15 instead of 42.
        Files.write(new File(fixture.getStore().getDir(), "settings.properties").toPath(),
                "battery=15\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("battery 15", next());
    }

    @Test
    public void newerAgentThan1306FailsTheConnect() throws Exception {
        // version.code 1307 is one above the 1306 that the first test sees accepted.
        startPhone("version.code=1307\n");
        manager.connect("STUB Phone", SERIAL, false);
        assertEquals("start", next());
        assertEquals("end false", next());
        assertFalse(SystemInfo.isCompatibleVersion());
        // A one-second quiet window checks that a refused connect is followed by no sysinfo event.
        assertNull(events.poll(1, TimeUnit.SECONDS)); // no system info follows
    }

    @Test
    public void phoneClosingTheSocketReachesListenersAsDisconnect() throws Exception {
        startPhone("");
        manager.connect("STUB Phone", SERIAL, false);
        assertEquals("start", next());
        assertEquals("sysinfo", next());
        assertEquals("end true", next());
        // Closes the socket from the phone side after a good connect; the manager must report this
        // to listeners as a disconnect.
        phone.dropLink();
        assertEquals("disconnect", next());
    }
}
