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

    /** ADBProcess quotes the adb path and the serial the Windows way; the program gets them whole. */
    @Test
    public void quotedPathAndSerialReachTheProgramAsArguments() throws Exception {
        File adb = new File(tmp.newFolder("adb tools"), "fake adb");
        Files.write(adb.toPath(), "#!/bin/sh\nfor a; do printf '[%s]' \"$a\"; done\n".getBytes());
        assertTrue(adb.setExecutable(true));
        ADBProcess process = ADBProcess.getInstance();
        savedAdbPath = ADBProcess.adbExecutePath;
        assertTrue(process.setAdbPath(adb.getAbsolutePath()));

        String out = process.adbShell("SERIAL 01", "getprop ro.product.model");
        assertEquals("[-s][SERIAL 01][shell][getprop][ro.product.model]", out.trim());
    }

    /** A shell command whose output outgrows the pipe still comes back whole. */
    @Test
    public void longShellOutputComesBackWhole() throws Exception {
        File adb = new File(tmp.newFolder("adb"), "adb");
        Files.write(adb.toPath(), "#!/bin/sh\nseq 1 30000\n".getBytes());
        assertTrue(adb.setExecutable(true));
        ADBProcess process = ADBProcess.getInstance();
        savedAdbPath = ADBProcess.adbExecutePath;
        assertTrue(process.setAdbPath(adb.getAbsolutePath()));

        String out = process.adbShell("SERIAL", "ls -l /sdcard/DCIM");
        assertTrue(out.trim().endsWith("29999\n30000"));
    }
}
