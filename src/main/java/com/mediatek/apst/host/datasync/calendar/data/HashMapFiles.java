/*
 * Keeps the calendar sync state between Outlook items and device events in four static hash maps:
 * Outlook ID to device ID, device ID to Outlook ID, a flag record per Outlook item and a flag
 * record per device item. loadDB and writeDB move all four maps to and from serialised files named
 * after the device. The slow-sync and fast-sync methods rebuild flag records and link the IDs both
 * ways as items are compared or as device responses arrive. For deletions to be found, every entry
 * must be marked deleted first, then each surviving item refreshed (which clears its mark), and
 * only then can setDeletedOidArray and setDeletedTidArray collect the entries still marked.
 * Response handlers pair device IDs with Outlook IDs polled from Receiver queues, so responses
 * must arrive in the same order the IDs were queued.
 */
package com.mediatek.apst.host.datasync.calendar.data;

import com.mediatek.apst.host.datasync.calendar.Receiver;
import com.mediatek.apst.host.datasync.calendar.SyncFast;
import com.mediatek.apst.host.datasync.calendar.SyncSlow;
import com.mediatek.apst.host.datasync.contact.SyncProcessClass;
import com.mediatek.apst.host.datasync.outlookcom.FlagData;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.sync.CalendarEventSyncFlag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves as a shared store whose state lives in static fields, so every instance, including one
 * made through the public constructor, reads and writes the same four maps.
 */
public class HashMapFiles implements Serializable {

    /**
     * Device (target) ID to Outlook ID; meant to hold the reverse links of o2tMap.
     */
    private static HashMap<String, String> t2oMap;
    /**
     * Outlook ID to device (target) ID; correctHashMaps keeps only keys that also exist in olkMap.
     */
    private static HashMap<String, String> o2tMap;
    /**
     * Outlook ID to its flag record (add, delete and modify flags, last modify time, title, start
     * time).
     */
    private static HashMap<String, OutlookFlag> olkMap;
    /**
     * Device ID to its flag record; keys are the numeric event IDs turned into strings, such as
     * "42".
     */
    private static HashMap<String, TargetFlag> tarMap;
    /**
     * Lazily created instance returned by getInstance.
     */
    private static HashMapFiles process = null;

    /**
     * Assigns fresh empty maps to the static fields, so constructing any instance wipes the shared
     * state held through the singleton as well.
     */
    public HashMapFiles(){

        t2oMap = new HashMap<String, String>();

        o2tMap = new HashMap<String, String>();

        olkMap = new HashMap<String, OutlookFlag>();

        tarMap = new HashMap<String, TargetFlag>();

    }

    /**
     * Synchronised, so concurrent first calls create only one instance; later calls return that
     * same object.
     */
    public static synchronized HashMapFiles getInstance() {
        if (null == process) {
            process = new HashMapFiles();
        }

        return process;
    }

    public void clearMapT2O(){

        t2oMap.clear();

    }

    public void clearMapO2T(){

        o2tMap.clear();

    }

    public void clearMapOlk(){

        olkMap.clear();

    }

    public void clearMapTar(){

        tarMap.clear();

    }

    public void putT2OMap(String key, String value){

        t2oMap.put(key, value);

    }

    public void putO2TMap(String key, String value){

        o2tMap.put(key, value);

    }

    public void putOlkMap(String key, OutlookFlag value){

        olkMap.put(key, value);

    }

    public void putTarMap(String key, TargetFlag value){

        tarMap.put(key, value);

    }

    public void removeT2OMap(String key){

        t2oMap.remove(key);

    }

    public void removeO2TMap(String key){

        o2tMap.remove(key);

    }

    public void removeOlkMap(String key){

        olkMap.remove(key);

    }

    public void removeTarMap(String key){

        tarMap.remove(key);

    }

    public String getValueT2OMap(String key){

        return t2oMap.get(key);

    }

    public String getValueO2TMap(String key){

        return o2tMap.get(key);

    }

    public OutlookFlag getValueOlkMap(String key){

        return olkMap.get(key);

    }

    public TargetFlag getValueTarMap(String key){

        return tarMap.get(key);

    }

    /**
     * Returns the live shared map, not a copy, so callers that change it change the sync state
     * directly.
     */
    public HashMap<String,String> getO2tMap() {
        return o2tMap;
    }

    /**
     * Replaces the shared static reference, which affects every instance at once.
     */
    public void setO2tMap(HashMap<String,String> o2tMap) {
        HashMapFiles.o2tMap = o2tMap;
    }

    public HashMap<String,OutlookFlag> getOlkMap() {
        return olkMap;
    }

    public void setOlkMap(HashMap<String,OutlookFlag> olkMap) {
        HashMapFiles.olkMap = olkMap;
    }

    public HashMap<String,String> getT2oMap() {
        return t2oMap;
    }

    public void setT2oMap(HashMap<String,String> t2oMap) {
        HashMapFiles.t2oMap = t2oMap;
    }

    public HashMap<String,TargetFlag> getTarMap() {
        return tarMap;
    }

    public void setTarMap(HashMap<String,TargetFlag> tarMap) {
        HashMapFiles.tarMap = tarMap;
    }

    public boolean isContainInTarMap(String key){

        return tarMap.containsKey(key);

    }

    public boolean isContainInOlkMap(String key){

        return olkMap.containsKey(key);

    }

    public boolean isContainInO2tMap(String key){

        return o2tMap.containsKey(key);

    }

    public boolean isContainInT2oMap(String key){

        return t2oMap.containsKey(key);

    }
    /**
     *        read hash map from files
     *
     * */

    public boolean loadDB(String DeviceName){

        // Data sits under the working directory of the process, so starting the program from
        // another directory reads a different set of map files.
        String path = System.getProperty("user.dir") + "/Data/Sync/SyncMap/Calendar/";

        MyLogger.log(Level.INFO, "path : " +path);

        File pathFile = new File(path);
        // A missing folder is created; the later reads then fail with FileNotFoundException and
        // the method returns false, which is the expected path on a first sync.
        if(!pathFile.exists()){
            MyLogger.log(Level.SEVERE, "MapFile不存在!!!");
            boolean res = pathFile.mkdirs();
            if (res == false) {
                return false;
            }
        }

        // Resets all four maps before reading, so a failed load never leaves data from an earlier
        // device; if for example the third file is missing, o2tMap and t2oMap are loaded while
        // olkMap and tarMap stay empty.
        t2oMap = new HashMap<String, String>();
        o2tMap = new HashMap<String, String>();
        olkMap = new HashMap<String, OutlookFlag>();
        tarMap = new HashMap<String, TargetFlag>();

        try{

            // The four files are read in a fixed order and each stream is closed in its finally
            // block even when readObject throws; the casts are unchecked, so a file holding
            // another type fails only when an entry is used.
            ObjectInputStream in1=new ObjectInputStream(new FileInputStream(path+DeviceName+"_oID2tID_Map.dat"));

            try {
                o2tMap=(HashMap<String, String>)in1.readObject();
            } finally {
                in1.close();
            }

            ObjectInputStream in2=new ObjectInputStream(new FileInputStream(path+DeviceName+"_tID2oID_Map.dat"));

            try {
                t2oMap=(HashMap<String, String>)in2.readObject();
            } finally {
                in2.close();
            }

            ObjectInputStream in3=new ObjectInputStream(new FileInputStream(path+DeviceName+"_outlook_Map.dat"));

            try {
                olkMap=(HashMap<String, OutlookFlag>)in3.readObject();
            } finally {
                in3.close();
            }

            ObjectInputStream in4=new ObjectInputStream(new FileInputStream(path+DeviceName+"_target_Map.dat"));

            try {
                tarMap=(HashMap<String, TargetFlag>)in4.readObject();
            } finally {
                in4.close();
            }

        }catch(FileNotFoundException ex){

            // A missing file and an unreadable file both end with false, so the caller cannot tell
            // them apart from the result.
            MyLogger.log(Level.SEVERE, "File Not Found! Or file is broken!");

            return false;

        }
        catch(Exception e){

            // Other failures, such as a corrupt stream or a class mismatch on readObject, also
            // return false after logging.
            e.printStackTrace();

            MyLogger.log(Level.SEVERE, "Read file failed!");

            return false;
        }

        return true;

    }


    /**

     *            write hash map into files

     * */

    public boolean writeDB(String DeviceName){

        // Uses the same folder and file names as loadDB, so a map written here for a device name
        // is found by loadDB under that same name.
        String path = System.getProperty("user.dir") + "/Data/Sync/SyncMap/Calendar/";

        File pathFile = new File(path);

        MyLogger.log(Level.INFO, "[Calendar Sync] write hashmap. path : "+path);

        boolean result = false;

        // When the folder cannot be created the method only shows an error dialog and goes on; the
        // first FileOutputStream then fails and its exception is handled below.
        if(!pathFile.exists()){
            // The folder is created with its parents.
            result = pathFile.mkdirs();
            if (result) {
                MyLogger.log(Level.INFO, "[Calendar Sync] Create SyncMap Path Success!");
            } else {
                JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
                                                    "Sync_CreatePathFailed"));
            }
        }

        try{

            // Each map goes to its own file and each stream is closed in finally; an exception
            // stops the sequence, so files written before it keep the new data and the rest keep
            // their old contents.
            ObjectOutputStream out=new ObjectOutputStream(new FileOutputStream(path+DeviceName+"_oID2tID_Map.dat"));

            try {
                out.writeObject(o2tMap);
            } finally {
                out.close();
            }

            ObjectOutputStream out2=new ObjectOutputStream(new FileOutputStream(path+DeviceName+"_tID2oID_Map.dat"));

            try {
                out2.writeObject(t2oMap);
            } finally {
                out2.close();
            }

            ObjectOutputStream out3=new ObjectOutputStream(new FileOutputStream(path+DeviceName+"_outlook_Map.dat"));

            try {
                out3.writeObject(olkMap);
            } finally {
                out3.close();
            }

            ObjectOutputStream out4=new ObjectOutputStream(new FileOutputStream(path+DeviceName+"_target_Map.dat"));

            try {
                out4.writeObject(tarMap);
            } finally {
                out4.close();
            }

        }catch(Exception e){

            // Write failures are reported only through the dialog and the stack trace.
            e.printStackTrace();
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
                                                "Sync_WriteMapFileFailed"));
        }
        // The result is true whether or not the files were written, so callers learn of a write
        // error only from the dialog.
        return true;
    }

    /**
     *             clear all maps
     *
     * */

    public void clearAllMap(){
        // Empties the maps in place, so references handed out by the getters remain valid and see
        // the empty maps.
        this.clearMapOlk();
        this.clearMapTar();
        this.clearMapO2T();
        this.clearMapT2O();
    }

    /**
     *             drops entries that have no counterpart in the other maps and resets all flags
     *
     * */

    public void correctHashMaps(){
        // A null map is replaced by constructing an instance, because the constructor assigns new
        // empty maps to all four static fields.
        if(getOlkMap() == null || getTarMap() == null){

            // the constructor re-creates the static maps
            new HashMapFiles();
        }
        // Keys to drop are gathered first and removed after the loop, because removing from a
        // HashMap while iterating its keySet would throw ConcurrentModificationException.
        ArrayList<String> removeOlkMap = new ArrayList<String>();
        Set<String> oIDs = getOlkMap().keySet();
        for (String oID : oIDs) {

            String tID = getValueO2TMap(oID);

            if(tID == null){

                removeOlkMap.add(oID);

            }else{

                if(!isContainInTarMap(tID)){

                    removeOlkMap.add(oID);
                }
            }
        }
        // An Outlook entry survives only when it has a device ID in o2tMap that also has a device
        // flag record; for example olkMap {o1}, o2tMap {o1 to t1} and an empty tarMap drops o1.
        for(String olk : removeOlkMap){

            removeOlkMap(olk);
        }

        // This pass runs after the Outlook pass, so a device entry whose Outlook partner was just
        // dropped is dropped too.
        ArrayList<String> removeTarMap = new ArrayList<String>();
        Set<String> tIDs = getTarMap().keySet();
        for (String tID : tIDs) {

            String oID = getValueT2OMap(tID);

            if(oID == null){

                removeTarMap.add(tID);

            }else{

                if(!isContainInOlkMap(oID)){

                    removeTarMap.add(tID);
                }
            }
        }
        for(String tar : removeTarMap){

            removeTarMap(tar);
        }

        // The ID-link maps are pruned last, against the already pruned flag maps, so no link
        // points from an ID without a flag record.
        ArrayList<String> removeO2tMap = new ArrayList<String>();
        Set<String> oIDs1 = getO2tMap().keySet();
        for (String oID : oIDs1) {

            if(!isContainInOlkMap(oID)){

                removeO2tMap.add(oID);
            }
        }

        ArrayList<String> removeT2oMap = new ArrayList<String>();
        Set<String> tIDs1 = getT2oMap().keySet();
        for (String tID : tIDs1) {

            if(!isContainInTarMap(tID)){

                removeT2oMap.add(tID);
            }
        }
        // Removal again happens only after both key loops have finished.
        for(String olk : removeO2tMap){

            removeO2TMap(olk);
        }

        for(String tar : removeT2oMap){

            removeT2OMap(tar);
        }

        // Every surviving record ends with all three flags false, so the next sync starts from a
        // clean baseline.
        Set<String> oIDs2 = getOlkMap().keySet();
        for (String oID : oIDs2) {

             getValueOlkMap(oID).setmDelFlag(false);
             getValueOlkMap(oID).setmAddFlag(false);
             getValueOlkMap(oID).setmModifyFlag(false);
        }

        Set<String> tIDs2 = getTarMap().keySet();
        for (String tID : tIDs2) {

             getValueTarMap(tID).setmDelFlag(false);
             getValueTarMap(tID).setmAddFlag(false);
             getValueTarMap(tID).setmModifyFlag(false);
        }

    }

    /**
     *          set delete flag on all items.
     *
     * */

    public void clearDeleteFlags() {

        // Marks every record as deleted; records that later sync steps rebuild get a false delete
        // flag, so only items not seen again keep the mark for setDeletedOidArray and
        // setDeletedTidArray to collect.
        Set<String> oIDs = getOlkMap().keySet();
        for (String oID : oIDs) {

            if(getValueOlkMap(oID) != null){
                getValueOlkMap(oID).setmDelFlag(true);
            }
        }
        Set<String> tIDs = getTarMap().keySet();
        for (String tID : tIDs) {

            if(getValueTarMap(tID) != null)
                getValueTarMap(tID).setmDelFlag(true);
        }
    }

    /* perform Slow Sync O->T need to set Outlook Flag
     */
    public void slowO2tSetOlkFlag(FlagData flag, CalendarEvent calendarEvent){

        // Stores the flag record for an Outlook item sent to the device during slow sync; only the
        // Outlook side is written here, and the ID links are added when the device answers in
        // slowO2tSetTarFlag.
        Receiver receiver = (Receiver) SyncSession.getAttribute("Receiver.java");

        String title = calendarEvent.getTitle();
        // A null title is stored as an empty string, so later title reads and logging never meet
        // null.
        if (title ==null){
            title="";
        }
        OutlookFlag olkFlag = new OutlookFlag();
        olkFlag.setmAddFlag(false);
        olkFlag.setmDelFlag(false);
        olkFlag.setmModifyFlag(false);
        olkFlag.setmLastModifyTime(flag.mTime);
        olkFlag.setmTitleOlk(title);
        // The account is the PC sync account held by the Receiver, not one taken from the event.
        olkFlag.setmAccountId(receiver.getmPCSyncAccountID());
        olkFlag.setmStartTime(calendarEvent.getTimeFrom());

        // Replaces any earlier record for the same Outlook ID.
        this.putOlkMap(flag.oID.toString(), olkFlag);


    }

    /* perform Slow Sync O->T need to set Target Flag
     */

    public void slowO2tSetTarFlag(CalendarEventSyncFlag addDetailedFlag) {

        // Handles the device reply for an item added during slow sync: it stores the device flag
        // record and links the reply to the next Outlook ID waiting in the Receiver queue.
        Receiver receiver = (Receiver) SyncSession.getAttribute("Receiver.java");

        long targetId = 0;
        long targetModifyTime = 0;

        targetId = addDetailedFlag.getId();
        targetModifyTime = addDetailedFlag.getModifyTime();
        String targetTitle;

        // A NullPointerException from reading the title falls back to an empty title; a null title
        // that is returned without an exception is stored as null.
        try {
            targetTitle = addDetailedFlag.getTitle();
        } catch (NullPointerException ex) {
            targetTitle = "";
        }



        TargetFlag tarFlag = new TargetFlag();

        tarFlag.setmAddFlag(false);

        tarFlag.setmDelFlag(false);

        tarFlag.setmModifyFlag(false);

        tarFlag.setmNameTarget(targetTitle);

        tarFlag.setmModifyTime(targetModifyTime);

        tarFlag.setmAccountId(receiver.getmPCSyncAccountID());

        tarFlag.setmStartTime(addDetailedFlag.getTimeFrom());

        // The numeric ID becomes the string key, for example 42 becomes "42", matching the keys
        // used by the other maps.
        putTarMap(targetId+"", tarFlag);

        // Takes the oldest queued Outlook ID, so replies must arrive in the order the items were
        // queued; an empty queue yields null, which is then stored as both a value and a key.
        String oID = receiver.getmOidBlockingQueue().poll();

        // Both directions are written, keeping t2oMap and o2tMap mirror images of each other.
        putT2OMap(targetId+"", oID);

        putO2TMap(oID, targetId+"");

    }

    /**
     * Stores the device flag record for an event read from the device during slow sync, with the
     * account taken from the event's calendar ID; slowT2oOlkFlag reads the title back from this
     * record, so this must run first for the same event.
     */
    public void slowT2oTarFlag(CalendarEvent raw) {
        String title;
        try {
            title = raw.getTitle();
        } catch (NullPointerException ex) {
            title = "";
        }

        TargetFlag tarFlag = new TargetFlag();
        tarFlag.setmAddFlag(false);
        tarFlag.setmDelFlag(false);
        tarFlag.setmModifyFlag(false);
        tarFlag.setmNameTarget(title);
        tarFlag.setmModifyTime(raw.getModifyTime());
        tarFlag.setmAccountId(raw.getCalendarId());
        tarFlag.setmStartTime(raw.getTimeFrom());
        // Keyed by the event's numeric ID as a string, the same key slowT2oOlkFlag looks up.
        this.putTarMap(raw.getId()+"", tarFlag);
    }
    /* perform Slow Sync T->O need to set Outlook Flag

     */

    public void slowT2oOlkFlag(FlagData flag, CalendarEvent raw) {
        // The title comes from the device record written by slowT2oTarFlag; any exception,
        // including the one thrown when that record is missing, gives an empty title.
        String title;
        try {
            title = this.getValueTarMap(raw.getId()+"").getmNameTarget();
        } catch (Exception ex) {
            title = "";
        }

        OutlookFlag olkFlag = new OutlookFlag();
        try {
            olkFlag.setmAddFlag(false);
            olkFlag.setmDelFlag(false);
            olkFlag.setmModifyFlag(false);
            olkFlag.setmLastModifyTime(flag.mTime);
            olkFlag.setmTitleOlk(title);
            olkFlag.setmAccountId(raw.getCalendarId());
            olkFlag.setmStartTime(raw.getTimeFrom());
        } catch (Exception ex) {
            // An exception while filling the record is logged and the partly filled record is
            // still stored below.
            Logger.getLogger(SyncSlow.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            // Stores the Outlook record and links the IDs both ways in one step, so slow sync from
            // device to Outlook leaves all four maps consistent for this pair.
            this.putOlkMap(flag.oID.toString(), olkFlag);
            this.putT2OMap(raw.getId()+"", flag.oID.toString());
            this.putO2TMap(flag.oID.toString(), raw.getId()+"");
        } catch (Exception ex) {
            Logger.getLogger(SyncProcessClass.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /*
     * created/modified Outlook item: sets add flag & modify flag
     */

    public void fastUpdateOutlookFlag(FlagData flag){

        // Rebuilds the Outlook flag record during fast sync and sorts the item into the SyncFast
        // add or modify ID arrays.
        SyncFast syncFast = (SyncFast) SyncSession.getAttribute("SyncFast.java");

        Receiver receiver = (Receiver) SyncSession.getAttribute("Receiver.java");

        String oID = flag.oID.toString();

        System.out.println("oID:"+oID);

        String title;

        try{
            title = flag.name.toString();
        } catch (NullPointerException ex) {
            title = "";
        }

        double modifyTime = flag.mTime;

        OutlookFlag olkFlag = new OutlookFlag();

        try
        {
            // The item counts as added when it has no linked device ID or that device ID has no
            // flag record; getValueTarMap(null) normally returns null, so an unlinked item also
            // takes the add branch.
            String tID = this.getValueO2TMap(oID);

            if(this.getValueTarMap(tID) == null){

                olkFlag.setmAddFlag(true);
                olkFlag.setmAccountId(receiver.getmPCSyncAccountID());

                syncFast.getFastSyncIdArray().getoIDAddArray().add(oID);

            }
        }catch(NullPointerException ex){

            olkFlag.setmAddFlag(true);
            olkFlag.setmAccountId(receiver.getmPCSyncAccountID());

            syncFast.getFastSyncIdArray().getoIDAddArray().add(oID);

        }

        // A fresh record always has its delete flag false, which is how the mark set earlier by
        // the delete-flag passes is cleared for items that still exist.
        olkFlag.setmDelFlag(false);

        // Without an earlier record the item is not reported as modified, since it is either new
        // or seen for the first time.
        if(this.getValueOlkMap(oID) == null){

            olkFlag.setmModifyFlag(false);

        }
        else
        {

            // Compares the exact stored time with the new one; for example a stored 45123.5 and an
            // incoming 45123.75 set the modify flag and add the ID to the modify array, while
            // equal values leave the flag false.
            if(HashMapFiles.getInstance().getValueOlkMap(oID).getmLastModifyTime() == modifyTime){

                olkFlag.setmModifyFlag(false);

            }else{

                olkFlag.setmModifyFlag(true);

                syncFast.getFastSyncIdArray().getoIDModifyArray().add(oID);

            }
        }

        olkFlag.setmLastModifyTime(modifyTime);

        olkFlag.setmTitleOlk(title);

        // The start time arrives as a double and is converted by TimeData.double2Long before
        // storing, because the record holds it as a long.
        olkFlag.setmStartTime(TimeData.double2Long(flag.startTime));

        // Replaces the old record entirely, so fields not set here fall back to the defaults of a
        // new OutlookFlag.
        this.putOlkMap(oID, olkFlag);
        MyLogger.log(Level.INFO, "[Calendar Sync] write OutlookMap title:"+olkFlag.getmTitleOlk());
    }

    /**
     * Collects the Outlook IDs whose records still carry the delete mark into the SyncFast delete
     * array; this is only meaningful after the marking pass and the refresh of existing items.
     */
    public void setDeletedOidArray(){

        SyncFast syncFast = (SyncFast) SyncSession.getAttribute("SyncFast.java");

        ArrayList<String> arrayOID = new ArrayList<String>();

        // Iterates over a snapshot list of the keys rather than the live keySet.
        Set<String> oIDs = getOlkMap().keySet();

        for (String oID : oIDs)
        {

            arrayOID.add(oID);
        }

        for(String oID : arrayOID){

            OutlookFlag olkFlag = getValueOlkMap(oID);

            // Entries mapped to a null value are skipped.
            if(olkFlag == null)
                    continue;

            if(olkFlag.getmDelFlag()==true){

                syncFast.getFastSyncIdArray().getoIDDeleteArray().add(oID);

            }
        }

    }

    /*
     * created/modified target item: sets add flag & modify flag
     */

    public void fastUpdateTargetFlag(CalendarEventSyncFlag fastFlag){


        // Mirror of fastUpdateOutlookFlag for device events: it rebuilds the device flag record
        // and sorts the ID into the SyncFast add or modify arrays.
        String tID = fastFlag.getId() + "";

        String title = fastFlag.getTitle();

        TargetFlag tarFlag = new TargetFlag();

        if(title == null){

            title = "";

        }

        long modifyTime = fastFlag.getModifyTime();
        long accountId =fastFlag.getCalendarId();
        long startTime = fastFlag.getTimeFrom();

        SyncFast syncFast = (SyncFast) SyncSession.getAttribute("SyncFast.java");


        try
        {

            // The event counts as added when it has no Outlook link or the linked Outlook ID has
            // no record in olkMap.
            String oID = this.getValueT2OMap(tID);

            if(this.getValueOlkMap(oID) == null){

                tarFlag.setmAddFlag(true);

                syncFast.getFastSyncIdArray().gettIDAddArray().add(tID);

            }
        }catch(NullPointerException ex){

            tarFlag.setmAddFlag(true);

            syncFast.getFastSyncIdArray().gettIDAddArray().add(tID);

        }

        // The new record's delete flag is false, clearing any mark left by the earlier marking
        // pass.
        tarFlag.setmDelFlag(false);

        if(this.getValueTarMap(tID) == null){

            tarFlag.setmModifyFlag(false);

        }
        else
        {

            // Exact comparison of stored and incoming modify times; for example a stored 1000 and
            // an incoming 1200 set the modify flag and put the ID in the modify array.
            if(this.getValueTarMap(tID).getmModifyTime() == modifyTime){

                tarFlag.setmModifyFlag(false);

            }else{

                tarFlag.setmModifyFlag(true);

                syncFast.getFastSyncIdArray().gettIDModifyArray().add(tID);

            }
        }

        tarFlag.setmNameTarget(title);

        tarFlag.setmModifyTime(modifyTime);

        // The account here is the event's calendar ID, unlike the Outlook side, which uses the
        // Receiver's sync account.
        tarFlag.setmAccountId(accountId);
        tarFlag.setmStartTime(startTime);

        this.putTarMap(tID, tarFlag);


    }

    /**
     * Collects device IDs whose records still carry the delete mark into the SyncFast delete
     * array, working from a snapshot of the keys.
     */
    public void setDeletedTidArray(){

        SyncFast syncFast = (SyncFast) SyncSession.getAttribute("SyncFast.java");

        ArrayList<String> arrayTID = new ArrayList<String>();

        Set<String> tIDs = this.getTarMap().keySet();

        for (String tID : tIDs)
        {

            arrayTID.add(tID);

        }

        for(String tID : arrayTID){

            if(this.getValueTarMap(tID) == null)
                    continue;

            if(this.getValueTarMap(tID).getmDelFlag()==true){

                syncFast.getFastSyncIdArray().gettIDDeleteArray().add(tID);

            }

        }

    }

    /**
     * Rebuilds the device record for tID with all flags cleared while keeping its stored title,
     * modify time and start time; a missing record gives an empty title and zero times.
     */
    public void initTargetFlag(String tID, CalendarEvent calendarEvent) {

        String targetTitle;

        try {
            targetTitle = this.getValueTarMap(tID).getmNameTarget();
        } catch (NullPointerException e) {
            targetTitle = "";
        }

        long modifyTime;

        try {
            modifyTime = this.getValueTarMap(tID).getmModifyTime();
        } catch (NullPointerException ex) {
            modifyTime = 0;
        }

        long startTime;

        try {
            startTime = this.getValueTarMap(tID).getmStartTime();
        } catch (NullPointerException ex) {
            startTime = 0;
        }

        TargetFlag tarFlag = new TargetFlag();

        tarFlag.setmAddFlag(false);

        tarFlag.setmDelFlag(false);

        tarFlag.setmModifyFlag(false);

        tarFlag.setmModifyTime(modifyTime);

        tarFlag.setmNameTarget(targetTitle);

        tarFlag.setmStartTime(startTime);

        // Account ID and end time are not set on the new record, so they take the defaults of a
        // new TargetFlag.
        this.putTarMap(tID, tarFlag);

    }

    /*
     * refreshes the Outlook flag of an item already in the Outlook map.
     */

    public void initOutlookFlag(String oID, FlagData flag, CalendarEvent calendarEvent){

        // Resets the flags of an Outlook record and takes the new last modify time from flag;
        // nothing is stored when oID has no record.
        Receiver receiver = (Receiver) SyncSession.getAttribute("Receiver.java");

        String olkTitle= new String();

        if(this.getValueOlkMap(oID) == null)
                olkTitle = "";
        else
            olkTitle = this.getValueOlkMap(oID).getmTitleOlk();

        OutlookFlag olkFlag = new OutlookFlag();

        olkFlag.setmAddFlag(false);

        olkFlag.setmDelFlag(false);

        // Start time comes from the calendar event, while the title is kept from the existing
        // record.
        olkFlag.setmStartTime(calendarEvent.getTimeFrom());

        if(this.getValueOlkMap(oID) != null)
        {
            olkFlag.setmLastModifyTime(flag.mTime);

            olkFlag.setmModifyFlag(false);

            olkFlag.setmTitleOlk(olkTitle);

            olkFlag.setmAccountId(receiver.getmPCSyncAccountID());

            this.putOlkMap(oID, olkFlag);
        }
    }

    /**
     * Records a new Outlook item created for device event tID and links the two IDs both ways; the
     * title is copied from the device record, or empty when tID has none.
     */
    public void fastOlkAddItemMap(FlagData flag, String tID, CalendarEvent calendarEvent){

        String targetTitle;

        try {
            targetTitle = HashMapFiles.getInstance().getValueTarMap(tID).getmNameTarget();
        } catch (NullPointerException e) {
            targetTitle = "";
        }

        OutlookFlag olkFlag = new OutlookFlag();

        olkFlag.setmAddFlag(false);

        olkFlag.setmDelFlag(false);

        olkFlag.setmLastModifyTime(flag.mTime);

        olkFlag.setmModifyFlag(false);

        olkFlag.setmTitleOlk(targetTitle);
        // The account is the event's calendar ID here, not the Receiver's sync account.
        olkFlag.setmAccountId(calendarEvent.getCalendarId());

        olkFlag.setmStartTime(calendarEvent.getTimeFrom());

        this.putOlkMap(flag.oID.toString(), olkFlag);

        this.putO2TMap(flag.oID.toString(), tID);

        this.putT2OMap(tID, flag.oID.toString());
    }

    /**
     * Removes one linked pair from all four maps; both IDs are passed in, so the call does not
     * depend on the link maps still holding them.
     */
    public void removeAllMaps(String tID, String oID){

        this.removeTarMap(tID);
        this.removeT2OMap(tID);
        this.removeO2TMap(oID);
        this.removeOlkMap(oID);
    }

    /**
     * Removes a device event and its linked Outlook item, finding the Outlook ID through t2oMap.
     */
    public void batchRemoveMapsByTids(String tID){

        // The Outlook ID is looked up before the t2oMap entry is removed, since removing that
        // entry first would lose the link needed to find it.
        this.removeO2TMap(this.getValueT2OMap(tID));
        this.removeOlkMap(this.getValueT2OMap(tID));
        this.removeTarMap(tID);
        this.removeT2OMap(tID);

    }

    /**
     * Handles the device reply to a fast-sync update: it pairs the reply with the next Outlook ID
     * from the Receiver's fast-update queue and rewrites both records with all flags cleared.
     */
    public void fastUpdateItemsRspMap(CalendarEventSyncFlag flag){

        Receiver receiver = (Receiver) SyncSession.getAttribute("Receiver.java");

        String tarName;

        try{
            tarName = flag.getTitle();
        } catch (NullPointerException ex) {
            tarName = "";
        }

        // Replies must come back in queue order for the pairing to be correct; an empty queue
        // yields null.
        String oID = receiver.getmOidFastUpdateBlockingQueue().poll();

        TargetFlag tarFlag = new TargetFlag();

        tarFlag.setmAddFlag(false);

        tarFlag.setmDelFlag(false);

        tarFlag.setmModifyFlag(false);

        tarFlag.setmNameTarget(tarName);

        tarFlag.setmModifyTime(flag.getModifyTime());

        tarFlag.setmStartTime(flag.getTimeFrom());

        this.putTarMap(flag.getId() + "", tarFlag);

        this.putT2OMap(flag.getId() + "", oID);

        this.putO2TMap(oID, flag.getId() + "");

        OutlookFlag olkFlag = new OutlookFlag();

        olkFlag.setmAddFlag(false);

        olkFlag.setmDelFlag(false);

        olkFlag.setmModifyFlag(false);

        // The Outlook record keeps its previous last modify time, or 0 when there is none, so the
        // next fast sync compares against the time Outlook last reported.
        double lastmodificationTime = 0;

        try{
            lastmodificationTime= HashMapFiles.getInstance().getValueOlkMap(oID).getmLastModifyTime();
        }catch(Exception ex){
            lastmodificationTime = 0;
        }
        olkFlag.setmLastModifyTime(lastmodificationTime);

        olkFlag.setmTitleOlk(tarName);

        olkFlag.setmStartTime(flag.getTimeFrom());

        // Only this update path sets an end time on the Outlook record, taken from
        // TimeData.getEndTime().
        olkFlag.setmEndTime(TimeData.getEndTime());

        HashMapFiles.getInstance().putOlkMap(oID, olkFlag);

    }

    /**
     * Rebuilds the Outlook record for oID with all flags cleared, keeping the previous last modify
     * time and title when a record exists and taking the start time from the event.
     */
    public void fastCopyFromOlk2Tar(String oID, CalendarEvent calendarEvent){

        Receiver receiver = (Receiver) SyncSession.getAttribute("Receiver.java");

        OutlookFlag olkFlag = new OutlookFlag();

        olkFlag.setmAddFlag(false);

        olkFlag.setmDelFlag(false);

        olkFlag.setmModifyFlag(false);
        olkFlag.setmAccountId(receiver.getmPCSyncAccountID());

        // Without an earlier record, the last modify time and title remain at the defaults of a
        // new OutlookFlag.
        if (HashMapFiles.getInstance().getValueOlkMap(oID) != null )
        {
            olkFlag.setmLastModifyTime(HashMapFiles.getInstance().getValueOlkMap(oID).getmLastModifyTime());
            olkFlag.setmTitleOlk(HashMapFiles.getInstance().getValueOlkMap(oID).getmTitleOlk());

        }

        olkFlag.setmStartTime(calendarEvent.getTimeFrom());

        this.putOlkMap(oID, olkFlag);

    }

    /**
     * Records that a device event was copied into Outlook as item flag.oID: it stores a cleared
     * Outlook record titled after the event and links both IDs.
     */
    public void fastCopyFromTar2Olk(CalendarEvent calendarEvent, FlagData flag){

        String tarName= new String();

        // A null title becomes an empty string; an IndexOutOfBoundsException from reading the
        // title gives the same result.
        try{
            tarName = calendarEvent.getTitle();
            if(tarName == null)
            {
                tarName = "";
            }
        }catch(IndexOutOfBoundsException ex){
            tarName = "";
        }

        OutlookFlag olkFlag = new OutlookFlag();

        olkFlag.setmAddFlag(false);

        olkFlag.setmDelFlag(false);

        olkFlag.setmLastModifyTime(flag.mTime);

        olkFlag.setmModifyFlag(false);

        olkFlag.setmTitleOlk(tarName);

        olkFlag.setmStartTime(calendarEvent.getTimeFrom());

        this.putOlkMap(flag.oID.toString(), olkFlag);

        this.putO2TMap(flag.oID.toString(), calendarEvent.getId() + "");

        this.putT2OMap(calendarEvent.getId() + "", flag.oID.toString());
    }

    /**
     * Handles the device reply to a fast-sync addition: it stores the new device record, pairs it
     * with the next ID from the Receiver's fast-add queue and rewrites that Outlook record with
     * flags cleared.
     */
    public void fastSyncAddEventRspMap(CalendarEventSyncFlag flag){


        Receiver receiver = (Receiver) SyncSession.getAttribute("Receiver.java");


        long modifyTime = flag.getModifyTime();

        String targetTitle;

        try{
            targetTitle = flag.getTitle();
        }catch(NullPointerException ex){
            targetTitle = "";
        }

        String tID = flag.getId() + "";

        TargetFlag tarFlag = new TargetFlag();

        tarFlag.setmAddFlag(false);

        tarFlag.setmDelFlag(false);

        tarFlag.setmModifyFlag(false);

        tarFlag.setmNameTarget(targetTitle);

        tarFlag.setmModifyTime(modifyTime);

        tarFlag.setmAccountId(receiver.getmPCSyncAccountID());

        tarFlag.setmStartTime(flag.getTimeFrom());

        this.putTarMap(tID, tarFlag);

        // Pairing relies on replies arriving in the order IDs entered the fast-add queue; an empty
        // queue yields null.
        String oID = receiver.getmOidFastAddBlockingQueue().poll();

        OutlookFlag olkFlag = new OutlookFlag();

        olkFlag.setmAddFlag(false);

        olkFlag.setmDelFlag(false);

        olkFlag.setmModifyFlag(false);

        double lastmodificationTime = 0;

        // Keeps the Outlook item's earlier last modify time, or 0 when it has no record, so it is
        // not seen as modified on the next fast sync.
        try{
            lastmodificationTime= this.getValueOlkMap(oID).getmLastModifyTime();
        }catch(Exception ex){
            lastmodificationTime = 0;
        }

        olkFlag.setmLastModifyTime(lastmodificationTime);

        olkFlag.setmTitleOlk(targetTitle);

        olkFlag.setmStartTime(flag.getTimeFrom());

        this.putOlkMap(oID, olkFlag);

        // Links both directions so the pair survives correctHashMaps.
        this.putT2OMap(tID, oID);

        this.putO2TMap(oID, tID);
    }



    /**
     * Starts a fast sync by marking entries deleted, but only those whose start time falls inside
     * the sync date interval or is zero or negative; entries outside the window are not marked, so
     * they are never reported as deleted.
     */
    public void fastInitClearDelFlag(){

        long startTime = 0;

        Set<String> oIDs = getOlkMap().keySet();
        for (String oID : oIDs) {

            if (this.getValueOlkMap(oID) != null) {
                startTime = this.getValueOlkMap(oID).getmStartTime();
                boolean isValidTime = TimeData.isInSyncDateInterval(startTime);
                if (isValidTime || startTime <= 0) {

                    this.getValueOlkMap(oID).setmDelFlag(true);
                }

            }

            // Each Outlook record's title is overwritten with the linked device record's name, or
            // an empty string when there is no link or device record.
            String tID = this.getValueO2TMap(oID);

            String olDisplayName = new String();

            if (this.getValueTarMap(tID) == null) {

                olDisplayName = "";

            } else {
                olDisplayName = this.getValueTarMap(tID).getmNameTarget();

            }

            if (this.getValueOlkMap(oID) != null) {
                this.getValueOlkMap(oID).setmTitleOlk(olDisplayName);
            }

        }

        Set<String> tIDs = getTarMap().keySet();
        for (String tID : tIDs) {

            // Each device record is replaced by a copy carrying add flag, modify flag, name,
            // modify time and start time; account ID and end time are not copied.
            TargetFlag tarFlag = new TargetFlag();

            if (this.getValueTarMap(tID) != null) {

                tarFlag.setmAddFlag(this.getValueTarMap(tID).getmAddFlag());
                tarFlag.setmModifyFlag(this.getValueTarMap(tID).getmModifyFlag());
                tarFlag.setmNameTarget(this.getValueTarMap(tID).getmNameTarget());
                tarFlag.setmModifyTime(this.getValueTarMap(tID).getmModifyTime());
                startTime = this.getValueTarMap(tID).getmStartTime();
                tarFlag.setmStartTime(startTime);
                boolean isValidTime = TimeData.isInSyncDateInterval(startTime);
                if (isValidTime || startTime <= 0) {
                    System.out.println("tarFlag.setmDelFlag(true) tID:" + tID);
                    System.out.println("tarFlag.setmDelFlag(true) startTime:" + startTime);
                    tarFlag.setmDelFlag(true);

                }

            }

            // Putting over an existing key is not a structural change to the HashMap, so iterating
            // the keySet can continue.
            this.putTarMap(tID, tarFlag);

        }
    }

    /**
     * Like fastInitClearDelFlag but with no date window: every Outlook and device record is marked
     * deleted, and Outlook titles are refreshed from the linked device names.
     */
    public void fastClearDelFlag(){

        Set<String> oIDs = getOlkMap().keySet();

        for (String oID : oIDs) {

            if(this.getValueOlkMap(oID) != null){

                this.getValueOlkMap(oID).setmDelFlag(true);

            }

            String tID = this.getValueO2TMap(oID);

            String olDisplayName = new String();

            if(this.getValueTarMap(tID) == null){

                olDisplayName = "";

            }else{
                olDisplayName = this.getValueTarMap(tID).getmNameTarget();

            }

            if(this.getValueOlkMap(oID) != null){

                this.getValueOlkMap(oID).setmTitleOlk(olDisplayName);

            }

        }

        Set<String> tIDs = getTarMap().keySet();

        for(String tID : tIDs){

            TargetFlag tarFlag = new TargetFlag();

            if(this.getValueTarMap(tID) != null){

                tarFlag.setmAddFlag(this.getValueTarMap(tID).getmAddFlag());
                tarFlag.setmModifyFlag(this.getValueTarMap(tID).getmModifyFlag());
                tarFlag.setmNameTarget(this.getValueTarMap(tID).getmNameTarget());
                tarFlag.setmModifyTime(this.getValueTarMap(tID).getmModifyTime());
                tarFlag.setmStartTime(this.getValueTarMap(tID).getmStartTime());

            }

            // Set outside the null check, so even a key mapped to null gets a new record with its
            // delete flag set.
            tarFlag.setmDelFlag(true);

            this.putTarMap(tID, tarFlag);

        }

    }

    /**
     * Logs every entry of the four maps at INFO level; each flag map entry must have a non-null
     * value, because its fields are read directly.
     */
    public void printHashMap(){
        MyLogger.log(Level.INFO, "===================================================== Outlook HashMap: ===================================================== ");
        for(String key : getOlkMap().keySet()){

            MyLogger.log(Level.INFO, "oID :   " + key
                    + "add flag = " + getValueOlkMap(key).getmAddFlag() + "         "
                    + "delete flag = " + getValueOlkMap(key).getmDelFlag() + "         "
                    + "modify flag = " + getValueOlkMap(key).getmModifyFlag() + "         "
                    + "modifytime  = " + getValueOlkMap(key).getmLastModifyTime() + "         "
                    + "start time = " + getValueOlkMap(key).getmStartTime() + "     "
                    + "end time = " + getValueOlkMap(key).getmEndTime() + "     "
                    + "title flag = " + getValueOlkMap(key).getmTitleOlk() + "         ");

        }

        MyLogger.log(Level.INFO, "===================================================== Target HashMap: ===================================================== ");

        for(String key : getTarMap().keySet()){

            MyLogger.log(Level.INFO, "tID :   " + key
                    + "add flag = " + getValueTarMap(key).getmAddFlag() + "         "
                    + "delete flag = " + getValueTarMap(key).getmDelFlag() + "         "
                    + "modify flag = " + getValueTarMap(key).getmModifyFlag() + "         "
                    + "modify time  = " + getValueTarMap(key).getmModifyTime() + "         "
                    + "start time = " + getValueTarMap(key).getmStartTime() + "     "
                    + "end time = " + getValueTarMap(key).getmEndTime() + "     "
                    + "title flag = " + getValueTarMap(key).getmNameTarget() + "         ");

        }

        MyLogger.log(Level.INFO, "===================================================== oID2tID HashMap: ===================================================== ");

        for(String key : getO2tMap().keySet()){

            MyLogger.log(Level.INFO, "oID --- tID:   " + key + "  ---  " + this.getValueO2TMap(key));

        }
        MyLogger.log(Level.INFO, "===================================================== tID2oID HashMap: ===================================================== ");

        for(String key : getT2oMap().keySet()){

            MyLogger.log(Level.INFO, "tID --- oID:   " + key + "  ---  " + this.getValueT2OMap(key));

        }
    }
}
