package com.renvozo.mobile.apst.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.update.UpdateServer;

/**
 * The pull-down menu's update check (HttpRequestCustom, then JSONHelper for the version) against
 * the update server stand-in, which the setting apst.update.url points at.
 */
public class UpdateCheckTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private UpdateServer server;

    private File version;

    @Before
    public void setUp() throws Exception {
        server = new UpdateServer(tmp.getRoot());
        int port = server.start(0);
        System.setProperty(HttpRequestCustom.UPDATE_URL_PROPERTY, "http://127.0.0.1:" + port + "/version.json");
        version = tmp.newFile("version.json");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HttpRequestCustom.UPDATE_URL_PROPERTY);
    }

    private static String checkedVersion() {
        String json = new HttpRequestCustom().getTheLastVersionJSON();
        return JSONHelper.valueOf(JSONHelper.getJSONObject(json), "version");
    }

    @Test
    public void theCheckReadsTheVersionTheServerAnnounces() throws Exception {
        Files.write(version.toPath(), "{\"updatedata\":{\"version\":\"1.1\"}}".getBytes(StandardCharsets.UTF_8));
        assertEquals("1.1", checkedVersion());
        Files.write(version.toPath(), "{\"updatedata\":{\"version\":\"2.0\"}}".getBytes(StandardCharsets.UTF_8));
        assertEquals("2.0", checkedVersion());
    }

    @Test
    public void noAnswerOrNoVersionCountsAsUnreachable() throws Exception {
        Files.write(version.toPath(), "{\"other\":{}}".getBytes(StandardCharsets.UTF_8));
        assertNull(checkedVersion());
        version.delete();
        assertEquals("", new HttpRequestCustom().getTheLastVersionJSON());
        assertNull(checkedVersion());
    }
}
