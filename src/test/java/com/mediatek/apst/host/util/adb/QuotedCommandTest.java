package com.mediatek.apst.host.util.adb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuotedCommandTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String savedAdbPath;

    @After
    public void tearDown() {
        if (savedAdbPath != null) {
            ADBProcess.adbExecutePath = savedAdbPath;
        }
    }

    /** Writes the script as ADB and points ADBProcess at it. */
    private ADBProcess fakeAdb(File adb, String script) throws Exception {
        Files.write(adb.toPath(), script.getBytes());
        assertTrue(adb.setExecutable(true));
        ADBProcess process = ADBProcess.getInstance();
        savedAdbPath = ADBProcess.adbExecutePath;
        assertTrue(process.setAdbPath(adb.getAbsolutePath()));
        return process;
    }

    /** ADBProcess quotes the adb path and the serial the Windows way; the program gets them whole. */
    @Test
    public void quotedPathAndSerialReachTheProgramAsArguments() throws Exception {
        ADBProcess process = fakeAdb(new File(tmp.newFolder("adb tools"), "fake adb"),
                "#!/bin/sh\nfor a; do printf '[%s]' \"$a\"; done\n");

        String out = process.adbShell("SERIAL 01", "getprop ro.product.model");
        assertEquals("[-s][SERIAL 01][shell][getprop][ro.product.model]", out.trim());
    }

    /** A shell command whose output outgrows the pipe still comes back whole. */
    @Test
    public void longShellOutputComesBackWhole() throws Exception {
        ADBProcess process = fakeAdb(new File(tmp.newFolder("adb"), "adb"), "#!/bin/sh\nseq 1 30000\n");

        String out = process.adbShell("SERIAL", "ls -l /sdcard/DCIM");
        assertTrue(out.trim().endsWith("29999\n30000"));
    }
}
