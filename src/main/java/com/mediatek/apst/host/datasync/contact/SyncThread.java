/*
 * Runs one contact sync between Outlook and the connected device as a Runnable whose run method
 * drives the whole pass. The constructor resets the shared SyncController flags and the
 * TransferData buffers. run then calls startSync, which opens the "olapp" Outlook session through
 * OTLKCOMInterface, loads the device's saved ID maps and reports whether a fast sync is possible.
 * From that report, run picks SlowSync or FastSync on a SyncProcessClass built from the same
 * panel, bridge, data and dialog. It finishes through endofSync, which writes the maps back, or
 * endofSyncNoSaveMap, which does not. OL_BeginEx and OL_End are called while holding
 * SyncController.getOutlookLock().
 */
package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.datasync.DataSyncView;
import com.mediatek.apst.host.datasync.data.WholeData;
import com.mediatek.apst.host.datasync.outlookcom.OTLKCOMInterface;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JOptionPane;

public class SyncThread implements Runnable {

	private IBridgeViewAndControl bridge; // bridge
	private JPanelOLSyncContact jPanelOLSync;// the sync
	private TransferData transferdata; // transfer data
	/**
	 * Set by startSync from the contact tactic stored in the session's WholeData, and handed only
	 * to FastSync; SlowSync is not given it.
	 */
	private int conflict_mode = 0;// conflict mode
	private JDialogSyncProgress dlg;// sync progress
	/**
	 * startTime is set in startSync and endTime in endofSync, and their difference is logged in
	 * milliseconds, so a run ending through endofSyncNoSaveMap logs no duration.
	 */
	private long startTime = 0; // start time
	private long endTime = 0; // end time

	public SyncThread(JPanelOLSyncContact jPanelOLSync,
			IBridgeViewAndControl bridge, TransferData transferdata,
			JDialogSyncProgress dlg) {
		this.bridge = bridge;
		this.jPanelOLSync = jPanelOLSync;
		this.transferdata = transferdata;
		this.dlg = dlg;
		// The static SyncController flags and the TransferData buffers are reset at construction,
		// so values left by an earlier run on the same TransferData don't carry into this one.
		SyncController.setWrite2TargetflagQuitProgressBar(false);
		SyncController.setResultFastUpdate(false);
		SyncController.setResultFastAdd(false);
		transferdata.jPanelOLSyncLog.clear();
		transferdata.setFlagLoadALLFast(false);
		transferdata.clearSlowRawContactArray();
		transferdata.clearFastRawContactArray();
		MyLogger.log(Level.INFO, "---------- Sync Thread Constructor");
	}

	@Override
	public void run() {
			int resultStart = 0;
			// clear all map
			MyLogger.log(Level.INFO, "---------- Clear all map");
			// Maps are emptied before startSync, so Load_DB fills empty maps; the slow path clears
			// them once more after loading.
			transferdata.objHashMap.clearAllMap();
			// Start Sync
			MyLogger.log(Level.INFO, "---------- Start Sync");
			resultStart = startSync();
			// fail to start sync
			if (resultStart == 0) {
				// OL_End is still called on this path, even when OL_BeginEx is the step that
				// failed, and the saved sync file is left untouched.
				endofSyncNoSaveMap();
				return;
			}
			SyncProcessClass sync = new SyncProcessClass(jPanelOLSync, bridge,
					transferdata, dlg);

			try {
				// A loaded file whose three key sets are all empty gives nothing to compare
				// against, so the run drops to slow sync. toString equals "[]" only for an empty
				// collection, and an exception here, such as a null set, has the same effect.
				if (transferdata.objHashMap.getKeySetMapOutlook().toString()
						.equals("[]")
						&& transferdata.objHashMap.getKeySetMapTarget()
								.toString().equals("[]")
						&& transferdata.objHashMap.getKeySetMaptID2oID()
								.toString().equals("[]")) {
					resultStart = 1;
				}
			} catch (Exception ex) {
				resultStart = 1;
			}
			// begin sync
			int syncresult = 0;
			// Worked cases: a failed Load_DB gives 1 and a slow sync; a successful load with
			// entries gives 2 and a fast sync, unless isNeedReinit forces a slow one. The slow
			// path clears the loaded maps, so SlowSync starts from empty maps.
			if (resultStart == 1 || transferdata.isNeedReinit) {
				transferdata.objHashMap.clearAllMap();
				MyLogger.log(Level.INFO, "---------- Slow Sync");
				syncresult = sync.SlowSync();
			} else {
				if (resultStart == 2) {
					MyLogger.log(Level.INFO, "---------- Fast Sync");
					syncresult = sync.FastSync(conflict_mode);
				}

			}

			// no saveMap, time is exist
			if (syncresult == 1) {
				// A result of 1 from either sync ends without Write_DB, so the sync file keeps its
				// previous contents; any other value saves the maps.
				MyLogger.log(Level.INFO, "---------- No save , End of Sync");
				endofSyncNoSaveMap();
				return;
			}
			// save, time is exist
			MyLogger.log(Level.INFO, "---------- Save , End of Sync");
			endofSync();
			// The lock flag is set only on this saving path; the early returns above leave it
			// unchanged.
			DataSyncView.contactSyncLock = true;
	}

	// Judgment Slow Or Fast Sync , Load Hashmap From sync.file
	int startSync() {
		// startTime is the start of the elapsed time logged in endofSync.
		startTime = System.currentTimeMillis();
		MyLogger.log(Level.INFO, "---------- Start time:" + startTime);

		boolean result = false;
		// The values this class passes to dlg.bar are 0, 3 and 5 during start-up and 95 and 100 at
		// the end.
		bridge.syncStart();
		dlg.setBar(100);
		dlg.bar(0);// 0

		transferdata.jPanelOLSyncLog.setLogTitleCount("Sync_ItemsCount");// 0/0
		// count
		// get conflict mode
		// The tactic chosen for this run: without "remember settings" the config is already
		// reset to defaults when the sync starts.
		String conflictMode = ((WholeData) DataSyncSession.getAttribute("WholeData"))
				.getOutlookData().getContactTactic();
		// A non-numeric tactic makes parseInt throw NumberFormatException out of run.
		conflict_mode = Integer.parseInt(conflictMode);
		// initialize olapp interface
		String path = new String();

		// Forward slashes: a path under the working directory on Windows and Linux alike.
		path = System.getProperty("user.dir") + "/Data/Sync/TempPhoto/";
		MyLogger.log(Level.INFO, "---------- TempPhoto path :" + path);
		// This directory is the path handed to OL_BeginEx below. A failed mkdirs only shows a
		// message and does not stop the sync.
		File pathFile = new File(path);
		if (!pathFile.exists()) {
			MyLogger.log(Level.INFO, "---------- TempPhoto path don't exist");
			// mkdirs also creates a missing Data/Sync. A failure shows a dialog, but the sync
			// still goes on.
			result = pathFile.mkdirs();
			if (result) {
				MyLogger.log(Level.INFO,
						"---------- Create TempPhoto path successfully");
			} else {
				JOptionPane.showMessageDialog(null,
						LanguageBundle.getBundle().getString(
								"Sync_CreatePathFailed"));
			}
		}
		// begin;
		synchronized (SyncController.getOutlookLock()) {
			MyLogger.log(Level.INFO, "---------- before OL_BeginEx");
			try {
				// An exception from OL_BeginEx is only logged; a false result makes startSync
				// return 0.
				result = OTLKCOMInterface.OL_BeginEx(path, "olapp");
			} catch (Exception e) {
				MyLogger.log(Level.INFO, "---------- exception OL_BeginEx");
			}
			MyLogger.log(Level.INFO, "---------- after OL_BeginEx");
		}
		if (!result) {
			MyLogger.log(Level.INFO, "---------- OL_BeginEx Failed!");
			return 0;
		}
		// load Hashmap from sync.file
		dlg.setBarText("Sync_AnalysisPleaseWait");// analysising..,please wait
		// The boolean from Load_DB becomes the return value at the end: false leads to 1 (slow
		// sync) and true to 2.
		result = transferdata.objHashMap.Load_DB(transferdata.deviceName);// Load
																			// sync.file
		MyLogger.log(Level.INFO, "---------- After LoadDB................................................................................................");
		MyLogger.log(Level.INFO, "---------- LoadDB:" + transferdata.deviceName);
		/*
		 * to avoid oID and tID are not same
		 */
		int lenOutlook;
		int lenTarget;
		try {
			lenOutlook = transferdata.objHashMap.getKeySetMapOutlook().size();
		} catch (Exception ex) {
			lenOutlook = 0;
		}
		try {
			lenTarget = transferdata.objHashMap.getKeySetMapTarget().size();
		} catch (Exception ex) {
			lenTarget = 0;
		}
		// When the two key sets differ in size, keys with no partner in the oID/tID maps are
		// dropped, so only paired entries remain. Example: 3 Outlook keys and 2 target keys, with
		// one oID lacking a tID, leave 2 and 2. A set that threw while being counted was taken as
		// size 0, and equal sizes skip this pruning.
		if (lenOutlook != lenTarget) {
			Set setOLK = transferdata.objHashMap.getKeySetMapOutlook();
			Iterator iteratorOLK = setOLK.iterator();
			while (iteratorOLK.hasNext()) {
				String keyOLK = iteratorOLK.next().toString();
				if (transferdata.objHashMap.getValueOfMapoID2tID(keyOLK) == null) {
					// Iterator.remove is the only way to delete during iteration without a
					// ConcurrentModificationException from the standard collections.
					iteratorOLK.remove();
				}
			}
			Set setTar = transferdata.objHashMap.getKeySetMapTarget();
			Iterator iteratorTar = setTar.iterator();
			while (iteratorTar.hasNext()) {
				String keyTar = iteratorTar.next().toString();
				if (transferdata.objHashMap.getValueOfMaptID2oID(keyTar) == null) {
					iteratorTar.remove();
				}
			}
		}
		dlg.bar(3);// 3

		MyLogger.log(Level.INFO, "---------- Load DB :" + result);

		boolean res = false;
		// InitUpdate
		try {
			// OL_InitUpdate runs after Load_DB and outside the Outlook lock; its failure returns
			// 0, so run ends through endofSyncNoSaveMap.
			res = OTLKCOMInterface.OL_InitUpdate("olapp");
		} catch (Exception ex) {
			MyLogger.log(Level.INFO, "---------- OL_InitUpdate Exception!");
		}
		if (!res) {
			MyLogger.log(Level.INFO, "---------- OL_InitUpdate Failed!");
			return 0;
		}
		dlg.bar(5);// 5
		if (!result) {
			return 1;
		} else {
			return 2;
		}
	}

	// sync finish
	void endofSync() {
		boolean result = false;
		dlg.setBar(100);
		dlg.bar(95);// 95
		dlg.setBarText("Sync_SavingResultsNow");// saving results, wait
		// a minute
		// write HashMap to sync.file
		MyLogger.log(Level.INFO,
				"---------- Before WriteDB................................................................................................");
		// The maps are written before the Outlook session is closed. Write_DB's result is only
		// logged and changes nothing else in this method.
		result = transferdata.objHashMap.Write_DB(transferdata.deviceName);
		MyLogger.log(Level.INFO, "---------- Write DB :" + result);
		// End
		synchronized (SyncController.getOutlookLock()) {
			try {
				// Exceptions from OL_End are swallowed, so the bridge and dialog updates below
				// still happen.
				result = OTLKCOMInterface.OL_End("olapp");
				if (!result) {
					MyLogger.log(Level.INFO, "---------- OL_End!");
				}
			} catch (Exception e) {
			}
		}
		// click sync button ,logout without recover up limit cursor
		if (!transferdata.getDisconnectFlag()) {
			// Bridge notifications are skipped after a disconnect. The count reported here is
			// contactsCountEnd, whereas endofSyncNoSaveMap reports getTargetContactsMaxId.
			MyLogger.log(Level.INFO,
					"---------- connected in SlowSync begin");
			bridge.syncOver();
			bridge.SyncContactCount(transferdata.contactsCountEnd);
			bridge.syncFinished(true);
		}
		dlg.setBarText("Sync_ShowNothing");
		dlg.setBar(100);
		dlg.bar(100);// 100
		endTime = System.currentTimeMillis();
		MyLogger.log(Level.INFO, "---------- It take  " + (endTime - startTime)
				+ " miliseconds");
		// dlg.stop is called on this path only; the log title count and the bar text are then
		// reset, ready for the next press of the sync button.
		dlg.success();
		dlg.stop();
		transferdata.jPanelOLSyncLog.setLogTitleCount("Sync_ItemsCount");// 0/0
																			// count
		dlg.setBarText("Sync_PressSyncBtnToStart");
		MyLogger.log(Level.INFO, "---------- end of sync");

		MyLogger.log(Level.INFO,
				"####################################################################################################################################################");

	}

	// no sync element no save sync.file phase
	void endofSyncNoSaveMap() {
		// Closes the Outlook session without Write_DB. Unlike endofSync, the bridge, bar and
		// success updates happen only while connected, and no elapsed time is logged.
		boolean result = false;
		// End
		synchronized (SyncController.getOutlookLock()) {
			try {
				result = OTLKCOMInterface.OL_End("olapp");
				if (!result) {
					MyLogger.log(Level.INFO, "---------- OL_End Failed!");
				}
			} catch (Exception e) {
			}
		}
		if (!transferdata.getDisconnectFlag()) {
			MyLogger.log(Level.INFO, "connected in SlowSync begin");
			bridge.syncOver();
			// On this path, the long target maximum ID is what goes to SyncContactCount.
			bridge.SyncContactCount(transferdata.getTargetContactsMaxId());
			bridge.syncFinished(true);
			dlg.setBarText("Sync_ShowNothing");
			dlg.setBar(100);
			dlg.bar(100);// 100
			dlg.success();
			MyLogger.log(Level.INFO, "After success");
			MyLogger.log(Level.INFO, "After click ok or cancel");
		}

		MyLogger.log(Level.INFO,
				"####################################################################################################################################################");

	}

	// test funtion
	private void testDisplayMap() {
		// Prints the Outlook, target, oID2tID and tID2oID maps to standard output, one entry per
		// row with a running index. Each flag is read by a fresh lookup of the same key.
		System.out
				.println("===================================================== Outlook HashMap: ===================================================== ");
		Set setOutlook = transferdata.objHashMap.getKeySetMapOutlook();
		Iterator iteratorOutlook = setOutlook.iterator();
		int i = 0;
		while (iteratorOutlook.hasNext()) {
			String key = iteratorOutlook.next().toString();
			System.out.println("oID :   " + key);
			System.out.print(i + "  add flag = "
					+ transferdata.objHashMap.getValueOfMapOutlook(key)
							.get_add_flag() + "         ");
			System.out.print("delete flag = "
					+ transferdata.objHashMap.getValueOfMapOutlook(key)
							.get_deleted_flag() + "         ");
			System.out.print("modify flag = "
					+ transferdata.objHashMap.getValueOfMapOutlook(key)
							.get_modified_flag() + "         ");
			System.out.print("modifytime  = "
					+ transferdata.objHashMap.getValueOfMapOutlook(key)
							.get_lastmodifytime_flag() + "         ");
			System.out.println("name flag = "
					+ transferdata.objHashMap.getValueOfMapOutlook(key)
							.get_NameOutlook() + "         ");
			i++;
		}

		System.out
				.println("===================================================== Target HashMap: ===================================================== ");
		Set setTarget = transferdata.objHashMap.getKeySetMapTarget();
		Iterator iteratorTarget = setTarget.iterator();
		i = 0;
		while (iteratorTarget.hasNext()) {
			String key = iteratorTarget.next().toString();
			System.out.println(i + "  tID :   " + key);
			System.out.print("add flag = "
					+ transferdata.objHashMap.getValueOfMapTarget(key)
							.get_add_flag() + "         ");
			System.out.print("delete flag = "
					+ transferdata.objHashMap.getValueOfMapTarget(key)
							.get_deleted_flag() + "         ");
			System.out.print("modify flag = "
					+ transferdata.objHashMap.getValueOfMapTarget(key)
							.get_modified_flag() + "         ");
			System.out.print("version  = "
					+ transferdata.objHashMap.getValueOfMapTarget(key)
							.get_version_flag() + "         ");
			System.out.println("name flag = "
					+ transferdata.objHashMap.getValueOfMapTarget(key)
							.get_nameTarget() + "         ");
			i++;
		}

		System.out
				.println("===================================================== oID2tID HashMap: ===================================================== ");
		Set setOID2TID = transferdata.objHashMap.getKeySetMapoID2tID();
		Iterator iteratorOID2TID = setOID2TID.iterator();
		i = 0;
		while (iteratorOID2TID.hasNext()) {
			String key = iteratorOID2TID.next().toString();
			System.out.println(i + "  oID --- tID:   " + key + "  ---  "
					+ transferdata.objHashMap.getValueOfMapoID2tID(key));
			i++;
		}

		System.out
				.println("===================================================== tID2oID HashMap: ===================================================== ");
		Set setTID2OID = transferdata.objHashMap.getKeySetMaptID2oID();
		Iterator iteratorTID2OID = setTID2OID.iterator();
		i = 0;
		while (iteratorTID2OID.hasNext()) {
			String key = iteratorTID2OID.next().toString();
			System.out.println(i + "  tID --- oID:   " + key + "  ---  "
					+ transferdata.objHashMap.getValueOfMaptID2oID(key));
			i++;
		}

	}

}
