/*
 * Runs contact synchronization between the PC contact store, reached through OTLKCOMInterface, and
 * the target device, reached through the bridge. SlowSync is a full pass: it copies every PC
 * record to the target, animates progress while the target writes, copies every target contact
 * back to the PC, and then finalizes the maps. FastSync lets OutlookClass and TargetClass sort ids
 * into add, modify and delete lists. It applies modifications and deletions in the order set by
 * the conflict mode, then hands the add lists to FastAdd_Sync. All steps share
 * transferdata.objHashMap, which holds MapOutlook, MapTarget and the oID2tID/tID2oID links and is
 * saved with Write_DB. Every loop polls the disconnect and return flags so it can abort; 0 means
 * done and non-zero means aborted. Photos pass between the two sides through temp files under
 * user.dir/Data/Sync/TempPhoto.
 */
package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.host.datasync.outlookcom.FlagData;
import com.mediatek.apst.host.datasync.outlookcom.OTLKCOMInterface;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.command.sync.ContactsFastSyncAddDetailedContactsReq;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncAddDetailedContactsReq;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * This is a sync process class
 * Adding,modifying,deleting logically
 */
public class SyncProcessClass {

    /**
     * Target-side operations; every read from and write to the device in this class goes through
     * this object.
     */
    private IBridgeViewAndControl bridge;
    /**
     * Used only to construct the OutlookClass and TargetClass helpers in FastSync.
     */
    private JPanelOLSyncContact jPanelOLSync;
    /**
     * Shared sync state: the id maps, the disconnect and return flags, the raw contact arrays
     * filled by the bridge, and the progress counters.
     */
    private TransferData transferdata;
    /**
     * Progress dialog; bar(n) positions the progress value and the setBarText calls pass message
     * keys.
     */
    private JDialogSyncProgress dlg;
    /**
     * Number of records read in the most recent SlowOL2TAR pass; ProcessBarSlowOL2TAR uses it both
     * as its loop bound and as the divisor in its progress formula.
     */
    private int sizeSlowOL2TAR = 0;

    /**
     * Only stores the collaborators; nothing is read or started until a sync method is called.
     */
    public SyncProcessClass(JPanelOLSyncContact jPanelOLSync,
            IBridgeViewAndControl bridge, TransferData transferdata,
            JDialogSyncProgress dlg) {
        this.bridge = bridge;
        this.jPanelOLSync = jPanelOLSync;
        this.transferdata = transferdata;
        this.dlg = dlg;
    }

    /**
     * Steps must run in this order: target init, PC to target, wait for target writes, target to
     * PC, finalize maps. Returns 0 on success, 1 on disconnect or quit in the early steps, and
     * otherwise whatever non-zero code SlowTar2OL returns (1 for disconnect, 2 for quit).
     */
    public int SlowSync() {
        MyLogger.log(Level.INFO, "---------- in SlowSync");
        boolean flag = true;
        int slowresult = 0;
        // Checked before TargetInit, so an already cancelled sync touches neither side.
        if (transferdata.getDisconnectFlag() == true) {
            MyLogger.log(Level.INFO, "---------- Disconnect in SlowSync begin");
            return 1;
        }

        if (transferdata.getReturnSyncFlag()) {
            return 1;
        }
        // Step 1: Target Init */
        bridge.TargetInit();

        // Step 2: Copying from Outlook to target*/
        slowresult = SlowOL2TAR();
        // SlowOL2TAR returns 1 only on disconnect; after a quit it returns 0, so the flow still
        // reaches ProcessBarSlowOL2TAR, which saves the maps and then returns 1 because the return
        // flag is set.
        if (slowresult == 1) {
            return 1;
        }

        // Step 3: Process bar write to Target and handle with detailed
        // contacts
        slowresult = ProcessBarSlowOL2TAR();
        if (slowresult == 1) {
            return 1;
        }

        // Puts the bar at 65, the start of the 65..95 range that SlowTar2OL fills.
        dlg.bar(65);


        // Step 4: Copying from Target to Outlook*/
        slowresult = SlowTar2OL();
        if (slowresult != 0) {
            return slowresult;
        }

        // Step 5: Clear:
        // set the deleted flag in OL Hashmap as "true"
        // nameTarget set to Outlook
        slowClear();
        // Reached only when all four steps returned 0, so slowClear never runs on a partial sync.
        MyLogger.log(Level.INFO, "---------- Slow Sync END");
        return 0;
    }

    /**
     * Reads the whole file at path f into a byte array in 1000-byte chunks. It returns null when f
     * is null or on any IOException, including a missing file. The piclenth parameter is reused as
     * the count of bytes from each read, so its incoming value does not change the result.
     */
    public static byte[] getBytesFromFile(int piclenth, String f) {
        if (f == null) {
            return null;
        }
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            // read returns -1 at end of file; for a 2500-byte file the loop writes 1000, 1000 and
            // then 500 bytes.
            while ((piclenth = stream.read(b)) != -1) {
                out.write(b, 0, piclenth);
            }
            stream.close();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            // On the success path the stream is already closed above; this close covers failures
            // that happen after opening.
            HashMapClass.closeQuietly(stream);
            return null;
        }
    }

    /* ************************************************************* */
    /* ************************************************************* */
    /*
     * To copy items from Outlook to Target (refer to the sequence chart) and
     * add the information to the hashmap
     */
    public int SlowOL2TAR() {
        // Reads PC records one at a time until OL_ReadRecord returns false. Each record gets a
        // MapOutlook entry and an oID queue entry, then goes into the builder. AddLeft2Target
        // flushes whatever remains in the builder, on both the end path and the quit path. Returns
        // 1 only on disconnect and 0 otherwise.
        MyLogger.log(Level.INFO,
                "---------- in SlowOL2TAR : Copying items from Outlook to Target");
        boolean result = false;
        RawContact rawContact;
        // Reset so the count covers only this pass, because ProcessBarSlowOL2TAR divides by it.
        sizeSlowOL2TAR = 0;
        String name;
        Outlook_flag ol_flag;
        // add target contact builder
        ContactsSlowSyncAddDetailedContactsReq.Builder builder = ContactsSlowSyncAddDetailedContactsReq.builder();
        int count = 0;
        // Used only for the "(n/count)" text; the loop ends on a failed read, not when it reaches
        // this count.
        count = OTLKCOMInterface.OL_CountAllItems("olapp");

        dlg.setBarText("Sync_NowGettingDataFromOutlook");
        MyLogger.log(Level.INFO, "---------- 正在获取Outlook中的数据");
        // The normal exit is the first failed OL_ReadRecord, so the end of the records and a read
        // error both end up on the same return 0 path.
        while (true) {

            if (transferdata.getDisconnectFlag()) {
                MyLogger.log(Level.INFO,
                        "---------- Disconnect in SlowOL2TAR");
                return 1;
            }
            // A quit still sends the records already collected in the builder before returning 0.
            if (transferdata.getReturnSyncFlag()) {

                // add target contact method(last package)
                bridge.AddLeft2Target(builder);
                return 0;
            }
            FlagData flag = new FlagData();
            rawContact = new RawContact();
            // The shared lock from SyncController serializes access to the PC interface; the add
            // in SlowTar2OL takes the same lock.
            synchronized (SyncController.getOutlookLock()) {
                result = OTLKCOMInterface.OL_ReadRecord(rawContact, flag,
                        "olapp");
            }
            // The builder is flushed before returning, so every record read before this point
            // still reaches the target.
            if (!result || rawContact == null) {
                MyLogger.log(Level.INFO, "---------- OLReadRecord Failed!");

                // add target contact method(last package)
                bridge.AddLeft2Target(builder);
                MyLogger.log(Level.INFO, "---------- At the end of SlowOL2TAR ");
                return 0;
            }
            // The key name joins given, middle and family with no separators; for example "Ann",
            // null and "Lee" become "AnnLee". A contact with an empty names list throws
            // IndexOutOfBoundsException and gets "".
            try {
                String given = new String();
                String middle = new String();
                String family = new String();
                given = rawContact.getNames().get(0).getGivenName();
                middle = rawContact.getNames().get(0).getMiddleName();
                family = rawContact.getNames().get(0).getFamilyName();
                if (given == null)
                    given = "";
                if (middle == null)
                    middle = "";
                if (family == null)
                    family = "";
                name = given + middle + family;
            } catch (IndexOutOfBoundsException e) {
                name = "";
            }

            // A newly read record starts with deleted=true and add/modified=false, and the modify
            // time comes from the read; slowClear later sets deleted=true again and replaces the
            // name.
            ol_flag = new Outlook_flag();
            ol_flag.set_add_flag(false);
            ol_flag.set_deleted_flag(true);
            ol_flag.set_modified_flag(false);
            ol_flag.set_lastmodifytime_flag(flag.mTime);
            ol_flag.set_NameOutlook(name);
            transferdata.objHashMap.putValueToMapOutlook(flag.oID.toString(),
                    ol_flag);
            // The oID is queued in read order, which is the same order in which its contact is
            // handed to AddDetail2Target below.
            transferdata.oIDBlockingQueue.add(flag.oID.toString());

            // load the photo from the temp file into the contact
            try {
                // The first photo's length serves only as a test that a photo exists: with no
                // photo, get(0) throws, the empty catch leaves the contact as it is, and the
                // contact is still added. Otherwise the bytes are replaced with the contents of
                // TempPhoto.jpg, or with null if that file cannot be read.
                int piclenth = rawContact.getPhotos().get(0).getPhotoBytes()
                        .length;
                byte[] photo = new byte[piclenth];

                String path = new String();
                path = System.getProperty("user.dir")
                        + "/Data/Sync/TempPhoto/" + "TempPhoto" + ".jpg";
                rawContact.getPhotos().get(0).setPhotoBytes(getBytesFromFile(piclenth, path));

            } catch (Exception e) {

            }

            // Add to target's detailed contacts
            bridge.AddDetail2Target(builder, rawContact);

            // Counts only the records handed to the builder; the counter becomes
            // ProcessBarSlowOL2TAR's bound.
            sizeSlowOL2TAR++;
            dlg.setBarTextAndNumber("Sync_NowGettingDataFromOutlook", " ("
                    + sizeSlowOL2TAR + "/" + count + ")");
            MyLogger.log(Level.INFO, "---------- Count Outlook Itmes:"
                    + sizeSlowOL2TAR);

        }
    }

    /* ************************************************************* */
    /* ************************************************************* */

    /*
     * To sync Tools.write the vector into target But writing speed is too fast,
     * we should increase process bar for 60% step by step.
     */
    public int ProcessBarSlowOL2TAR() {
        // Moves the bar while the target writes the slow-sync contacts. It polls SyncController
        // every 800 ms and runs at most sizeSlowOL2TAR steps. Whether the target signals
        // completion or the steps run out, the maps are saved with Write_DB. Returns 1 on
        // disconnect, interrupt or quit, and 0 otherwise.
        MyLogger
                .log(
                        Level.INFO,
                        "---------- in  ProcessBarSlowOL2TAR . Increasing progressBar , copying Outlook items to target... ");
        boolean result = false;
        // show 100% on StatusBar
        dlg.setBar(100);
        dlg.setBarText("Sync_NowSyncingToTarget");
        int i = 0;
        // When sizeSlowOL2TAR is 0, the loop is skipped and the divisor below is never reached.
        while (i < sizeSlowOL2TAR) {

            if (transferdata.getDisconnectFlag()) {
                MyLogger.log(Level.INFO,
                        "---------- Disconnect in slow sync ProcessBarSlowOL2TAR");
                return 1;
            }
            result = SyncController.getWrite2TargetflagQuitProgressBar();
            // A true value from the target means the writes are finished; the maps are saved at
            // once and the remaining animation is skipped.
            if (result == true) {
                // finished writing flag's data into DB
                transferdata.objHashMap.Write_DB(transferdata.deviceName);
                if (transferdata.getReturnSyncFlag()) {
                    return 1;
                }
                return 0;
            }
            // bar for target
            dlg.bar((5 + i * 60 / sizeSlowOL2TAR));

            try {
                // With 800 ms per step, the wait lasts at most about 0.8 s per record read.
                Thread.sleep(800);
                i++;
            } catch (InterruptedException ex) {
                Logger.getLogger(SyncProcessClass.class.getName()).log(
                        Level.SEVERE, null, ex);
                return 1;
            }

        }

        MyLogger.log(Level.INFO,
                "---------- in  ProcessBarSlowOL2TAR . Write_DB ");
        // write MapOutlook and MapTarget from memory to DB
        transferdata.objHashMap.Write_DB(transferdata.deviceName);
        if (transferdata.getReturnSyncFlag()) {
            return 1;
        }
        return 0;
    }

    /* ************************************************************* */
    /* ************************************************************* */
    /*
     * To copy items from Target to Outlook (refer to the sequence chart) and
     * add the information to the hashmap
     */
    @SuppressWarnings("unchecked")
    public int SlowTar2OL() {
        // GetAllContacts loads every target contact into the slow raw contact array, and each one
        // is added to the PC with OL_AddItem. A successful add records a MapOutlook entry and the
        // links in both directions. A failed add removes every map entry for both ids. Returns 1
        // on disconnect, 2 on quit, and 0 after saving the maps.
        MyLogger
                .log(Level.INFO,
                        "---------- In SlowTar2OL: Copying target items to Outlook");
        int lenth = 0;
        dlg.setBarText("Sync_NowGettingDataFromTarget");
        MyLogger.log(Level.INFO, "---------- 正在获取手机中的数据...");
        bridge.GetAllContacts();
        // Checked after GetAllContacts returns, so a disconnect during the target read aborts
        // before anything is written to the PC.
        if (transferdata.getDisconnectFlag()) { 			// just exit when check box is cancelled
            MyLogger.log(Level.INFO,
                    "---------- Disconnect in GettingDataFromTarget");
            return 1;
        }
        dlg.setBar(100);
        dlg.bar(65);
        dlg.setBarText("Sync_NowSyncingToOutlook");
        MyLogger.log(Level.INFO, "---------- 正在向Outlook中传输数据...");
        // lenth is the divisor for progress; an empty array never enters the loop, so the divisor
        // is never 0 there.
        lenth = transferdata.getSlowRawContactArray().size();
        MyLogger.log(Level.INFO, "---------- slow sync lenth = " + lenth);
        int index = 0;
        for (RawContact raw : transferdata.getSlowRawContactArray()) {

            if (transferdata.getDisconnectFlag()) {
                MyLogger.log(Level.INFO,
                        "---------- Disconnect in SlowTar2OL");
                return 1;
            }
            if (transferdata.getReturnSyncFlag()) {

                MyLogger.log(Level.INFO,
                        "---------- Quit in SlowTar2OL");
                return 2;
            }


            // Use the photobyte space of RawContact to save the photoname for the first item
            int len;
            try {
                // The first photo's bytes are written to TempPhoto.jpg and then replaced in the
                // contact by the one-byte array {1}. A contact without a photo throws on get(0)
                // and passes through the empty catch unchanged.
                len = raw.getPhotos().get(0).getPhotoBytes().length;
                byte[] photo = new byte[len];
                photo = raw.getPhotos().get(0).getPhotoBytes();
                FileOutputStream tempout = null;
                try {
                    String path = new String();
                    path = System.getProperty("user.dir")
                            + "/Data/Sync/TempPhoto/" + "TempPhoto" + ".jpg";
                    tempout = new FileOutputStream(path);
                    tempout.write(photo);
                    tempout.close();
                } catch (IOException ex) {
                    Logger.getLogger(SyncProcessClass.class.getName()).log(
                            Level.SEVERE, null, ex);
                    HashMapClass.closeQuietly(tempout);
                    // No usable photo file: the contact is added without a photo.
                    raw.getPhotos().clear();
                }
                // When a failed write has cleared the photos, get(0) here throws and the outer
                // catch skips the marker.
                byte data[] = new byte[1];
                data[0] = 1;
                raw.getPhotos().get(0).setPhotoBytes(data);
            } catch (Exception e) {

            }

            boolean result = false;
            String name;
            
            // Add Contacts from Target To Outlook
            FlagData flag = new FlagData();
            // Same lock as the read in SlowOL2TAR.
            synchronized (SyncController.getOutlookLock()) {
                result = OTLKCOMInterface.OL_AddItem(raw, flag, "olapp");
            }
            
            // A failed add writes no log line and leaves index unchanged, so the "(index/lenth)"
            // count can end below lenth.
            if (!result) {
                MyLogger.log(Level.INFO, "---------- Slow add to Outlook Failed!!!");

                // remove that item
                transferdata.objHashMap.removeMapOutlook(flag.oID.toString());
                transferdata.objHashMap.removeMapTarget(raw.getId() + "");
                transferdata.objHashMap.removeMapoID2tID(flag.oID.toString());
                transferdata.objHashMap.removeMaptID2oID(raw.getId() + "");
                continue;
            }
            try {
                // The name comes from the target's MapTarget entry for this id, not from the
                // contact object; IndexOutOfBoundsException falls back to "".
                name = transferdata.objHashMap.getValueOfMapTarget(
                        raw.getId() + "").get_nameTarget();
            } catch (IndexOutOfBoundsException e) {
                name = "";
            }
            // Same flag values as in SlowOL2TAR; the name is the target-side name read above.
            Outlook_flag ol_flag = null;
            try {
                ol_flag = new Outlook_flag();
                ol_flag.set_add_flag(false);
                ol_flag.set_deleted_flag(true);
                ol_flag.set_modified_flag(false);
                ol_flag.set_lastmodifytime_flag(flag.mTime);
                ol_flag.set_NameOutlook(name);
            } catch (Exception e) {

                Logger.getLogger(SyncProcessClass.class.getName()).log(
                        Level.SEVERE, null, e);
            }

            // Adding Contacts into Hashmap
            try {
                // write oID into Outlook HashMap 
                transferdata.objHashMap.putValueToMapOutlook(flag.oID
                        .toString(), ol_flag);

                // write tID <--> oID into two Maps .Attention to the
                // sequence
                transferdata.objHashMap.putValueToMaptID2oID(raw.getId() + "",
                        flag.oID.toString());

                // Completes the two-way link, so both oID2tID and tID2oID hold this pair once the
                // add succeeds.
                transferdata.objHashMap.putValueToMapoID2tID(flag.oID
                        .toString(), raw.getId() + "");

            } catch (Exception e) {
                Logger.getLogger(SyncProcessClass.class.getName()).log(
                        Level.SEVERE, null, e);
            }

            // Writing progressbar and log viewer
            transferdata.jPanelOLSyncLog.write2Log(name, name,
                    "Sync_FromTargetToOutlook", "Sync_LogResultAddSuccess");
            try {
                // For example, with lenth 4 the bar shows 65, 72, 80 and 87 for index 0 to 3
                // before each increment.
                dlg.bar((65 + index * 30 / lenth));
                index++;
            } catch (Exception e) {
                Logger.getLogger(SyncProcessClass.class.getName()).log(
                        Level.SEVERE, null, e);
            }
            dlg.setBarTextAndNumber("Sync_NowSyncingToOutlook", "(" + index
                    + "/" + lenth + ")");
        }
        // write MapOutlook and MapTarget from memory to DB
        transferdata.objHashMap.Write_DB(transferdata.deviceName);
        System.out.println("---------- At the end of SlowTar2OL ");
        return 0;
    }

    /* ************************************************************* */
    /* ************************************************************* */
    /*
     * after the first sync ,set the deleted flag as "true" and for those items
     * on target which corresponds to the items on computer ,target item's name
     * will be changed .
     */
    public void slowClear() {

        MyLogger.log(Level.INFO, "---------- In slowClear!!!");
        Set set = transferdata.objHashMap.getKeySetMapOutlook();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String oID = new String();
            oID = it.next().toString();
            //set deleted flag "true" in HashMapOutlook
            if (transferdata.objHashMap.getValueOfMapOutlook(oID) != null){
            	transferdata.objHashMap.getValueOfMapOutlook(oID)
                        .set_deleted_flag(true);
            }
            String tID = new String();
            // The tID comes from the oID2tID link that SlowTar2OL writes or that existed before
            // this pass.
            tID = transferdata.objHashMap.getValueOfMapoID2tID(oID);
            
            //set each MapOutlook's NameOutlook same as MapTarget's NameTarget
            String olDisplayName = new String();

            if (transferdata.objHashMap.getValueOfMapTarget(tID) == null) {
                olDisplayName = "";
            } else {
                olDisplayName = transferdata.objHashMap.getValueOfMapTarget(
                        tID).get_nameTarget();
            }

            if (transferdata.objHashMap.getValueOfMapOutlook(oID) != null) {
                transferdata.objHashMap.getValueOfMapOutlook(oID)
                        .set_NameOutlook(olDisplayName);
            }
        }
    }

    /* ************************************************************* */
    /* ************************************************************* */

    /*
     * Fast synchronization. auto add/modify/delete Outlook items or the
     * corresponding target items which is
     */
    @SuppressWarnings("unchecked")
    public int FastSync(int conflict_mode) {
        // Classifies PC and target ids into add, modify and delete lists. It applies modifications
        // and deletions for both sides in the order set by conflict_mode, then runs FastAdd_Sync.
        // Every exit after the analysis calls Fast_ClearDelflag, so the map flags are reset even
        // when a step stops part-way. A non-zero code from a helper is returned unchanged.
        int result = 0;
        ArrayList<String> oIDAddArray = new ArrayList<String>();
        ArrayList<String> oIDModifyArray = new ArrayList<String>();
        ArrayList<String> oIDDeleteArray = new ArrayList<String>();
        ArrayList<String> tIDAddArray = new ArrayList<String>();
        ArrayList<String> tIDModifyArray = new ArrayList<String>();
        ArrayList<String> tIDDeleteArray = new ArrayList<String>();

        MyLogger.log(Level.INFO, "---------- in FastSync");
        dlg.setBarText("Sync_AnalysisPleaseWait");
        MyLogger.log(Level.INFO, "---------- 分析中，请稍候...");
        // Both helpers share this object's dialog, bridge and transfer data, so their progress and
        // flags land in the same places.
        OutlookClass outlook = new OutlookClass(jPanelOLSync, bridge,
                transferdata, dlg);
        TargetClass target = new TargetClass(transferdata, jPanelOLSync,
                bridge, dlg);
        if (transferdata.getDisconnectFlag()) { 			// just exit when check box is cancelled
            MyLogger.log(Level.INFO,
                    "---------- Disconnect at the beginning of FastSync");
            return 1;
        }
        // Initialize the memory states
        transferdata.clearFastSyncFlag();

        // /******************If Contacts number Changed*******************/
        bridge.LoadFastSyncAllItems();

        MyLogger.log(Level.INFO, "---------- after LoadFastSyncALLItems");

        // /****************************Step I:
        // Analyse
        //mapOutlook*****************************/
        // set addFlag, modifyFlag, deleteFlag
        result = outlook.Fast_Set_OLMap(transferdata.objHashMap, oIDAddArray,
                oIDModifyArray, oIDDeleteArray);
        if (result == 1) {
            return 1;
        }

        // /****************************Step II:
        // Analyse
        // mapTarget*****************************/
        // set addFlag, modifyFlag, deleteFlag
        result = target.Fast_Set_TarMap(transferdata.objHashMap, tIDAddArray,
                tIDModifyArray, tIDDeleteArray);
        if (result == 1) {
            return 1;
        }

        // /***************************Set
        // progressBar*******************************/
        transferdata.setTotalValue(oIDAddArray.size() + oIDModifyArray.size()
                + oIDDeleteArray.size() + tIDAddArray.size()
                + tIDModifyArray.size() + tIDDeleteArray.size());
        transferdata.clearCurrentValue();

        // /***************************Step III:
        // Sync*******************************/
        if (conflict_mode == ConstantClass.TARGET_MAIN) {
            // Only TARGET_MAIN and PC_MAIN are matched; any other value falls through to
            // latest-time mode. In every mode, modifications and deletions are done on both sides
            // before FastAdd_Sync adds new items.
            MyLogger.log(Level.INFO, "conflict_mode : TARGET_MAIN");
            // In this branch the target's changes are applied first and the PC's second; each
            // step's failure returns its code after resetting the flags.
            result = target.TargetMainSync(transferdata.objHashMap,
                    tIDModifyArray, tIDDeleteArray);
            if (result != 0) {                        // user quit or itmes add failed
        		Fast_ClearDelflag(transferdata.objHashMap);
        		return result;
            }
            result = outlook.OutlookMainSync(transferdata.objHashMap,
                    oIDModifyArray, oIDDeleteArray);
            if (result != 0) {
        		Fast_ClearDelflag(transferdata.objHashMap);
        		return result;
            }

        } else if (conflict_mode == ConstantClass.PC_MAIN) {
            MyLogger.log(Level.INFO, "conflict_mode : PC_MAIN");
            // The mirror order of the TARGET_MAIN branch: the PC's changes first, then the
            // target's.
            result = outlook.OutlookMainSync(transferdata.objHashMap,
                    oIDModifyArray, oIDDeleteArray);
            if (result != 0) {
        		Fast_ClearDelflag(transferdata.objHashMap);
        		return result;
        	}
            result = target.TargetMainSync(transferdata.objHashMap,
                    tIDModifyArray, tIDDeleteArray);
            if (result != 0) {
            	Fast_ClearDelflag(transferdata.objHashMap);
        		return result;
            }

        } else {

            MyLogger.log(Level.INFO, "conflict_mode : LATESTTIME_MAIN");
            // Latest-time mode calls the helpers' time-based methods, target first and then PC.
            result = target.LatestTargetSync(transferdata.objHashMap,
                    tIDModifyArray, tIDDeleteArray);
            if (result != 0) {
            	Fast_ClearDelflag(transferdata.objHashMap);
        		return result;
            }
            result = outlook.LatestOutlookSync(transferdata.objHashMap,
                    oIDModifyArray, oIDDeleteArray);
            if (result != 0) {
            	Fast_ClearDelflag(transferdata.objHashMap);
        		return result;
            }
        }

        // Additions run only after both modify/delete steps returned 0.
        result = FastAdd_Sync(transferdata.objHashMap, oIDAddArray, tIDAddArray);
        if (result != 0) {
        	Fast_ClearDelflag(transferdata.objHashMap);
    		return result;
        }
        // The success path also resets the flags, so every path through this method leaves the
        // maps in the same state.
        Fast_ClearDelflag(transferdata.objHashMap);
        return 0;
    }

    
    /**
     * After run the button, clear the delete flag on target and pc's hashmap
     * @param obj_hashmap
     */
	public void Fast_ClearDelflag(HashMapClass obj_hashmap) {
		//set deleted flag "true" in HashMapOutlook

		// on pc
		Set set = obj_hashmap.getKeySetMapOutlook();
		// The first loop applies the same steps as slowClear to obj_hashmap's MapOutlook. The
		// second loop replaces every MapTarget value with a new Target_flag that copies add,
		// modified, version, name and modifyTime and has deleted=true. A key mapped to null gets a
		// fresh Target_flag with only deleted=true set.
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String oID = new String();
			oID = it.next().toString();
			if (obj_hashmap.getValueOfMapOutlook(oID) != null){
				obj_hashmap.getValueOfMapOutlook(oID)
				.set_deleted_flag(true);
			}
		
			String tID = new String();
			tID = obj_hashmap.getValueOfMapoID2tID(oID);
			
			//set each MapOutlook's NameOutlook same as MapTarget's NameTarget
			String olDisplayName = new String();
			
			if (obj_hashmap.getValueOfMapTarget(tID) == null) {
				olDisplayName = "";
			} else {
				olDisplayName = obj_hashmap.getValueOfMapTarget(
						tID).get_nameTarget();
			}
			
			if (obj_hashmap.getValueOfMapOutlook(oID) != null) {
				obj_hashmap.getValueOfMapOutlook(oID)
				.set_NameOutlook(olDisplayName);
			}
			
			
		}
		
		// on target
		Set set2 = obj_hashmap.getKeySetMapTarget();
		Iterator it2 = set2.iterator();
		while (it2.hasNext()) {
			
			String tID = new String();
			tID = it2.next().toString();
			
			// A new flag is built rather than the old one being changed; each put reuses a key
			// already in the set, so no key is added or removed.
			Target_flag tar_flag = new Target_flag();
			if (obj_hashmap.getValueOfMapTarget(tID) != null) {
				tar_flag.set_add_flag(obj_hashmap.getValueOfMapTarget(tID).get_add_flag());
				tar_flag.set_modified_flag(obj_hashmap.getValueOfMapTarget(tID).get_modified_flag());
				tar_flag.set_version_flag(obj_hashmap.getValueOfMapTarget(tID).get_version_flag());
				tar_flag.set_nameTarget(obj_hashmap.getValueOfMapTarget(tID).get_nameTarget());
				tar_flag.set_modifyTime(obj_hashmap.getValueOfMapTarget(tID).get_modifyTime());
			}
			
			tar_flag.set_deleted_flag(true);
			obj_hashmap.putValueToMapTarget(tID, tar_flag);
			
		}
		
		return;
	}

	/**
	 * Deletes only the plain files directly inside the directory at path; subdirectories and the
	 * directory itself are left in place. Returns early when the path does not exist or is not a
	 * directory; the caller in this class ignores the return value.
	 */
	public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
          return flag;
        }
        if (!file.isDirectory()) {
          return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
           // Adds a separator only when path does not already end with one, so "dir" and "dir" +
           // separator build the same child path.
           if (path.endsWith(File.separator)) {
             temp = new File(path + tempList[i]);
           }
           else{
             temp = new File(path + File.separator + tempList[i]);
           }
           // Directories are skipped and each delete result is ignored, so a file that cannot be
           // deleted stays without any signal.
           if (temp.isFile()) {
             temp.delete();
           }
        }
        return flag;
      }
	
    /**
     * Fast add items to target + Fast add items to outlook
     * @param oIDArray
     * @param tIDArray
     * @return
     */
    @SuppressWarnings("unchecked")
    public int FastAdd_Sync(HashMapClass obj_hashmap, ArrayList<String> oIDArray,
            ArrayList<String> tIDArray) {
        // Phase one, PC to target: it reads all oIDArray records, resets their MapOutlook flags,
        // sends them with FastAddItemsEnd, deletes the temp photos, and waits for
        // SyncController.getResultFastAdd. The maps are then saved. Phase two, target to PC: it
        // reads the tIDArray contacts and adds each to the PC, linking the ids. Returns 1 on
        // disconnect or interrupt, 4 on quit, and 0 when both phases finish.
        MyLogger.log(Level.INFO, "---------- in FastAdd_Sync");
        MyLogger.log(Level.INFO, "---------- oIDArray.size:" + oIDArray.size());
        boolean result = false;
        if (oIDArray.size() > 0) {
            dlg.setBarText("Sync_NowGettingDataFromOutlookWaiting");
            MyLogger.log(Level.INFO, "正在获取Outlook中的数据...");
            ContactsFastSyncAddDetailedContactsReq.Builder builder = ContactsFastSyncAddDetailedContactsReq.builder();
            ArrayList<RawContact> rawContactArray = new ArrayList<RawContact>();
            result = OTLKCOMInterface.OL_ReadMutipleItems(rawContactArray,
                    oIDArray, "olapp");			//read multiple items from PIM
            if (result) {
                dlg.setBarText("Sync_NowGettingContactsFromOutlook");
                MyLogger.log(Level.INFO, "正在获取Outlook中的联系人...");
                int index = 0;
                RawContact rawContact;
                int lenth = oIDArray.size();

                for (String oID : oIDArray) {
                    if (transferdata.getDisconnectFlag()) {
                        MyLogger.log(Level.INFO,
                                "---------- Disconnect in FastAdd_Sync add target");
                        return 1;
                    }
                    rawContact = new RawContact();
                    // Relies on rawContactArray holding one contact per oID in the same order; a
                    // shorter array throws IndexOutOfBoundsException here.
                    rawContact = rawContactArray.get(index);
                    index++;

                    try {
                        // Unlike the slow path, each photo is loaded from a file named after its
                        // own oID, so contacts do not overwrite one shared temp file.
                        int piclenth = rawContact.getPhotos().get(0).getPhotoBytes().length;
                        byte[] photo = new byte[piclenth];

                        String path = new String();
                        path = System.getProperty("user.dir")
                        		+ "/Data/Sync/TempPhoto/" + oID + ".jpg";
                        rawContact.getPhotos().get(0).setPhotoBytes(getBytesFromFile(piclenth,path));
                    } catch (Exception e) {

                    }

                    if (rawContact != null) {
                        transferdata.oIDFastAddBlockingQueue.add(oID);			//adding to queue
                        Outlook_flag ol_flag = new Outlook_flag();
                        ol_flag.set_add_flag(false);
                        ol_flag.set_deleted_flag(false);
                        ol_flag.set_modified_flag(false);
                        // When the oID already has an entry, its modify time and name carry over;
                        // otherwise they keep the defaults of a new Outlook_flag. In both cases
                        // add, deleted and modified are false.
                        if (transferdata.objHashMap.getValueOfMapOutlook(oID)!=null){
                        	ol_flag.set_lastmodifytime_flag(transferdata.objHashMap.getValueOfMapOutlook(
                        			oID).get_lastmodifytime_flag());
                        	ol_flag.set_NameOutlook(transferdata.objHashMap.getValueOfMapOutlook(
                        			oID).get_NameOutlook());
                        }
                        transferdata.objHashMap.putValueToMapOutlook(oID, ol_flag);
                        MyLogger.log(Level.INFO, "---------- " + index);
                        dlg.setBarTextAndNumber(
                                "Sync_NowGettingContactsFromOutlookNoWaiting", "("
                                + (index) + "/" + lenth + ")");
                        MyLogger.log(Level.INFO,
                                "---------- transferdata.getDisconnectFlag()="
                                + transferdata.getDisconnectFlag());
                        // The contact enters the builder last, after its oID is queued and its
                        // MapOutlook entry is written.
                        bridge.FastAddItems(builder, rawContact);
                    }

                }				// Added all items to Contact
                bridge.FastAddItemsEnd(builder);
                // Called only after FastAddItemsEnd, so the per-oID photo files are removed after
                // every contact has been handed to the builder.
                delAllFile(System.getProperty("user.dir")
                    		+ "/Data/Sync/TempPhoto/");
                dlg.setBarText("Sync_FastAddPhoneItems");
                int value = 0;
                while (true) {					// waiting completion
                    if (transferdata.getDisconnectFlag()) {
                        MyLogger.log(Level.INFO,
                                "---------- Disconnect in FastAdd_Sync waiting add target");
                        return 1;
                    }

                    if (transferdata.getTotalValue() != 0) {
                        // For example, total 6 and current 2 give 5 + 180/6 = 35; the counter then
                        // goes to 3, giving 50. The value is capped at 95, and a total of 0 leaves
                        // it at 0. The counter advances once per poll, so the bar follows elapsed
                        // time, not confirmed items.
                        value = 5 + transferdata.getCurrentValue() * 90
                                / transferdata.getTotalValue();
                        if (value >= 95)
                            value = 95;
                        else {
                            transferdata.increaseCurrentValue();
                            value = 5 + transferdata.getCurrentValue() * 90
                                    / transferdata.getTotalValue();
                        }

                    }
                    dlg.bar(value);
                    MyLogger.log(Level.INFO, "---------- Target process : "
                            + value);
                    MyLogger.log(Level.INFO,
                            "---------- transferdata.getDisconnectFlag()="
                            + transferdata.getDisconnectFlag());

                    // The wait ends only when this returns true, on disconnect, or on interrupt;
                    // there is no time limit.
                    if (SyncController.getResultFastAdd()) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(OutlookClass.class.getName()).log(
                                Level.SEVERE, null, ex);
                        return 1;
                    }
                }
            }

        }

        MyLogger.log(Level.INFO, "---------- Add items to target complete");
        // write MapOutlook and MapTarget from memory to DB
        transferdata.objHashMap.Write_DB(transferdata.deviceName);
        // The maps are already saved at this point, so a quit keeps the phase-one results and
        // returns 4.
        if (transferdata.getReturnSyncFlag()) {
            MyLogger.log(Level.INFO,
                    "---------- Quit after add to target");
            return 4;
        }

        int lenTIDArray = tIDArray.size();
        MyLogger.log(Level.INFO, "---------- tIDArray.size = "
                + tIDArray.size());

        if (lenTIDArray > 0) {
            dlg.setBarText("Sync_NowGettingDataFromTarget");
            // Each tID string must parse as a long, or Long.parseLong throws NumberFormatException
            // out of this method.
            long[] tID = new long[lenTIDArray];

            for (int i = 0; i < lenTIDArray; i++) {
                tID[i] = Long.parseLong(tIDArray.get(i));
            }
            // Cleared first so the loop sees only the contacts returned by this FastReadItems
            // call.
            transferdata.getFastRawContactArray().clear();
            bridge.FastReadItems(tID);
            dlg.setBarText("Sync_FastAddOutlookItems");

            int value = 0;
            int index = 0;
            int lenth = transferdata.getFastRawContactArray().size();
            String tarName;
            for (RawContact rawContact : transferdata.getFastRawContactArray()) {
            	
                // Incremented before any check, so the "(index/lenth)" text counts from 1 and
                // includes contacts whose add fails.
                index++;					// display the items' number that finish adding to PC
                
                if (transferdata.getDisconnectFlag()) {
                    MyLogger.log(Level.INFO,
                            "---------- Disconnect in FastAdd_Sync add Outlook");
                    return 1;
                }
                
                // if click quit button.
                if (transferdata.getReturnSyncFlag()) {
                    MyLogger.log(Level.INFO,
                            "---------- Quit in add to Outlook , not all the items are added");
                    return 4;
                }
                // Same time-based progress rule as the wait loop above, advanced once per contact.
                if (transferdata.getTotalValue() != 0) {
                    value = 5 + transferdata.getCurrentValue() * 90
                            / transferdata.getTotalValue();
                    if (value >= 95)
                        value = 95;
                    else {
                        transferdata.increaseCurrentValue();
                        value = 5 + transferdata.getCurrentValue() * 90
                                / transferdata.getTotalValue();
                    }

                }
                dlg.bar(value);

                // Use the photobyte space of RawContact to save the
                // photoaddress for the first item
                int len;
                try {
                    // Same photo handoff as SlowTar2OL: the bytes go to TempPhoto.jpg and the
                    // first photo becomes the one-byte marker {1}.
                    len = rawContact.getPhotos().get(0).getPhotoBytes().length;
                    byte[] photo = new byte[len];
                    photo = rawContact.getPhotos().get(0).getPhotoBytes();
                    FileOutputStream tempout = null;
                    try {
                        String path = new String();
                        path = System.getProperty("user.dir")
                                + "/Data/Sync/TempPhoto/" + "TempPhoto"
                                + ".jpg";
                        tempout = new FileOutputStream(path);
                        tempout.write(photo);
                        tempout.close();
                    } catch (IOException ex) {
                        Logger.getLogger(SyncProcessClass.class.getName())
                                .log(Level.SEVERE, null, ex);
                        HashMapClass.closeQuietly(tempout);
                        // No usable photo file: the contact is added without a photo.
                        rawContact.getPhotos().clear();
                    }
                    byte data[] = new byte[1];
                    data[0] = 1;
                    rawContact.getPhotos().get(0).setPhotoBytes(data);
                } catch (Exception e) {

                }

                try {
                    // The name for the map and the log comes from the contact's display name; null
                    // becomes "".
                    tarName = rawContact.getDisplayName();
                    if (tarName == null)
                        tarName = "";
                } catch (IndexOutOfBoundsException e) {
                    tarName = "";
                }

                FlagData flag = new FlagData();
                result = OTLKCOMInterface.OL_AddItem(rawContact, flag, "olapp");
                // A failed add removes every map entry for the returned oID and for the target id,
                // and writes no log line.
                if (!result) {
                    MyLogger.log(Level.INFO,
                            "---------- Fast OL_AddItem Failed!!!");
                    obj_hashmap.removeMapOutlook(flag.oID.toString());
                    obj_hashmap.removeMapTarget(rawContact.getId() + "");
                    obj_hashmap.removeMapoID2tID(flag.oID.toString());
                    obj_hashmap.removeMaptID2oID(rawContact.getId() + "");
                    continue;
                }

                // contact added Information
                Outlook_flag ol_flag = new Outlook_flag();
                // Unlike the slow path, new entries here start with deleted=false.
                ol_flag.set_add_flag(false);
                ol_flag.set_deleted_flag(false);
                ol_flag.set_lastmodifytime_flag(flag.mTime);
                ol_flag.set_modified_flag(false);
                ol_flag.set_NameOutlook(tarName);
                obj_hashmap.putValueToMapOutlook(flag.oID.toString(), ol_flag);
                // link the new Outlook id and the target id in both maps
                obj_hashmap.putValueToMapoID2tID(flag.oID.toString(), rawContact.getId()
                        + "");
                obj_hashmap.putValueToMaptID2oID(rawContact.getId() + "",
                        flag.oID.toString());

                transferdata.jPanelOLSyncLog.write2Log(tarName, tarName,
                        "Sync_FromTargetToOutlook", "Sync_LogResultAddSuccess");
                dlg.setBarTextAndNumber("Sync_FastAddOutlookItemsNoWaiting",
                        "(" + index + "/" + lenth + ")");
            }					// end of add Contacts from Target to Outlook
        }
        // write MapOutlook and MapTarget from memory to DB
        transferdata.objHashMap.Write_DB(transferdata.deviceName);
        MyLogger.log(Level.INFO, "---------- Add items to Outlook complete");
        return 0;
    }

    /**
     * Logs each key of MapOutlook and MapTarget with its flags, then each oID2tID and tID2oID
     * pair. The logged values come straight from the getters, with no null checks.
     */
    private void testDisplayMap() {
        MyLogger.log(Level.INFO,
                "===================================================== Outlook HashMap: ===================================================== ");

        Set set = transferdata.objHashMap.getKeySetMapOutlook();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            MyLogger.log(Level.INFO, "oID :   " + key);
            MyLogger
                    .log(
                            Level.INFO,
                            "add flag = "
                                    + transferdata.objHashMap
                                            .getValueOfMapOutlook(key)
                                            .get_add_flag() + "         ");
            MyLogger.log(Level.INFO, "delete flag = "
                    + transferdata.objHashMap.getValueOfMapOutlook(key)
                            .get_deleted_flag() + "         ");
            MyLogger.log(Level.INFO, "modify flag = "
                    + transferdata.objHashMap.getValueOfMapOutlook(key)
                            .get_modified_flag() + "         ");
            MyLogger.log(Level.INFO, "modifytime  = "
                    + transferdata.objHashMap.getValueOfMapOutlook(key)
                            .get_lastmodifytime_flag() + "         ");
            MyLogger.log(Level.INFO, "name flag = "
                    + transferdata.objHashMap.getValueOfMapOutlook(key)
                            .get_NameOutlook() + "         ");

        }

        MyLogger.log(Level.INFO,
                "===================================================== Target HashMap: ===================================================== ");

        Set set2 = transferdata.objHashMap.getKeySetMapTarget();
        Iterator it2 = set2.iterator();
        while (it2.hasNext()) {
            String key = it2.next().toString();
            MyLogger.log(Level.INFO, "tID :   " + key);
            MyLogger.log(Level.INFO, "add flag = "
                    + transferdata.objHashMap.getValueOfMapTarget(key)
                            .get_add_flag() + "         ");
            MyLogger.log(Level.INFO, "delete flag = "
                    + transferdata.objHashMap.getValueOfMapTarget(key)
                            .get_deleted_flag() + "         ");
            MyLogger.log(Level.INFO, "modify flag = "
                    + transferdata.objHashMap.getValueOfMapTarget(key)
                            .get_modified_flag() + "         ");
            MyLogger.log(Level.INFO, "version  = "
                    + transferdata.objHashMap.getValueOfMapTarget(key)
                            .get_version_flag() + "         ");
            MyLogger.log(Level.INFO, "name flag = "
                    + transferdata.objHashMap.getValueOfMapTarget(key)
                            .get_nameTarget() + "         ");
        }

        MyLogger.log(Level.INFO,
                "===================================================== oID2tID HashMap: ===================================================== ");

        Set set3 = transferdata.objHashMap.getKeySetMapoID2tID();
        Iterator it3 = set3.iterator();
        while (it3.hasNext()) {
            String key = it3.next().toString();
            MyLogger.log(Level.INFO, "oID --- tID:   " + key + "  ---  "
                    + transferdata.objHashMap.getValueOfMapoID2tID(key));
        }

        MyLogger.log(Level.INFO,
                "===================================================== tID2oID HashMap: ===================================================== ");

        Set set4 = transferdata.objHashMap.getKeySetMaptID2oID();
        Iterator it4 = set4.iterator();
        while (it4.hasNext()) {
            String key = it4.next().toString();
            MyLogger.log(Level.INFO, "tID --- oID:   " + key + "  ---  "
                    + transferdata.objHashMap.getValueOfMaptID2oID(key));
        }

    }

}
