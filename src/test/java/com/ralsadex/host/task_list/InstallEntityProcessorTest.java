/*
 * Runs one local apk through the task list end to end against a fake adb. The test writes a shell
 * script as adb, points ADBProcess at it, queues an InstallEntity on a fresh TaskListManager, and
 * waits on a latch that the listener's install-end callback releases. It then checks four things:
 * the listener saw only the install start and end, the queue is empty, adb got an install -r call
 * on a temporary copy beside the apk, and the bytes reached adb unchanged with the apk back under
 * its own name.
 */
package com.ralsadex.host.task_list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.util.adb.ADBProcess;
import com.ralsadex.host.task_list.events.DownloadExceptionEvent;
import com.ralsadex.host.task_list.events.DownloadStartEvent;
import com.ralsadex.host.task_list.events.InstallEndEvent;
import com.ralsadex.host.task_list.events.InstallStartEvent;
import com.ralsadex.host.task_list.listeners.InstallApkStatusListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A local apk queued on TaskListManager is taken by InstallEntityProcessor and installed through
 * ADBProcess.adbInstallApp. ADBProcess.setAdbPath points adb at a script in a temp folder that
 * logs its arguments and keeps a copy of the installed file.
 */
public class InstallEntityProcessorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds ADBProcess.adbExecutePath as it was before the test so tearDown can put it back; null
     * means the test never got that far and nothing is restored.
     */
    String savedAdbPath;
    TaskListManager manager;

    @After
    public void tearDown() {
        // Stops the manager's processing and drops the singleton, so the next test's getInstance
        // builds a new one.
        if (manager != null) {
            manager.stopProcess = true;
            TaskListManager.destroyInstance();
        }
        if (savedAdbPath != null) {
            ADBProcess.adbExecutePath = savedAdbPath;
        }
    }

    @Test
    public void queuedLocalApkIsInstalledAndReported() throws Exception {
        File dir = tmp.newFolder("adb");
        File adb = new File(dir, "adb");
        // The script appends every call's arguments to calls.txt. When the arguments contain
        // install, it copies the last argument, the apk path, to installed.apk and prints Success.
        Files.write(adb.toPath(), ("#!/bin/sh\n"
                + "d=$(dirname \"$0\")\n"
                + "echo \"$@\" >> \"$d/calls.txt\"\n"
                + "for a; do last=\"$a\"; done\n"
                + "case \" $* \" in *\" install \"*) cp \"$last\" \"$d/installed.apk\" && echo Success;; esac\n").getBytes());
        assertTrue(adb.setExecutable(true));
        ADBProcess process = ADBProcess.getInstance();
        // Read after getInstance and before setAdbPath, so this is the path to restore.
        savedAdbPath = ADBProcess.adbExecutePath;
        assertTrue(process.setAdbPath(adb.getAbsolutePath()));

        File apk = new File(tmp.newFolder("apps"), "demo.apk");
        byte[] content = "not really an apk".getBytes();
        Files.write(apk.toPath(), content);

        final List<String> seen = new ArrayList<String>();
        final CountDownLatch done = new CountDownLatch(1);
        // Drops any manager left by an earlier test, so the listener below is registered on a
        // fresh one.
        TaskListManager.destroyInstance();
        manager = TaskListManager.getInstance();
        manager.addInstallApkStatusListener(new InstallApkStatusListener() {
            public void OnDownloadStart(DownloadStartEvent ev) {
                seen.add("downloadStart");
            }
            public void OnDownloadException(DownloadExceptionEvent ev) {
                seen.add("downloadException");
            }
            public void OnInstallStart(InstallStartEvent ev) {
                seen.add("installStart " + ev.getPackageName());
            }
            public void OnInstallEnd(InstallEndEvent ev) {
                seen.add("installEnd " + ev.getPackageName() + " " + ev.isSuccess());
                done.countDown();
            }
        });
        // The path goes in wrapped in quotes, while the calls.txt check below expects adb to
        // receive it unquoted.
        manager.addInstallEntity(new InstallEntity("\"" + apk.getAbsolutePath() + "\"", "com.example.demo", null));

        // The latch opens on the first install-end event; 20 seconds bounds the wait if the
        // processor never reports.
        assertTrue("install not reported", done.await(20, TimeUnit.SECONDS));
        // A local file needs no download, so neither download event may appear, and the install
        // must be reported as a success.
        assertEquals("[installStart com.example.demo, installEnd com.example.demo true]", seen.toString());
        assertTrue(manager.getInstallEntityList().isEmpty());
        String calls = new String(Files.readAllBytes(new File(dir, "calls.txt").toPath())).trim();
        // adb is expected to install tcltemp.apk from the apk's own folder, while installed.apk
        // must still hold the original bytes.
        assertTrue(calls, calls.endsWith("install -r " + new File(apk.getParentFile(), "tcltemp.apk").getAbsolutePath()));
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "installed.apk").toPath()));
        // After the install the apk must be back under its original name.
        assertTrue("apk renamed back", apk.exists());
    }
}
