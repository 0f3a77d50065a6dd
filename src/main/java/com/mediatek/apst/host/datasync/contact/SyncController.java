/*
 * Runs contact synchronization between this side and the connected device, called the target here,
 * over a command channel. Public methods send request commands through sendCommand, and several of
 * them then wait on a static lock object until the matching response has been handled. Responses
 * arrive through ReceiveCallback and onReceive puts them on a queue. ReceiveTargetThread then
 * handles them one at a time, updating the shared TransferData (flag maps, oID queues, sync log)
 * and notifying the lock the caller is waiting on. installCommHandler must run before any request,
 * because sendCommand drops commands while no handler is set. disconnect clears the caches and
 * wakes every lock so that blocked callers return.
 */
package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.host.connection.listener.ConnectionListener;
import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.datasync.IProgressHandler;
import com.mediatek.apst.host.datasync.JDialogProgressEx;
import com.mediatek.apst.host.datasync.contact.listener.OutlookModuleChangedListener;
import com.mediatek.apst.host.datasync.contact.listener.SyncContactCountListener;
import com.mediatek.apst.host.datasync.outlookcom.OTLKCOMInterface;
import com.mediatek.apst.host.main.JFrameMain;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.command.sync.ContactsFastSyncAddDetailedContactsReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncAddDetailedContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsFastSyncDeleteContactsReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncDeleteContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsFastSyncGetContactDataReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncGetContactDataRsp;
import com.mediatek.apst.util.command.sync.ContactsFastSyncGetRawContactsReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncGetRawContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsFastSyncInitReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncInitRsp;
import com.mediatek.apst.util.command.sync.ContactsFastSyncUpdateDetailedContactsReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncUpdateDetailedContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncAddDetailedContactsReq;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncAddDetailedContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncGetAllContactDataReq;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncGetAllContactDataRsp;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncGetAllRawContactsReq;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncGetAllRawContactsRsp;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncInitReq;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncInitRsp;
import com.mediatek.apst.util.command.sync.ContactsSyncOverReq;
import com.mediatek.apst.util.command.sync.ContactsSyncOverRsp;
import com.mediatek.apst.util.command.sync.ContactsSyncStartReq;
import com.mediatek.apst.util.command.sync.ContactsSyncStartRsp;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.communication.common.ICallback;
import com.mediatek.apst.util.communication.common.TransportEntity;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.sync.ContactsSyncFlag;

import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves as the bridge used by the sync UI, as a ConnectionListener that receives connectEnd and
 * disconnect, and as an IProgressHandler that reacts to the progress dialog's stop through
 * onStopProgressDialog.
 */
public class SyncController implements IBridgeViewAndControl,
		ConnectionListener, IProgressHandler {
	/**
	 * Stays null until installCommHandler runs; while it is null, sendCommand silently discards
	 * every request.
	 */
	private CommHandler commHandler;
	private Dispatcher commDispatcher;
	private JPanelOLSync jPanelOLSync;
	/**
	 * Modal progress dialog that shares transferdata with the panel; the receiving thread also
	 * writes the fast-read percentage into it.
	 */
	private final JDialogSyncProgress dlg;
	/**
	 * The only consumer of received commands; it is started in the constructor, so responses are
	 * handled as soon as a handler is installed.
	 */
	private ReceiveTargetThread thread;
	/**
	 * State shared by the UI panel, this controller's calling threads and the receiving thread:
	 * flag maps, oID queues, the sync log and the sync flags.
	 */
	private TransferData transferdata;

	/**
	 * Slow-sync raw contacts keyed by id, so that contact data chunks can be attached to their
	 * owning raw contact. It is filled by the raw contacts response and emptied on slow init, on
	 * the last data chunk and on disconnect; writers synchronize on the map itself.
	 */
	private HashMap<Long, RawContact> mapIDtoRawContact;
	/**
	 * Fast-sync counterpart of mapIDtoRawContact, filled by ContactsFastSyncGetRawContactsRsp and
	 * emptied on fast init, on the last fast data chunk and on disconnect.
	 */
	private HashMap<Long, RawContact> fastMapIDtoRawContact;
	/**
	 * These locks are static, so every instance shares them. Each one pairs a blocking request
	 * method with the response branch that notifies it, and disconnect notifies all of them.
	 */
	private static final Object lockMaxID = new Object();
	private static final Object lockOutlook = new Object();
	private static final Object lockPackageContactData = new Object();
	private static final Object lockLoadFastSync = new Object();
	private static final Object lockFastPackageContactData = new Object();
	private static final Object lockFastDelete = new Object();
	private static final Object lockSyncStart = new Object();
	private static final Object lockSyncEnd = new Object();
	/**
	 * Despite its name this is a plain flag and not a monitor: the receiver sets it true after an
	 * SC_OK slow add response has been fully processed.
	 */
	private static boolean lockWrite2Target = false;
	/**
	 * Set true by the receiving thread after each fast update or fast add response is handled,
	 * whatever its status; callers clear them through the setters before the next round.
	 */
	private static boolean resultFastUpdate = false;
	private static boolean resultFastAdd = false;
	private String deviceName;
	/**
	 * Written by the receiving thread and read by FastDeleteItems and FastReadItems after they
	 * wake. Each is reset to false before its request is sent, so a wake caused by disconnect
	 * returns false.
	 */
	private boolean resultFastDelete = false;
	private boolean resultFastRead = false;
	/**
	 * Raw lists of listeners; the fire methods iterate over a copy, so a listener can add or
	 * remove listeners during a callback.
	 */
	List syncContactCountListeners = new ArrayList();
	List targetChangedList = new ArrayList();
	private static boolean isTargetContactChanged = false;

	/**
	 * transferdata is created first because both the dialog and the panel take it. The receiving
	 * thread starts right away and blocks on its empty queue until the first response arrives.
	 */
	public SyncController(String deviceName) {

		transferdata = new TransferData(deviceName);
		// Starts each controller in the connected state; disconnect turns the flag true.
		transferdata.setDisconnectFlag(false);
		this.dlg = new JDialogSyncProgress(JDialogParent.getDialogParent(),
				true, transferdata);
		this.jPanelOLSync = new JPanelOLSync(this,dlg,transferdata);
		this.thread = new ReceiveTargetThread();
		thread.start();
		fastMapIDtoRawContact = new HashMap<Long, RawContact>();
		mapIDtoRawContact = new HashMap<Long, RawContact>();
	}

	public void addContactChangeInOutlookListener(
			OutlookModuleChangedListener listener) {
		targetChangedList.add(listener);
	}

	public void removeContactChangeInOutlookListener(
			OutlookModuleChangedListener listener) {
		targetChangedList.remove(listener);
	}

	/**
	 * Notify all the OutlookModuleChangedListeners that the target contacts
	 * changed in Outlook.
	 */
	public void fireContactChangeInOutlook() {
		// Iterating over a snapshot keeps a listener that removes itself from throwing
		// ConcurrentModificationException.
		Iterator iter = new ArrayList(targetChangedList).iterator();
		while (iter.hasNext()) {
			OutlookModuleChangedListener l = (OutlookModuleChangedListener) iter
					.next();
			l.targetContactChangedInOutlook();
		}
	}

	public void addContactCountListener(SyncContactCountListener listener) {
		syncContactCountListeners.add(listener);
	}

	public void removeContactCountListener(SyncContactCountListener listener) {
		syncContactCountListeners.remove(listener);
	}

	/**
	 * Sends the new count to each registered count listener, in registration order, over a
	 * snapshot of the list.
	 */
	public void SyncContactCount(long newCount) {
		Iterator iter = new ArrayList(syncContactCountListeners).iterator();
		while (iter.hasNext()) {
			SyncContactCountListener l = (SyncContactCountListener) iter.next();
			l.syncContactCountChange(newCount);
		}
	}

	/**
	 * Reports the end of a sync and its success to every count listener, using the same snapshot
	 * iteration.
	 */
	public void syncFinished(boolean bSuccess) {
		Iterator iter = new ArrayList(syncContactCountListeners).iterator();
		while (iter.hasNext()) {
			SyncContactCountListener l = (SyncContactCountListener) iter.next();
			l.syncContactFinished(bSuccess);
		}
	}

	public JPanelOLSync getUI() {
		return this.jPanelOLSync;
	}
	
	/**
	 * get resultFastUpdate 
	 * @return resultFastUpdate true : fast update response handled
	 */	
	public static boolean getResultFastUpdate(){
		return resultFastUpdate;
	}
	/**
	 * set resultFastUpdate 
	 */
	public static void setResultFastUpdate(boolean flag){
		resultFastUpdate = flag;
	}
	/**
	 * get resultFastAdd 
	 * @return resultFastAdd true : fast add response handled
	 */
	public static boolean getResultFastAdd(){
		return resultFastAdd;
	}	
	/**
	 * set resultFastAdd 
	 */
	public static void setResultFastAdd(boolean flag){
		resultFastAdd = flag;
	}	
	/**
	 * The lock getters let other classes synchronize, wait and notify on the same monitors this
	 * controller uses.
	 */
	public static Object getOutlookLock() {
		return lockOutlook;
	}

	public static Object getPackageContactDataLock() {
		return lockPackageContactData;
	}

	public static Object getMaxIDLock() {
		return lockMaxID;
	}

	public static Object getLoadFastSyncLock() {
		return lockLoadFastSync;
	}

	public static void setReceiveTargetThreadClosed() {
	}

	/**
	 * Returns the flag that the slow add response branch sets once all returned flags have been
	 * written to the maps and the log.
	 */
	public static boolean getWrite2TargetflagQuitProgressBar() {
		return lockWrite2Target;
	}

	public static void setWrite2TargetflagQuitProgressBar(boolean value) {
		lockWrite2Target = value;
	}

	/**
	 * Installs the handler used to send commands and registers the callback
	 * receiving the contacts responses.
	 * 
	 * @param handler
	 * @param dispatcher
	 */
	public void installCommHandler(CommHandler handler, Dispatcher dispatcher) {
		// The handler is used for sending and the dispatcher for receiving; both must be set
		// before TargetInit or any other request method is called.
		this.commHandler = handler;
		this.commDispatcher = dispatcher;
		// Responses carrying this value reach ReceiveCallback. sendCommand sends with the same
		// value.
		this.commDispatcher.installCallback(65536,
				new ReceiveCallback());
		System.out.println("in installCommHandler!");
	}

	/**
	 * Sends the slow init request while holding lockMaxID and then waits. The receiver must take
	 * the same monitor before it calls notify, so the response cannot be handled before wait()
	 * releases it, and the notify is not lost. On SC_OK the target's current max id ends up in
	 * transferdata.
	 */
	public void TargetInit() {
		synchronized (this.getMaxIDLock()) {
			this.sendCommand(new ContactsSlowSyncInitReq());
			MyLogger.log(Level.INFO,
					"---------- TargetInit>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			try {
				MyLogger.log(Level.INFO,
						"---------- getMaxIDLock().wait()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				// Released by the SC_OK init response or by disconnect. A non-OK init response
				// does not notify this lock.
				this.getMaxIDLock().wait();
			} catch (InterruptedException ex) {
				Logger.getLogger(SyncController.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
		// Reached after the wake, whether it came from the response or from disconnect; callers
		// can check transferdata's disconnect flag to tell the two apart.
		MyLogger.log(Level.INFO,
				"---------- getMaxIDLock().notify()<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
	}

	/**
	 * Call once per contact while building a slow add batch, and finish with AddLeft2Target. When
	 * a contact does not fit, the contacts gathered so far are sent as one request and the contact
	 * is re-appended to the emptied builder. Example: the builder holds A and B and C overflows,
	 * so A and B are sent and the builder now holds only C. It returns false only when a contact
	 * overflows even an empty builder.
	 */
	public boolean AddDetail2Target(
			ContactsSlowSyncAddDetailedContactsReq.Builder builder,
			RawContact rawContact) {
		try {
			// appendContact() will append every raw contact data in rawContact
			// contact into the
			// ContactsSlowSyncAddDetailedContactsReq object.
			builder.appendContact(rawContact,
					SystemInfo.getCurrentTargetVersion());
			return true;

		} catch (BufferOverflowException e) {
			// Call build() to generate a contact data entity that
			// is ContactsSlowSyncAddDetailedContactsReq object.
			ContactsSlowSyncAddDetailedContactsReq req = builder.build();
			System.out.println("---------- "
					+ "ContactsSlowSyncAddDetailedContactsReq send "
					+ req.getRaw().length + " bytes");
			// Send the full request to target.
			sendCommand(req);
			// Without reset the retry below would append to the already-full buffer and overflow
			// again.
			builder.reset();
			MyLogger.log(Level.INFO,
					"---------- AddDetail2Target>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			// A second overflow means this one contact is too big for a single request; it is
			// reported as false and not sent.
			try {
				// Re-append the current contact into the emptied builder.
				builder.appendContact(rawContact,
						SystemInfo.getCurrentTargetVersion());
				return true;
			} catch (BufferOverflowException e1) {
				MyLogger.log(Level.INFO, "---------- appendContact Error!");
				return false;
			}
		}
	}

	/**
	 * Sends whatever AddDetail2Target left in the builder after the last contact. Requests whose
	 * raw form is 4 bytes or shorter are not sent, and the builder is not reset in that case.
	 */
	public void AddLeft2Target(
			ContactsSlowSyncAddDetailedContactsReq.Builder builder) {
		ContactsSlowSyncAddDetailedContactsReq req = builder.build();
		System.out.println("---------- "
				+ "ContactsSlowSyncAddDetailedContactsReq send "
				+ req.getRaw().length + " bytes");
		System.out
				.println("---------- "
						+ "ContactsSlowSyncAddDetailedContactsReq first 4 bytes after build: "
						+ req.getRaw()[0] + " " + req.getRaw()[1] + " "
						+ req.getRaw()[2] + " " + req.getRaw()[3]);
		if (req.getRaw().length > 4) {
			sendCommand(req);
			builder.reset();
			MyLogger.log(Level.INFO,
					"---------- AddLeft2Target>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		}
	}

	/**
	 * Requires TargetInit to have run, since both requests use the max id it stored. Raw contacts
	 * are requested before contact data because the data branch can attach data only to raw
	 * contacts already in mapIDtoRawContact. It waits until the last data chunk is handled, until
	 * a non-OK data response arrives, or until disconnect.
	 */
	public void GetAllContacts() {
		long time1 = 0;
		long time2 = 0;
		long time = 0;
		System.out.println("---------- in GetAllContacts!!!");
		synchronized (lockPackageContactData) {
			try {
				ContactsSlowSyncGetAllRawContactsReq reqRawContacts = new ContactsSlowSyncGetAllRawContactsReq();
				// Both requests carry the same id limit, so the data returned matches the set of
				// raw contacts returned.
				reqRawContacts.setContactIdLimit(transferdata
						.getTargetContactsMaxId());
				this.sendCommand(reqRawContacts);
				MyLogger.log(Level.INFO,
						"---------- send SlowSyncGetAllRawContactsReq>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				ContactsSlowSyncGetAllContactDataReq reqContactData = new ContactsSlowSyncGetAllContactDataReq();
				reqContactData.setContactIdLimit(transferdata
						.getTargetContactsMaxId());
				this.sendCommand(reqContactData);
				MyLogger.log(Level.INFO,
						"---------- send SlowSyncGetAllRawContactsReq>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				MyLogger.log(Level.INFO,"---------- GetAllContacts wait ...........................................................");
				// Holding lockPackageContactData since before the sends keeps
				// fillSlowAllContactsDataAndSend2OL from notifying before this wait begins.
				lockPackageContactData.wait();
			} catch (Exception ex) {
				Logger.getLogger(SyncProcessClass.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
		MyLogger.log(Level.INFO,
				"---------- GetAllContacts  notify <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
	}

	/**
	 * Unlike the other request methods, this one returns right after sending. The receiver fills
	 * transferdata's fast sync flag list and sets FlagLoadALLFast to true when the whole response
	 * is stored.
	 */
	public void LoadFastSyncAllItems() {
		synchronized (lockLoadFastSync) {
			//send CONTACTS_FAST_SYNC_INIT_REQ>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
			this.sendCommand(new ContactsFastSyncInitReq());			
			MyLogger.log(Level.INFO,"---------- sendCommand LoadFastSyncAllItems>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		}
	}

	/**
	 * Requests the raw contacts and then the contact data for the same target ids, and waits on
	 * lockFastPackageContactData. The wake comes on the final data chunk (progress equal to
	 * total), on a non-OK data response, or on disconnect. The result is true when an SC_OK
	 * response set it and no later non-OK data response cleared it.
	 */
	public boolean FastReadItems(long tID[]) {
		ContactsFastSyncGetRawContactsReq req;
		ContactsFastSyncGetContactDataReq dataReq;
		synchronized (lockFastPackageContactData) {
			// Cleared inside the lock and before sending, so a stale true from an earlier read
			// cannot leak into this call.
			resultFastRead = false;
			req = new ContactsFastSyncGetRawContactsReq();
			req.setRequestedContactIds(tID);
			//prepare CONTACTS_FAST_SYNC_GET_RAW_CONTACTS_REQ
			this.sendCommand(req);
			dataReq = new ContactsFastSyncGetContactDataReq();
			dataReq.setRequestedContactIds(tID);
			//prepare CONTACTS_FAST_SYNC_GET_CONTACT_DATA_REQ
			this.sendCommand(dataReq);
			MyLogger.log(Level.INFO,
					"---------- sendCommand FastReadItems>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			try {
				MyLogger.log(Level.INFO,
						"---------- FastReadItems wait>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				lockFastPackageContactData.wait();
			} catch (InterruptedException ex) {
				Logger.getLogger(SyncController.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
		// Read after leaving the monitor. Example: an SC_OK raw response followed by a non-OK data
		// response returns false.
		return resultFastRead;
	}

	/**
	 * Sends one delete request for all given target ids and blocks until the delete response or
	 * disconnect. The receiver notifies for both SC_OK and failure, so the result is true only for
	 * SC_OK.
	 */
	public boolean FastDeleteItems(long tID[]) {
		synchronized (lockFastDelete) {
			ContactsFastSyncDeleteContactsReq req = new ContactsFastSyncDeleteContactsReq();
			req.setDeleteIds(tID);
			// Reset before the send so that a wake from disconnect returns false.
			resultFastDelete = false;
			//prepare FAST_SYNC_DELETE_CONTACTS_REQ
			this.sendCommand(req);
			MyLogger.log(Level.INFO,
					"---------- sendCommand FastDeleteItems>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			try {
				MyLogger.log(Level.INFO,
						"---------- FastDeleteItems wait>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				lockFastDelete.wait();
			} catch (InterruptedException ex) {
				Logger.getLogger(SyncController.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
		MyLogger.log(Level.INFO,
				"---------- FastDeleteItems notify<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		return this.resultFastDelete;
	}

	/**
	 * append every raw contact data in rawContact contact into the
	 * ContactsFastSyncUpdateDetailedContactsReq object.
	 * 
	 * @param builder
	 * @param rawContact
	 * @return boolean if true, continue; else, break
	 */
	public boolean FastUpdateItems(
			ContactsFastSyncUpdateDetailedContactsReq.Builder builder,
			RawContact rawContact) {
		// Follows the same flush-and-retry pattern as AddDetail2Target. The receiver pairs each
		// returned flag, in order, with the next oID polled from oIDFastUpdateBlockingQueue, so
		// contacts must be appended in the same order as their oIDs were queued.
		try {
			builder.appendContact(rawContact,
					SystemInfo.getCurrentTargetVersion());
		} catch (BufferOverflowException e) {
			/**
			 * Call build() to generate a contact data entity that is
			 * ContactsFastSyncUpdateDetailedContactsReq object.
			 */
			ContactsFastSyncUpdateDetailedContactsReq req = builder.build();
			MyLogger.log(Level.INFO,
					"---------- "
							+ "ContactsFastSyncUpdateDetailedContactsReq send "
							+ req.getRaw().length + " bytes");
			// Send ContactsFastSyncUpdateDetailedContactsReq object to target.
			sendCommand(req);
			// Empties the builder so the retry starts a fresh request that holds only this
			// contact.
			builder.reset();
			MyLogger.log(
					Level.INFO,
					"---------- sendCommand FastUpdateItems >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			// A contact that overflows an empty builder is not sent, and false tells the caller to
			// stop.
			try {
				builder.appendContact(rawContact,
						SystemInfo.getCurrentTargetVersion());
				MyLogger.log(
						Level.INFO,
						"---------- sendCommand Again FastUpdateItems >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				return true;
			} catch (BufferOverflowException e1) {
				// If 2nd exception is catched, break out.
				System.out.println("appendContact Error!");
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends the last partial update batch after the final FastUpdateItems call, with the same
	 * more-than-4-bytes check as AddLeft2Target.
	 */
	public void FastUpdateItemsEnd(
			ContactsFastSyncUpdateDetailedContactsReq.Builder builder) {
		ContactsFastSyncUpdateDetailedContactsReq req = builder.build();
		if (req.getRaw().length > 4) {
			sendCommand(req);
			builder.reset();
			MyLogger.log(
					Level.INFO,
					"---------- sendCommand FastUpdateItemsEnd >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		}
	}

	/**
	 * append every raw contact data in rawContact contact into the
	 * ContactsFastSyncAddDetailedContactsReq object.
	 * 
	 * @param builder
	 * @param rawContact
	 * @return boolean if true, continue; else, break
	 */
	public boolean FastAddItems(
			ContactsFastSyncAddDetailedContactsReq.Builder builder,
			RawContact rawContact) {
		// Follows the same flush-and-retry pattern as FastUpdateItems, but the receiver pairs the
		// returned flags with oIDs polled from oIDFastAddBlockingQueue, so append order must match
		// that queue.
		try {
			// append() will append every raw contact data in rawContact
			// contact into the ContactsFastSyncAddDetailedContactsReq object.
			builder.appendContact(rawContact,
					SystemInfo.getCurrentTargetVersion());
		} catch (BufferOverflowException e) {
			/*
			 * Call build() to generate a contact data entity that is
			 * ContactsFastSyncAddDetailedContactsReq object.
			 */
			ContactsFastSyncAddDetailedContactsReq req = builder.build();
			System.out.println("---------- "
					+ "ContactsFastSyncUpdateDetailedContactsReq send "
					+ req.getRaw().length + " bytes");
			// Send ContactsFastSyncAddDetailedContactsReq object to target.
			sendCommand(req);
			builder.reset();
			MyLogger.log(
					Level.INFO,
					"---------- sendCommand FastAddItems >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			try {
				// Re-append the current contact into the emptied builder.
				builder.appendContact(rawContact,
						SystemInfo.getCurrentTargetVersion());
				MyLogger.log(
						Level.INFO,
						"---------- sendCommand Again FastAddItems >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				return true;
			} catch (BufferOverflowException e1) {
				// If 2nd exception is catched, break out.
				MyLogger.log(Level.INFO, "---------- appendContact Error!");
				return false;
			}
		}
		return true;
	}

	/**
	 * Flushes the remaining fast add batch; a request of 4 bytes or fewer is skipped and the
	 * builder is kept as it is.
	 */
	public void FastAddItemsEnd(
			ContactsFastSyncAddDetailedContactsReq.Builder builder) {
		ContactsFastSyncAddDetailedContactsReq req = builder.build();
		if (req.getRaw().length > 4) {
			sendCommand(req);
			builder.reset();
			MyLogger.log(
					Level.INFO,
					"---------- sendCommand FastAddItemsEnd >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		}
	}

	/**
	 * Blocks until a ContactsSyncStartRsp with status SC_OK stores isNeedReinit and notifies, or
	 * until disconnect() calls notifyAll.
	 */
	public void syncStart() {
		MyLogger.log(Level.INFO, "---------- in syncStart!");
		// Reset before the request, so a wake from disconnect leaves false and not the value from
		// an earlier run.
		transferdata.isNeedReinit = false;
		synchronized (lockSyncStart) {
			ContactsSyncStartReq req = new ContactsSyncStartReq();
			//prepare CONTACTS_SYNC_START_REQ
			this.sendCommand(req);
			try {
				System.out.println("---------- sync Start>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				// The lock is held across the send, so the receiver's synchronized notify cannot
				// run before this wait.
				lockSyncStart.wait();
			} catch (InterruptedException ex) {
				Logger.getLogger(SyncController.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * Blocks until a ContactsSyncOverRsp with status SC_OK stores the final contact count in
	 * contactsCountEnd, or until disconnect() calls notifyAll.
	 */
	public void syncOver() {
		MyLogger.log(Level.INFO, "---------- in syncOver!");
		synchronized (lockSyncEnd) {
			// The request is sent inside the monitor, for the same reason as in syncStart: the
			// notify from the receiver cannot come before the wait.
			ContactsSyncOverReq req = new ContactsSyncOverReq();
			try {
				MyLogger.log(Level.INFO,
						"---------- sync End>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				this.sendCommand(req);
				lockSyncEnd.wait();
			} catch (InterruptedException ex) {
				Logger.getLogger(SyncController.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * Every request goes out with the same value that installCommHandler registers for receiving.
	 */
	private void sendCommand(TransportEntity entity) {
		if (null != this.commHandler) {
			this.commHandler.sendPrimitive(entity, 65536);
		}
	}

	/**
	 * Nothing is prepared when a connection starts; the device name is read only in connectEnd.
	 */
	public void connectStart() {
	}

	/**
	 * Records the phone serial number as the device name whatever bConnected is.
	 */
	public void connectEnd(boolean bConnected) {
		transferdata.deviceName = SystemInfo.getPhoneSerialNumber();
		MyLogger.log(Level.INFO, "----------transferdata.deviceName "
				+ transferdata.deviceName);
	}

	/**
	 * Empties the contact caches, marks every mapping entry deleted, then wakes every waiter on
	 * the read, init, delete, start and over locks.
	 */
	public void disconnect() {
		MyLogger.log(Level.INFO,"---------- Disconnect!!!");
		boolean result = false;
		// Asks the Outlook COM layer to set its quit flag before any local state is cleared.
		result = OTLKCOMInterface.OL_SetQuitFlag("olapp");
		synchronized (fastMapIDtoRawContact) {
			fastMapIDtoRawContact.clear();
		}
		synchronized (mapIDtoRawContact) {
			mapIDtoRawContact.clear();
		}
		// The log is cleared together with the caches, so a new connection starts with an empty
		// sync log.
		transferdata.jPanelOLSyncLog.clear();
		ClearDelflag(this.transferdata.objHashMap);
		// Set before any lock is notified, so every woken caller reads true when it checks the
		// flag.
		this.transferdata.setDisconnectFlag(true);
		MyLogger.log(Level.INFO,"---------- Disconnect!!!");
		MyLogger.log(Level.INFO,"---------- transferdata.getDisconnectFlag()="+transferdata.getDisconnectFlag());
		// notifyAll is used on each lock because any thread blocked on it must return; each notify
		// needs its own monitor held.
		synchronized (this.getMaxIDLock()) {
			MyLogger.log(Level.INFO,"---------- Notify lockMaxID:");
			this.getMaxIDLock().notifyAll();
		}
		synchronized (this.getOutlookLock()) {
			MyLogger.log(Level.INFO,"---------- Notify lockOutlook:");
			this.getOutlookLock().notifyAll();
		}
		synchronized (this.getPackageContactDataLock()) {
			MyLogger.log(Level.INFO,"---------- Notify lockPackageContactData:");
			this.getPackageContactDataLock().notifyAll();
		}
		synchronized (this.getLoadFastSyncLock()) {
			MyLogger.log(Level.INFO,"---------- Notify lockLoadFastSync:");
			this.getLoadFastSyncLock().notifyAll();
		}
		synchronized (lockFastPackageContactData) {
			MyLogger.log(Level.INFO,"---------- Notify lockFastPackageContactData:");
			lockFastPackageContactData.notifyAll();
		}
		synchronized (lockFastDelete) {
			MyLogger.log(Level.INFO,"---------- Notify lockFastDelete:");
			lockFastDelete.notifyAll();
		}		
		synchronized (lockSyncStart) {
			lockSyncStart.notifyAll();
		}
		synchronized (lockSyncEnd) {
			lockSyncEnd.notifyAll();
		}
		MyLogger.log(Level.INFO,"---------- Notify all the locks !!!!!!!!!!!!!!");
	}
	
	/**
	 * If no progress dialog exists, this returns without touching transferdata. Otherwise it shows
	 * the break warning, turns off stop and turns on confirm, marks the dialog stopped, and sets
	 * the same return flag that setSyncPaused writes.
	 */
	public void onStopProgressDialog(boolean success)
	{
        if (JDialogProgressEx.getInstance() == null) {
            return;
        }
        JDialogProgressEx.getInstance().setWarningContent(
                LanguageBundle.getBundle().getString("Sync_FastBreak"), true);
        JDialogProgressEx.getInstance().setStopButton(false, true);
        JDialogProgressEx.getInstance().setConfirmButton(true, false);
        JDialogProgressEx.getInstance().setIsStop(true);
        this.transferdata.setReturnSyncFlag(true);
	}

	/**
	 * Runs in the dispatcher's callback and only enqueues, so response handling happens on
	 * ReceiveTargetThread. Entities that are not BaseCommand are dropped, and true is returned for
	 * every entity.
	 */
	class ReceiveCallback implements ICallback {
		public boolean execute(TransportEntity entity) {
			if (entity instanceof BaseCommand) {
				try {
					onReceive((BaseCommand) entity);
				} catch (RawContact.UnknownContactDataTypeException ex) {
					Logger.getLogger(SyncController.class.getName()).log(
							Level.SEVERE, null, ex);
				}
			}
			return true;
		}
	}

	/**
	 * Hands a received command over to the receiving thread's queue.
	 * 
	 * @param receiveData
	 *            - the received command
	 * @throws RawContact.UnknownContactDataTypeException
	 */
	private void onReceive(BaseCommand receiveData) throws RawContact.UnknownContactDataTypeException {
		this.thread.enqueue(receiveData);
	}

	/**
	 * Because one thread handles all responses in queue order, updates from different responses to
	 * the maps, oID queues and log never interleave with each other.
	 */
	class ReceiveTargetThread extends Thread {

		/**
		 * Unbounded, so put only blocks when interrupted and never because the queue is full.
		 */
		private BlockingQueue<BaseCommand> mCmdQueue;

		public ReceiveTargetThread() {
			mCmdQueue = new LinkedBlockingQueue<BaseCommand>();
		}

		/**
		 * If the calling thread is interrupted, the command is logged and lost.
		 */
		public void enqueue(BaseCommand cmd) {
			try {
				this.mCmdQueue.put(cmd);
			} catch (InterruptedException ex) {
				Logger.getLogger(SyncController.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}

		@Override
		public void run() {
			BaseCommand receiveData = null;
			// Kept across iterations; each branch overwrites it with a poll before use.
			String oID = null;
			boolean firstFlag = false;

			while (true) {
				try {
					// take() blocks until the next received command is queued.
					receiveData = this.mCmdQueue.take();
					if (null != receiveData) {
						// Sync start response: on SC_OK it stores whether reinit is needed and
						// wakes syncStart.
						if (receiveData instanceof ContactsSyncStartRsp) {
							MyLogger.log(Level.INFO,"---------- in ContactsSyncStartRsp!<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							ContactsSyncStartRsp rsp = (ContactsSyncStartRsp) receiveData;
							// With any other status than SC_OK this lock is never notified here.
							if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
								MyLogger.log(Level.INFO,"---------- in ContactsSyncStartRsp SC_OK!<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
								synchronized (lockSyncStart) {
									// Written inside the monitor and before notify, so syncStart
									// reads the new value once it wakes.
									transferdata.isNeedReinit = rsp.isSyncNeedReinit();
									lockSyncStart.notify();
									MyLogger.log(Level.INFO,"---------- SyncStart Notify <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< ");
									MyLogger.log(Level.INFO,"---------- isNeedReinit:"+ transferdata.isNeedReinit);
								}
							}
						}
						// CONTACTS_SLOW_SYNC_INIT_RSP
						else if (receiveData instanceof ContactsSlowSyncInitRsp) {
							MyLogger.log(Level.INFO,"---------- TargetInit <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							ContactsSlowSyncInitRsp rsp = (ContactsSlowSyncInitRsp) receiveData;
							if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
								synchronized (getMaxIDLock()) {
									// The max id is stored before notify so TargetInit's caller
									// sees it. The slow cache is also emptied so GetAllContacts
									// starts from an empty map.
									transferdata.setTargetContactsMaxId(rsp.getCurrentMaxId());
									getMaxIDLock().notify();
									synchronized (mapIDtoRawContact) {
										mapIDtoRawContact.clear();
									}
									MyLogger.log(Level.INFO,"---------- GetCurrentMaxID = "+ rsp.getCurrentMaxId());
								}
							}
						}
						// CONTACTS_SLOW_SYNC_ADD_DETAILED_CONTACTS_RSP
						else if (receiveData instanceof ContactsSlowSyncAddDetailedContactsRsp) {
							MyLogger.log(Level.INFO,"---------- AddDetail2Target<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							try {
								ContactsSlowSyncAddDetailedContactsRsp rsp = (ContactsSlowSyncAddDetailedContactsRsp) receiveData;
								// The main frame is marked as having synced Outlook contacts
								// before the status check, so this happens even when the add
								// failed.
								JFrameMain jFrameMain = (JFrameMain) DataSyncSession
										.getAttribute("JFrameMain");
								jFrameMain.setbSyncOutlookContacts(true);
								if (rsp.getStatusCode() == ResponseCommand.SC_OK) 
								{
									MyLogger.log(Level.INFO,"---------- AddDetail2Target ResponseCommand.SC_OK");
									// One flag is returned per added contact, in the order the
									// contacts were appended.
									ContactsSyncFlag[] contactSyncflag = rsp.getResults(SystemInfo.getCurrentTargetVersion());
									for (int i = 0; i < contactSyncflag.length; i++) {
										ContactsSyncFlag addDetailedFlag = contactSyncflag[i];
										System.out.println("---------- ******* ContactsSlowSyncAddDetailedContactsRsp *******");
										System.out.println("---------- " + addDetailedFlag.getId() + "|"
												+ addDetailedFlag.getDisplayName() + "|" 
												+ addDetailedFlag.getVersion());
										// getDisplayName may throw IndexOutOfBoundsException; the
										// name then falls back to an empty string.
										String name = "";
										try {
											name = addDetailedFlag.getDisplayName();
										} catch (IndexOutOfBoundsException e) {
											name = "";
										}
										//**********************Set Map******************//
										//put raw id in target into mapTargetChange
										Target_flag tar_flag = new Target_flag();
										// Slow add entries are stored with add and modified false
										// and deleted true, the same as entries from the slow raw
										// contacts response; the fast add and update branches
										// store deleted false instead.
										tar_flag.set_add_flag(false);
										tar_flag.set_deleted_flag(true);
										tar_flag.set_modified_flag(false);
										tar_flag.set_version_flag(addDetailedFlag.getVersion());
										tar_flag.set_nameTarget(name);
										tar_flag.set_modifyTime(addDetailedFlag.getModifyTime());
										transferdata.objHashMap.putValueToMapTarget(addDetailedFlag.getId() + "",tar_flag);
										// The i-th returned flag is paired with the next queued
										// oID, and both direction maps are written. poll returns
										// null when the queue is empty, and that null is then
										// stored as the oID. A success line is logged only if the
										// Outlook map has an entry for this oID; otherwise the
										// no-current-record failure is logged.
										oID = transferdata.oIDBlockingQueue.poll();
										//put tID & oID into maptID2oID
										transferdata.objHashMap.putValueToMaptID2oID(addDetailedFlag.getId() + "", oID);
										//put oID & tID into mapoID2tID
										transferdata.objHashMap.putValueToMapoID2tID(oID, addDetailedFlag.getId() + "");
										//**********************Set Log******************//
										if (transferdata.objHashMap.getValueOfMapOutlook(oID) != null) {
											transferdata.jPanelOLSyncLog.write2Log(name, name,
													"Sync_FromOutlookToTarget",	"Sync_LogResultAddSuccess");
										} 
																			
										else {
											Date obt_date = new Date();
											transferdata.jPanelOLSyncLog.write2Log("", name,
													"Sync_FromOutlookToTarget", "Sync_LogResultAddFailOutlookNoCurrentRecord");
										}
									}
									// Set only after every returned flag has been recorded, and
									// only on SC_OK.
									setWrite2TargetflagQuitProgressBar(true);
									MyLogger.log(Level.INFO,"----------Set setWrite2TargetflagQuitProgressBar(true)!!!");
								} else {
									MyLogger.log(Level.INFO,"---------- AddDetail2Target Failed!");
								}

							} catch (Exception e) {
								// Any exception in this branch is logged, and the remaining flags
								// of this response are skipped; the loop then takes the next
								// command.
								Logger.getLogger(SyncController.class.getName())
										.log(Level.SEVERE, null, e);
								MyLogger.log(Level.INFO,"---------- ERROR!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
							}
						}

						else if (receiveData instanceof ContactsSlowSyncGetAllRawContactsRsp) {
							MyLogger.log(Level.INFO,"---------- in ContactsSlowSyncGetAllRawContactsRsp<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							ContactsSlowSyncGetAllRawContactsRsp rsp = (ContactsSlowSyncGetAllRawContactsRsp) receiveData;
							if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
								MyLogger.log(Level.INFO,"---------- in ContactsSlowSyncGetAllRawContactsRsp ResponseCommand.SC_OK");
								// Each raw contact is kept in the slow array and indexed by id so
								// the contact data response can attach data to it.
								RawContact[] rawArr = rsp.getAll(SystemInfo.getCurrentTargetVersion());
								MyLogger.log(Level.INFO,"---------- rawArr lenth=" + rawArr.length);
								for (RawContact raw : rawArr) {
									transferdata.getSlowRawContactArray().add(raw);
									synchronized (mapIDtoRawContact) {
										mapIDtoRawContact.put(raw.getId(), raw);
									}
									// A null display name is stored as an empty string so the
									// target flag always holds a name.
									String name = new String();
									name = raw.getDisplayName();
									if (name == null) {
										name = "";
									}
									/*****************Set TargetHashMap**************************/
									Target_flag tar_flag = new Target_flag();
									// Seeds the target map with one entry per raw contact,
									// carrying the version and modify time used when changes are
									// compared later.
									tar_flag.set_add_flag(false);
									tar_flag.set_deleted_flag(true);
									tar_flag.set_modified_flag(false);
									tar_flag.set_version_flag(raw.getVersion());
									tar_flag.set_nameTarget(name);
									tar_flag.set_modifyTime(raw.getModifyTime());
									transferdata.objHashMap.putValueToMapTarget(raw.getId() + "", tar_flag);
								}
							}
						} else if (receiveData instanceof ContactsSlowSyncGetAllContactDataRsp) {
							MyLogger.log(Level.INFO,"---------- in ContactsSlowSyncGetAllContactDataRsp<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							ContactsSlowSyncGetAllContactDataRsp rsp = (ContactsSlowSyncGetAllContactDataRsp) receiveData;
							if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
								MyLogger.log(Level.INFO,"---------- in ContactsSlowSyncGetAllContactDataRsp ResponseCommand.SC_OK");
								try {
									// Data chunks arrive with progress and total; only the chunk
									// where progress equals total wakes GetAllContacts.
									fillSlowAllContactsDataAndSend2OL(rsp
											.getAll(SystemInfo.getCurrentTargetVersion()),
											rsp.getTotal(), rsp.getProgress());
								} catch (RawContact.UnknownContactDataTypeException ex) {
									Logger.getLogger(SyncController.class.getName()).log(Level.SEVERE, null, ex);
									// If the chunk cannot be decoded, GetAllContacts is still
									// woken when this was the last chunk; a failed chunk before
									// the last leaves it waiting for later chunks.
									if (rsp.getProgress() == rsp.getTotal()) {
										synchronized (lockPackageContactData) {
											lockPackageContactData.notify();
										}
									}
								}
							} else {
								// A non-OK data status wakes GetAllContacts at once, without
								// clearing mapIDtoRawContact.
								synchronized (lockPackageContactData) {
									lockPackageContactData.notify();
								}
							}
						}
						// CONTACTS_FAST_SYNC_INIT_RSP
						else if (receiveData instanceof ContactsFastSyncInitRsp) {									
							MyLogger.log(Level.INFO,"---------- ContactsFastSyncInitRsp<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							ContactsFastSyncInitRsp rsp = (ContactsFastSyncInitRsp) receiveData;
							// i indexes the flag list for logging; it points at the just-added
							// flag only when the list was empty before this response. Example:
							// with 2 earlier flags, the first log here prints the name of list
							// entry 0, not the new one.
							int i=0;
							if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
								MyLogger.log(Level.INFO,"---------- ContactsFastSyncInitRsp  ResponseCommand.SC_OK");								
								synchronized (lockLoadFastSync) {									
									// The flags are added and FlagLoadALLFast is set true while
									// lockLoadFastSync is held, so the flag becomes true only
									// after the whole list is stored.
									ContactsSyncFlag syncFlag[] = rsp.getAll(SystemInfo.getCurrentTargetVersion());
									for (ContactsSyncFlag sFlag : syncFlag) 
									{
										MyLogger.log(Level.INFO,"---------- ***************** ContactsFastSyncInitRsp ********************");
										MyLogger.log(Level.INFO,"---------- " + sFlag.getId() + "|"
												+ sFlag.getDisplayName() + "|"
												+ sFlag.getVersion() + "|"
												+ sFlag.getModifyTime());
										transferdata.addFastSyncFlag(sFlag);										
										MyLogger.log(Level.INFO,"---------- transferdata.getFastSyncFlag(sFlag) displayname:"
												+transferdata.getFastSyncFlag().get(i).getDisplayName());
										MyLogger.log(Level.INFO,"---------- size:"+transferdata.getFastSyncFlag().size());
										++i;
									}
									/*
									 * All contact sync flags from target are loaded
									 */
									transferdata.setFlagLoadALLFast(true);
									// Emptying the fast cache here means FastReadItems always
									// starts with an empty id map after a fast init.
									synchronized (fastMapIDtoRawContact) {
										fastMapIDtoRawContact.clear();
									}
									MyLogger.log(Level.INFO,"---------- setFlagLoadALLFast true!");
									
								}
							}
						}
						// CONTACTS_FAST_SYNC_GET_RAW_CONTACTS_RSP
						else if (receiveData instanceof ContactsFastSyncGetRawContactsRsp) {
							
							MyLogger.log(Level.INFO,"---------- ContactsFastSyncGetRawContactsRsp<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							ContactsFastSyncGetRawContactsRsp rsp = (ContactsFastSyncGetRawContactsRsp) receiveData;
							if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
								MyLogger.log(Level.INFO,"---------- in ContactsFastSyncGetRawContactsRsp ResponseCommand.SC_OK");
								// An SC_OK raw response alone sets the read result true;
								// FastReadItems is not woken until the data response.
								resultFastRead = true;
								RawContact[] rawArr = rsp.getAll(SystemInfo.getCurrentTargetVersion());
								for (RawContact raw : rawArr) {
									transferdata.getFastRawContactArray().add(raw);
									synchronized (fastMapIDtoRawContact) {
										fastMapIDtoRawContact.put(raw.getId(), raw);
									}
									System.out.println("*********** ID: "
											+ raw.getId() + "  |     raw="
											+ raw + "  ***********");
									RawContact rawContact = fastMapIDtoRawContact
											.get(raw.getId());
								}
							}else{
								resultFastRead = false;								
							}

						}
						// CONTACTS_FAST_SYNC_GET_CONTACT_DATA_RSP
						else if (receiveData instanceof ContactsFastSyncGetContactDataRsp) {
							MyLogger.log(Level.INFO,"---------- ContactsFastSyncGetContactDataRsp<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							ContactsFastSyncGetContactDataRsp rsp = (ContactsFastSyncGetContactDataRsp) receiveData;
							int total = 0;
							int progress = 0;
							int percentage = 0;
							// Shows the fetch progress as a whole percent. Total 0 skips the
							// division and leaves the bar unchanged. Example: progress 30 of 120
							// shows "(25%)", and 1 of 3 truncates to "(33%)".
							total = rsp.getTotal();
							if (total != 0) {
								progress = rsp.getProgress();
								percentage = progress * 100 / total;
								dlg.setBarTextAndNumber(
										"Sync_NowGettingDataFromTargetNoWaiting",
										"(" + percentage + "%" + ")");
							}
							// On SC_OK the data is attached to cached raw contacts, and
							// fillFastAllContactsDataAndSend2OL wakes FastReadItems on the final
							// chunk.
							if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
								MyLogger.log(Level.INFO,"---------- in ContactsFastSyncGetContactDataRsp ResponseCommand.SC_OK");
								resultFastRead = true;
								try {
									fillFastAllContactsDataAndSend2OL(rsp
											.getAll(SystemInfo.getCurrentTargetVersion()),
											rsp.getTotal(), rsp.getProgress());
								} catch (RawContact.UnknownContactDataTypeException ex) {
									Logger.getLogger(SyncController.class.getName())
											.log(Level.SEVERE, null, ex);
								}

							}
							else{
								// Any non-OK data chunk ends the read at once with false.
								synchronized (lockFastPackageContactData) {
									resultFastRead = false;
									lockFastPackageContactData.notify();
								}
							}
						}

						// CONTACTS_FAST_SYNC_DELETE_CONTACTS_RSP
						else if (receiveData instanceof ContactsFastSyncDeleteContactsRsp) {
							MyLogger.log(Level.INFO,"---------- ContactsFastSyncDeleteContactsRsp<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							ContactsFastSyncDeleteContactsRsp rsp = (ContactsFastSyncDeleteContactsRsp) receiveData;
							JFrameMain jFrameMain = (JFrameMain) DataSyncSession
									.getAttribute("JFrameMain");
							// The main frame flag is set before the status check, as in the slow
							// add branch.
							jFrameMain.setbSyncOutlookContacts(true);
							if (rsp.getStatusCode() == ResponseCommand.SC_OK) 
							{
								MyLogger.log(Level.INFO,"---------- in ContactsFastSyncDeleteContactsRsp ResponseCommand.SC_OK");
								System.out.println("Delete Success!!!");								
								// Both outcomes notify, so FastDeleteItems returns after any
								// delete response and reads the result written here.
								synchronized (lockFastDelete) {
									resultFastDelete = true;
									lockFastDelete.notify();
								}								
							} 
							else 
							{								
								synchronized (lockFastDelete) {									
									System.out.println("failed!!!");
									resultFastDelete = false;
									lockFastDelete.notify();
								}								
							}
						}
						
						// CONTACTS_FAST_SYNC_UPDATE_DETAILED_CONTACTS_RSP
						else if (receiveData instanceof ContactsFastSyncUpdateDetailedContactsRsp) {
							MyLogger.log(Level.INFO,"---------- ContactsFastSyncUpdateDetailedContactsRsp<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							ContactsFastSyncUpdateDetailedContactsRsp rsp = (ContactsFastSyncUpdateDetailedContactsRsp) receiveData;
							// Only the first flag of a response writes a log line; later flags
							// update the maps silently. Example: 5 flags give one log line.
							boolean onlyFlag = false;
							JFrameMain jFrameMain = (JFrameMain) DataSyncSession
									.getAttribute("JFrameMain");
							jFrameMain.setbSyncOutlookContacts(true);
							if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
								MyLogger.log(Level.INFO,"---------- in ContactsFastSyncUpdateDetailedContactsRsp ResponseCommand.SC_OK");
								ContactsSyncFlag[] contactSyncflag = rsp.getResults(SystemInfo.getCurrentTargetVersion());
								for (int i = 0; i < contactSyncflag.length; i++) {
									ContactsSyncFlag flag = contactSyncflag[i];
									String tarName = flag.getDisplayName();
									if (tarName == null) {
										tarName = "";
									}
									MyLogger.log(Level.INFO,"---------- ***************** ContactsFastSyncUpdateDetailedContactsRsp ********************");
									MyLogger.log(Level.INFO,"---------- " + flag.getId() + "|"
											+ flag.getDisplayName() + "|" 
											+ flag.getVersion());
									// The i-th returned flag is matched with the next oID from the
									// update queue; a null oID results when the queue is already
									// empty.
									oID = transferdata.oIDFastUpdateBlockingQueue.poll();
									Target_flag tar_flag = new Target_flag();
									tar_flag.set_add_flag(false);
									tar_flag.set_deleted_flag(false);
									tar_flag.set_modified_flag(false);
									tar_flag.set_version_flag(flag.getVersion());
									tar_flag.set_nameTarget(tarName);
									tar_flag.set_modifyTime(flag.getModifyTime());
									// Updated entries get deleted false, unlike slow entries,
									// which get deleted true.
									transferdata.objHashMap.putValueToMapTarget(flag.getId() + "",tar_flag);

									transferdata.objHashMap.putValueToMaptID2oID(flag.getId() + "",oID);
									transferdata.objHashMap.putValueToMapoID2tID(oID,flag.getId() + "");
									Outlook_flag ol_flag = new Outlook_flag();
									ol_flag.set_add_flag(false);
									ol_flag.set_deleted_flag(false);
									ol_flag.set_modified_flag(false);
									// Keeps the Outlook entry's last modify time; a missing entry
									// or null oID throws, and the time falls back to 0.
									double lastmodificationTime = 0;
									try {
										lastmodificationTime = transferdata.objHashMap
												.getValueOfMapOutlook(oID)
												.get_lastmodifytime_flag();
									} catch (Exception e) {
										lastmodificationTime = 0;
									}
									ol_flag.set_lastmodifytime_flag(lastmodificationTime);
									ol_flag.set_NameOutlook(tarName);
									transferdata.objHashMap.putValueToMapOutlook(oID, ol_flag);
									if (onlyFlag == false) 
									{
										if (transferdata.objHashMap
												.getValueOfMapOutlook(oID) != null) {
											transferdata.jPanelOLSyncLog.write2Log(tarName,
													tarName, "Sync_FromOutlookToTarget",
													"Sync_LogResultUpdateSuccess");
										}
										else{
											transferdata.jPanelOLSyncLog.write2Log("", tarName,
													"Sync_FromOutlookToTarget",
													"Sync_LogResultUpdateFailOutlookNoCurrentRecord");
										}
										// Marks that this response has written its single log
										// line.
										onlyFlag = true;
									}
								}
							} 
							else 
							{	
								// On failure the whole update queue is drained, with one failure
								// log line per oID, so no oID carries over to the next response.
								// Example: 3 queued oIDs give 3 failure lines.
								String olName = new String();
								oID = transferdata.oIDFastUpdateBlockingQueue.poll();
								while (oID != null) {
									olName = new String();
									try {
										olName = transferdata.objHashMap
												.getValueOfMapOutlook(oID)
												.get_NameOutlook().toString();
									} catch (Exception e) {
										olName = "";

									}
									transferdata.jPanelOLSyncLog.write2Log(olName, "", "Sync_FromOutlookToTarget", "Sync_LogResultUpdateFail");
									oID = transferdata.oIDFastUpdateBlockingQueue.poll();
								}

							}
							// Set whatever the status, so any caller polling the result flag only
							// learns that the response was handled.
							setResultFastUpdate(true);//for handleResultFastUpdate
						}
						
						// CONTACTS_FAST_SYNC_ADD_DETAILED_CONTACTS_RSP
						else if (receiveData instanceof ContactsFastSyncAddDetailedContactsRsp) {
							MyLogger.log(Level.INFO,"---------- ContactsFastSyncAddDetailedContactsRsp<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							ContactsFastSyncAddDetailedContactsRsp rsp = (ContactsFastSyncAddDetailedContactsRsp) receiveData;
							JFrameMain jFrameMain = (JFrameMain) DataSyncSession
									.getAttribute("JFrameMain");
							jFrameMain.setbSyncOutlookContacts(true);
							// The same pairing as fast update, but with oIDs taken from
							// oIDFastAddBlockingQueue.
							if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
								MyLogger.log(Level.INFO,"---------- in ContactsFastSyncAddDetailedContactsRsp ResponseCommand.SC_OK");
								ContactsSyncFlag[] contactSyncflag = rsp.getResults(SystemInfo.getCurrentTargetVersion());
								for (int i = 0; i < contactSyncflag.length; i++) {
									ContactsSyncFlag flag = contactSyncflag[i];
									String tarName = flag.getDisplayName();
									if (tarName == null) {
										tarName = "";
									}
									MyLogger.log(Level.INFO,"---------- ***************** ContactsFastSyncAddDetailedContactsRsp ********************");
									MyLogger.log(Level.INFO,"---------- " + flag.getId() + "|"
											+ flag.getDisplayName() + "|" 
											+ flag.getVersion());
									/*****************Set TargetHashMap**************************/
									Target_flag tar_flag = new Target_flag();
									tar_flag.set_add_flag(false);
									tar_flag.set_deleted_flag(false);
									tar_flag.set_modified_flag(false);
									tar_flag.set_version_flag(flag.getVersion());
									tar_flag.set_nameTarget(tarName);
									tar_flag.set_modifyTime(flag.getModifyTime());
									// Added entries are stored with deleted false, and then the
									// next queued oID is polled to pair with this flag.
									transferdata.objHashMap.putValueToMapTarget(flag.getId() + "",tar_flag);
									/*****************Set OutlookHashMap**************************/									
									//take the matching oID from oIDFastAddBlockingQueue
									oID = transferdata.oIDFastAddBlockingQueue.poll();
									Outlook_flag ol_flag = new Outlook_flag();
									ol_flag.set_add_flag(false);
									ol_flag.set_deleted_flag(false);
									ol_flag.set_modified_flag(false);
									double lastmodificationTime = 0;
									try {
										lastmodificationTime = transferdata.objHashMap
												.getValueOfMapOutlook(oID)
												.get_lastmodifytime_flag();
									} catch (Exception e) {
										lastmodificationTime = 0;
									}
									ol_flag.set_lastmodifytime_flag(lastmodificationTime);
									ol_flag.set_NameOutlook(tarName);
									transferdata.objHashMap.putValueToMaptID2oID(flag.getId()+"", oID);
									/*****************Set oID2tID HashMap**************************/
									transferdata.objHashMap.putValueToMapoID2tID(oID, flag.getId() + "");									
									// The Outlook entry is replaced only if one already exists for
									// the oID; otherwise nothing is stored and a stop-syncing line
									// is logged.
									if (transferdata.objHashMap
											.getValueOfMapOutlook(oID) != null) {
										transferdata.jPanelOLSyncLog.write2Log(tarName, tarName,"Sync_FromOutlookToTarget",	"Sync_LogResultAddSuccess");
										transferdata.objHashMap.putValueToMapOutlook(oID, ol_flag);
									}
									else{
										transferdata.jPanelOLSyncLog.write2Log("", tarName, "Sync_FromOutlookToTarget","Sync_StopSyncing");
									}
								}
							}
							else 
							{	
								// On failure every queued add oID is logged as failed and removed,
								// emptying the queue for the next batch.
								String olName = new String();
								oID = transferdata.oIDFastAddBlockingQueue.poll();
								while (oID != null) {
									olName = new String();
									try {
										olName = transferdata.objHashMap.getValueOfMapOutlook(oID).get_NameOutlook().toString();
									} catch (Exception e) {
										olName = "";
									}
									transferdata.jPanelOLSyncLog.write2Log(olName, "",	"Sync_FromOutlookToTarget","Sync_LogResultAddFail");
									oID = transferdata.oIDFastAddBlockingQueue.poll();
								}
								
							}
							// Always set once the response has been handled, as in the update
							// branch.
							setResultFastAdd(true);//for handleResultFastAdd
						}
						// CONTACTS_SYNC_OVER_RSP
						else if (receiveData instanceof ContactsSyncOverRsp) {
							MyLogger.log(Level.INFO,"---------- in ContactsSyncOverRsp!<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							ContactsSyncOverRsp rsp = (ContactsSyncOverRsp) receiveData;
							if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
								MyLogger.log(Level.INFO,"---------- in ContactsSyncOverRsp SC_OK!<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
								synchronized (lockSyncEnd) {
									// The contact count is stored before notify so syncOver's
									// caller reads it after waking.
									transferdata.contactsCountEnd = rsp.getContactsCount();
									lockSyncEnd.notify();
									MyLogger.log(Level.INFO,"---------- SyncOver Notify <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< ");
								}
							}
						}
						// Drops the reference so the handled command is not kept alive while
						// take() blocks.
						receiveData = null;
					}
				} catch (InterruptedException ex) {
					// Only take() can be interrupted here; the loop then waits for the next
					// command.
					MyLogger.log(Level.INFO,"---------- InterruptedException At the end of SyncController.java!");
					Logger.getLogger(SyncController.class.getName()).log(
							Level.SEVERE, null, ex);
				}
			}
		}

		/**
		 * Attaches each data row to its raw contact in mapIDtoRawContact by raw contact id, and
		 * rows whose raw contact is not cached are skipped. When progress reaches total, the map
		 * is emptied and GetAllContacts is woken; the raw contacts stay in transferdata's slow
		 * array. Example: total 3 wakes on the third chunk.
		 */
		private void fillSlowAllContactsDataAndSend2OL(
				ContactData[] dataList, int total, int progress) 
				throws RawContact.UnknownContactDataTypeException{
			
			MyLogger.log(Level.INFO,"---------- In fillSlowAllContactsDataAndSend2OL");
			// A total of 0 means there is no data; with progress also 0 the waiter is woken
			// without looking at dataList.
			if (total == 0) {
				if (total == progress) {
					synchronized (mapIDtoRawContact) {
						mapIDtoRawContact.clear();
					}
					synchronized (lockPackageContactData) {
						lockPackageContactData.notify();
					}
				}
				return;
			}

			// Rows with an unknown data type throw from addContactData and leave the loop; the
			// caller then handles the wake.
			for (ContactData data : dataList) {
				long rawContactId = data.getRawContactId();
				RawContact rawContact = mapIDtoRawContact.get(rawContactId);
				if (null != rawContact) {
					rawContact.addContactData(data);
				}
			}
			
			// Checked after the rows are attached, so the waiter only wakes once the final chunk's
			// data is in place.
			if (progress == total) {
				synchronized (mapIDtoRawContact) {
					mapIDtoRawContact.clear();
				}
				synchronized (lockPackageContactData) {
					lockPackageContactData.notify();
				}
			}
		}

		/**
		 * The fast counterpart of fillSlowAllContactsDataAndSend2OL: it uses fastMapIDtoRawContact
		 * and wakes FastReadItems on lockFastPackageContactData.
		 */
		private void fillFastAllContactsDataAndSend2OL(
				ContactData[] dataList, int total, int progress)
				throws RawContact.UnknownContactDataTypeException {
			MyLogger.log(Level.INFO,"In fillFastAllContactsDataAndSend2OL!");
			// Zero total with zero progress ends the read at once with the cache emptied.
			if (total == 0) {
				if (total == progress) {
					synchronized (fastMapIDtoRawContact) {
						fastMapIDtoRawContact.clear();
					}
					synchronized (lockFastPackageContactData) {
						lockFastPackageContactData.notify();
						MyLogger.log(Level.INFO,"---------- FastReadItems Notify<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
					}
				}
				return;
			}
			for (ContactData data : dataList) {
				long rawContactId = data.getRawContactId();
				RawContact rawContact = fastMapIDtoRawContact.get(rawContactId);
				if (null != rawContact) {
					rawContact.addContactData(data);
				}
			}
			if (progress == total) {
				synchronized (fastMapIDtoRawContact) {
					fastMapIDtoRawContact.clear();
				}
				synchronized (lockFastPackageContactData) {
					lockFastPackageContactData.notify();
					MyLogger.log(Level.INFO,"---------- FastReadItems Notify<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
				}
			}

		}
	}
	
	/**
	 * Set each delete flag to true in mapTargetChange and mapOutlookChange.
	 */
	public void ClearDelflag(HashMapClass obj_hashmap) {
		String oID = new String();
		String tID = new String();
		String olDisplayName = new String();
		// First pass: every Outlook entry is marked deleted and its name replaced by the linked
		// target's name, found through oID2tID; a missing target entry gives an empty name.
		Set set = obj_hashmap.getKeySetMapOutlook();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			oID = new String();
			oID = iterator.next().toString();
			if (obj_hashmap.getValueOfMapOutlook(oID) != null) {
				obj_hashmap.getValueOfMapOutlook(oID).set_deleted_flag(true);
			}
			tID = new String();
			tID = obj_hashmap.getValueOfMapoID2tID(oID);
			olDisplayName = new String();
			if (obj_hashmap.getValueOfMapTarget(tID) == null) {
				olDisplayName = "";
			} else {
				olDisplayName = obj_hashmap.getValueOfMapTarget(tID)
						.get_nameTarget();
			}
			if (obj_hashmap.getValueOfMapOutlook(oID) != null) {
				obj_hashmap.getValueOfMapOutlook(oID).set_NameOutlook(
						olDisplayName);
			}
		}
		// Second pass: every target entry is replaced by a copy with deleted true and its other
		// fields kept.
		Set set2 = obj_hashmap.getKeySetMapTarget();
		Iterator iterator2 = set2.iterator();
		while (iterator2.hasNext()) {
			tID = new String();
			tID = iterator2.next().toString();
			// If the key has no stored value, the fresh Target_flag keeps its default fields and
			// only deleted is set.
			Target_flag tar_flag = new Target_flag();
			if (obj_hashmap.getValueOfMapTarget(tID) != null) {
				tar_flag.set_add_flag(obj_hashmap
						.getValueOfMapTarget(tID).get_add_flag());
				tar_flag.set_modified_flag(obj_hashmap
						.getValueOfMapTarget(tID).get_modified_flag());
				tar_flag.set_version_flag(obj_hashmap
						.getValueOfMapTarget(tID).get_version_flag());
				tar_flag.set_nameTarget(obj_hashmap
						.getValueOfMapTarget(tID).get_nameTarget());
				tar_flag.set_modifyTime(obj_hashmap
						.getValueOfMapTarget(tID).get_modifyTime());
			}
			tar_flag.set_deleted_flag(true);
			obj_hashmap.putValueToMapTarget(tID, tar_flag);
		}
	}

	/**
	 * Writes the Outlook map, the target map and both id maps to the log, in that order, one key
	 * and its fields at a time.
	 */
	void testDisplayMap() {
		System.out
				.println("===================================================== Outlook HashMap: ===================================================== ");
		Set set = transferdata.objHashMap.getKeySetMapOutlook();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next().toString();
			MyLogger.log(Level.INFO,
					"oID :   " + key);
			MyLogger.log(Level.INFO,
					"add flag = "
							+ transferdata.objHashMap.getValueOfMapOutlook(key)
									.get_add_flag() + "         ");
			MyLogger.log(Level.INFO,
					"delete flag = "
							+ transferdata.objHashMap.getValueOfMapOutlook(key)
									.get_deleted_flag() + "         ");
			MyLogger.log(Level.INFO,
					"modify flag = "
							+ transferdata.objHashMap.getValueOfMapOutlook(key)
									.get_modified_flag() + "         ");
			MyLogger.log(Level.INFO,
					"modifytime  = "
							+ transferdata.objHashMap.getValueOfMapOutlook(key)
									.get_lastmodifytime_flag() + "         ");
			MyLogger.log(Level.INFO,
					"name flag = "
							+ transferdata.objHashMap.getValueOfMapOutlook(key)
									.get_NameOutlook() + "         ");
		}
		System.out
				.println("===================================================== Target HashMap: ===================================================== ");
		Set set2 = transferdata.objHashMap.getKeySetMapTarget();
		Iterator iterator2 = set2.iterator();
		while (iterator2.hasNext()) {
			String key = iterator2.next().toString();
			MyLogger.log(Level.INFO,
					"tID :   " + key);
			MyLogger.log(Level.INFO,
					"add flag = "
							+ transferdata.objHashMap.getValueOfMapTarget(key)
									.get_add_flag() + "         ");
			MyLogger.log(Level.INFO,
					"delete flag = "
							+ transferdata.objHashMap.getValueOfMapTarget(key)
									.get_deleted_flag() + "         ");
			MyLogger.log(Level.INFO,
					"modify flag = "
							+ transferdata.objHashMap.getValueOfMapTarget(key)
									.get_modified_flag() + "         ");
			MyLogger.log(Level.INFO,
					"version  = "
							+ transferdata.objHashMap.getValueOfMapTarget(key)
									.get_version_flag() + "         ");
			MyLogger.log(Level.INFO,
					"name flag = "
							+ transferdata.objHashMap.getValueOfMapTarget(key)
									.get_nameTarget() + "         ");
		}
		System.out
				.println("===================================================== oID2tID HashMap: ===================================================== ");
		Set set3 = transferdata.objHashMap.getKeySetMapoID2tID();
		Iterator iterator3 = set3.iterator();
		while (iterator3.hasNext()) {
			String key = iterator3.next().toString();
			MyLogger.log(Level.INFO,
					"oID --- tID:   " + key + "  ---  "
							+ transferdata.objHashMap.getValueOfMapoID2tID(key));
		}
		System.out
				.println("===================================================== tID2oID HashMap: ===================================================== ");
		Set set4 = transferdata.objHashMap.getKeySetMaptID2oID();
		Iterator iterator4 = set4.iterator();
		while (iterator4.hasNext()) {
			String key = iterator4.next().toString();
			MyLogger.log(Level.INFO,
					"tID --- oID:   " + key + "  ---  "
							+ transferdata.objHashMap.getValueOfMaptID2oID(key));
		}
	}

	/**
	 * Starting is delegated to the contact panel held in transferdata.
	 */
	public void startSync() {
		transferdata.jPanelOLSyncContact.startSync();
	}

	/**
	 * Writes the same return flag that onStopProgressDialog sets to true.
	 */
	public void setSyncPaused(boolean b) {

		transferdata.setReturnSyncFlag(b);
	}

}
