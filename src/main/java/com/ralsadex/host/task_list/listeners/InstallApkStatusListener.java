package com.ralsadex.host.task_list.listeners;

import com.ralsadex.host.task_list.events.DownloadExceptionEvent;
import com.ralsadex.host.task_list.events.DownloadStartEvent;
import com.ralsadex.host.task_list.events.InstallEndEvent;
import com.ralsadex.host.task_list.events.InstallStartEvent;

import java.util.EventListener;

/**
 * Told by TaskListManager how each queued task goes. Called on the processor thread.
 */
public interface InstallApkStatusListener extends EventListener {

    void OnDownloadStart(DownloadStartEvent ev);

    void OnDownloadException(DownloadExceptionEvent ev);

    void OnInstallStart(InstallStartEvent ev);

    void OnInstallEnd(InstallEndEvent ev);
}
