/*
 * Runs one incremental calendar sync between the PC calendar (items keyed by oID) and the
 * connected target device (items keyed by tID). start() prepares the data layer, merges PC flags
 * and then the target flags gathered by the Receiver into the shared HashMapFiles maps, and reads
 * the six add, delete and modify ID lists of mFastSyncIdArray. It then resolves deletions and
 * modifications in an order set by the conflict mode, copies added items both ways, and calls
 * writeDB keyed by the device name after each phase. Requests to the device go through the Sender
 * and replies arrive through the Receiver, whose completion flags this class polls. Every long
 * step checks the volatile disconnect flag and returns -2 once it is set.
 */
package com.mediatek.apst.host.datasync.calendar;

import com.mediatek.apst.host.datasync.JDialogProgressEx;
import com.mediatek.apst.host.datasync.calendar.data.FastSyncIdArray;
import com.mediatek.apst.host.datasync.calendar.data.HashMapFiles;
import com.mediatek.apst.host.datasync.calendar.data.SyncSession;
import com.mediatek.apst.host.datasync.calendar.data.TimeData;
import com.mediatek.apst.host.datasync.calendar.data.layer.CalendarDataInterface;
import com.mediatek.apst.host.datasync.data.OutlookData;
import com.mediatek.apst.host.datasync.outlookcom.FlagData;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.command.sync.CalendarFastSyncAddEventsReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncUpdateEventsReq;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.sync.CalendarEventSyncFlag;

import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fast sync
 * 
 */
public class SyncFast {
    /**
     * Sends requests to the device; it is looked up from SyncSession under "Sender.java" in the
     * constructor, so it has to be registered there before this object is built.
     */
    private Sender mSender;
    /**
     * Holds the device's replies (fast flags, read events, the PC sync account ID), the oID queues
     * for adds and updates, and the completion flags that the wait loops here poll every 100 ms or
     * every second.
     */
    private Receiver mReceiver;
    /**
     * Just for progressBar
     */
    private int mTotalItemsNumebr;
    /**
     * Counts the progress steps taken so far. start() resets it to 0 once the total is known, and
     * only setFastProgressBar advances it.
     */
    private int mCurrentCount;
    /**
     * Devicename of phone
     */
    private String mDeviceName;
    /**
     * Disconnected
     */
    private volatile boolean isDisconnected;
    /**
     * Stop flag
     */
    private boolean isStop;
    /**
     * IDs added, deleted and modified on Outlook and target
     */
    private FastSyncIdArray mFastSyncIdArray;

    /**
     * Outlook data, including the calendar conflict tactic
     */
    private OutlookData mOlkData;

    /**
     * constructor
     * 
     * @param deviceName
     *            device name of phone
     * @param olkData
     *            outlook data, including the calendar conflict tactic
     */
    public SyncFast(String deviceName, OutlookData olkData) {
        // Registers this instance before anything else, so other components can reach it and its
        // mFastSyncIdArray through SyncSession under the key "SyncFast.java".
        SyncSession.setAttribute("SyncFast.java", this);

        this.mDeviceName = deviceName;
        this.mOlkData = olkData;

        // Both flags start false. Only disconnect() sets isDisconnected, and every phase checks it
        // through checkDisconnection.
        isDisconnected = false;
        isStop = false;

        // Created here so getFastSyncIdArray has an object to return before start(). initFastSync
        // replaces it with a fresh instance when a sync begins.
        mFastSyncIdArray = new FastSyncIdArray();

        // The casts throw ClassCastException if the session holds another type under these keys.
        mSender = (Sender) SyncSession.getAttribute("Sender.java");
        mReceiver = (Receiver) SyncSession
                .getAttribute("Receiver.java");
    }

    /**
     * Start fast sync
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    public int start() throws InterruptedException {
        MyLogger.log(Level.INFO, "[Calendar Sync] Start fast sync.");

        LanguageBundle.getBundle().getString(
                "Sync_AnalysisPleaseWait");
        // Shows 2% on the calendar progress dialog during the analysis phase. Later steps go
        // through setFastProgressBar, which moves between 5 and 95.
        setCalendarProgressBar(2);
        MyLogger.log(Level.INFO,
                "[Calendar Sync] Analying, Please wait...");
        // Each phase returns -2 on disconnection and start() passes it straight up. Map changes
        // and DB writes made by earlier phases stay in place.
        if (checkDisconnection()) {
            return -2;
        }
        // 1. init
        int methodResult = initFastSync();
        if (-2 == methodResult) {
            return -2;
        }
        // Asks the device for its fast sync flags. setTargetMap later waits on the Receiver's
        // load-complete flag for exactly these flags, so this request must come before it.
        mSender.loadFastSyncFlags();
        // 2. set Outlook map
        methodResult = setOutlookMap();
        if (-2 == methodResult) {
            return -2;
        }
        // 3. set target map;
        methodResult = setTargetMap();
        if (-2 == methodResult) {
            return -2;
        }
        // 4. get total count of modified items , just for progressBar
        mTotalItemsNumebr = mFastSyncIdArray.getoIDAddArray().size()
                + mFastSyncIdArray.getoIDDeleteArray().size()
                + mFastSyncIdArray.getoIDModifyArray().size()
                + mFastSyncIdArray.gettIDAddArray().size()
                + mFastSyncIdArray.gettIDDeleteArray().size()
                + mFastSyncIdArray.gettIDModifyArray().size();
        mCurrentCount = 0;
        HashMapFiles.getInstance().printHashMap();

        // 5.Start Sync, get the conflict mode and choose the mode
        // 0: latest time wins, 1: target wins, otherwise PC wins
        int conflictMode = Integer.parseInt(mOlkData.getCalendarTactic());
        // Latest-time mode handles the device's deletions and modifications first, then the PC's.
        // Each step inspects the other side's flags before overwriting anything.
        if (0 == conflictMode) {
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] Conflict_mode : LATESTTIME_MAIN");
            // 5.1 check disconnect, latestTimeSyncTarget
            methodResult = latestTimeSyncTarget();
            if (-2 == methodResult) {
                return -2;
            }

            methodResult = latestTimeSyncOutlook();
            if (-2 == methodResult) {
                return -2;
            }
        } else if (1 == conflictMode) {
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] Conflict_mode : TARGET_MAIN");
            // 5.1 check disconnect, targetMainSync
            methodResult = targetMainSync();
            if (-2 == methodResult) {
                return -2;
            }
            // 5.2 outlookMainSync
            methodResult = outlookMainSync();
            if (-2 == methodResult) {
                return -2;
            }
        } else {
            // default PC_MAIN
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] Conflict_mode : PC_MAIN");
            // 5.2 outlookMainSync
            methodResult = outlookMainSync();
            if (-2 == methodResult) {
                return -2;
            }

            // 5.1 check disconnect, targetMainSync
            methodResult = targetMainSync();
            if (-2 == methodResult) {
                return -2;
            }
        }
        // 6, fast Add
        methodResult = fastSyncAdd();
        if (-2 == methodResult) {
            return -2;

        }
        return 0;
    }

    /**
     * 2. init sync
     * 
     */
    private int initFastSync() {
        // init data
        if (checkDisconnection()) {
            return -2;
        }
        // Prepares the PC data layer for updates before any flag is loaded or any item is changed.
        CalendarDataInterface.olkInitUpdateCalendar();

        // Discards the ID lists of an earlier run. Every phase reads the field afresh, so all of
        // them see this new instance.
        mFastSyncIdArray = new FastSyncIdArray();

        // clear the delete flag
        HashMapFiles.getInstance().fastInitClearDelFlag();
        MyLogger.log(Level.INFO,
                "[Calendar Sync] fastInitClearDelFlag:");
        HashMapFiles.getInstance().printHashMap();
        return 0;
    }

    /**
     * 3. set Outlook map
     * 
     * @throws InterruptedException
     */
    private int setOutlookMap() throws InterruptedException {
        MyLogger.log(Level.INFO, "[Calendar Sync] Analying, setOutlookMap");

        // Called once before the loop of olkLoadFlag calls. The item count fetched next is only
        // logged.
        CalendarDataInterface.olkInitLoadFlag();
        int count = CalendarDataInterface.olkCountAllItems();
        MyLogger.log(Level.INFO, "[Calendar Sync] olkCountAllItems : "
                + count);
        // Ends only when olkLoadFlag reports 2, when it reports 1 (which throws), or when a
        // disconnection is seen at the top of a round.
        for (;;) {
            if (checkDisconnection()) {
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] setOutlookMap checkDisconnection");
                return -2;
            }
            // A new FlagData each round, so one item's values never carry over into the next.
            FlagData f = new FlagData();

            // 2: all flags loaded, 1: COM error, 0: one flag loaded
            int load_result = 2;
            try {
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] setOutlookMap before olkLoadFlag");
                load_result = CalendarDataInterface.olkLoadFlag(f);
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] setOutlookMap after olkLoadFlag");
            } catch (Exception ex) {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,
                        null, ex);
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] olkLoadFlag failed!");
            }
            // setDeletedOidArray is called once, after the last flag is in, so it works on the
            // complete scan.
            if (2 == load_result) {
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] olkLoadFlag complete");
                HashMapFiles.getInstance().setDeletedOidArray();
                break;
            } else if (1 == load_result) {
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] olkLoadFlag failed! Com Error!");
                throw new InterruptedException();
            }
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] olkLoadFlag return 0");

            // f.startTime is a double; double2Long converts it into the long form that
            // isInSyncDateInterval checks.
            long startTime = TimeData.double2Long(f.startTime);
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] Get Outlook [title]:"
                            + f.name.toString()
                            + "          [modify time]:" + f.mTime
                            + "          [start Time]:" + startTime);
            // Items outside the sync date window are never merged, so they create no add, delete
            // or modify work on the PC side.
            if (TimeData.isInSyncDateInterval(startTime)) {
                // update FastFlag OlkMap and O2TMap
                HashMapFiles.getInstance().fastUpdateOutlookFlag(f);
            }
        }

        return 0;
    }

    /**
     * Get all the meta data from target
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int setTargetMap() throws InterruptedException {
        MyLogger.log(Level.INFO,
                "[Calendar Sync] setTargetMap");
        // 1.wait until all fast flags are loaded from target
        while (!mReceiver.getIsLoadAllFastFlagComplete()) {
            if (checkDisconnection()) {
                return -2;
            }
            Thread.sleep(100);
        }
        // 2.set fast flags
        for (CalendarEventSyncFlag syncFlag : mReceiver.getFastSyncFlagArray()) {
            if (checkDisconnection()) {
                return -2;
            }
            HashMapFiles.getInstance().fastUpdateTargetFlag(syncFlag);
        }
        // Called only after every device flag is merged, mirroring setDeletedOidArray at the end
        // of the PC scan.
        HashMapFiles.getInstance().setDeletedTidArray();
        MyLogger.log(Level.INFO,
                "[Calendar Sync] End of setTargetMap");
        return 0;
    }

    /**
     * 1.Target as main sync; Dispose Deleted Tids; Dispose Modified Tids
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int targetMainSync() throws InterruptedException {

        // 1.dispose the deleted TIDs
        int methodResult = disposeDeletedTids();
        if (-2 == methodResult) {
            return -2;
        }
        // The check sits between the two passes, so deletions are written to DB only while still
        // connected, and always before modifications start.
        if (checkDisconnection()) {
            return -2;
        }
        // just write to DB, no waiting for progress
        HashMapFiles.getInstance().writeDB(mDeviceName);

        // 2.dispose modified tids
        methodResult = disposeModifiedTids();
        if (-2 == methodResult) {
            return -2;
        }
        // just write to DB, no waiting for progress
        HashMapFiles.getInstance().writeDB(mDeviceName);

        MyLogger.log(Level.INFO,
                "[Calendar Sync] Modify Outlook items complete");
        if (checkDisconnection()) {
            return -2;
        }
        return 0;
    }

    /**
     * a. target main ,Dispose Deleted Tids
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int disposeDeletedTids() throws InterruptedException {
        boolean result = false;
        // PC IDs to delete. They are gathered here and removed in one batch call after the loop
        // rather than one call per item.
        ArrayList<String> deletedOids = new ArrayList<String>();
        // 1.delete Outlook items
        String fastDelete = LanguageBundle.getBundle().getString(
                "Sync_FastDeleteOutlookItems");
        MyLogger.log(Level.INFO,
                "[Calendar Sync] 正在删除Outlook中的Calendar...");
        // search corresponding oid
        String oID;
        // For each tID deleted on the device, the loop finds its PC partner through T2OMap and
        // queues it for deletion unless the PC already flags it deleted. It then drops the pair
        // from all four maps.
        for (String tID : mFastSyncIdArray.gettIDDeleteArray()) {
            if (checkDisconnection()) {
                return -2;
            }
            // just chang to be progress dialog mode
            setFastProgressBar(fastDelete);

            boolean isdel = false;
            // A NullPointerException from the lookup skips this tID and leaves its map entries in
            // place.
            try {
                oID = HashMapFiles.getInstance().getValueT2OMap(tID);
            } catch (NullPointerException ex) {
                continue;
            }

            // When the PC map has no entry for oID, nothing is queued, but the removals below
            // still run for this pair.
            if (HashMapFiles.getInstance().getValueOlkMap(oID) == null) {
                // do not need do
            } else {
                isdel = HashMapFiles.getInstance().getValueOlkMap(oID)
                        .getmDelFlag();
                // if not deleted in outlook already, add to Outlook delete
                // array
                if (!isdel) {
                    // An item already flagged deleted on the PC is left out of the batch, since it
                    // is already gone there.
                    deletedOids.add(oID);
                }
            }

            // update the map
            HashMapFiles.getInstance().removeOlkMap(oID);
            HashMapFiles.getInstance().removeO2TMap(oID);
            HashMapFiles.getInstance().removeT2OMap(tID);
            HashMapFiles.getInstance().removeTarMap(tID);
        }
        // Delete items in Outlook
        if (mFastSyncIdArray.gettIDDeleteArray().size() > 0) {
            result = CalendarDataInterface.olkDeleteMutipleItems(deletedOids);
            if (result == false) {
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] Outlook DeleteMutipleItems Failed");
            }
        }
        // no waiting for progress
        return 0;
    }

    /**
     * a. target mainly, Dispose Modified Tids
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int disposeModifiedTids() throws InterruptedException {

        boolean result = false;
        FlagData f = new FlagData();
        // Sized for every modified tID, but only tIDs whose target entry has the modify flag set
        // are written, from index 0 upward. Unused tail slots keep the default 0; for example 3
        // modified tIDs with 2 flagged give {t1, t2, 0}.
        long[] tIdUpdate = new long[mFastSyncIdArray.gettIDModifyArray().size()];
        int indexUpdate = 0;
        String fastModify = LanguageBundle.getBundle().getString(
                "Sync_FastUpdateOutlookItems");
        MyLogger.log(Level.INFO,
                "[Calendar Sync] disposeModifiedTids");
        // collect the modified tIDs to read from target
        for (String tID : mFastSyncIdArray.gettIDModifyArray()) {
            if (checkDisconnection()) {
                return -2;
            }
            if (HashMapFiles.getInstance().getValueTarMap(tID) == null) {
                // do not need do
            } else if (HashMapFiles.getInstance().getValueTarMap(tID)
                    .getmModifyFlag()) {
                tIdUpdate[indexUpdate] = Long.parseLong(tID);
                indexUpdate++;
            }
        }
        MyLogger.log(Level.INFO,
                "[Calendar Sync] disposeModifiedTids indexUpdate:"
                        + indexUpdate);
        // read all the modified items from target
        if (mFastSyncIdArray.gettIDModifyArray().size() > 0) {
            mReceiver.getFastReadCalendarEventArray().clear();
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] before fastReadMultipleItems");

            // No wait follows this call. The loop below iterates whatever
            // getFastReadCalendarEventArray holds once it returns.
            mSender.fastReadMultipleItems(tIdUpdate);
        }

        // update Calendar into Outlook
        MyLogger.log(Level.INFO,
                "[Calendar Sync] disposeModifiedTids after fastReadMultipleItems");
        CalendarEvent targetEvent = null;
        int i = 0;
        // The i-th event is matched to tIdUpdate[i] by position, so the order of the Receiver's
        // list decides which tID each event is written under.
        for (CalendarEvent calendarEventTemp : mReceiver
                .getFastReadCalendarEventArray()) {
            targetEvent = calendarEventTemp;
            if (checkDisconnection()) {
                return -2;
            }

            // just change to be progress dialog mode
            setFastProgressBar(fastModify);
            // get tID and oID
            String tID = null;
            String oID = null;

            // With an empty tID array there is nothing to match, so every event is skipped.
            if (tIdUpdate.length == 0) {
                continue;
            } else {
                // If there are more events than array slots, the index runs past the end; that
                // exception is caught and printed, and tID stays null.
                try {
                    tID = String.valueOf(tIdUpdate[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            MyLogger.log(Level.INFO,
                    "[Calendar Sync] tID: " + tID);
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] test: "
                            + HashMapFiles.getInstance());

            // Finds the PC partner for this tID. i advances only after the lookup, so the next
            // event takes the next slot.
            oID = HashMapFiles.getInstance().getValueT2OMap(tID);
            i++;

            // no corresponding Outlook item
            if (null == oID) {
                String tarTitle = new String();
                // do not need to do
                try {
                    tarTitle = HashMapFiles.getInstance().getValueTarMap(tID)
                            .getmNameTarget();
                } catch (NullPointerException ex) {
                    tarTitle = "";
                }
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] target title:" + tarTitle);
                continue;
            }
            // get OlkFlag ,update data
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] before olkInitLoadFlag");
            // The PC flag loading is re-initialised before every update of an existing item.
            CalendarDataInterface.olkInitLoadFlag();
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] olkInitLoadFlag");
            // Replaces the contents of the reused FlagData's oID buffer with this item's PC ID.
            // The delete end of 65535 just covers any shorter content, because the builder's
            // delete clamps the end to its length. mTime is reset before the update.
            f.oID.delete(0, 65535);
            f.oID.append(oID);
            f.mTime = 0;// just init it to 0
            // f carries the PC ID into the update and is passed on to initOutlookFlag or
            // fastOlkAddItemMap afterwards.
            result = CalendarDataInterface.olkUpdateItem(targetEvent, f);

            // If the update fails, the pair is dropped from the maps and the event is added to the
            // PC as a new item. A successful add records the new pair through fastOlkAddItemMap,
            // while a failed add also removes the target entry.
            if (!result) {
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] olkUpdateItem failed");
                // if failed, init the flag, update the map and add it to
                // Outlook
                if (checkDisconnection()) {
                    return -2;
                }
                // initTargetFlag runs before the removals, so the target entry is refreshed from
                // targetEvent even if the later add fails and removes it.
                HashMapFiles.getInstance().initTargetFlag(tID, targetEvent);
                HashMapFiles.getInstance().removeT2OMap(tID);
                HashMapFiles.getInstance().removeO2TMap(oID);
                HashMapFiles.getInstance().removeOlkMap(oID);
                // then add item to Outlook
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] olkAddItem");
                result = CalendarDataInterface.olkAddItem(targetEvent, f);
                if (!result) {
                    // failed to add item to Outlook, remove the
                    // Tar map
                    HashMapFiles.getInstance().removeTarMap(tID);
                    MyLogger.log(
                            Level.INFO,
                            "[Calendar Sync] olkUpdateItem success");
                } else {
                    HashMapFiles.getInstance().fastOlkAddItemMap(f, tID,
                            targetEvent);
                }
            } else {
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] Update Outlook items success");
                // update map
                HashMapFiles.getInstance().initTargetFlag(tID, targetEvent);

                HashMapFiles.getInstance().initOutlookFlag(oID, f, targetEvent);
            }
        }
        MyLogger.log(Level.INFO,
                "[Calendar Sync] disposeModifiedTids End!");

        // no waiting for progress
        return 0;
    }

    /**
     * 2. outlook mainly;Dispose Deleted Oids, Dispose Modified Oids
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int outlookMainSync() throws InterruptedException {
        MyLogger.log(Level.INFO,
                "[Calendar Sync] outlookMainSync");
        // PC deletions are pushed to the device first and saved with writeDB before any PC
        // modification is sent.
        int methodResult = disposeDeletedOids();
        if (methodResult == -2) {
            return -2;
        }
        MyLogger.log(Level.INFO,
                "[Calendar Sync] Delete target items complete");
        HashMapFiles.getInstance().writeDB(mDeviceName);
        // Unlike targetMainSync, writeDB here runs before the disconnection check, so deletions
        // already applied are saved even when the link has just dropped.
        if (checkDisconnection()) {
            return -2;
        }

        // 2.dispose modified Oids
        methodResult = disposeModifiedOids();
        if (methodResult == -2) {
            return -2;
        }
        MyLogger.log(Level.INFO,
                "[Calendar Sync] Modify target items complete");
        HashMapFiles.getInstance().writeDB(mDeviceName);
        MyLogger.log(Level.INFO,
                "[Calendar Sync] writeDB complete");
        if (checkDisconnection()) {
            return -2;
        }

        return 0;
    }

    /**
     * a.Outlook main sync, Dispose Deleted Oids
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int disposeDeletedOids() throws InterruptedException {

        String fastDeleteOlk = LanguageBundle.getBundle().getString(
                "Sync_FastDeletePhoneItems");
        // Target IDs to delete, gathered as Long so they can be sent in batches after the loop.
        ArrayList<Long> deletetIdArray = new ArrayList<Long>();
        for (String oID : mFastSyncIdArray.getoIDDeleteArray()) {

            if (checkDisconnection()) {
                return -2;
            }

            // just change to the progress bar mode
            setFastProgressBar(fastDeleteOlk);

            // 1.get the corresponding tID
            String tID = new String();
            boolean isdel = false;
            // a.check the oID
            if (HashMapFiles.getInstance().getValueOlkMap(oID) == null) {
                // do not need do
            } else
                isdel = HashMapFiles.getInstance().getValueOlkMap(oID)
                        .getmDelFlag();
            // only items flagged as deleted in Outlook are handled
            if (isdel == false) {
                continue;
            }

            tID = HashMapFiles.getInstance().getValueO2TMap(oID);
            // With no device partner there is nothing to delete on the device, and the maps are
            // not cleared for this oID.
            if (tID == null) {
                // do not need to do
                continue;
            }
            // A device entry already flagged deleted is not sent again, but its maps are still
            // removed right below.
            if (HashMapFiles.getInstance().getValueTarMap(tID) == null) {
                // do not need do
            } else {
                isdel = HashMapFiles.getInstance().getValueTarMap(tID)
                        .getmDelFlag();
                if (isdel == false) {
                    deletetIdArray.add(Long.parseLong(tID));
                }
            }

            // b remove all maps of oID and tID
            HashMapFiles.getInstance().removeAllMaps(tID, oID);
        }
        // lenDeltID counts down as batches go out, so lenDelTidConst keeps the original count for
        // the map clean-up loop.
        int lenDeltID = deletetIdArray.size();
        int lenDelTidConst = lenDeltID;
        // c fastDeleteItems
        MyLogger.log(Level.INFO,
                "[Calendar Sync] FastDeleteItems Count = " + lenDelTidConst);

        if (lenDeltID > 0) {
            // delTID holds every ID in list order, for logging and for the final map clean-up. The
            // batches themselves are cut from deletetIdArray.
            long delTID[] = new long[lenDeltID];
            for (int i = 0; i < lenDeltID; i++) {
                delTID[i] = deletetIdArray.get(i);
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] delTID[" + i + "] = " + delTID[i]);
            }

            MyLogger.log(Level.INFO,
                    "[Calendar Sync] before FastDeleteItems");
            // countDel walks deletetIdArray across all batches, so each ID lands in exactly one
            // batch.
            int countDel = 0;
            // delete in pieces of 500 items
            while (lenDeltID > 500) {
                long delpieceTID[] = new long[500];
                for (int i = 0; i < 500; i++) {
                    delpieceTID[i] = deletetIdArray.get(countDel);
                    countDel++;
                    MyLogger.log(Level.INFO, "[Calendar Sync] delTID = "
                            + delTID[i]);
                }
                // Each batch is sent without waiting for a reply or a completion flag from the
                // Receiver.
                mSender.fastDeleteMultipleItems(delpieceTID);
                lenDeltID = lenDeltID - 500;
                MyLogger.log(Level.INFO, "[Calendar Sync] FastDeleteItems Count left : " + lenDeltID);
            }
            // Sends whatever is left after the full batches, between 1 and 500 IDs.
            if (lenDeltID > 0) {// last pieceTID
                MyLogger.log(Level.INFO, "[Calendar Sync] FastDeleteItems Count At last left : " + lenDeltID);
                long delLeftTID[] = new long[lenDeltID];
                for (int i = 0; i < lenDeltID; i++) {
                    delLeftTID[i] = deletetIdArray.get(countDel);
                    countDel++;
                    MyLogger.log(Level.INFO, "[Calendar Sync] delTID= "
                            + delTID[i]);
                }
                mSender.fastDeleteMultipleItems(delLeftTID);
            }

            // d update the map
            for (int i = 0; i < lenDelTidConst; i++) {
                HashMapFiles.getInstance().batchRemoveMapsByTids(delTID[i] + "");
            }
        }
        // no waiting for progress
        return 0;
    }

    /**
     * dispose modified oids , outlook main
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int disposeModifiedOids() throws InterruptedException {
        boolean result = false;

        String fastModifyOlk = LanguageBundle.getBundle().getString(
                "Sync_FastUpdatePhoneItems");
        // update all
        ArrayList<CalendarEvent> updatetIDCalendarEvent = new ArrayList<CalendarEvent>();
        String oID;

        MyLogger.log(Level.INFO,
                "[Calendar Sync] oIDModify.size="
                        + mFastSyncIdArray.getoIDModifyArray().size());
        // Builds one update event for each PC item that is flagged modified and has a device
        // partner. PC IDs without a map entry, without the modify flag or without a partner are
        // skipped.
        for (String oIDTemp : mFastSyncIdArray.getoIDModifyArray()) {

            oID = oIDTemp;
            if (checkDisconnection()) {
                return -2;
            }
            // just change to the progress bar mode
            setFastProgressBar(fastModifyOlk);

            if (HashMapFiles.getInstance().getValueOlkMap(oID) == null) {
                // do not need do
            } else if (HashMapFiles.getInstance().getValueOlkMap(oID)
                    .getmModifyFlag()) {
                // the item is modified in Outlook, get the corresponding tID
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] modify oID:" + oID);
                String tID = HashMapFiles.getInstance().getValueO2TMap(oID);

                if (tID == null) {
                    continue;// do nothing
                } else {
                    // The PC item is read fresh, so the device receives its current content rather
                    // than anything held in the flags.
                    CalendarEvent calendarEvent = new CalendarEvent();
                    result = CalendarDataInterface.olkReadItem(calendarEvent,
                            oID);
                    // The account ID is set before the read result is checked; on a failed read
                    // the event is simply dropped.
                    calendarEvent.setCalendarId(mReceiver
                            .getmPCSyncAccountID());

                    if (!result) {
                        MyLogger.log(Level.INFO,
                                "[Calendar Sync] olkReadItem failed");
                        continue;
                    } else if (result) {
                        // The oID joins the Receiver's update queue in the same order as the
                        // events are added to the list.
                        mReceiver.getoIDFastUpdateBlockingQueue().add(oID);
                        // Gives the event its partner's device ID, so the request carries the
                        // target ID rather than the PC one.
                        calendarEvent.setId(Long.parseLong(tID));
                        updatetIDCalendarEvent.add(calendarEvent);
                    }
                }
            } else {
                continue;// do nothing
            }

        }
        if (updatetIDCalendarEvent.size() > 0) {
            CalendarFastSyncUpdateEventsReq.Builder builder = CalendarFastSyncUpdateEventsReq
                    .builder();
            // The completion flag is cleared before any request goes out, so the wait below cannot
            // end on a flag left over from an earlier batch.
            mReceiver.setFlagFastUpdateComplete(false);

            for (CalendarEvent calendarEventTemp : updatetIDCalendarEvent) {
                MyLogger.log(Level.INFO, "[Calendar Sync] Fast UpdateItems");
                // All events go into one builder; fastUpdateItemsEnd then finishes and sends the
                // batch.
                mSender.fastUpdateItem(builder, calendarEventTemp);
            }
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] Fast UpdateItems End!");
            // write to DB next step
            mSender.fastUpdateItemsEnd(builder);

            // Polls every 100 ms until the Receiver reports the update finished. Only a
            // disconnection ends the wait early.
            while (true) {
                if (checkDisconnection()) {
                    return -2;
                }
                if (mReceiver.getFlagFastUpdateComplete()) {
                    MyLogger.log(Level.INFO,
                            "[Calendar Sync] getFlagFastUpdateComplete!");
                    break;
                } else {
                    // wait for Receiver get flag
                    Thread.sleep(100);
                }
            }

        }
        // no waiting for progress
        return 0;
    }

    /**
     * add item to PC and phone
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    public int fastSyncAdd() throws InterruptedException {
        MyLogger.log(Level.INFO,
                "[Calendar Sync] in fastSyncAdd");
        // 1.copy from outlook to target

        int methodResult = copyFromOlk2Tar();
        if (methodResult == -2) {
            return -2;
        }

        /*
         * write data to DB no waiting for progress
         */
        HashMapFiles.getInstance().writeDB(mDeviceName);
        // Checked between the two directions, so no device-to-PC copy starts after a
        // disconnection.
        if (checkDisconnection()) {
            return -2;
        }

        // 2.copy from target to outlook
        methodResult = copyFromTar2Olk();
        if (methodResult == -2) {
            return -2;
        }

        // write data to DB
        // just write to DB, no waiting for progress
        HashMapFiles.getInstance().writeDB(mDeviceName);

        MyLogger.log(Level.INFO,
                "[Calendar Sync]  Add items to Outlook complete");

        return 0;
    }

    /**
     * a.copy from olk to tar
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int copyFromOlk2Tar() throws InterruptedException {
        MyLogger.log(Level.INFO,
                "[Calendar Sync] in copyFromOlk2Tar");
        CalendarEvent calendarEvent = null;
        MyLogger.log(Level.INFO,
                "[Calendar Sync] oIDArray.size:"
                        + mFastSyncIdArray.getoIDAddArray().size());

        String fastAddOlk = LanguageBundle.getBundle().getString(
                "Sync_NowGettingDataFromOutlookWaiting");
        String getFromOlk = LanguageBundle.getBundle().getString(
                "Sync_NowGettingContactsFromOutlookNoWaiting");
        boolean result = false;

        // When no PC item was added, nothing happens here, not even a progress update.
        if (mFastSyncIdArray.getoIDAddArray().size() > 0) {
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] 正在获取Outlook中的数据...");

            setFastProgressBar(fastAddOlk);

            // Filled by olkReadMutipleItems and read below by position, in step with
            // getoIDAddArray, so entry k belongs to the k-th added oID. A null entry is skipped.
            ArrayList<CalendarEvent> calendarEventArray = new ArrayList<CalendarEvent>();

            // read Multiple items
            result = CalendarDataInterface.olkReadMutipleItems(calendarEventArray,
                    mFastSyncIdArray.getoIDAddArray());
            // If the batch read fails, no item is sent and the method still returns 0.
            if (result) {
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] 正在获取Outlook中的Calendar...");

                int index = 0;
                int lenth = mFastSyncIdArray.getoIDAddArray().size();
                CalendarFastSyncAddEventsReq.Builder builder = CalendarFastSyncAddEventsReq
                        .builder();

                // For 3 added oIDs, index runs 0, 1, 2 over calendarEventArray as the loop walks
                // the ID list.
                for (String oID : mFastSyncIdArray.getoIDAddArray()) {
                    if (checkDisconnection()) {
                        return -2;
                    }
                    calendarEvent = new CalendarEvent();
                    calendarEvent = calendarEventArray.get(index);
                    index++;
                    if (null != calendarEvent) {
                        // The oID joins the Receiver's add queue before its event is placed in the
                        // request, so the queue order follows the send order.
                        mReceiver.getoIDFastAddBlockingQueue().add(oID);
                        // fastCopyFromOlk2Tar records the item in the maps before the batch is
                        // sent to the device.
                        HashMapFiles.getInstance().fastCopyFromOlk2Tar(oID,
                                calendarEvent);
                        getFromOlk = LanguageBundle.getBundle().getString(
                                "Sync_NowGettingContactsFromOutlookNoWaiting")
                                + "(" + index + "/" + lenth + ")";
                        setFastProgressBar(fastAddOlk);
                        // Stamps each event with the PC sync account ID from the Receiver before
                        // it goes into the builder.
                        calendarEvent.setCalendarId(mReceiver
                                .getmPCSyncAccountID());
                        mSender.fastAddItems(builder, calendarEvent);
                    }
                }
                // Completes the batch built with fastAddItems. The wait below then watches the
                // Receiver's add-complete flag.
                mSender.fastAddItemsComplete(builder);

                String add2Olk = LanguageBundle.getBundle().getString(
                        "Sync_FastAddPhoneItems")
                        + "";
                // set ProgressBar
                setFastProgressBar(add2Olk);
                // Polls once a second, slower than the 100 ms update waits, until the Receiver
                // reports the adds done or the link drops.
                while (true) {
                    if (checkDisconnection()) {
                        return -2;
                    }
                    if (mReceiver.getFlagFastAddComplete()) {
                        break;
                    }
                    // wait for Receiver get flag
                    Thread.sleep(1000);
                }
            }
        }
        MyLogger.log(Level.INFO,
                "[Calendar Sync] Add items to target complete");
        return 0;
    }

    /**
     * b.copy from target to Outlook
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int copyFromTar2Olk() throws InterruptedException {
        boolean result = false;
        // 1.prepare the tID array
        int lenTidArray = mFastSyncIdArray.gettIDAddArray().size();
        MyLogger.log(Level.INFO,
                "[Calendar Sync]  tIDArray.size = "
                        + mFastSyncIdArray.gettIDAddArray().size());
        if (lenTidArray > 0) {
            String getFromTarget = LanguageBundle.getBundle().getString(
                    "Sync_NowGettingDataFromTarget");
            // set ProgressBar mode
            setFastProgressBar(getFromTarget);
            // 2. get data from target
            MyLogger.log(Level.INFO,
                    "[Calendar Sync]  正在获取手机中的数据...");
            long tID[] = new long[lenTidArray];
            for (int i = 0; i < lenTidArray; i++) {
                // parseLong throws NumberFormatException for a non-numeric tID, and that exception
                // leaves start() uncaught.
                tID[i] = Long.parseLong(mFastSyncIdArray.gettIDAddArray()
                        .get(i));
            }
            // The shared result list is cleared before the read, so only this request's events
            // remain in it.
            mReceiver.getFastReadCalendarEventArray().clear();
            mSender.fastReadMultipleItems(tID);

            // 3.copy Calendar to Outlook
            String add2Olk = LanguageBundle.getBundle().getString(
                    "Sync_FastAddOutlookItems");
            // just change to be progress dialog mode

            setFastProgressBar(add2Olk);
            MyLogger.log(Level.INFO,
                    "[Calendar Sync]  正在向Outlook中添加Calendar..");
            FlagData f = null;
            CalendarEvent calendarEvent = null;
            int index = 0;
            int lenth = 0;
            ArrayList<CalendarEvent> CalendarEvents;

            // Reads the size and the list under Receiver.objFastReadCalendarEventArray. The
            // iteration below runs outside that lock.
            synchronized (Receiver.objFastReadCalendarEventArray) {

                lenth = mReceiver.getFastReadCalendarEventArray().size();
                CalendarEvents = mReceiver.getFastReadCalendarEventArray();
            }

            MyLogger.log(Level.INFO,
                    "[Calendar Sync] CalendarEvents.size="
                            + CalendarEvents.size());
            // Adds each device event to the PC as a new item and records the pair. index counts
            // events for the "(index/lenth)" text, so the second of 5 shows (2/5).
            for (CalendarEvent calendarEventTemp : CalendarEvents) {
                calendarEvent = calendarEventTemp;
                index++;

                if (checkDisconnection()) {
                    return -2;
                }

                MyLogger.log(Level.INFO,
                        "[Calendar Sync]  Before setFastProgressBar");

                setFastProgressBar(add2Olk);

                // A fresh FlagData for each item, since its oID is used after the add, both for
                // map removal and for recording the pair.
                f = new FlagData();
                MyLogger.log(Level.INFO,
                        "[Calendar Sync]  Before olkAddItem");

                result = CalendarDataInterface.olkAddItem(calendarEvent, f);
                MyLogger.log(Level.INFO,
                        "[Calendar Sync]  olkAddItem result:"
                                + result);
                // On failure the maps for the event's ID and f.oID are removed and the item stays
                // only on the device.
                if (!result) {
                    // failed, remove the maps of this item
                    MyLogger.log(Level.INFO,
                            "[Calendar Sync]  Fast OL_AddItem Failed!!!");
                    // keep the tar item on target.
                    HashMapFiles.getInstance().removeAllMaps(
                            calendarEvent.getId() + "", f.oID.toString());
                    continue;
                } else {
                    // the item is added to outlook,
                    // init flag to Tar,Olk map
                    String add2OlkDetail = LanguageBundle.getBundle().getString(
                            "Sync_FastAddOutlookItems")
                            + "(" + index + "/" + lenth + ")";

                    MyLogger.log(Level.INFO,
                            "[Calendar Sync]  Before setFastProgressBar(add2OlkDetail)");
                    setFastProgressBar(add2OlkDetail);
                    MyLogger.log(Level.INFO,
                            "[Calendar Sync]  正在向Outlook中添加Calendar : "
                                    + add2OlkDetail);

                    // Records the new pairing from the device event and the FlagData of the new PC
                    // item.
                    HashMapFiles.getInstance().fastCopyFromTar2Olk(calendarEvent,
                            f);

                    MyLogger.log(Level.INFO,
                            "[Calendar Sync]  Complete Calendar : "
                                    + add2OlkDetail);

                }
            }
        }
        return 0;
    }

    /**
     * Latest time sync on target side; Dispose Deleted Tids; Dispose Modified
     * Tids
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int latestTimeSyncTarget() throws InterruptedException {

        // 1. check disconnect, latestTimeDisposeDeletedTids
        int methodResult = latestTimeDisposeDeletedTids();
        if (-2 == methodResult) {
            return -2;
        }
        // As in targetMainSync, deletions are written to DB before modifications, and a
        // disconnection between them skips that write.
        if (checkDisconnection()) {
            return -2;
        }
        // just write to DB, no waiting for progress
        HashMapFiles.getInstance().writeDB(mDeviceName);

        // 2.dispose modified tids
        methodResult = latestTimeDisposeModifiedTids();
        if (-2 == methodResult) {
            return -2;
        }
        // just write to DB, no waiting for progress
        HashMapFiles.getInstance().writeDB(mDeviceName);

        if (checkDisconnection()) {
            return -2;
        }
        return 0;
    }

    /**
     * Latest time sync on Outlook side; Dispose Deleted Oids; Dispose Modified
     * Oids
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int latestTimeSyncOutlook() throws InterruptedException {

        // 1. check disconnect, latestTimeDisposeDeletedOids
        int methodResult = latestTimeDisposeDeletedOids();
        if (-2 == methodResult) {
            return -2;
        }
        // Deleted PC items are handled and saved before modified ones, so the modification pass no
        // longer sees pairs removed here.
        if (checkDisconnection()) {
            return -2;
        }
        // just write to DB, no waiting for progress
        HashMapFiles.getInstance().writeDB(mDeviceName);

        // 2.dispose modified Oids
        methodResult = latestTimeDisposeModifiedOids();
        if (-2 == methodResult) {
            return -2;
        }
        // just write to DB, no waiting for progress
        HashMapFiles.getInstance().writeDB(mDeviceName);
        // No disconnection check follows the last write; start() moves on to fastSyncAdd, which
        // checks on its own.
        return 0;
    }

    /**
     * a. latest time sync, Dispose Deleted Oids
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int latestTimeDisposeDeletedOids() throws InterruptedException {
        String fastDeleteOlk = LanguageBundle.getBundle().getString(
                "Sync_FastDeletePhoneItems");
        MyLogger.log(Level.INFO,
                "[Calendar Sync]  正在删除Outlook中的Calendar...");
        String oID = null;
        ArrayList<Long> deletetIdArray = new ArrayList<Long>();
        // Same flow as disposeDeletedOids, except that a device item is deleted only when it is
        // neither deleted nor modified on the device.
        for (String oIDTemp : mFastSyncIdArray.getoIDDeleteArray()) {
            oID = oIDTemp;
            // check disconnect, if true return
            if (checkDisconnection()) {
                return -2;
            }

            // just change to be progress dialog mode
            setFastProgressBar(fastDeleteOlk);

            boolean isdel = false;
            String tID = new String();
            // a.check the oID
            if (HashMapFiles.getInstance().getValueOlkMap(oID) == null) {
                // do not need do
            } else
                isdel = HashMapFiles.getInstance().getValueOlkMap(oID)
                        .getmDelFlag();

            // only items flagged as deleted in Outlook are handled
            if (isdel == false) {
                continue;
            }

            // get the corresponding tID
            tID = HashMapFiles.getInstance().getValueO2TMap(oID);

            // do nothing
            if (null == tID) {
                continue;
            }
            if (HashMapFiles.getInstance().getValueTarMap(tID) == null) {
                // do not need do
            } else {
                boolean isDelete = HashMapFiles.getInstance().getValueTarMap(
                        tID).getmDelFlag();
                boolean isModify = HashMapFiles.getInstance().getValueTarMap(
                        tID).getmModifyFlag();
                // A device item edited on the device is kept, but its pair still leaves the maps
                // below, so it is no longer linked to the deleted PC item.
                if (!isDelete && !isModify) {
                    deletetIdArray.add(Long.parseLong(tID));
                }
            }
            // b remove all maps of oID and tID
            HashMapFiles.getInstance().removeAllMaps(tID, oID);
        }
        int lenDeletedTids = deletetIdArray.size();
        int lenDelTIDconstCopy = lenDeletedTids;
        // c fastDeleteItems
        MyLogger.log(Level.INFO,
                "[Calendar Sync] FastDeleteItems Count = " + lenDelTIDconstCopy);

        if (lenDeletedTids > 0) {
            long delTID[] = new long[lenDeletedTids];
            for (int i = 0; i < lenDeletedTids; i++) {
                delTID[i] = deletetIdArray.get(i);
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] delTID[" + i + "] = " + delTID[i]);
            }
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] before FastDeleteItems");
            int countDel = 0;
            // delete in pieces of 500 items
            while (lenDeletedTids > 500) {
                // Here the check runs before each full batch of 500. The remainder batch below has
                // no check of its own.
                if (checkDisconnection()) {
                    return -2;
                }
                long delpieceTID[] = new long[500];

                for (int i = 0; i < 500; i++) {
                    delpieceTID[i] = deletetIdArray.get(countDel);
                    countDel++;
                    MyLogger.log(Level.INFO,
                            "[Calendar Sync] delTID = " + delTID[i]);
                }
                mSender.fastDeleteMultipleItems(delpieceTID);
                lenDeletedTids = lenDeletedTids - 500;
                MyLogger.log(
                        Level.INFO,
                        "[Calendar Sync] FastDeleteItems Count left : "
                                + lenDeletedTids);
            }
            if (lenDeletedTids > 0) {
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] FastDeleteItems Count At last left : "
                                + lenDeletedTids);
                long delLeftTID[] = new long[lenDeletedTids];

                for (int i = 0; i < lenDeletedTids; i++) {
                    delLeftTID[i] = deletetIdArray.get(countDel);
                    countDel++;
                    MyLogger.log(Level.INFO, "[Calendar Sync] delTID= "
                            + delTID[i]);
                }
                mSender.fastDeleteMultipleItems(delLeftTID);
            }

            // d update the map
            for (int i = 0; i < lenDelTIDconstCopy; i++) {
                HashMapFiles.getInstance().batchRemoveMapsByTids(delTID[i] + "");
            }

        }
        // no waiting for progress
        return 0;
    }

    /**
     * Dispose modified oids
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int latestTimeDisposeModifiedOids() throws InterruptedException {
        boolean result = false;
        String fastModifyOlk = LanguageBundle.getBundle().getString(
                "Sync_FastUpdatePhoneItems");
        MyLogger.log(Level.INFO,
                "[Calendar Sync] 正在更新手机中的Calendar...");
        // update all
        ArrayList<CalendarEvent> updatetIDCalendarEvent = new ArrayList<CalendarEvent>();
        String oID;
        MyLogger.log(Level.INFO,
                "[Calendar Sync] oIDModify.size="
                        + mFastSyncIdArray.getoIDModifyArray().size());

        // Sends PC edits to the device only for pairs whose device entry is neither deleted nor
        // modified. Pairs changed on both sides were already handled by time in
        // latestTimeDisposeModifiedTids, which runs earlier in start().
        for (String oIDTemp : mFastSyncIdArray.getoIDModifyArray()) {
            oID = oIDTemp;
            // check disconnect
            if (checkDisconnection()) {
                return -2;
            }

            // just change to be progress dialog mode
            setFastProgressBar(fastModifyOlk);

            if (HashMapFiles.getInstance().getValueOlkMap(oID) == null) {
                // do not need do
            } else if (HashMapFiles.getInstance().getValueOlkMap(oID)
                    .getmModifyFlag()) {
                // the item is modified in Outlook
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] modify oID:" + oID);
                String tID = HashMapFiles.getInstance().getValueO2TMap(oID);

                if (tID == null) {

                    continue;// do nothing

                } else {
                    boolean isDelete = false, isModify = false;
                    // A missing device entry makes the chained getter throw NullPointerException,
                    // and the catch turns that into a skip.
                    try {
                        isDelete = HashMapFiles.getInstance().getValueTarMap(
                                tID).getmDelFlag();
                        isModify = HashMapFiles.getInstance().getValueTarMap(
                                tID).getmModifyFlag();
                    } catch (NullPointerException ex) {
                        // no target map entry, skip the item
                        continue;
                    }
                    if (!isDelete && !isModify) {
                        CalendarEvent calendarEvent = new CalendarEvent();
                        result = CalendarDataInterface.olkReadItem(
                                calendarEvent, oID);
                        calendarEvent.setCalendarId(mReceiver
                                .getmPCSyncAccountID());

                        if (!result) {
                            MyLogger.log(Level.INFO,
                                    "[Calendar Sync] olkReadItem failed");

                            continue;

                        } else if (result) {
                            mReceiver.getoIDFastUpdateBlockingQueue().add(oID);
                            calendarEvent.setId(Long.parseLong(tID));
                            updatetIDCalendarEvent.add(calendarEvent);
                        }
                    }
                }
            } else {
                continue;// do nothing
            }

        }

        if (updatetIDCalendarEvent.size() > 0) {
            CalendarFastSyncUpdateEventsReq.Builder builder = CalendarFastSyncUpdateEventsReq
                    .builder();
            // Cleared before sending, so the 100 ms wait below reacts only to this batch's
            // completion.
            mReceiver.setFlagFastUpdateComplete(false);
            for (CalendarEvent calendarEventTemp : updatetIDCalendarEvent) {
                MyLogger.log(Level.INFO, "[Calendar Sync] Fast UpdateItems");
                mSender.fastUpdateItem(builder, calendarEventTemp);
            }
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] Fast UpdateItems End!");
            mSender.fastUpdateItemsEnd(builder);

            while (true) {
                // check disconnect
                if (checkDisconnection()) {
                    return -2;
                }

                if (mReceiver.getFlagFastUpdateComplete()) {
                    break;
                } else {
                    // wait for Receiver get flag
                    Thread.sleep(100);
                }
            }

        }

        return 0;
    }

    /**
     * a. latest time sync,Dispose Deleted Tids
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int latestTimeDisposeDeletedTids() throws InterruptedException {
        boolean result = false;
        String oID;
        ArrayList<String> deletedOids = new ArrayList<String>();
        // 1.delete Outlook items
        String fastDelete = LanguageBundle.getBundle().getString(
                "Sync_FastDeleteOutlookItems");
        MyLogger.log(Level.INFO,
                "[Calendar Sync] 正在删除Outlook中的Calendar...");

        // Collects PC items that were edited on the PC while deleted on the device; they are sent
        // back to the device as updates.
        ArrayList<CalendarEvent> updatetIDCalendarEvent = new ArrayList<CalendarEvent>();
        // search corresponding oid
        for (String tIDTemp : mFastSyncIdArray.gettIDDeleteArray()) {
            String tID = tIDTemp;

            // check disconnect
            if (checkDisconnection()) {
                return -2;
            }

            // just change to be progress dialog mode
            setFastProgressBar(fastDelete);

            boolean isdel = false;
            boolean isModify = false;
            try {
                oID = HashMapFiles.getInstance().getValueT2OMap(tID);
            } catch (NullPointerException ex) {
                continue;
            }

            if (HashMapFiles.getInstance().getValueOlkMap(oID) == null) {
                // do not need do
            } else {
                isdel = HashMapFiles.getInstance().getValueOlkMap(oID)
                        .getmDelFlag();
                isModify = HashMapFiles.getInstance().getValueOlkMap(oID)
                        .getmModifyFlag();
                // unchanged in Outlook, delete it there too
                if (isdel == false && isModify == false) {
                    deletedOids.add(oID);
                }
                // modified in Outlook, send it back to target
                if (isModify) {
                    CalendarEvent olkCalendarEvent = new CalendarEvent();
                    result = CalendarDataInterface.olkReadItem(olkCalendarEvent,
                            oID);

                    if (!result) {
                        MyLogger.log(Level.INFO,
                                "[Calendar Sync] olkReadItem failed");
                        // A failed read skips the rest of this iteration, including the map
                        // removals below, so the pair stays in all four maps.
                        continue;

                    } else if (result) {
                        mReceiver.getoIDFastUpdateBlockingQueue().add(oID);
                        olkCalendarEvent.setId(Long.parseLong(tID));
                        updatetIDCalendarEvent.add(olkCalendarEvent);
                    }
                }
            }
            // The pair is removed from the maps whether or not an update was queued for it.
            HashMapFiles.getInstance().removeOlkMap(oID);
            HashMapFiles.getInstance().removeO2TMap(oID);
            HashMapFiles.getInstance().removeT2OMap(tID);
            HashMapFiles.getInstance().removeTarMap(tID);
        }
        // delete in Outlook
        if (mFastSyncIdArray.gettIDDeleteArray().size() > 0) {
            // The PC deletion runs before the update batch, and a false result is only logged.
            result = CalendarDataInterface.olkDeleteMutipleItems(deletedOids);
            if (result == false) {
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] Outlook DeleteMutipleItems Failed");
            }
        }

        // update the items modified in Outlook on target
        if (updatetIDCalendarEvent.size() > 0) {
            CalendarFastSyncUpdateEventsReq.Builder builder = CalendarFastSyncUpdateEventsReq
                    .builder();
            mReceiver.setFlagFastUpdateComplete(false);
            for (CalendarEvent calendarEventTemp : updatetIDCalendarEvent) {
                MyLogger.log(Level.INFO, "[Calendar Sync] Fast UpdateItems");
                mSender.fastUpdateItem(builder, calendarEventTemp);
            }
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] Fast UpdateItems End!");
            mSender.fastUpdateItemsEnd(builder);

            while (true) {
                // check disconnect
                if (checkDisconnection()) {
                    return -2;
                }
                if (mReceiver.getFlagFastUpdateComplete()) {
                    break;
                } else {
                    // wait for Receiver get flag
                    Thread.sleep(100);
                }
            }

        }

        return 0;
    }

    /**
     * b. latest time sync,Dispose Modified Tids
     * 
     * @return 0 on success, -2 if disconnected
     * @throws InterruptedException
     */
    private int latestTimeDisposeModifiedTids() throws InterruptedException {

        boolean result = false;
        FlagData f = new FlagData();
        MyLogger.log(Level.INFO,
                "[Calendar Sync] disposeModifiedTids");
        // Sized for every modified tID. Only flagged tIDs fill slots from index 0, and the tail
        // keeps the default 0.
        long tIDUpdate[] = new long[mFastSyncIdArray.gettIDModifyArray().size()];
        CalendarEvent targetEvent = null;
        int indexUpdate = 0;
        String fastModify = LanguageBundle.getBundle().getString(
                "Sync_FastUpdateOutlookItems");
        MyLogger.log(Level.INFO,
                "[Calendar Sync] 正在更新Outlook中的Calendar...");
        // update all
        ArrayList<CalendarEvent> updatetIDCalendarEvent = new ArrayList<CalendarEvent>();
        // collect the modified tIDs
        for (String tID : mFastSyncIdArray.gettIDModifyArray()) {
            // check disconnect
            if (checkDisconnection()) {
                return -2;

            }
            if (HashMapFiles.getInstance().getValueTarMap(tID) == null) {
                // do not need do
            } else if (HashMapFiles.getInstance().getValueTarMap(tID)
                    .getmModifyFlag()) {
                tIDUpdate[indexUpdate] = Long.parseLong(tID);
                indexUpdate++;
            }

        }
        // Cleared even when no tID is modified, so the loop below then finds an empty list and
        // does nothing.
        mReceiver.getFastReadCalendarEventArray().clear();

        if (mFastSyncIdArray.gettIDModifyArray().size() > 0) {
            mReceiver.getFastReadCalendarEventArray().clear();
            MyLogger.log(Level.INFO,
                    "[Calendar Sync] before fastReadMultipleItems");
            mSender.fastReadMultipleItems(tIDUpdate);
        }
        // update Calendar into Outlook
        int i = 0;
        // Matches events to tIDUpdate by position, then decides each pair by the PC entry's flags.
        // An unchanged PC item is updated from the device, an item deleted on the PC is added
        // again, and an item modified on both sides goes to whichever has the newer modification
        // time.
        for (CalendarEvent calendarEventTemp : mReceiver
                .getFastReadCalendarEventArray()) {
            targetEvent = calendarEventTemp;
            if (checkDisconnection()) {
                return -2;
            }

            // just change to be progress dialog mode
            setFastProgressBar(fastModify);
            String tID = null;
            String oID = null;
            if (tIDUpdate.length == 0) {
                continue;
            } else {
                try {
                    tID = String.valueOf(tIDUpdate[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            oID = HashMapFiles.getInstance().getValueT2OMap(tID);
            i++;

            if (null == oID) {
                // O2TMap dose not exist
                String tarTitle = new String();

                try {
                    tarTitle = HashMapFiles.getInstance().getValueTarMap(tID)
                            .getmNameTarget();
                } catch (NullPointerException ex) {
                    tarTitle = "";
                }
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] target title:" + tarTitle);
                continue;

            }

            MyLogger.log(Level.INFO, "[Calendar Sync] test2");
            // Loads this pair's PC ID into the reused FlagData and resets mTime before any update
            // or add.
            f.oID.delete(0, 65535);
            f.oID.append(oID);
            f.mTime = 0;
            boolean bDelete = false;
            boolean bModify = false;
            // With no PC map entry, getValueOlkMap returns null and the chained getter throws; the
            // catch skips the pair.
            try {
                bDelete = HashMapFiles.getInstance().getValueOlkMap(oID)
                        .getmDelFlag();
                bModify = HashMapFiles.getInstance().getValueOlkMap(oID)
                        .getmModifyFlag();
            } catch (Exception ex) {
                // no Outlook map entry, skip the item
                continue;
            }
            // An unchanged PC item follows the same update-then-fall-back-to-add sequence as
            // disposeModifiedTids.
            if (!bDelete && !bModify) {
                // unchanged in Outlook, update it with the target data
                MyLogger.log(Level.INFO,
                        "[Calendar Sync] before olkUpdateItem");
                result = CalendarDataInterface.olkUpdateItem(targetEvent, f);

                if (!result) {
                    MyLogger.log(Level.INFO,
                            "[Calendar Sync] olkUpdateItem failed");
                    // if failed, init it, reset the flag
                    if (checkDisconnection()) {
                        return -2;
                    }

                    HashMapFiles.getInstance().initTargetFlag(tID, targetEvent);
                    // 1.update map
                    HashMapFiles.getInstance().removeT2OMap(tID);
                    HashMapFiles.getInstance().removeO2TMap(oID);
                    HashMapFiles.getInstance().removeOlkMap(oID);
                    // then add item to Outlook
                    result = CalendarDataInterface.olkAddItem(targetEvent, f);
                    if (!result) {
                        // failed to add item to Outlook, remove the
                        // tID map in tarMap
                        HashMapFiles.getInstance().removeTarMap(tID);
                        MyLogger.log(Level.INFO,
                                "[Calendar Sync] olkAddItem failed");

                    } else {// if success
                        HashMapFiles.getInstance().fastOlkAddItemMap(f, tID,
                                targetEvent);
                    }
                } else {
                    // update map
                    HashMapFiles.getInstance().initTargetFlag(tID, targetEvent);
                    HashMapFiles.getInstance().initOutlookFlag(oID, f, targetEvent);
                }

            }
            // bDelete and bModify are tested separately, so a pair flagged both ways is re-added
            // and then also compared by time.
            if (bDelete) {
                // deleted in Outlook, add it again
                if (checkDisconnection()) {
                    return -2;
                }

                // Re-adds the device item to the PC as a new item, dropping the old pair first.
                HashMapFiles.getInstance().initTargetFlag(tID, targetEvent);
                HashMapFiles.getInstance().removeT2OMap(tID);
                HashMapFiles.getInstance().removeO2TMap(oID);
                HashMapFiles.getInstance().removeOlkMap(oID);
                // then add item to Outlook
                result = CalendarDataInterface.olkAddItem(targetEvent, f);
                if (!result) {
                    // failed to add item to Outlook, remove the
                    // tID map in tarMap
                    HashMapFiles.getInstance().removeTarMap(tID);
                    MyLogger.log(Level.INFO,
                            "[Calendar Sync] olkAddItem failed");
                    // A failed re-add skips the time comparison below for this pair.
                    continue;
                } else {// if success
                    HashMapFiles.getInstance().fastOlkAddItemMap(f, tID,
                            targetEvent);
                }
            }
            if (bModify) {
                // modified on both sides, the latest modification wins
                double tempOlTime = 0;
                try {
                    tempOlTime = HashMapFiles.getInstance().getValueOlkMap(oID)
                            .getmLastModifyTime();
                } catch (NullPointerException ex) {
                    tempOlTime = 0;

                }
                Date dt = TimeData.double2Date(tempOlTime);
                long olTime = TimeData.date2Long(dt);
                long tarTime = HashMapFiles.getInstance().getValueTarMap(tID)
                        .getmModifyTime();
                MyLogger.log(
                        Level.INFO,
                        "[Calendar Sync] latestTimeDisposeModifiedTids   target Time;"
                                + tarTime);
                MyLogger.log(
                        Level.INFO,
                        "[Calendar Sync] latestTimeDisposeModifiedTids   Outlook Time;"
                                + olTime);
                // Only a strictly newer PC time wins, and a tie goes to the device. For example,
                // PC 1700 against device 1650 queues the PC item for the device, while 1650
                // against 1650 updates the PC item.
                if (olTime > tarTime) {
                    // Outlook is newer, put the Outlook record to
                    // updatetIDCalendarEvent
                    CalendarEvent olkCalendarEvent = new CalendarEvent();
                    result = CalendarDataInterface.olkReadItem(olkCalendarEvent, oID);
                    if (!result) {
                        MyLogger.log(Level.INFO,
                                "[Calendar Sync] olkReadItem failed");
                        continue;

                    } else if (result) {
                        mReceiver.getoIDFastUpdateBlockingQueue().add(oID);
                        olkCalendarEvent.setId(Long.parseLong(tID));
                        updatetIDCalendarEvent.add(olkCalendarEvent);
                    }
                    // The PC-wins case ends here; its device update is sent in one batch after the
                    // loop.
                    continue;
                }

                // target is newer, update Outlook
                result = CalendarDataInterface.olkUpdateItem(targetEvent, f);

                // If the device-wins update fails, the pair is dropped and the device event is
                // added as a new PC item, as in the unchanged case.
                if (!result) {
                    MyLogger.log(Level.INFO,
                            "[Calendar Sync] olkUpdateItem failed");
                    if (checkDisconnection()) {
                        return -2;
                    }

                    // reset the flag
                    HashMapFiles.getInstance().initTargetFlag(tID, targetEvent);

                    HashMapFiles.getInstance().removeT2OMap(tID);
                    HashMapFiles.getInstance().removeO2TMap(oID);
                    HashMapFiles.getInstance().removeOlkMap(oID);
                    // then add item to Outlook
                    result = CalendarDataInterface.olkAddItem(targetEvent, f);
                    if (!result) {
                        // failed to add item to Outlook, remove the
                        // tID map in tarMap
                        HashMapFiles.getInstance().removeTarMap(tID);
                        MyLogger.log(
                                Level.INFO,
                                "[Calendar Sync] olkAddItem failed");
                    } else {// if success
                        HashMapFiles.getInstance().fastOlkAddItemMap(f, tID,
                                targetEvent);
                    }

                    continue;

                } else {
                    // update map
                    HashMapFiles.getInstance().initTargetFlag(tID, targetEvent);
                    HashMapFiles.getInstance().initOutlookFlag(oID, f, targetEvent);
                }

            }
        }

        // Sends the PC versions that won the time comparison to the device, then waits for
        // completion.
        if (updatetIDCalendarEvent.size() > 0) {
            CalendarFastSyncUpdateEventsReq.Builder builder = CalendarFastSyncUpdateEventsReq
                    .builder();
            mReceiver.setFlagFastUpdateComplete(false);
            for (CalendarEvent targetEventTemp : updatetIDCalendarEvent) {

                MyLogger.log(Level.INFO, "[Calendar Sync]  Fast UpdateItems");
                mSender.fastUpdateItem(builder, targetEventTemp);
            }
            MyLogger.log(Level.INFO,
                    "[Calendar Sync]  Fast UpdateItems End!");
            mSender.fastUpdateItemsEnd(builder);
            // Same 100 ms poll as the other update waits, written as a loop condition instead of a
            // break.
            while (!mReceiver.getFlagFastUpdateComplete()) {
                if (checkDisconnection()) {
                    return -2;
                }

                // wait for Receiver get flag
                Thread.sleep(100);
            }

        }

        return 0;
    }

    /**
     * Set the progress dialog
     * 
     * @param description
     *            progress dialog content
     */
    private void setFastProgressBar(String description) {
        // Maps progress onto 5 to 95, and sets the dialog to 0 when there are no items. With 10
        // items the first call moves mCurrentCount from 0 to 1 and shows 5+1*90/10 = 14. Once the
        // pre-increment value reaches 95, the bar stays there and the count stops growing.
        int value = 0;
        if (mTotalItemsNumebr == 0) {
            // do nothing
        } else {
            // Integer division: with 7 items and a count of 3, 3*90/7 is 38, which gives 43.
            value = 5 + mCurrentCount * 90 / mTotalItemsNumebr;
            if (value >= 95) {
                value = 95;
            } else {
                mCurrentCount++;
                value = 5 + mCurrentCount * 90 / mTotalItemsNumebr;
            }
        }

        setCalendarProgressBar(value);
    }

    /**
     * Set the progress dialog
     * 
     * @param value
     *            the percentages
     */
    public void setCalendarProgressBar(int value) {
        // Writes to the calendar slot of the shared progress dialog, passing the value through
        // with no range check here.
        JDialogProgressEx dialogProgress = JDialogProgressEx.getInstance();
        dialogProgress.setDialog(JDialogProgressEx.CALENDAR_INDEX, value);
    }

    /**
     * Check if is disconnected
     * 
     * @return disconnelted or not
     */
    private boolean checkDisconnection() {
        // Reads the volatile flag, so a disconnect() from another thread is seen by the next check
        // in any loop.
        if (isDisconnected) {
            return true;
        }
        return false;
    }

    /**
     * Disconnect
     */
    public void disconnect() {
        // Only raises the flag. Running loops notice it at their next checkDisconnection call and
        // return -2, and this method does not interrupt a call already in progress.
        this.isDisconnected = true;
        MyLogger.log(Level.INFO,
                "[Calendar Sync] SyncFast disconnect");
    }

    /**
     * @return the progress Id data
     */
    public FastSyncIdArray getFastSyncIdArray() {
        // Returns the current instance, which initFastSync replaces at the start of each sync.
        return mFastSyncIdArray;
    }

    /**
     * @param mFastSyncIdArray
     *            the progress Id data
     */
    public void setFastSyncIdArray(FastSyncIdArray mFastSyncIdArray) {
        // Each phase reads the field afresh, so a replacement made between phases changes which
        // IDs the later phases process.
        this.mFastSyncIdArray = mFastSyncIdArray;
    }

}
