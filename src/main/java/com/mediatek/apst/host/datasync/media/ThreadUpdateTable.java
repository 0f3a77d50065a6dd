/*
 * Moves media replies from the receiving thread onto this daemon thread. enqueue adds a reply to a
 * queue, and run takes each reply in arrival order, stores its token, and hands its kind, status
 * and payload to Broadcast. Broadcast calls each listener in a snapshot of the listener list, so
 * listeners run one reply at a time on this thread.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.command.media.GetAllMediaFilesRsp;
import com.mediatek.apst.util.command.media.GetContentDirectoriesRsp;
import com.mediatek.apst.util.command.media.RenameFilesRsp;
import com.mediatek.apst.util.entity.media.MediaInfo;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

/**
 * Takes the media replies off the receiving thread and hands each to the registered
 * CmdRespListeners, with the token of the request it answers.
 */
public class ThreadUpdateTable extends Thread implements CmdRespBroadcaster {

	public static final int RSP_GET_CONTENT_DIRECTORIES = 1;
	public static final int RSP_GET_ALL_MEDIA_FILES = 2;
	public static final int RSP_RENAME_FILES = 3;

	/**
	 * Unbounded, so offer in enqueue never blocks the receiving thread.
	 */
	private final LinkedBlockingQueue<BaseCommand> queue = new LinkedBlockingQueue<BaseCommand>();

	/** Token of the reply being broadcast. */
	private int token;

	public ThreadUpdateTable() {
		super("MediaSyncUpdate");
		// As a daemon, this thread does not keep the JVM from exiting.
		setDaemon(true);
	}

	public void enqueue(BaseCommand cmd) {
		queue.offer(cmd);
	}

	public void registerCmdRespListener(CmdRespListener lsner) {
		synchronized (lsnerList) {
			// This check stops a listener that is registered twice from being called twice for
			// each reply.
			if (!lsnerList.contains(lsner)) {
				lsnerList.add(lsner);
			}
		}
	}

	@Override
	public void run() {
		while (true) {
			BaseCommand cmd;
			try {
				cmd = queue.take();
			} catch (InterruptedException e) {
				// Interrupting the thread while it waits ends the loop and the thread.
				return;
			}
			// Commands that are not a ResponseCommand count as successful and are broadcast.
			int status = (cmd instanceof ResponseCommand) ? ((ResponseCommand) cmd)
					.getStatusCode() : ResponseCommand.SC_OK;
			// Broadcast reads the token from this field, so it must be set before the call.
			token = cmd.getToken();
			try {
				if (cmd instanceof GetContentDirectoriesRsp) {
					Broadcast(RSP_GET_CONTENT_DIRECTORIES, status,
							((GetContentDirectoriesRsp) cmd).getDirectories());
				} else if (cmd instanceof GetAllMediaFilesRsp) {
					Broadcast(RSP_GET_ALL_MEDIA_FILES, status,
							((GetAllMediaFilesRsp) cmd).getFiles());
				} else if (cmd instanceof RenameFilesRsp) {
					Broadcast(RSP_RENAME_FILES, status, null);
				}
			} catch (RuntimeException e) {
				// A throwing listener skips the listeners after it for this reply, but the loop
				// goes on to the next reply.
				MyLogger.log(Level.WARNING, "[Media Sync] listener failed: " + e);
			}
		}
	}

	/**
	 * Calls the listeners for a reply of kind respId. Failed replies reach nobody, so the waiting
	 * sync runs into its time-out.
	 */
	public void Broadcast(int respId, int statusCode, MediaInfo resultData[]) {
		if (statusCode != ResponseCommand.SC_OK) {
			MyLogger.log(Level.INFO, "[Media Sync] reply " + respId + " failed, token " + token);
			return;
		}
		// Copying under the lock lets listeners register during callbacks without the lock being
		// held while they run.
		ArrayList<CmdRespListener> copy;
		synchronized (lsnerList) {
			copy = new ArrayList<CmdRespListener>(lsnerList);
		}
		for (CmdRespListener l : copy) {
			if (respId == RSP_GET_CONTENT_DIRECTORIES) {
				l.onGetContentDirectoriesRsp(token, resultData);
			} else if (respId == RSP_GET_ALL_MEDIA_FILES) {
				l.onGetAllMediaFilesRsp(token, resultData);
			} else if (respId == RSP_RENAME_FILES) {
				l.onRenameFilesRsp(token);
			}
		}
	}
}
