/*
 * Connects the calendar sync workers to the device link and to listeners in the host application.
 * installCommHandler registers a callback that puts incoming commands on a bounded queue and
 * starts a Receiver thread that reads from it, while startCalendarSync hands back an unstarted
 * thread running SyncMainProcess. The stop and disconnect paths look up the running workers in
 * SyncSession, which acts as a shared registry keyed by file-like names, set a quit flag and tell
 * each worker present to disconnect. Listener lists are notified from copies, and the
 * target-changed flag is static, so every instance shares it.
 */
package com.mediatek.apst.host.datasync.calendar;

import com.mediatek.apst.host.application.ApplicationManager;
import com.mediatek.apst.host.connection.listener.ConnectionListener;
import com.mediatek.apst.host.datasync.IProgressHandler;
import com.mediatek.apst.host.datasync.JDialogProgressEx;
import com.mediatek.apst.host.datasync.calendar.data.SyncSession;
import com.mediatek.apst.host.datasync.calendar.data.layer.CalendarDataInterface;
import com.mediatek.apst.host.datasync.calendar.listener.CalendarModuleSyncModuleListener;
import com.mediatek.apst.host.datasync.calendar.listener.SyncCalendarCountListener;
import com.mediatek.apst.host.datasync.data.OutlookData;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.communication.common.ICallback;
import com.mediatek.apst.util.communication.common.TransportEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CalendarSyncManager implements ConnectionListener, IProgressHandler {

	private Dispatcher mCommDispatcher = null;
	private CommHandler mCommHandler = null;
	/**
	 * Commands received from the device wait here for the Receiver thread; the capacity of 100
	 * limits how far receipt can run ahead of processing.
	 */
	private BlockingQueue<BaseCommand> mQueue = null;

	private String mDevName = null;
	private List mSyncCalendarCountListeners = null;

	/**
	 * Static, so setting or resetting it from any instance, or constructing a new instance,
	 * changes it for all instances.
	 */
	private static boolean isTargetCalendarChanged = false;
	private List targetChangedList = null;
	
	public CalendarSyncManager(String devName) {
		this.mDevName = devName;
		mSyncCalendarCountListeners = new ArrayList();
		mQueue = new ArrayBlockingQueue<BaseCommand>(100);

		// Registers this instance so other sync classes can look it up by this key.
		SyncSession.setAttribute("CalendarSyncManager.java", this);

		isTargetCalendarChanged = false;
		targetChangedList = new ArrayList();
	}

	private class ReceiveCallback implements ICallback {
		public boolean execute(TransportEntity msg) {
			// Anything other than a BaseCommand is dropped. put blocks while the queue holds 100
			// commands, which holds up the caller of execute.
			if (msg instanceof BaseCommand) {
				try {
					mQueue.put((BaseCommand) msg);
				} catch (InterruptedException ex) {
					// On interruption the command is not queued and is only logged; the method
					// still returns true.
					Logger.getLogger(ApplicationManager.class.getName()).log(
							Level.SEVERE, null, ex);
					MyLogger.log(Level.INFO,
							"[Calendar Sync] ReceiveCallback execute interrupt!");
				}
			}
			return true;
		}
	}

	/**
	 * Must be called before a sync runs, since the Receiver thread started here is what drains the
	 * queue fed by the callback.
	 */
	public void installCommHandler(CommHandler handler, Dispatcher dispatcher) {
		mCommHandler = handler;
		mCommDispatcher = dispatcher;
		// add call back for receiving response
		mCommDispatcher.installCallback(69632,
				new ReceiveCallback());
		new Thread(new Receiver(mQueue)).start();
		// Constructed for its side effects only; no reference is kept here.
		new Sender(mCommHandler);
	}

	/**
	 * The returned thread is not started, so the caller must call start on it.
	 */
	public Thread startCalendarSync(final OutlookData olkData) {
		return new Thread(new SyncMainProcess(olkData, mDevName));

	}

	public void onStopProgressDialog(boolean isSwitchNew) {

		// Returns quietly when no progress dialog exists, and then no worker is told to stop.
		if (JDialogProgressEx.getInstance() == null) {
			return;
		}
		MyLogger.log(Level.INFO, "Calendar onStop Dialog");
		JDialogProgressEx.getInstance().setWarningContent(
				LanguageBundle.getBundle().getString("Sync_FastBreak"), true);
		JDialogProgressEx.getInstance().setConfirmButton(true, false);
		JDialogProgressEx.getInstance().setStopButton(false, true);
		JDialogProgressEx.getInstance().setIsStop(true);
		// Stops the running sync as disconnect() does. The Receiver and Sender are left running,
		// since the next sync uses them too.
		CalendarDataInterface.olkSetQuitFlag();
		// Each worker is looked up and null-checked, because the session holds only those that
		// have been stored under these keys.
		SyncMainProcess syncMainProcess = (SyncMainProcess) SyncSession
				.getAttribute("SyncMainProcess.java");
		if (syncMainProcess != null) {
			syncMainProcess.disconnect();
		}
		SyncFast syncFast = (SyncFast) SyncSession.getAttribute("SyncFast.java");
		if (syncFast != null) {
			syncFast.disconnect();
		}
		SyncSlow syncSlow = (SyncSlow) SyncSession.getAttribute("SyncSlow.java");
		if (syncSlow != null) {
			syncSlow.disconnect();
		}
	}

	public void disconnect() {
		// The quit flag is set before any worker is told to disconnect; unlike the dialog stop,
		// this path also reaches the Receiver and Sender.
		CalendarDataInterface.olkSetQuitFlag();
		MyLogger.log(Level.INFO, "[Calendar Sync] Broadcast disconnect");

		SyncMainProcess syncMainProcess = (SyncMainProcess) SyncSession
				.getAttribute("SyncMainProcess.java");
		if (syncMainProcess != null) {
			syncMainProcess.disconnect();
		}

		Receiver receiver = (Receiver) SyncSession
				.getAttribute("Receiver.java");
		if (receiver != null) {
			receiver.disconnect();
		}

		Sender sender = (Sender) SyncSession
				.getAttribute("Sender.java");
		if (sender != null) {
			sender.disconnect();
		}

		SyncFast syncFast = (SyncFast) SyncSession
				.getAttribute("SyncFast.java");
		if (syncFast != null) {
			syncFast.disconnect();
		}

		SyncSlow syncSlow = (SyncSlow) SyncSession
				.getAttribute("SyncSlow.java");
		if (syncSlow != null) {
			syncSlow.disconnect();
		}

	}

	/**
	 * Connection start and end events need no action here.
	 */
	public void connectStart() {

	}

	public void connectEnd(boolean bConnected) {

	}

	public void addCalendarCountListener(SyncCalendarCountListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice; remove takes out one
		// occurrence.
		mSyncCalendarCountListeners.add(listener);
	}

	public void removeCalendarCountListener(SyncCalendarCountListener listener) {
		mSyncCalendarCountListeners.remove(listener);
	}

	public void SyncCalendarCount(long newCount) {

		// Iterates over a copy, so a listener may add or remove listeners from inside its callback
		// without disturbing this loop.
		for (Iterator iter = new ArrayList(mSyncCalendarCountListeners)
				.iterator(); iter.hasNext();) {
			SyncCalendarCountListener l = (SyncCalendarCountListener) iter
					.next();
			l.syncCalendarCountChange(newCount);
		}

	}

	public static void resetTargetCalendarChanged() {
		// Static like the flag, so it is callable without an instance.
		isTargetCalendarChanged = false;
	}

	public static void setTargetCalendarChanged() {
		isTargetCalendarChanged = true;
	}

	public static boolean getIsTargetCalendarChanged() {
		return isTargetCalendarChanged;
	}

	/**
	 * add change listener for calendar 
	 * 
	 */
	public void addCalendarChangeInOutlookListener(CalendarModuleSyncModuleListener listener) {
		targetChangedList.add(listener);
	}

	/**
	 * remove change listener for calendar
	 * 
	 */
	public void removeCalendarChangeInOutlookListener(CalendarModuleSyncModuleListener listener) {
		targetChangedList.remove(listener);
	}

	/**
	 * Notify the callback for calendar target changed 
	 */
	public void fireCalendarChangeInOutlook() {
		// Notifies from a copy for the same reason as SyncCalendarCount, calling listeners in the
		// order they were added.
		for (Iterator iter = new ArrayList(targetChangedList).iterator(); iter
				.hasNext();) {
			CalendarModuleSyncModuleListener l = (CalendarModuleSyncModuleListener) iter
					.next();
			l.calendarChanged();
		}

	}
}
