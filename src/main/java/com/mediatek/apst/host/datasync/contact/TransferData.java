package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.sync.ContactsSyncFlag;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Shared state for one device's contact sync: ID queues, the HashMapClass maps, raw-contact lists
 * and progress counters. Only the queues are thread-safe; the other fields are not synchronized.
 */
public class TransferData {
	// oID's queue
	public BlockingQueue<String> oIDBlockingQueue;
	// fast update oID' queue
	public BlockingQueue<String> oIDFastUpdateBlockingQueue;
	// fast add oID's queue
	public BlockingQueue<String> oIDFastAddBlockingQueue;
	// HashMap class pointer

	public HashMapClass objHashMap;
	// raw contact pointer
	public RawContact rawContact;
	// the max tID of target
	private long targetContactsMaxId;
	// flag to judge whether fast load all
	private boolean loadALLFastFlag = false;
	// raw contact array
	private ArrayList<RawContact> rawContactArray;
	// fast update raw contact's array
	private ArrayList<RawContact> fastRawContactArray;
	// sync panel pointer
	public JPanelOLSyncContact jPanelOLSync;
	// log module Pointer
	public JPanelOLSyncLog jPanelOLSyncLog;
	// sync contact pointer
	public JPanelOLSyncContact jPanelOLSyncContact;
	// fast sync flag
	private ArrayList<ContactsSyncFlag> fastSyncFlag;
	// progress bar total value
	private int totalValue = 0;
	// progress bar current value
	private int currentValue = 0;
	// return flag of syncPanel
	private boolean returnSyncflag = false;
	// flag to judge the disconnect
	private boolean disconnectFlag = false;
	// length of target
	private int lenthTarget = 0;

	String deviceName;
	public Thread syncTh;
	/**
	 * the flag indicates whether it needs re-init;
	 * if it is true, will do slow-sync
	 * default is false
	 */
	public boolean isNeedReinit = false;
	/**
	 * the contacts count reported when the sync finishes
	 */
	public int contactsCountEnd = 0;
	// construction

	public TransferData(String deviceName) {
		// new Pointer
		oIDBlockingQueue = new LinkedBlockingQueue<String>();
		// Unbounded LinkedBlockingQueue: put never blocks, and take blocks while the queue is
		// empty.
		oIDFastUpdateBlockingQueue = new LinkedBlockingQueue<String>();
		oIDFastAddBlockingQueue = new LinkedBlockingQueue<String>();
		objHashMap = new HashMapClass();
		rawContact = new RawContact();
		targetContactsMaxId = 0;
		rawContactArray = new ArrayList<RawContact>();
		fastRawContactArray = new ArrayList<RawContact>();
		// SyncThread clears this log at the start of every run.
		jPanelOLSyncLog = new JPanelOLSyncLog();
		fastSyncFlag = new ArrayList<ContactsSyncFlag>();

		// variable initia
		loadALLFastFlag = false;
		totalValue = 0;
		currentValue = 0;
		lenthTarget = 0;
		returnSyncflag = false;
		disconnectFlag = false;

		// variable from construction
		this.deviceName = deviceName;
		// While false, SyncThread may reuse the stored maps for fast sync. Setting it true makes
		// SyncThread clear them and run a slow sync.
		isNeedReinit = false;
		contactsCountEnd = 0;
		System.out.println("construction successful!!!");
	}

	public boolean getReturnSyncFlag() {
		return returnSyncflag;
	}

	public void setReturnSyncFlag(boolean flag) {
		returnSyncflag = flag;
	}

	/**
	 * When true, SyncThread's endings skip the bridge notifications.
	 */
	public boolean getDisconnectFlag() {
		return disconnectFlag;
	}

	public void setDisconnectFlag(boolean flag) {
		disconnectFlag = flag;
	}

	public long getTargetContactsMaxId() {
		return targetContactsMaxId;
	}

	public void setTargetContactsMaxId(long targetContactsMaxId) {
		this.targetContactsMaxId = targetContactsMaxId;
	}

	public boolean getFlagLoadALLFast() {
		return loadALLFastFlag;
	}

	public void setFlagLoadALLFast(boolean flag) {
		loadALLFastFlag = flag;
	}

	public ArrayList<ContactsSyncFlag> getFastSyncFlag() {
		return fastSyncFlag;
	}

	public void addFastSyncFlag(ContactsSyncFlag flag) {
		fastSyncFlag.add(flag);
	}

	public int getFastSyncFlagSize() {
		return fastSyncFlag.size();
	}

	public void clearFastSyncFlag() {
		fastSyncFlag.clear();
	}

	public int getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(int value) {
		totalValue = value;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public void increaseCurrentValue() {
		// Counts up with no upper bound; clearCurrentValue sets it back to 0.
		currentValue++;
	}

	public void clearCurrentValue() {
		currentValue = 0;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller show up here.
	 */
	public ArrayList<RawContact> getSlowRawContactArray() {
		return rawContactArray;
	}

	public void setSlowRawContactArray(ArrayList<RawContact> rawArray) {
		// Keeps the caller's list itself, so a later clearSlowRawContactArray empties that same
		// list.
		rawContactArray = rawArray;
	}

	public void clearSlowRawContactArray() {
		rawContactArray.clear();
	}

	public ArrayList<RawContact> getFastRawContactArray() {
		return fastRawContactArray;
	}

	public void setFastRawContactArray(ArrayList<RawContact> rawArray) {
		// Keeps the caller's list itself, so clearFastRawContactArray empties the caller's list as
		// well.
		fastRawContactArray = rawArray;
	}

	public void clearFastRawContactArray() {
		fastRawContactArray.clear();
	}

	public int getLenthTarget() {
		return lenthTarget;
	}

	public void setLenthTarget(int len) {
		lenthTarget = len;
	}

}
