/*
 * Copies contact changes from a connected target device into Outlook and keeps a shared map of
 * sync flags and id pairs in step with both sides. Fast_Set_TarMap runs first: it waits for the
 * target's fast-sync flags, rewrites each target entry in the map and appends ids to the caller's
 * add, modify and delete lists. TargetMainSync or LatestTargetSync then take the modify and delete
 * lists. They delete or update Outlook items through the COM interface and persist the map after
 * the delete phase and again at the end. LatestTargetSync also sends Outlook contacts back to the
 * target when Outlook holds the newer edit or the target deleted a contact that Outlook changed.
 * Each method returns 0 when it completes and 1 on a disconnect or an interrupted wait, and the
 * two sync methods return 2 when the return-sync flag is set.
 */
package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.host.datasync.outlookcom.FlagData;
import com.mediatek.apst.host.datasync.outlookcom.OTLKCOMInterface;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.command.sync.ContactsFastSyncUpdateDetailedContactsReq;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.sync.ContactsSyncFlag;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the UI handles and the shared transfer state for one sync run; its methods read and write
 * the map passed to them and save transferdata.objHashMap.
 */
public class TargetClass {

    /**
     * Scratch entry reused by every method: each map write builds a fresh Target_flag, stores it
     * here and then puts it into the map, so the field holds the most recently written entry.
     */
    Target_flag tar_flag;
    /**
     * Static, so shared by every instance; Fast_Set_TarMap resets it to 0 and then holds the
     * version of the flag being processed, which is compared with the stored version to decide
     * whether a contact changed.
     */
    static long version = 0;
    /**
     * Link to the target: FastReadItems requests full contacts for modified ids, and
     * FastUpdateItems with FastUpdateItemsEnd send Outlook contacts back to the target.
     */
    private IBridgeViewAndControl bridge;
    private JPanelOLSyncContact jPanelOLSync;
    /**
     * Receives one row per Outlook delete, update, add or missing-item outcome.
     */
    private JPanelOLSyncLog jPanelOLSyncLog;
    /**
     * Each phase sets its bar text here, and every processed item moves the bar within 5 to 95.
     */
    private JDialogSyncProgress dlg;
    /**
     * Shared run state: disconnect and return-sync flags polled throughout, the progress counters,
     * the fast-sync flags and raw contacts delivered from the target, and the map saved by
     * Write_DB.
     */
    TransferData transferdata;

    //constructor
    public TargetClass(TransferData transferdata,
            JPanelOLSyncContact jPanelOLSync, IBridgeViewAndControl bridge, JDialogSyncProgress dialog) {
        // Only stores references; nothing is read from the device or Outlook until a sync method
        // runs.
        this.bridge = bridge;
        this.jPanelOLSync = jPanelOLSync;
        this.transferdata = transferdata;
        // The log panel is read from transferdata once here, so a later reassignment of
        // transferdata.jPanelOLSyncLog is not seen by this instance.
        jPanelOLSyncLog = transferdata.jPanelOLSyncLog;
        this.dlg = dialog;//progress dialog for results
    }

    //set target status in HashMap
    public int Fast_Set_TarMap(HashMapClass obj_hashmap, ArrayList<String> tIDAddArray, ArrayList<String> tIDModifyArray, ArrayList<String> tIDDeleteArray) {
        // Ids are appended to the three caller-owned lists, never cleared here, so anything
        // already in them stays.
        MyLogger.log(Level.INFO, "---------- in Fast_Set_TarMap");
        boolean result = false;
        // Reset so a run does not start with the previous run's last version.
        version = 0;
        // Polls every 100 ms until the target has delivered all fast-sync flags; a disconnect or
        // an interrupted sleep ends the wait with 1 and leaves the lists untouched.
        while (transferdata.getFlagLoadALLFast() == false) {
            if(transferdata.getDisconnectFlag()){
                MyLogger.log(Level.INFO, "---------- Disconnect in Fast_Set_TarMap --while");
                return 1;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Logger.getLogger(TargetClass.class.getName()).log(Level.SEVERE, null, ex);
                return 1;
            }
        }
        // If the user asked to return before or while loading, nothing is marked and 1 is
        // returned.
        if(!transferdata.getReturnSyncFlag()){
            // One pass per target contact: its id, version, display name and modify time become a
            // fresh map entry for that id, replacing what was stored.
            for (ContactsSyncFlag fastFlag : transferdata.getFastSyncFlag()) {
                if(transferdata.getDisconnectFlag()){
                    MyLogger.log(Level.INFO, "---------- Disconnect in Fast_Set_TarMap -- for");
                    return 1;
                }
                if(transferdata.getReturnSyncFlag()){
                    return 1;
                }

                String tID = new String();//id in target
                String name = new String();
                long modifyTime = 0;
                // The numeric id becomes the string key used in every map, e.g. id 42 gives "42".
                tID = fastFlag.getId() + "";
                version = fastFlag.getVersion();
                name = fastFlag.getDisplayName();
                modifyTime = fastFlag.getModifyTime();
                // A null display name is stored as an empty string, so log rows built from this
                // entry get a string.
                if (name == null) {
                    name = "";
                }
                tar_flag = new Target_flag();

                // A contact goes to the add list when it has no paired Outlook id, or when its
                // paired id has no Outlook entry left; with an intact pair the add flag is not set
                // here.
                String oID = obj_hashmap.getValueOfMaptID2oID(tID);
                if (oID == null) {
                    tar_flag.set_add_flag(true);
                    tIDAddArray.add(tID);//save tID for add
                } else {
                    if (obj_hashmap.getValueOfMapOutlook(oID) == null) {
                        tar_flag.set_add_flag(true);
                        tIDAddArray.add(tID);//save tID for add
                    }
                }//end else
                // Every entry rewritten in this loop is marked not deleted, so the delete scan
                // below can only collect ids this pass did not see.
                tar_flag.set_deleted_flag(false);
                // Modified only when an earlier entry exists and its version differs: a first-seen
                // id is not modified, while stored version 3 against incoming 4 puts the id in the
                // modify list.
                if (obj_hashmap.getValueOfMapTarget(tID) == null) {
                    tar_flag.set_modified_flag(false);
                } else {
                    if (obj_hashmap.getValueOfMapTarget(tID).get_version_flag() == version) {
                        tar_flag.set_modified_flag(false);
                    } else {
                        tar_flag.set_modified_flag(true);
                        tIDModifyArray.add(tID);//save tID for update
                    }
                }//end else
                // The entry keeps the incoming version, name and modify time as delivered;
                // LatestTargetSync divides that time by 1000 before comparing it with Outlook
                // seconds.
                tar_flag.set_version_flag(version);
                tar_flag.set_nameTarget(name);
                tar_flag.set_modifyTime(modifyTime);
                // Put replaces any entry with the same id, so a duplicate id in the flags leaves
                // only the last one, while the add or modify list may hold that id twice.
                obj_hashmap.putValueToMapTarget(tID, tar_flag);//update again
            }//end for
            //collect all tIDs with deleted flag
            Set set = obj_hashmap.getKeySetMapTarget();//get all target IDs in hashmap
            Iterator it = set.iterator();
            ArrayList<String> Array_tID = new ArrayList<String>();//to store all target IDs in hashmap

            while (it.hasNext()) {
                String tID = new String();//get tID one by one
                tID = it.next().toString();
                Array_tID.add(tID);//save tID to array
            }//end while
            // Entries still flagged deleted after the pass go to the delete list; the null check
            // skips a key whose value is null.
            for (String tID : Array_tID) {
                if (obj_hashmap.getValueOfMapTarget(tID) != null) {//in case of get null
                    if (obj_hashmap.getValueOfMapTarget(tID).get_deleted_flag() == true) {
                        tIDDeleteArray.add(tID);//save tID for delete
                    }//end if deleted flag is true
                }//end check null
            }//end for search on hashmap
            MyLogger.log(Level.INFO, "---------- End of Fast_Set_TarMap");
            // 0 means every flag was processed and the lists are filled.
            return 0;
        }else {
            return 1;
        }
    }//end Fast_Set_TarMap()

    //sync target --> Outlook
    public int TargetMainSync(HashMapClass obj_hashmap, ArrayList<String> tIDModifyArray, ArrayList<String> tIDDeleteArray) {
        // Fixed order: Outlook deletions for the delete list, disconnect and quit checks, a save
        // of the map, Outlook updates for the modify list, then a second save. A disconnect or
        // quit right after the deletions returns before the first save, leaving the changes only
        // in memory.
        MyLogger.log(Level.INFO, "---------- Start TargetMainSync");
        boolean result = false;
        // One FlagData is reused for every Outlook call; after each call the code reads the
        // Outlook id from its oID buffer and the Outlook modify time from mTime.
        FlagData flag = new FlagData();
        // Ids are gathered here and removed in one bulk call after the loop, not one by one.
        ArrayList<String> del_oID = new ArrayList<String>();//delete in Outlook
        int value = 0;

        //FOR DELETE-----------------------------------------------------------------------------------
        dlg.setBarText("Sync_FastDeleteOutlookItems");
        // The disconnect flag is checked before each item, so a disconnect stops the loop with 1
        // before the bulk delete runs.
        for (String tID : tIDDeleteArray) {//to delete items in Outlook one by one
                if(transferdata.getDisconnectFlag()){
                    MyLogger.log(Level.INFO, "---------- Disconnect in TargetMainSync delete Outlook");
                    return 1;
                }
            // Progress, e.g. total 20 and current 10: 5 + 900/20 = 50, below 95, so current
            // becomes 11 and the bar shows 5 + 990/20 = 54 by integer division. Once the value
            // reaches 95 the counter stops advancing here; a zero total skips the math, so value
            // keeps its last figure.
            if (transferdata.getTotalValue() != 0) {
                value = 5 + transferdata.getCurrentValue() * 90 / transferdata.getTotalValue();
                if (value >= 95) {
                    value = 95;
                } else {
                    transferdata.increaseCurrentValue();
                    value = 5 + transferdata.getCurrentValue() * 90 / transferdata.getTotalValue();
                }
            }
            dlg.bar(value);
            boolean isdel = false;
            String oID = new String();
            oID = obj_hashmap.getValueOfMaptID2oID(tID);
            String tarName = new String();
            // Only entries still present and flagged deleted are acted on; an id whose entry
            // vanished is skipped without touching Outlook.
            if (obj_hashmap.getValueOfMapTarget(tID) != null) {
                if (obj_hashmap.getValueOfMapTarget(tID).get_deleted_flag() == true) {
                    tarName = obj_hashmap.getValueOfMapTarget(tID).get_nameTarget();//get tarName
                    MyLogger.log(Level.INFO, "---------- Delete tarName = " + tarName);
                    // Outlook is asked to delete only when the paired entry exists and is not
                    // already deleted on the Outlook side; the log row shows the Outlook name if
                    // Outlook also changed the contact, otherwise the target name twice.
                    if (oID != null) {//oID must be existed
                        if (obj_hashmap.getValueOfMapOutlook(oID) != null) {//oID must be existed
                            isdel = obj_hashmap.getValueOfMapOutlook(oID).get_deleted_flag();
                            if (isdel == false) {
                                del_oID.add(oID);
                                if (obj_hashmap.getValueOfMapOutlook(oID).get_modified_flag() == true) {
                                    jPanelOLSyncLog.write2Log(obj_hashmap.getValueOfMapOutlook(oID).get_NameOutlook(), tarName, "Sync_FromTargetToOutlook", "Sync_LogResultDelSuccess");
                                } else {
                                    jPanelOLSyncLog.write2Log(tarName, tarName, "Sync_FromTargetToOutlook", "Sync_LogResultDelSuccess");
                                }
                            }//end if     ---isdel
                        }//end if ---getValueOfMapOutlook oID
                        // All four map entries for the pair are dropped whenever a paired id
                        // exists, even with no Outlook entry or an Outlook-side delete; with no
                        // paired id nothing is removed and the target entry stays.
                        obj_hashmap.removeMapOutlook(oID);
                        obj_hashmap.removeMapoID2tID(oID);
                        obj_hashmap.removeMaptID2oID(tID);
                        obj_hashmap.removeMapTarget(tID);
                    }//end if ---getValueOfMaptID2oID oID
                }//end if   ----delete flag
            }//end if   ---getValueOfMapTarget tID
        }//end for delete items
        // The bulk delete runs whenever the delete list is non-empty, even if every id was
        // filtered out and del_oID is empty; a failure is only logged, and the map entries are
        // already gone.
        if (tIDDeleteArray.size() > 0) {
            result = OTLKCOMInterface.OL_DeleteMutipleItems(del_oID, "olapp");
            if (!result) {
                MyLogger.log(Level.INFO, "---------- Delete Outlook items Failed!!!!!!!!!!");
            }
        }
        MyLogger.log(Level.INFO, "---------- Delete Outlook items complete");

            // 1 on disconnect and 2 on quit, both returned before the map is written.
            if(transferdata.getDisconnectFlag()){
                MyLogger.log(Level.INFO, "---------- Disconnect in TargetMainSync delete Outlook complete");
                return 1;
            }
            if(transferdata.getReturnSyncFlag()){
                MyLogger.log(Level.INFO, "---------- Quit in TargetMainSync after delete Outlook");
                return 2;
            }
            // Saves transferdata.objHashMap under the device name after the deletions and before
            // the update phase starts.
            transferdata.objHashMap.Write_DB(transferdata.deviceName);//write	
        //FOR MODIFY-----------------------------------------------------------------------------------
        //Read Items in Target
        dlg.setBarText("Sync_FastUpdateOutlookItems");
        // One extra slot; only ids whose entry is still present and flagged modified are copied,
        // in list order, so unfilled slots keep 0. E.g. modify list "7","9" with "9" no longer
        // modified gives 7, 0, 0.
        long[] tIDUpdate = new long[tIDModifyArray.size() + 1];
        int indexUpdate = 0;
        for (String tID : tIDModifyArray) {
            if (obj_hashmap.getValueOfMapTarget(tID) != null) {
                if (obj_hashmap.getValueOfMapTarget(tID).get_modified_flag() == true) {
                    tIDUpdate[indexUpdate] = Long.parseLong(tID);
                    indexUpdate++;
                }
            }
        }
        // The request is made whenever the modify list is non-empty, even if no id passed the
        // filter, and the whole array, zero slots included, is passed.
        if (tIDModifyArray.size() > 0) {
            bridge.FastReadItems(tIDUpdate);
        }
        //modify items in Outlook 
        int i = 0;
        // Pairs the i-th contact returned by getFastRawContactArray with tIDUpdate[i], so it
        // relies on contacts arriving in request order; a disconnect here returns 1 before the
        // second save.
        for (RawContact rawContact : transferdata.getFastRawContactArray()) {//to modify items in Outlook one by one
                if(transferdata.getDisconnectFlag()){
                    MyLogger.log(Level.INFO, "---------- Disconnect in TargetMainSync modify Outlook");
                    return 1;
                }
            if (transferdata.getTotalValue() != 0) {
                value = 5 + transferdata.getCurrentValue() * 90 / transferdata.getTotalValue();
                if (value >= 95) {
                    value = 95;
                } else {
                    transferdata.increaseCurrentValue();
                    value = 5 + transferdata.getCurrentValue() * 90 / transferdata.getTotalValue();
                }
            }
            dlg.bar(value);
            //update the picture: keep the photo in a temp file and send a placeholder byte
                String path = new String();
                // The first photo is saved to one fixed temp file under user.dir and replaced in
                // the contact by a single byte of value 1 before the contact goes to Outlook;
                // every contact overwrites the same file. A contact without a photo throws inside
                // the try, which is swallowed and leaves the contact unchanged, and a write
                // failure is logged while the photo is still replaced.
                path = System.getProperty("user.dir") + "/Data/Sync/TempPhoto/" + "TempPhoto.jpg";

                try{
                    int len = rawContact.getPhotos().get(0).getPhotoBytes().length;
                    byte[] photo = new byte[len];
                    photo = rawContact.getPhotos().get(0).getPhotoBytes();
                    try {//write the temp photo to file
                        FileOutputStream tempout = new FileOutputStream(path);
                        tempout.write(photo);
                        tempout.close();
                    } catch (IOException ex) {
                        Logger.getLogger(SyncProcessClass.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    byte[] data = new byte[1];
                    data[0] = 1;
                    rawContact.getPhotos().get(0).setPhotoBytes(data);
                }catch (Exception e){
                }

            String tID = new String();
            String oID = new String();
            tID = tIDUpdate[i] + "";
            oID = obj_hashmap.getValueOfMaptID2oID(tID);
            // i advances before any branch, keeping the pairing aligned even when this contact
            // fails.
            i++;
            // Without a paired Outlook id only a failure row is logged and the map is left alone;
            // a missing target entry throws inside the try and gives an empty name.
            if (oID == null) {//don't have the oID,error
                String tarName = new String();
                try {
                    tarName = obj_hashmap.getValueOfMapTarget(tID).get_nameTarget();
                } catch (Exception e) {
                    tarName = "";
                }
                jPanelOLSyncLog.write2Log("", tarName, "Sync_FromTargetToOutlook", "Sync_LogResultUpdateFailOutlookNoItem");
            }else {
            // Clears the reused buffer (delete clamps an end past the current length) and loads
            // this contact's Outlook id; mTime is zeroed so a time read afterwards comes from this
            // call.
            flag.oID.delete(0, 65535);
                flag.oID.append(oID);
                flag.mTime = 0;//init
                String olName = new String();
                // The Outlook name is needed only for the success row; a missing Outlook entry
                // gives an empty name.
                if (obj_hashmap.getValueOfMapOutlook(oID) == null) {
                    olName = "";
                } else {
                    olName = obj_hashmap.getValueOfMapOutlook(oID).get_NameOutlook();
                }
                String tarName = new String();
                try {
                    tarName = obj_hashmap.getValueOfMapTarget(tID).get_nameTarget();//get tarName
                } catch (Exception e) {
                    tarName = "";
                }

                result = OTLKCOMInterface.OL_UpdateItem(rawContact, flag, "olapp");//update(modify) in Outlook
                // On success the target entry becomes fully synced: flags cleared, modify time 0,
                // version kept from the stored entry and not set here if that entry vanished. The
                // Outlook entry is replaced with the returned time and the target name only if one
                // exists, and only then is the success row written.
                if (result) {
                    tar_flag = new Target_flag();
                    tar_flag.set_add_flag(false);
                    tar_flag.set_deleted_flag(false);
                    tar_flag.set_modified_flag(false);
                    tar_flag.set_modifyTime(0);
                    if (obj_hashmap.getValueOfMapTarget(tID) != null) {//update original flag
                        tar_flag.set_version_flag(obj_hashmap.getValueOfMapTarget(tID).get_version_flag());
                    }
                    tar_flag.set_nameTarget(tarName);
                    obj_hashmap.putValueToMapTarget(tID, tar_flag);//update again

                    Outlook_flag ol_flag = new Outlook_flag();
                    ol_flag.set_add_flag(false);
                    ol_flag.set_deleted_flag(false);
                    if (obj_hashmap.getValueOfMapOutlook(oID) != null) {//update original flag
                        ol_flag.set_lastmodifytime_flag(flag.mTime);
                        ol_flag.set_modified_flag(false);
                        ol_flag.set_NameOutlook(tarName);
                        obj_hashmap.putValueToMapOutlook(oID, ol_flag);//update again
                        //Write Log
                        jPanelOLSyncLog.write2Log(olName, tarName, "Sync_FromTargetToOutlook", "Sync_LogResultUpdateSuccess");
                    }
                } else {//update failed, run add items
                    // A failed update is handled by adding: after a disconnect check, the target
                    // entry is reset, the old pair and Outlook entry are dropped and the contact
                    // is added as a new Outlook item.
                    MyLogger.log(Level.INFO, "---------- OL_UpdateItem Failed  ->  AddItems!");
                    if(transferdata.getDisconnectFlag()){
                        MyLogger.log(Level.INFO, "---------- Disconnect in OL_UpdateItem Failed  ->  AddItems");
                        return 1;
                    }
                    tar_flag = new Target_flag();
                    tar_flag.set_add_flag(false);
                    tar_flag.set_deleted_flag(false);
                    tar_flag.set_modified_flag(false);
                    tar_flag.set_modifyTime(0);
                    if (obj_hashmap.getValueOfMapTarget(tID) != null) {//update original flag
                        tar_flag.set_version_flag(obj_hashmap.getValueOfMapTarget(tID).get_version_flag());
                    }
                    tar_flag.set_nameTarget(tarName);
                    obj_hashmap.putValueToMapTarget(tID, tar_flag);//update again

                    //remove tID oID information in HashMap
                    obj_hashmap.removeMaptID2oID(tID);
                    obj_hashmap.removeMapoID2tID(oID);
                    obj_hashmap.removeMapOutlook(oID);
                    
                    result = OTLKCOMInterface.OL_AddItem(rawContact, flag, "olapp");//add in Outlook

                    // After a successful add the code reads the new Outlook id from flag.oID and
                    // records the pair in both directions, with flag.mTime as the stored Outlook
                    // time.
                    if (result) {
                        Outlook_flag ol_flag = new Outlook_flag();
                        ol_flag.set_add_flag(false);
                        ol_flag.set_deleted_flag(false);
                        ol_flag.set_lastmodifytime_flag(flag.mTime);
                        ol_flag.set_modified_flag(false);
                        ol_flag.set_NameOutlook(tarName);
                        obj_hashmap.putValueToMapOutlook(flag.oID.toString(), ol_flag);
                        //set tID oID in HashMap
                        obj_hashmap.putValueToMapoID2tID(flag.oID.toString(), tID);
                        obj_hashmap.putValueToMaptID2oID(tID, flag.oID.toString());
                        //Write Log
                        jPanelOLSyncLog.write2Log(tarName, tarName, "Sync_FromTargetToOutlook", "Sync_LogResultAddSuccess");
                    } else {//can't update or add items
                        // When both update and add fail, the target entry goes too, so this id has
                        // no map entries left.
                        obj_hashmap.removeMapTarget(tID);
                        MyLogger.log(Level.INFO, "---------- Update failed And Add items failed either!!!");
                    }
                }//end else  {//update failed, run add items}
            }
        }//end for modify items
        // Second save, made after every contact was processed; a disconnect inside the loop
        // returns before it.
        transferdata.objHashMap.Write_DB(transferdata.deviceName);//write

        MyLogger.log(Level.INFO, "---------- Modify Outlook items complete");
        // 0 on normal completion, 2 if the user asked to return during the update phase; either
        // way the map was already saved.
        if (!transferdata.getReturnSyncFlag()) {
            return 0;
        } else {
            MyLogger.log(Level.INFO, "---------- Quit in TargetMainSync, Modify Outlook items complete.");
            return 2;
        }
    }//end TargetMainSync()

    /**
     * Reads the whole file in 1000-byte chunks and returns its bytes; e.g. a 2500-byte file is
     * read as 1000, 1000 and 500. The piclenth argument is overwritten with each read count, so
     * the value passed in does not size or limit the result. Returns null for a null path or any
     * IOException, including a missing file.
     */
    public static byte[] getBytesFromFile(int piclenth, String f) { 
        if (f == null) { 
            return null; 
        } 
        try { 
            FileInputStream stream = new FileInputStream(f); 
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000); 
            byte[] b = new byte[1000]; 
            while ((piclenth = stream.read(b)) != -1) { 
                out.write(b, 0, piclenth); 
            } 
            stream.close(); 
            out.close(); 
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // collected bytes.
            return out.toByteArray(); 
        } catch (IOException e) { 
        } 
        return null; 
    } 

    //latest sync target --> Outlook
    public int LatestTargetSync(HashMapClass obj_hashmap,
    ArrayList<String> tIDModifyArray, ArrayList<String> tIDDeleteArray) {
    // Same two phases as TargetMainSync, but each contact's Outlook-side flags choose the outcome.
    // An Outlook edit is kept where the target deleted the contact or the Outlook time is newer:
    // those contacts are read from Outlook and sent to the target in a batch, once after the
    // delete phase and once after the update phase.
    MyLogger.log(Level.INFO, "---------- Start LatestTargetSync");
    boolean result = false;
    FlagData flag = new FlagData();
    ArrayList<String> del_oID = new ArrayList<String>();//delete in Outlook
    // Outlook contacts to send to the target, each carrying the numeric target id as its own id;
    // cleared after the first batch.
    ArrayList<RawContact> updatetIDRawContact = new ArrayList<RawContact>();// Outlook is later. In order to update to target.
    int value = 0;

    dlg.setBarText("Sync_FastDeleteOutlookItems");
    for (String tID : tIDDeleteArray) {//to delete items in Outlook one by one
            if(transferdata.getDisconnectFlag()){
                MyLogger.log(Level.INFO, "---------- Disconnect in TargetMainSync delete Outlook");
                return 1;
            }
    if (transferdata.getTotalValue() != 0) {
    value = 5 + transferdata.getCurrentValue() * 90 / transferdata.getTotalValue();
    if (value >= 95) {
    value = 95;
    } else {
    transferdata.increaseCurrentValue();
    value = 5 + transferdata.getCurrentValue() * 90 / transferdata.getTotalValue();
    }
    }
    dlg.bar(value);
    boolean isdel = false;
    boolean isModify = false;
    String oID = new String();
    oID = obj_hashmap.getValueOfMaptID2oID(tID);
    String tarName = new String();
    if (obj_hashmap.getValueOfMapTarget(tID) != null) {
        if (obj_hashmap.getValueOfMapTarget(tID).get_deleted_flag() == true) {
            tarName = obj_hashmap.getValueOfMapTarget(tID).get_nameTarget();//get tarName
            MyLogger.log(Level.INFO, "---------- Delete tarName = " + tarName);
            // Outcomes per paired id: Outlook untouched leads to an Outlook delete and dropping
            // the pair; Outlook already deleted only drops the pair; Outlook modified keeps the
            // map entries and restores the contact on the target; no Outlook entry drops the pair.
            // These are separate ifs, so deleted and modified can both apply.
            if (oID != null) {
                //oID must be existed
                if (obj_hashmap.getValueOfMapOutlook(oID) != null) {
                    //oID must be existed
                    isdel = obj_hashmap.getValueOfMapOutlook(oID).get_deleted_flag();
                    isModify = obj_hashmap.getValueOfMapOutlook(oID).get_modified_flag();
                    if (isdel == false && isModify == false) { //delete contact on target, but not delete and modify on Outlook
                        del_oID.add(oID);
                        if (obj_hashmap.getValueOfMapOutlook(oID).get_modified_flag() == true) {
                            jPanelOLSyncLog.write2Log(obj_hashmap.getValueOfMapOutlook(oID).get_NameOutlook(), tarName, "Sync_FromTargetToOutlook", "Sync_LogResultDelSuccess");
                        } else {
                            jPanelOLSyncLog.write2Log(tarName, tarName, "Sync_FromTargetToOutlook", "Sync_LogResultDelSuccess");
                        }
                        obj_hashmap.removeMapOutlook(oID);
                        obj_hashmap.removeMapoID2tID(oID);
                        obj_hashmap.removeMaptID2oID(tID);
                        obj_hashmap.removeMapTarget(tID);
                    }
                    if (isdel == true) {
                        obj_hashmap.removeMapOutlook(oID);
                        obj_hashmap.removeMapoID2tID(oID);
                        obj_hashmap.removeMaptID2oID(tID);
                        obj_hashmap.removeMapTarget(tID);
                    }
                    if (isModify == true) { //Target delete contact but Outlook modified this contact. Outlook is later. So update to target.
                        RawContact rawContact = new RawContact(); //RawContact on Outlook.
                        // The contact is read back from Outlook; a failed read skips this id with
                        // continue, leaving its map entries and not batching it.
                        result = OTLKCOMInterface.OL_ReadItem(rawContact, oID, "olapp");
                        if (!result) {
                            MyLogger.log(Level.INFO, "---------- OL_ReadItem Failed!");
                            continue;
                        }
                        //load the photo back from the temp file
                        try{
                        // The photo length only shows that a photo exists; the bytes are reloaded
                        // from the shared temp file, which holds whatever photo was last saved to
                        // that path, or null if reading fails. Without a photo the exception is
                        // swallowed and the contact is sent unchanged.
                        int piclenth = rawContact.getPhotos().get(0).getPhotoBytes().length;
                        byte[] photo = new byte[piclenth];
                        String path = new String();
                        path = System.getProperty("user.dir") + "/Data/Sync/TempPhoto/" + "TempPhoto.jpg";
                        photo = getBytesFromFile(piclenth, path);
                        rawContact.getPhotos().get(0).setPhotoBytes(photo);
                        }catch (Exception e) {
                        }
                        // The Outlook id is queued on oIDFastUpdateBlockingQueue, the contact
                        // takes the target id, and it joins the batch; parseLong succeeds as the
                        // keys come from numeric ids.
                        if (result) {
                            transferdata.oIDFastUpdateBlockingQueue.add(oID);
                            rawContact.setId(Long.parseLong(tID));
                            updatetIDRawContact.add(rawContact);
                        }
                    }
                } else {// Outlook has no corresponding contact
                    // A paired id without an Outlook entry only loses its map entries; nothing is
                    // deleted in Outlook.
                    obj_hashmap.removeMapOutlook(oID);
                    obj_hashmap.removeMapoID2tID(oID);
                    obj_hashmap.removeMaptID2oID(tID);
                    obj_hashmap.removeMapTarget(tID);
                }
            } //END if Outlook has corresponding contact (oID)
        }//END if delete flag
    }//END if delete information got corresponding target
    }//end for delete items
    // Runs whenever the delete list is non-empty; only ids whose Outlook side was untouched were
    // gathered.
    if (tIDDeleteArray.size() > 0) {
    result = OTLKCOMInterface.OL_DeleteMutipleItems(del_oID, "olapp");
    if (!result) {
    MyLogger.log(Level.INFO, "---------- Delete Outlook items Failed!!!!!!!!!!");
    }
    }
    MyLogger.log(Level.INFO, "---------- Delete Outlook items complete");

    //Update contact in target having been delete
    if (updatetIDRawContact.size() > 0) {
        // One request builder collects every contact and FastUpdateItemsEnd sends it; the loop
        // then polls every 100 ms and ends only when SyncController reports the update result, or
        // with 1 on a disconnect or an interrupted sleep.
        ContactsFastSyncUpdateDetailedContactsReq.Builder builder = ContactsFastSyncUpdateDetailedContactsReq.builder();
        for (RawContact targetRawContact : updatetIDRawContact) {
            MyLogger.log(Level.INFO, "---------- Fast UpdateItems");
            bridge.FastUpdateItems(builder, targetRawContact);
        }
        MyLogger.log(Level.INFO, "---------- Fast UpdateItems End!");
        bridge.FastUpdateItemsEnd(builder);
        while (true) {
            if (transferdata.getDisconnectFlag()) {
                MyLogger.log(Level.INFO, "---------- Disconnect in OutlookMainSync modify target");
                return 1;
            }
            if (SyncController.getResultFastUpdate()) {
                break;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Logger.getLogger(OutlookClass.class.getName()).log(Level.SEVERE, null, ex);
                return 1;
            }
        }//wait for updating returns,or user Disconnect;
    }
    // As in TargetMainSync, these returns happen before the map is saved.
    if(transferdata.getDisconnectFlag()){
        MyLogger.log(Level.INFO, "---------- Disconnect in TargetMainSync delete Outlook complete");
        return 1;
    }
    if(transferdata.getReturnSyncFlag()){
        MyLogger.log(Level.INFO, "---------- Quit in TargetMainSync after delete Outlook");
        return 2;
    }
    transferdata.objHashMap.Write_DB(transferdata.deviceName);//write
    // Emptied so contacts from the update phase form a fresh batch.
    updatetIDRawContact.clear();
    //FOR MODIFY-----------------------------------------------------------------------------------
    //Read Items in Target
    dlg.setBarText("Sync_FastUpdateOutlookItems");
    // Same sizing and filtering as in TargetMainSync: one extra slot, unfilled slots stay 0, and
    // the whole array is requested.
    long[] tIDUpdate = new long[tIDModifyArray.size() + 1];
    int indexUpdate = 0;
    for (String tID : tIDModifyArray) {
        if (obj_hashmap.getValueOfMapTarget(tID) != null) {
            if (obj_hashmap.getValueOfMapTarget(tID).get_modified_flag() == true) {
                tIDUpdate[indexUpdate] = Long.parseLong(tID);
                indexUpdate++;
            }
        }
    }
    if (tIDModifyArray.size() > 0) {
        bridge.FastReadItems(tIDUpdate);
    }
    //modify items in Outlook    
    int i = 0;
    // Same pairing as TargetMainSync: the i-th returned contact belongs to tIDUpdate[i].
    for (RawContact rawContact : transferdata.getFastRawContactArray()) {//to modify items in Outlook one by one
        if(transferdata.getDisconnectFlag()){
            MyLogger.log(Level.INFO, "---------- Disconnect in TargetMainSync modify Outlook");
            return 1;
        }
        
        if (transferdata.getTotalValue() != 0) {
            value = 5 + transferdata.getCurrentValue() * 90 / transferdata.getTotalValue();
            if (value >= 95) {
                value = 95;
            } else {
                transferdata.increaseCurrentValue();
                value = 5 + transferdata.getCurrentValue() * 90 / transferdata.getTotalValue();
            }
        }
        dlg.bar(value);
        //update the picture: keep the photo in a temp file and send a placeholder byte
            String path = new String();
            // Same photo handling as TargetMainSync: the first photo goes to the shared temp file
            // and a single byte replaces it; a missing photo is ignored.
            path = System.getProperty("user.dir") + "/Data/Sync/TempPhoto/" + "TempPhoto.jpg";
            try{
                int len = rawContact.getPhotos().get(0).getPhotoBytes().length;
                byte[] photo = new byte[len];
                photo = rawContact.getPhotos().get(0).getPhotoBytes();

                try {//write the temp photo to file
                    FileOutputStream tempout = new FileOutputStream(path);
                    tempout.write(photo);
                    tempout.close();
                } catch (IOException ex) {
                    Logger.getLogger(SyncProcessClass.class.getName()).log(Level.SEVERE, null, ex);
                }
                byte[] data = new byte[1];
                data[0] = 1;
                rawContact.getPhotos().get(0).setPhotoBytes(data);
            }catch (Exception e){
            }
        String tID = new String();
        String oID = new String();
        tID = tIDUpdate[i] + "";
        oID = obj_hashmap.getValueOfMaptID2oID(tID);
        // Advanced before any continue below, so later contacts stay paired with the right ids.
        i++;
        if (oID == null) {//don't have the oID,error
            String tarName = new String();
            try {
                tarName = obj_hashmap.getValueOfMapTarget(tID).get_nameTarget();
            } catch (Exception e) {
                tarName = "";
            }
            jPanelOLSyncLog.write2Log("", tarName, "Sync_FromTargetToOutlook", "Sync_LogResultUpdateFailOutlookNoItem");
        } else {            
            flag.oID.delete(0, 65535);
            flag.oID.append(oID);
            flag.mTime = 0;//init
            /*******************************************************/
            //decide the update according to the Outlook status
            boolean bDelete = false;
            boolean bModify = false;
            // Both flags come from the Outlook entry; a missing entry throws and the contact is
            // skipped with continue, with no log row written.
            try {
                bDelete = obj_hashmap.getValueOfMapOutlook(oID).get_deleted_flag();
                bModify = obj_hashmap.getValueOfMapOutlook(oID).get_modified_flag();
            } catch (Exception ex) {
                continue;
            }           
            /*******************************************************/
            String olName = new String();
            if (obj_hashmap.getValueOfMapOutlook(oID) == null) {
                olName = "";
            } else {
                olName = obj_hashmap.getValueOfMapOutlook(oID).get_NameOutlook();
            }
            String tarName = new String();
            try {
                tarName = obj_hashmap.getValueOfMapTarget(tID).get_nameTarget();//get tarName
            } catch (Exception e) {
                tarName = "";
            }
            /* original condition*/
            if (bDelete == false && bModify == false) {
                // Neither flag set: same update-then-add path as TargetMainSync.
                result = OTLKCOMInterface.OL_UpdateItem(rawContact, flag, "olapp");//update(modify) in Outlook
                if (result) {
                    tar_flag = new Target_flag();
                    tar_flag.set_add_flag(false);
                    tar_flag.set_deleted_flag(false);
                    tar_flag.set_modified_flag(false);
                    tar_flag.set_modifyTime(0);
                    if (obj_hashmap.getValueOfMapTarget(tID) != null) {//update original flag
                        tar_flag.set_version_flag(obj_hashmap.getValueOfMapTarget(tID).get_version_flag());
                    }
                    tar_flag.set_nameTarget(tarName);
                    obj_hashmap.putValueToMapTarget(tID, tar_flag);//update again
                    Outlook_flag ol_flag = new Outlook_flag();
                    ol_flag.set_add_flag(false);
                    ol_flag.set_deleted_flag(false);
                    if (obj_hashmap.getValueOfMapOutlook(oID) != null) {//update original flag
                        ol_flag.set_lastmodifytime_flag(flag.mTime);
                        ol_flag.set_modified_flag(false);
                        ol_flag.set_NameOutlook(tarName);
                        obj_hashmap.putValueToMapOutlook(oID, ol_flag);//update again
                        //Write Log                        
                        jPanelOLSyncLog.write2Log(olName, tarName, "Sync_FromTargetToOutlook", "Sync_LogResultUpdateSuccess");
                    }
                } else {//update failed, run add items                    
                    MyLogger.log(Level.INFO, "---------- OL_UpdateItem Failed  ->  AddItems!");
                    if(transferdata.getDisconnectFlag()){
                        MyLogger.log(Level.INFO, "---------- Disconnect in OL_UpdateItem Failed  ->  AddItems");
                        return 1;
                    }
                    tar_flag = new Target_flag();
                    tar_flag.set_add_flag(false);
                    tar_flag.set_deleted_flag(false);
                    tar_flag.set_modified_flag(false);
                    tar_flag.set_modifyTime(0);
                    if (obj_hashmap.getValueOfMapTarget(tID) != null) {//update original flag
                        tar_flag.set_version_flag(obj_hashmap.getValueOfMapTarget(tID).get_version_flag());
                    }
                    tar_flag.set_nameTarget(tarName);
                    obj_hashmap.putValueToMapTarget(tID, tar_flag);//update again
                    //remove tID oID information in HashMap
                    obj_hashmap.removeMaptID2oID(tID);
                    obj_hashmap.removeMapoID2tID(oID);
                    obj_hashmap.removeMapOutlook(oID);                   
                    
                    result = OTLKCOMInterface.OL_AddItem(rawContact, flag, "olapp");//add in Outlook
                    if (result) {
                        Outlook_flag ol_flag = new Outlook_flag();
                        ol_flag.set_add_flag(false);
                        ol_flag.set_deleted_flag(false);
                        ol_flag.set_lastmodifytime_flag(flag.mTime);
                        ol_flag.set_modified_flag(false);
                        ol_flag.set_NameOutlook(tarName);
                        obj_hashmap.putValueToMapOutlook(flag.oID.toString(), ol_flag);
                        //set tID oID in HashMap
                        obj_hashmap.putValueToMapoID2tID(flag.oID.toString(), tID);
                        obj_hashmap.putValueToMaptID2oID(tID, flag.oID.toString());
                        //Write Log
                        jPanelOLSyncLog.write2Log(tarName, tarName, "Sync_FromTargetToOutlook", "Sync_LogResultAddSuccess");
                    } else {//can't update or add items
                        obj_hashmap.removeMapTarget(tID);
                        MyLogger.log(Level.INFO, "---------- Update failed And Add items failed either!!!");
                    }
                }//end else  {//update failed, run add items}
            }//end if original condition
            /******************************************************************/
            /* if Outlook deleted this contact, add this contact to Outlook */
            if (bDelete == true) {
                // Outlook deleted the contact while the target kept it, so it is re-added to
                // Outlook directly without an update attempt; on add failure continue skips the
                // modified check below.
                if (transferdata.getDisconnectFlag()) {
                    MyLogger.log(Level.INFO, "---------- Disconnect in OL_UpdateItem Failed  ->  AddItems");
                    return 1;
                }
                tar_flag = new Target_flag();
                tar_flag.set_add_flag(false);
                tar_flag.set_deleted_flag(false);
                tar_flag.set_modified_flag(false);
                tar_flag.set_modifyTime(0);
                if (obj_hashmap.getValueOfMapTarget(tID) != null) {//update original flag
                    tar_flag.set_version_flag(obj_hashmap.getValueOfMapTarget(tID).get_version_flag());
                }
                tar_flag.set_nameTarget(tarName);
                obj_hashmap.putValueToMapTarget(tID, tar_flag);//update again
                //remove tID oID information in HashMap
                obj_hashmap.removeMaptID2oID(tID);
                obj_hashmap.removeMapoID2tID(oID);
                obj_hashmap.removeMapOutlook(oID);

                result = OTLKCOMInterface.OL_AddItem(rawContact, flag, "olapp");//add in Outlook
                if (result) {
                    Outlook_flag ol_flag = new Outlook_flag();
                    ol_flag.set_add_flag(false);
                    ol_flag.set_deleted_flag(false);
                    ol_flag.set_lastmodifytime_flag(flag.mTime);
                    ol_flag.set_modified_flag(false);
                    ol_flag.set_NameOutlook(tarName);
                    obj_hashmap.putValueToMapOutlook(flag.oID.toString(), ol_flag);
                    //set tID oID in HashMap
                    obj_hashmap.putValueToMapoID2tID(flag.oID.toString(), tID);
                    obj_hashmap.putValueToMaptID2oID(tID, flag.oID.toString());
                    //Write Log
                    jPanelOLSyncLog.write2Log(tarName, tarName, "Sync_FromTargetToOutlook", "Sync_LogResultAddSuccess");
                } else {//can't update or add items
                    obj_hashmap.removeMapTarget(tID);
                    MyLogger.log(Level.INFO, "---------- Update failed And Add items failed either!!!");
                    continue;
                }
            }//end if Outlook deleted this contact
            /***************************************************************/
            if (bModify == true) { //Modify contact on target and Outlook

                //Compare modify time, update later to earlier.compare both time
                double tempOlTime = 0;
                long olTime = 0;
                long tarTime = 0;
                // A missing Outlook entry gives time 0, which double2Date turns into its base day.
                try {
                    tempOlTime = obj_hashmap.getValueOfMapOutlook(oID).get_lastmodifytime_flag();
                } catch(java.lang.NullPointerException ex){
                    tempOlTime = 0;
                }
                // The stored Outlook double becomes whole seconds since the Java epoch, and the
                // target time is divided by 1000, so both compare in seconds; e.g. a target value
                // of 5,000,123 gives 5,000.
                Date dt = double2Date(tempOlTime);
                olTime = date2Long(dt);
                tarTime = obj_hashmap.getValueOfMapTarget(tID).get_modifyTime()/1000;
                // long2Date and the prints below write only to standard output; they do not affect
                // the comparison.
                long2Date(tarTime);
                System.out.println("**********************************************************");
                System.out.println("target Time;" + tarTime);
                System.out.println("Outlook Time;" + olTime);
                // Only a strictly later Outlook time wins; on a tie or an older Outlook time the
                // target's contact is written to Outlook.
                if (olTime > tarTime) {                    

                    RawContact olRawContact = new RawContact(); //RawContact on Outlook.
                    // Same read, photo reload from the temp file and batching as in the delete
                    // phase.
                    result = OTLKCOMInterface.OL_ReadItem(olRawContact, oID, "olapp");
                    if (!result) {
                        MyLogger.log(Level.INFO, "---------- OL_ReadItem Failed!");
                        continue;
                    }
                    try{
                        int piclenth = olRawContact.getPhotos().get(0).getPhotoBytes().length;
                        byte[] photo = new byte[piclenth];
                        path = System.getProperty("user.dir") + "/Data/Sync/TempPhoto/" + "TempPhoto.jpg";
                        photo = getBytesFromFile(piclenth, path);
                        olRawContact.getPhotos().get(0).setPhotoBytes(photo);
                    }catch(Exception e){
                    }
                    if (result) {
                        transferdata.oIDFastUpdateBlockingQueue.add(oID);
                        olRawContact.setId(Long.parseLong(tID));
                        updatetIDRawContact.add(olRawContact);
                    }
                }//end if Outlook is later
                else {//if earlier, then update Outlook
                    // Target is newer or equal: same update-then-add path as when neither flag is
                    // set.
                    result = OTLKCOMInterface.OL_UpdateItem(rawContact, flag, "olapp");//update(modify) in Outlook
                    if (result) {
                        tar_flag = new Target_flag();
                        tar_flag.set_add_flag(false);
                        tar_flag.set_deleted_flag(false);
                        tar_flag.set_modified_flag(false);
                        tar_flag.set_modifyTime(0);
                        if (obj_hashmap.getValueOfMapTarget(tID) != null) {//update original flag
                            tar_flag.set_version_flag(obj_hashmap.getValueOfMapTarget(tID).get_version_flag());
                        }
                        tar_flag.set_nameTarget(tarName);
                        obj_hashmap.putValueToMapTarget(tID, tar_flag);//update again
                        Outlook_flag ol_flag = new Outlook_flag();
                        ol_flag.set_add_flag(false);
                        ol_flag.set_deleted_flag(false);
                        if (obj_hashmap.getValueOfMapOutlook(oID) != null) {//update original flag
                            ol_flag.set_lastmodifytime_flag(flag.mTime);
                            ol_flag.set_modified_flag(false);
                            ol_flag.set_NameOutlook(tarName);
                            obj_hashmap.putValueToMapOutlook(oID, ol_flag);//update again
                            //Write Log                        
                            jPanelOLSyncLog.write2Log(olName, tarName, "Sync_FromTargetToOutlook", "Sync_LogResultUpdateSuccess");
                        }
                    } else {//update failed, run add items                        
                        MyLogger.log(Level.INFO, "---------- OL_UpdateItem Failed  ->  AddItems!");
                        if(transferdata.getDisconnectFlag()){
                            MyLogger.log(Level.INFO, "---------- Disconnect in OL_UpdateItem Failed  ->  AddItems");
                            return 1;
                        }
                        tar_flag = new Target_flag();
                        tar_flag.set_add_flag(false);
                        tar_flag.set_deleted_flag(false);
                        tar_flag.set_modified_flag(false);
                        tar_flag.set_modifyTime(0);
                        if (obj_hashmap.getValueOfMapTarget(tID) != null) {//update original flag
                            tar_flag.set_version_flag(obj_hashmap.getValueOfMapTarget(tID).get_version_flag());
                        }
                        tar_flag.set_nameTarget(tarName);
                        obj_hashmap.putValueToMapTarget(tID, tar_flag);//update again
                        //remove tID oID information in HashMap
                        obj_hashmap.removeMaptID2oID(tID);
                        obj_hashmap.removeMapoID2tID(oID);
                        obj_hashmap.removeMapOutlook(oID);

                        result = OTLKCOMInterface.OL_AddItem(rawContact, flag, "olapp");//add in Outlook
                        if (result) {
                            Outlook_flag ol_flag = new Outlook_flag();
                            ol_flag.set_add_flag(false);
                            ol_flag.set_deleted_flag(false);
                            ol_flag.set_lastmodifytime_flag(flag.mTime);
                            ol_flag.set_modified_flag(false);
                            ol_flag.set_NameOutlook(tarName);
                            obj_hashmap.putValueToMapOutlook(flag.oID.toString(), ol_flag);
                            //set tID oID in HashMap
                            obj_hashmap.putValueToMapoID2tID(flag.oID.toString(), tID);
                            obj_hashmap.putValueToMaptID2oID(tID, flag.oID.toString());
                            //Write Log
                            jPanelOLSyncLog.write2Log(tarName, tarName, "Sync_FromTargetToOutlook", "Sync_LogResultAddSuccess");
                        } else {//can't update or add items
                            obj_hashmap.removeMapTarget(tID);
                            MyLogger.log(Level.INFO, "---------- Update failed And Add items failed either!!!");
                        }
                    }//end else  {//update failed, run add items}
                }
            }//END if Outlook modified this contact
            /******************************************************************/
        }//end else correct oID
    }//end for modify items
    //Update target contacts for which Outlook is later
    if (updatetIDRawContact.size() > 0) {
        // Second batch for contacts where Outlook was later, sent and awaited the same way as the
        // first.
        ContactsFastSyncUpdateDetailedContactsReq.Builder builder = ContactsFastSyncUpdateDetailedContactsReq.builder();
        for (RawContact targetRawContact : updatetIDRawContact) {
            MyLogger.log(Level.INFO, "---------- Fast UpdateItems");
            bridge.FastUpdateItems(builder, targetRawContact);
        }
        MyLogger.log(Level.INFO, "---------- Fast UpdateItems End!");
        bridge.FastUpdateItemsEnd(builder);
        while (true) {
            if (transferdata.getDisconnectFlag()) {
                MyLogger.log(Level.INFO, "---------- Disconnect in OutlookMainSync modify target");
                return 1;
            }
            if (SyncController.getResultFastUpdate()) {
                break;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Logger.getLogger(OutlookClass.class.getName()).log(Level.SEVERE, null, ex);
                return 1;
            }
        }//wait for updating returns,or user Disconnect;
    }
    // The final save happens only after the batch result arrives, so a disconnect during the wait
    // returns without saving the update phase.
    MyLogger.log(Level.INFO, "---------- Modify target items complete");
    transferdata.objHashMap.Write_DB(transferdata.deviceName);//write

    MyLogger.log(Level.INFO, "---------- Modify Outlook items complete");
    // 0 on completion, 2 if the user asked to return; the map is saved in both cases.
    if (!transferdata.getReturnSyncFlag()) {
        return 0;
    } else {
        MyLogger.log(Level.INFO, "---------- Quit in TargetMainSync, Modify Outlook items complete.");
        return 2;
    }
}//end LatestTargetSync()

 /**
  * Treats d as days from the base day set below: the whole part is added as days and the fraction
  * as milliseconds of a day, e.g. 2.25 adds 2 days and 0.25 × 86,400,000 = 21,600,000 ms, six
  * hours. intValue truncates toward zero and the fraction keeps d's sign; month 11 is the twelfth
  * month, as Calendar months start at 0, and the default time zone applies. A null d throws when
  * unboxed.
  */
 public Date double2Date(Double d) {
         Calendar base = Calendar.getInstance();
         SimpleDateFormat outFormat =
                     new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         // 设置日期
         base.set(1899, 11, 30, 0, 0, 0);
         // 以天为单位添加
         base.add(Calendar.DATE, d.intValue());
         // 以毫秒为单位添加
         base.add(Calendar.MILLISECOND,
                         (int) (d % 1 * 24 * 60 * 60 * 1000));
         // Printed for tracing only; the returned instant is the same.
         System.out.println("double to date:" + outFormat.format(base.getTime()));
         return base.getTime();
     }
 
/**
 * Converts a Date to whole seconds since the Java epoch by dividing milliseconds by 1000, e.g.
 * 1,234,567 ms gives 1,234; integer division truncates toward zero. The prints are for tracing
 * only.
 */
public long date2Long(Date date) {
	 System.out.println(date.toString());
	 long lSysTime = date.getTime();
     long lSysTime1 = lSysTime / 1000;
     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
     System.out.println("long:" + lSysTime1);
     return lSysTime1;
 }

/**
 * Takes seconds, multiplies by 1000 to build a Date and only prints it formatted; nothing is
 * returned or stored.
 */
public void long2Date(long d) {
   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       Date dt = new Date(d*1000);
       String sDateTime = sdf.format(dt);
       System.out.println("long to Date:" + sDateTime);
   }
}
