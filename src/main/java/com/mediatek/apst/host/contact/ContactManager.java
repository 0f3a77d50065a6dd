/*
 * Mirrors the device's contacts and groups in host memory and turns user actions into request
 * commands sent over the communication handler on channel 16. Incoming commands arrive through
 * ReceiveCallback, wait in a bounded queue and are taken one at a time by a Receiver thread, which
 * hands each to onReceive; onReceive routes it by type to a handler that updates the cached maps,
 * group entries and running contact count, then notifies the registered listeners through the fire
 * methods. A full load needs the groups response handled first, because createAllGroups builds the
 * maps that the raw contact and contact data responses then fill. Delete and group-membership
 * requests keep their ids and entries in fields that the matching response handler reads back by
 * position, so a second such request sent before the first response overwrites them.
 */
package com.mediatek.apst.host.contact;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.contact.data.GroupEntry;
import com.mediatek.apst.host.contact.event.ChangeContactEvent;
import com.mediatek.apst.host.contact.event.ChangeGroupEvent;
import com.mediatek.apst.host.contact.event.GetAllContactsEvent;
import com.mediatek.apst.host.contact.listener.ContactActionListener;
import com.mediatek.apst.host.contact.listener.ContactChangeListener;
import com.mediatek.apst.host.contact.listener.ContactCountListener;
import com.mediatek.apst.host.contact.listener.ContactQueryListener;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.util.FeatureOptionControl;
import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.command.UnsupportedRequestResponse;
import com.mediatek.apst.util.command.contacts.AddContactReq;
import com.mediatek.apst.util.command.contacts.AddContactRsp;
import com.mediatek.apst.util.command.contacts.AddGroupMembershipReq;
import com.mediatek.apst.util.command.contacts.AddGroupMembershipRsp;
import com.mediatek.apst.util.command.contacts.AddGroupReq;
import com.mediatek.apst.util.command.contacts.AddGroupRsp;
import com.mediatek.apst.util.command.contacts.AsyncGetAllContactDataReq;
import com.mediatek.apst.util.command.contacts.AsyncGetAllContactDataRsp;
import com.mediatek.apst.util.command.contacts.AsyncGetAllGroupsReq;
import com.mediatek.apst.util.command.contacts.AsyncGetAllGroupsRsp;
import com.mediatek.apst.util.command.contacts.AsyncGetAllRawContactsReq;
import com.mediatek.apst.util.command.contacts.AsyncGetAllRawContactsRsp;
import com.mediatek.apst.util.command.contacts.ContactsBatchRsp;
import com.mediatek.apst.util.command.contacts.DeleteAllContactsRsp;
import com.mediatek.apst.util.command.contacts.DeleteContactDataReq;
import com.mediatek.apst.util.command.contacts.DeleteContactDataRsp;
import com.mediatek.apst.util.command.contacts.DeleteContactReq;
import com.mediatek.apst.util.command.contacts.DeleteContactRsp;
import com.mediatek.apst.util.command.contacts.DeleteGroupReq;
import com.mediatek.apst.util.command.contacts.DeleteGroupRsp;
import com.mediatek.apst.util.command.contacts.ImportDetailedContactsReq;
import com.mediatek.apst.util.command.contacts.ImportDetailedContactsRsp;
import com.mediatek.apst.util.command.contacts.UpdateDetailedContactReq;
import com.mediatek.apst.util.command.contacts.UpdateDetailedContactRsp;
import com.mediatek.apst.util.command.contacts.UpdateGroupReq;
import com.mediatek.apst.util.command.contacts.UpdateGroupRsp;
import com.mediatek.apst.util.command.contacts.UpdateRawContactReq;
import com.mediatek.apst.util.command.contacts.UpdateRawContactRsp;
import com.mediatek.apst.util.command.sysinfo.SimDetailInfo;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.communication.common.ICallback;
import com.mediatek.apst.util.communication.common.TransportEntity;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Group;
import com.mediatek.apst.util.entity.contacts.GroupMembership;
import com.mediatek.apst.util.entity.contacts.Im;
import com.mediatek.apst.util.entity.contacts.Nickname;
import com.mediatek.apst.util.entity.contacts.Note;
import com.mediatek.apst.util.entity.contacts.Organization;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.Photo;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;
import com.mediatek.apst.util.entity.contacts.StructuredPostal;
import com.mediatek.apst.util.entity.contacts.Website;

import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The contact manager responsible for managing the received formatted data.
 */
public class ContactManager {

    /**
     * Set by installCommHandler; until then sendCommand drops every request without sending or
     * reporting anything.
     */
    private CommHandler commHandler;
    /**
     * The dispatcher used to dispatch the received data.
     */
    private Dispatcher commDispatcher;
    /**
     * Holds at most 100 commands; when it is full, ReceiveCallback.execute blocks the dispatcher's
     * thread in put until the Receiver takes one.
     */
    private BlockingQueue<BaseCommand> queue = new ArrayBlockingQueue<BaseCommand>(100);

    /**
     * Ordinary groups in display order: system groups first, then the rest, ordered as
     * createAllGroups decides; addGroupDone inserts into it, and it is null before the first
     * groups response and after clearData.
     */
    private ArrayList<GroupEntry> groupList;

    /**
     * Maps every group id from the groups response to its entry, including groups left out of
     * groupList; fillContactData and the membership response handlers look groups up here.
     */
    private HashMap<Long, GroupEntry> groupMapID2Entry;
    /**
     * Maps raw contact id to its entry; it is created in createAllGroups, so the groups response
     * must be handled before raw contacts or contact data are stored.
     */
    private HashMap<Long, ContactEntry> contactMapID2Entry;
    /**
     * Contacts of the last membership request, in the same order as the ids sent, because the
     * response handlers match returned ids and results to it by index.
     */
    private ArrayList<ContactEntry> updateDataContactEntries;
    /**
     * Replaced by every phase-0 import response and handed to change listeners when the whole
     * import finishes, so it holds the contacts of the last such response.
     */
    private ArrayList<RawContact> importedRawContacts;

    /**
     * Ids of the last deleteContact request, passed to change listeners together with the
     * per-contact results of the matching response.
     */
    private long[] deletedIDArray;

    // contact action listeners
    List<ContactActionListener> contactActionListeners = new ArrayList<ContactActionListener>();

    // contact count listeners
    List<ContactCountListener> contactCountListeners = new ArrayList<ContactCountListener>();

    // contact query listeners
    List<ContactQueryListener> contactQueryListeners = new ArrayList<ContactQueryListener>();

    // contact change listeners
    List<ContactChangeListener> contactChangeListeners = new ArrayList<ContactChangeListener>();

    /**
     * Raw contacts that come back from an import with this id were not saved;
     * importDoneCreateContacts keeps them out of the maps and groups.
     */
    private static final long ID_NULL = -1;

    /**
     * Group id of the last updateGroupMembership call, read by both membership response handlers
     * to update that group and its members.
     */
    private long updateGroupID;

    /**
     * Number of import batches whose detailed-data phase has finished; import is complete when it
     * equals importRequestOrgCount.
     */
    private int importRequestCount = 0;
    /**
     * Number of import request batches sent by importContacts: starts at 1 and grows by one each
     * time a full buffer forces a batch out early.
     */
    private int importRequestOrgCount = 0;
    /**
     * Running contact count: reset when a load starts, raised by raw contact, import and add
     * responses, lowered by successful deletes, and pushed to SystemInfo and count listeners after
     * changes.
     */
    private int totalContactCount = 0;
    /**
     * While true, initContactGroups leaves the existing trash box entry in place;
     * refreshAllContacts sets it and only installCommHandler clears it.
     */
    private boolean bRefresh = false;

    /**
     * Becomes true once any received group has the account name "Tablet"; new groups then get
     * "Tablet" instead of "Phone" as their account name, and nothing shown sets it back to false.
     */
    public boolean isTablet = false;
    /**
     * Install the communication handler and dispatcher.
     * 
     * @param commHandler
     *            used to send command.
     * @param commDispatcher
     *            used to dispatch the received data.
     */
    public void installCommHandler(CommHandler commHandler, Dispatcher commDispatcher) {
        // Cleared so the first load after installing a handler creates a fresh trash box group.
        this.bRefresh = false;

        this.commHandler = commHandler;
        this.commDispatcher = commDispatcher;

        // Publishes the handler and dispatcher in the shared Session under these keys so other
        // code can reach them without a reference to this manager.
        Session.setAttribute("contactCommHandler", this.commHandler);
        Session.setAttribute("contactCommDispatcher", this.commDispatcher);

        // Inject callbacks into the dispatcher (16: contacts service).
        this.commDispatcher.installCallback(16, new ReceiveCallback());
    }

    /**
     * The listener lists are plain ArrayLists: a listener added twice is notified twice, and each
     * remove call takes out one occurrence.
     */
    public void addContactChangeListener(ContactChangeListener listener) {
        contactChangeListeners.add(listener);
    }

    public void removeContactChangeListener(ContactChangeListener listener) {
        contactChangeListeners.remove(listener);
    }

    /**
     * Add a contact count listener.
     * 
     * @param listener
     *            the ContactCountListener which will be added.
     * @see ContactCountListener
     */
    public void addContactCountListener(ContactCountListener listener) {
        contactCountListeners.add(listener);
    }

    /**
     * Remove a contact count listener.
     * 
     * @param listener
     *            the ContactCountListener which will be removed.
     * @see ContactCountListener
     */
    public void removeContactCountListener(ContactCountListener listener) {
        contactCountListeners.remove(listener);
    }

    /**
     * Add a contact load and query listener.
     * 
     * @param listener
     *            the ContactQueryListener which will be added.
     * @see ContactQueryListener
     */
    public void addContactQueryListener(ContactQueryListener listener) {
        contactQueryListeners.add(listener);
    }

    /**
     * Remove a contact load and query listener.
     * 
     * @param listener
     *            the ContactQueryListener which will be removed.
     * @see ContactQueryListener
     */
    public void removeContactQueryListener(ContactQueryListener listener) {
        contactQueryListeners.remove(listener);
    }

    /**
     * Add a contact action listener.
     * 
     * @param listener
     *            the ContactActionListener which will be added.
     * @see ContactActionListener
     */
    public void addContactActionListener(ContactActionListener listener) {
        contactActionListeners.add(listener);
    }

    /**
     * Remove a contact action listener.
     * 
     * @param listener
     *            the ContactActionListener which will be removed.
     * @see ContactActionListener
     */
    public void removeContactActionListener(ContactActionListener listener) {
        contactActionListeners.remove(listener);
    }

    /**
     * Every fire method iterates over a copy of its listener list, so a listener may add or remove
     * listeners inside its callback without breaking the loop; callbacks run on whatever thread
     * raised the event, the Receiver thread for responses.
     */
    private void fireContactCountChange(int newCount) {
        Iterator<ContactCountListener> iter = new ArrayList<ContactCountListener>(contactCountListeners).iterator();
        while (iter.hasNext()) {
            ContactCountListener listener = iter.next();
            listener.contactCountChange(newCount);
        }
    }

    /**
     * Called on every contact data response with the same total, so query listeners reset their
     * bar's maximum each time before the progress is set.
     */
    private void fireInitProgressBar(int total, String msg) {
        Iterator<ContactQueryListener> queryListenerIter = new ArrayList<ContactQueryListener>(contactQueryListeners)
                .iterator();
        while (queryListenerIter.hasNext()) {
            ContactQueryListener queryListener = queryListenerIter.next();
            queryListener.initProgressBar(total, msg);
        }
    }

    private void fireSetProgressbar(int progress) {
        Iterator<ContactQueryListener> queryListenerIter = new ArrayList<ContactQueryListener>(contactQueryListeners)
                .iterator();
        while (queryListenerIter.hasNext()) {
            ContactQueryListener queryListener = queryListenerIter.next();
            queryListener.setProgressBar(progress);
        }
    }

    private void fireGetAllContactsStart() {
        Iterator<ContactQueryListener> iter = new ArrayList<ContactQueryListener>(contactQueryListeners).iterator();
        while (iter.hasNext()) {
            ContactQueryListener listener = iter.next();
            listener.getContactsStart();
        }
    }

    /**
     * Notifies in a fixed order: action listeners get an event carrying the current groupList,
     * then query listeners, then count listeners receive totalContactCount.
     */
    private void fireGetAllContactsDone() {
        // For action listener
        GetAllContactsEvent event = new GetAllContactsEvent();
        event.setGroupList(groupList);
        Iterator<ContactActionListener> iter = new ArrayList<ContactActionListener>(contactActionListeners).iterator();
        while (iter.hasNext()) {
            ContactActionListener listener = iter.next();
            listener.getAllContactDone(event);
        }
        // For query listener
        Iterator<ContactQueryListener> iter2 = new ArrayList<ContactQueryListener>(contactQueryListeners).iterator();
        while (iter2.hasNext()) {
            ContactQueryListener listener = iter2.next();
            listener.getContactsDone();
        }
        fireContactCountChange(totalContactCount);
    }

    private void fireImportContactsPrepareFail() {
        Iterator<ContactActionListener> iter = new ArrayList<ContactActionListener>(contactActionListeners).iterator();
        while (iter.hasNext()) {
            ContactActionListener listener = iter.next();
            listener.importContactsPrepareFail();
        }
    }

    /**
     * Change listeners get importedRawContacts, which holds only the raw contacts of the last
     * phase-0 import response.
     */
    private void fireImportContactsDone() {
        // For action listener
        Iterator<ContactActionListener> iter = new ArrayList<ContactActionListener>(contactActionListeners).iterator();
        while (iter.hasNext()) {
            ContactActionListener listener = iter.next();
            listener.importContactsDone();
        }

        // For change listener
        Iterator<ContactChangeListener> iter2 = new ArrayList<ContactChangeListener>(contactChangeListeners).iterator();
        while (iter2.hasNext()) {
            ContactChangeListener listener = iter2.next();
            listener.importContactsDone(importedRawContacts);
        }
    }

    /**
     * fromFeature comes back unchanged from the AddContactResponse, letting listeners tell which
     * feature sent the request; action listeners get it in the event, change listeners only get
     * the contact.
     */
    private void fireAddContactDone(boolean bSuccess, RawContact newContact, int fromFeature) {
        // For action listener
        ChangeContactEvent event = new ChangeContactEvent(bSuccess, newContact);
        event.setFromFeature(fromFeature);
        Iterator<ContactActionListener> actionIter = new ArrayList<ContactActionListener>(contactActionListeners)
                .iterator();
        while (actionIter.hasNext()) {
            ContactActionListener listener = actionIter.next();
            listener.addContactDone(event);
        }

        // For change listener
        Iterator<ContactChangeListener> changeIter = new ArrayList<ContactChangeListener>(contactChangeListeners)
                .iterator();
        while (changeIter.hasNext()) {
            ContactChangeListener listener = changeIter.next();
            listener.addContactDone(newContact);
        }
    }

    /**
     * On failure bResults is null; change listeners still receive deletedIDArray from the last
     * deleteContact call alongside it.
     */
    private void fireDeleteContactDone(boolean bSuccess, boolean[] bResults) {
        // For action listener
        ChangeContactEvent event = new ChangeContactEvent(bSuccess, bResults);
        Iterator<ContactActionListener> iter = new ArrayList<ContactActionListener>(contactActionListeners).iterator();
        while (iter.hasNext()) {
            ContactActionListener listener = iter.next();
            listener.deleteContactsDone(event);
        }

        // For change listener
        Iterator<ContactChangeListener> iter2 = new ArrayList<ContactChangeListener>(contactChangeListeners).iterator();
        while (iter2.hasNext()) {
            ContactChangeListener listener = iter2.next();
            listener.deleteContactsDone(deletedIDArray, bResults);
        }

    }

    private void fireUpdateContactDone(boolean bSuccess, RawContact updatedContact) {
        // For action listener
        ChangeContactEvent event = new ChangeContactEvent(bSuccess, updatedContact);
        Iterator<ContactActionListener> iter = new ArrayList<ContactActionListener>(contactActionListeners).iterator();
        while (iter.hasNext()) {
            ContactActionListener listener = iter.next();
            listener.updateContactDone(event);
        }

        // For change listener
        Iterator<ContactChangeListener> iter2 = new ArrayList<ContactChangeListener>(contactChangeListeners).iterator();
        while (iter2.hasNext()) {
            ContactChangeListener listener = iter2.next();
            listener.updateContactDone(updatedContact);
        }
    }

    /**
     * On failure newGroupEntry is null and no entry has been created.
     */
    private void fireAddGroupDone(boolean bSuccess, GroupEntry newGroupEntry) {
        ChangeGroupEvent event = new ChangeGroupEvent(bSuccess, newGroupEntry);
        Iterator<ContactActionListener> iter = new ArrayList<ContactActionListener>(contactActionListeners).iterator();
        while (iter.hasNext()) {
            ContactActionListener listener = iter.next();
            listener.addGroupDone(event);
        }
    }

    private void fireDeleteGroupsDone(boolean bSuccess, boolean[] bResults) {
        ChangeGroupEvent event = new ChangeGroupEvent(bSuccess, bResults);
        Iterator<ContactActionListener> iter = new ArrayList<ContactActionListener>(contactActionListeners).iterator();
        while (iter.hasNext()) {
            ContactActionListener listener = iter.next();
            listener.deleteGroupDone(event);
        }
    }

    private void fireRenameGroupDone(boolean bSuccess) {
        ChangeGroupEvent event = new ChangeGroupEvent(bSuccess);
        Iterator<ContactActionListener> iter = new ArrayList<ContactActionListener>(contactActionListeners).iterator();
        while (iter.hasNext()) {
            ContactActionListener listener = iter.next();
            listener.renameGroupDone(event);
        }
    }

    private void fireUpdateGroupMembershipDone(boolean bAdded, ArrayList<ContactEntry> entries) {
        Iterator<ContactActionListener> iter = new ArrayList<ContactActionListener>(contactActionListeners).iterator();
        while (iter.hasNext()) {
            ContactActionListener listener = iter.next();
            listener.updateGroupmembershipDone(bAdded, entries);
        }
    }

    private void fireUpdateFavoriteDone(boolean bSuccess) {
        Iterator<ContactActionListener> iter = new ArrayList<ContactActionListener>(contactActionListeners).iterator();
        while (iter.hasNext()) {
            ContactActionListener listener = iter.next();
            listener.updateFavoriteStarDone(bSuccess);
        }
    }

    private void fireUnsupportOperation() {
        Iterator<ContactActionListener> iter = new ArrayList<ContactActionListener>(contactActionListeners).iterator();
        while (iter.hasNext()) {
            ContactActionListener listener = iter.next();
            listener.unsupportOperation();
        }
    }

    // Special groups (Phone, Trash box, SIM) keyed by their group ID
    private Map<Integer, GroupEntry> mContactGroupMap = new HashMap<Integer, GroupEntry>();
    /**
     * Special groups are keyed by these integer ids: -1 phone, -2 trash box, and SIM slot numbers
     * from 0 upward.
     */
    public GroupEntry getGroupPhone() {
        return getGroupByID(-1);
    }
    public GroupEntry getGroupTrashBox() {
        return getGroupByID(-2);
    }
    /**
     * Returns null when initContactGroups created no group for slot 0, for example on a version 1
     * target with no SIM.
     */
    public GroupEntry getGroupSIM1() {
        MyLogger.log(Level.INFO, "--Get group SIM1");
        return getGroupByID(0);
    }
    public GroupEntry getGroupSIM2() {
        MyLogger.log(Level.INFO, "--Get group SIM2");
        return getGroupByID(1);
    }
    /**
     * Returns null for any id without a special group; ordinary groups live in groupMapID2Entry,
     * not here.
     */
    public GroupEntry getGroupByID(int idGroup) {
        return mContactGroupMap.get(idGroup);
    }

    /**
     * Get the group list.
     * 
     * @return a list of group entry, the special groups such as SIM Group,
     *         Phone Group and Trash Box will be represented by GroupEntry
     *         object.
     */
    public List<GroupEntry> getGroupList() {
        // Returns the live list, not a copy, so changes made by the caller affect the cache; it is
        // null until the first groups response and after clearData.
        return groupList;
    }

    /**
     * Clear the contact data.
     */
    public void clearData() {
        // Special groups stay in the map but lose their members, except the trash box, which keeps
        // both entry and members; ordinary groups lose their members and the list and both maps
        // are set to null, so the next load must start with a groups response.
        for (GroupEntry groupEntry : mContactGroupMap.values()) {
            if (groupEntry.getGroupID() == -2 || groupEntry == null) { // trash box
                continue;
            }
            groupEntry.getMembers().clear();
            groupEntry = null;
        }
        if (groupList != null) {
            for (GroupEntry grpEntry : groupList) {
                grpEntry.getMembers().clear();
            }
            groupList.clear();
            groupList = null;
        }
        if (groupMapID2Entry != null) {
            groupMapID2Entry.clear();
            groupMapID2Entry = null;
        }
        if (contactMapID2Entry != null) {
            contactMapID2Entry.clear();
            contactMapID2Entry = null;
        }
    }

    /**
     * Send requests to the device, the response data will be reflected
     * by a list of AsyncGetAllGroupsRsp, a list of
     * AsyncGetAllRawContactsRsp and a list of AsyncGetAllContactDataRsp.
     */
    public void startGetAllContacts() {
        // Each call starts another Receiver thread on the shared queue, while refreshAllContacts
        // sends the same requests without starting one and depends on a thread started earlier.
        fireGetAllContactsStart();
        totalContactCount = 0;
        Thread receiverThread = new Thread(new Receiver(queue));
        receiverThread.start();

        // Send all async requests here
        sendCommand(new AsyncGetAllGroupsReq());
        sendCommand(new AsyncGetAllRawContactsReq());
        sendCommand(new AsyncGetAllContactDataReq().setRequestingAllTypes());
    }

    public void refreshAllContacts() {
        // The flag stays true for every later load until installCommHandler resets it.
        this.bRefresh = true;  // the trash box group is not re-created on refresh
        fireGetAllContactsStart();
        totalContactCount = 0;

        // Send all async requests here
        sendCommand(new AsyncGetAllGroupsReq());
        sendCommand(new AsyncGetAllRawContactsReq());
        sendCommand(new AsyncGetAllContactDataReq().setRequestingAllTypes());
    }

    /**
     * Create the Phone group, the Trash group and the SIM groups.
     */
    private void initContactGroups() {
        // Phone group/Tablet group
        mContactGroupMap.put(-1, new GroupEntry(-1, LanguageBundle.getBundle().getString("Contact_GroupPhone")));
        // Trash group
        if (!bRefresh) {
            // Map put replaces an existing entry, so on a load every phone and SIM group is
            // replaced by an empty new entry, while skipping this line on refresh keeps the old
            // trash box with its members.
            mContactGroupMap.put(-2, new GroupEntry(-2, LanguageBundle.getBundle().getString("Contact_GroupTrash")));
        }
        // Target versions of at least 1306 create one group per SimDetailInfo keyed by its slot
        // id; version 1 uses the SIM count and localized names; versions 2 to 1305 always create
        // slots 0 and 1 named from SystemInfo.
        if (SystemInfo.getCurrentTargetVersion() >= 1306) {
            for (SimDetailInfo simDetailInfo : SystemInfo.getSimList()) {
                mContactGroupMap.put(simDetailInfo.getSlotId(), 
                        new GroupEntry(simDetailInfo.getSlotId(), simDetailInfo.getDisplayName()));
            }
        } else if (SystemInfo.getCurrentTargetVersion() == 1) { // v1
            // With a SIM count other than 1 or 2, no SIM group is created for a version 1 target.
            if (SystemInfo.getSimCount() == 1) {
                mContactGroupMap.put(0, new GroupEntry(0, LanguageBundle.getBundle().getString("Contact_GroupSIM")));
            } else if (SystemInfo.getSimCount() == 2) {
                mContactGroupMap.put(0, new GroupEntry(0, LanguageBundle.getBundle().getString("Contact_GroupSIM1")));
                mContactGroupMap.put(1, new GroupEntry(1, LanguageBundle.getBundle().getString("Contact_GroupSIM2")));
            }
        } else if (SystemInfo.getCurrentTargetVersion() >= 2) { // v2.0
            mContactGroupMap.put(0, new GroupEntry(0, SystemInfo.getSim1Name()));
            mContactGroupMap.put(1, new GroupEntry(1, SystemInfo.getSim2Name()));
        }
    }

    /**
     * Builds a new groupList and both maps on every call, so groups from an earlier response are
     * discarded; the total and progress arguments are only tested for zero.
     */
    private void createAllGroups(ArrayList<Group> groups, int total, int progress) {
        // Initialize groupList and groupMapID
        groupList = new ArrayList<GroupEntry>();
        groupMapID2Entry = new HashMap<Long, GroupEntry>();
        contactMapID2Entry = new HashMap<Long, ContactEntry>();

        initContactGroups();

        // Returns after the maps and special groups exist, so raw contact and data responses can
        // still be stored when the device has no groups.
        if (total == 0) {
            return;
        }

        // First add system groups.
        ArrayList<GroupEntry> groupSystem = new ArrayList<GroupEntry>();
        ArrayList<GroupEntry> groupOthers = new ArrayList<GroupEntry>();

        for (int i = 0; i < groups.size(); i++) {
            GroupEntry newGroupEntry = new GroupEntry();
            String strSystemID = groups.get(i).getSystemId();
            // A missing system ID is stored as not a system group.
            if (null == strSystemID) {
                strSystemID = GroupEntry.NOT_SYSTEMGROUP;
            }
            // Any single group with the account name "Tablet" switches the whole manager to tablet
            // naming for groups added later.
            if (groups.get(i).getAccount_name().equals("Tablet")) {
                isTablet = true;
            }
            newGroupEntry.setSystemID(strSystemID);
            newGroupEntry.setGroupID(groups.get(i).getId());
            newGroupEntry.setGroupName(groups.get(i).getTitle());
            newGroupEntry.setNotes(groups.get(i).getNotes());
            newGroupEntry.setAccountName(groups.get(i).getAccount_name());
            newGroupEntry.setAccountType(groups.get(i).getAccount_type());

            // Entries are split so that system groups are appended to groupList before all other
            // groups.
            if (newGroupEntry.isSystemGroup()) {
                groupSystem.add(newGroupEntry);
            } else {
                groupOthers.add(newGroupEntry);
            }

            // Every group is mapped here, including ones the USIM mode below leaves out of
            // groupList, so their memberships are still attached to contacts.
            groupMapID2Entry.put(Long.valueOf(groups.get(i).getId()), newGroupEntry);
        }

        for (GroupEntry entry : groupSystem) {
            groupList.add(entry);
        }

        /**
         * Split the groups into Phone groups and USIM groups; the Phone groups
         * are listed before the USIM groups.
         */
        if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
            // Other groups with account names "Phone" or "Tablet" go first and names starting with
            // "USIM" follow; any other account name is left out of groupList. For example, others
            // [A Phone, B USIM1, C Tablet, D Local] give system groups, then A, C, B, and D is
            // dropped.
            List<GroupEntry> phoneList = new ArrayList<GroupEntry>();
            List<GroupEntry> simList = new ArrayList<GroupEntry>();
            for (GroupEntry entry : groupOthers) {
                if (entry.getAccountName().equals("Phone")||entry.getAccountName().equals("Tablet")) {
                    phoneList.add(entry);
                } else if (entry.getAccountName().startsWith("USIM")) {
                    simList.add(entry);
                }
            }
            for (GroupEntry entry : phoneList) {
                groupList.add(entry);
            }
            for (GroupEntry entry : simList) {
                groupList.add(entry);
            }
        } else {
            // Without the USIM option, non-system groups keep the order of the response.
            for (GroupEntry entry : groupOthers) {
                groupList.add(entry);
            }
        }
        groupSystem = null;
        groupOthers = null;
    }

    /**
     * Wraps each raw contact in a ContactEntry, maps it by id and adds it to one special group by
     * source location: -255 and -1 go to the phone group, 0 to slot 0, and any other n to key n-1.
     * For example, location 1 goes to slot 0 and location 2 to slot 1.
     */
    private void createAllRawContacts(ArrayList<RawContact> rawContactList, int total, int progress) {
        // A zero total leaves the count unchanged and stores nothing.
        if (total == 0) {
            return;
        }
        System.out.println("111111111111111111 total is " + total);
        for (int i = 0; i < rawContactList.size(); i++) {
            ContactEntry newContactEntry = new ContactEntry();
            newContactEntry.setRawContact(rawContactList.get(i));

            contactMapID2Entry.put(Long.valueOf(rawContactList.get(i).getId()), newContactEntry);
            System.out.print("Contacts id: " + rawContactList.get(i).getId() + " ");
            System.out.print("SIM id: " + rawContactList.get(i).getSimId() + " ");
            System.out.println("Source location: " + rawContactList.get(i).getSourceLocation());
            switch (rawContactList.get(i).getSourceLocation()) {
            case -255:
                mContactGroupMap.get(-1).addMember(newContactEntry);
                break;
            case -1: // Phone
                mContactGroupMap.get(-1).addMember(newContactEntry);
                break;
            case 0:
                mContactGroupMap.get(0).addMember(newContactEntry);
                break;
            default: // SIM
                mContactGroupMap.get(rawContactList.get(i).getSourceLocation() - 1).addMember(newContactEntry);
                break;
            }
        }

        // The count grows by the size of this response's list, not by its progress value.
        totalContactCount += rawContactList.size();
    }

    /**
     * Routes one data row to the entry by its runtime type; rows of any other type are ignored,
     * and a null entry or row does nothing.
     */
    private void fillContactData(ContactEntry entry, ContactData data) {
        if (entry == null || data == null) {
            return;
        }

        if (data instanceof StructuredName) {
            entry.addName((StructuredName) data);
        } else if (data instanceof Phone) {
            entry.addPhone((Phone) data);
        } else if (data instanceof Email) {
            Email email = (Email) data;
            if (email.getData() == null || email.getData().equals("")) {
                // Ignore empty email entries
            } else {
                entry.addEmail(email);
            }
        } else if (data instanceof Im) {
            entry.addIM((Im) data);
        } else if (data instanceof StructuredPostal) {
            entry.addAddress((StructuredPostal) data);
        } else if (data instanceof Organization) {
            entry.addOrganization((Organization) data);
        } else if (data instanceof Nickname) {
            entry.addNickname((Nickname) data);
        } else if (data instanceof Website) {
            entry.addWebsite((Website) data);
        } else if (data instanceof Note) {
            entry.addNote((Note) data);
        } else if (data instanceof Photo) {
            entry.addPhoto((Photo) data);
        } else if (data instanceof GroupMembership) {
            // A membership whose group id is unknown is dropped completely: it is neither recorded
            // on the contact nor added to any group.
            if (groupMapID2Entry.containsKey(Long.valueOf(((GroupMembership) data).getGroupId()))) {
                entry.addGroupMembership((GroupMembership) data);
                // The contact is added to the group's member list as well as given the membership
                // record, keeping both sides of the relation in step.
                groupMapID2Entry.get(Long.valueOf(((GroupMembership) data).getGroupId())).addMember(entry);
            }
        }
    }

    // The data list mixes StructuredName, Phone, Email, Im,
    // StructuredPostal, GroupMembership, Photo ... entries.
    private void fillAllContactsData(ArrayList<ContactData> dataList, int total, int progress) {
        // Each row is matched to its contact by raw contact id, so the raw contacts response must
        // be handled first; rows whose id is unknown are logged and skipped. Loading is complete
        // when progress equals total; for example, total 300 with progress 300 fires the done
        // events.
        MyLogger.log(Level.INFO, "接收Contacts数据：总数" + total + "，已完成" + progress);
        // With no contact data on the device, the done events fire at once and the progress bar is
        // never initialized.
        if (total == 0) { // If no contact stored in device.
            getAllContactsDone();
            return;
        }
        ContactEntry entry;
        MyLogger.log(Level.INFO, "------------------------------------------------");
        MyLogger.log(Level.INFO, "dataList：总数" + dataList.size());
        for (int i = 0; i < dataList.size(); i++) {
            ContactData data = dataList.get(i);
            long id = data.getRawContactId();
            MyLogger.log(Level.INFO, "dataList id: " + id);
            entry = contactMapID2Entry.get(Long.valueOf(id));
            if (entry != null) {
                fillContactData(entry, data);
            } else {
                MyLogger.log(Level.WARNING, "接收数据时出现null entry");
            }
        }
        MyLogger.log(Level.INFO, "------------------------------------------------");
        fireInitProgressBar(total, "");
        fireSetProgressbar(progress);
        // Completion depends on a response whose progress equals total exactly; while progress
        // stays below total, listeners only see the bar move.
        if (progress == total) {
            getAllContactsDone();
        }
    }

    private void getAllContactsDone() {
        fireGetAllContactsDone();
    }

    /**
     * Send command to import contacts with a list of RawContact object.
     * 
     * @param contacts
     *            the RawContact list which will be imported to the device.
     */
    public void importContacts(ArrayList<RawContact> contacts) {
        // Appends contacts to one builder until it throws BufferOverflowException, then sends that
        // batch and retries the contact in an emptied builder. For example, five contacts with an
        // overflow on the fourth send a batch of three, raise importRequestOrgCount to 2, and send
        // the last two at the end.
        ImportDetailedContactsReq.Builder builder = ImportDetailedContactsReq.builder();
        boolean bSuccessAppend = false; // Set the flag to true if at least one
                                        // elements appended successfully.
        importRequestCount = 0;
        importRequestOrgCount = 1;
        for (int i = 0; i < contacts.size(); i++) {
            try {
                RawContact tmpContact = contacts.get(i);
                // With the USIM option on, each caller's contact has its SIM index set to -1 in
                // place before it is appended.
                if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
                    tmpContact.setSimIndex(-1);
                }
                // Give contacts without a phone number one empty number.
                if (tmpContact.getPhones().size() == 0) {
                    ArrayList<Phone> phoneList = new ArrayList<Phone>();
                    Phone phone = new Phone();
                    phone.setNumber("");
                    phoneList.add(phone);
                    // The caller's contact object is changed: its phone list is replaced by this
                    // one-element list.
                    tmpContact.setPhones(phoneList);
                }
                builder.appendContact(tmpContact, SystemInfo.getCurrentTargetVersion());
                bSuccessAppend = true;
            } catch (BufferOverflowException ex) {
                // An overflow after at least one append in the current batch flushes it; an
                // overflow on an empty builder means one contact alone does not fit, so
                // prepare-fail fires and the loop stops, leaving earlier batches already sent.
                if (bSuccessAppend) {
                    bSuccessAppend = false;
                    sendCommand(builder.build());
                    builder.reset(); // Clear current contacts
                    // Add current contact again, as it is not appended to the
                    // array.
                    i--;
                    importRequestOrgCount++;
                } else {
                    fireImportContactsPrepareFail();
                    return;
                }
            }
        }
        // The last batch is always sent; with an empty input list this sends one request
        // containing no contacts.
        sendCommand(builder.build());
    }

    /**
     * A failed response changes no state and notifies nobody; a successful one is dispatched by
     * phase, with phase 0 carrying raw contacts and phase 1 their detailed data.
     */
    private void importContactsDone(boolean bSuccess, ImportDetailedContactsRsp rsp) {
        if (bSuccess) {
            if (rsp.getPhase() == 0) { // Contact basic
                importDoneCreateContacts(
                        rsp.getAllRawContacts(SystemInfo.getCurrentTargetVersion()),
                        rsp.getTotal(), rsp.getProgress());
            } else if (rsp.getPhase() == 1) { // Detailed content
                importDoneFillData(
                        rsp.getAllContactData(SystemInfo.getCurrentTargetVersion()),
                        rsp.getTotal(), rsp.getProgress());
            }

            // Checked after every response, so done fires once all batches have finished phase 1.
            // For example, with two batches it fires after the second finishing phase-1 response,
            // and the count is stored in SystemInfo before listeners hear of it.
            if (importRequestCount == importRequestOrgCount) {
                // Firstly update the contact count.
                SystemInfo.setContactCount(totalContactCount);
                fireContactCountChange(totalContactCount);
                fireImportContactsDone();
            }

        }

    }

    /**
     * Imported contacts are added to the maps and special groups with the same source-location
     * rule as createAllRawContacts; rows with ID_NULL are skipped but still counted, because the
     * count grows by the whole list size.
     */
    private void importDoneCreateContacts(ArrayList<RawContact> rawContactList, int total, int progress) {
        if (total == 0) {
            return;
        }
        importedRawContacts = rawContactList;
        for (int i = 0; i < rawContactList.size(); i++) {
            if (rawContactList.get(i).getId() == ID_NULL) { // Unsaved contact
            } else {
                ContactEntry newContactEntry = new ContactEntry();
                newContactEntry.setRawContact(rawContactList.get(i));

                contactMapID2Entry.put(rawContactList.get(i).getId(), newContactEntry);

                switch (rawContactList.get(i).getSourceLocation()) {
                case -255:
                    mContactGroupMap.get(-1).addMember(newContactEntry);
                    break;
                case -1: // Phone
                    mContactGroupMap.get(-1).addMember(newContactEntry);
                    break;
                case 0:
                    mContactGroupMap.get(0).addMember(newContactEntry);
                    break;
                default: // SIM
                    mContactGroupMap.get(rawContactList.get(i).getSourceLocation() - 1).addMember(newContactEntry);
                    break;
                }
            }
        }
        totalContactCount += rawContactList.size();
    }

    /**
     * A batch counts as finished when its data total is zero or its progress reaches the total;
     * the counter rises before the rows are filled, which is harmless because the completion check
     * runs in the caller afterwards.
     */
    private void importDoneFillData(ArrayList<ContactData> dataList, int total, int progress) {
        if (total == 0) {// If no data
            importRequestCount++;
            return;
        }

        if (progress == total) {
            importRequestCount++;
        }

        // Fill data
        for (int i = 0; i < dataList.size(); i++) {
            ContactData data = dataList.get(i);
            long id = data.getRawContactId();
            // Rows for contacts not in the map, including skipped ID_NULL rows, give a null entry,
            // which fillContactData ignores.
            ContactEntry entry = contactMapID2Entry.get(id);
            fillContactData(entry, data);
        }
    }

    /**
     * Send command to add a raw contact to the device.
     * 
     * @param newContact
     *            the newly added RawContact.
     */
    public void addContact(RawContact newContact) {
        AddContactReq req = new AddContactReq();

        req.setContact(newContact);
        // The feature value set here returns in the AddContactRsp and is passed to listeners by
        // addContactDone.
        req.setFromFeature(16);

        sendCommand(req);
    }

    /**
     * onReceive calls this only on success, so the count always rises by one here; failures show
     * an error dialog instead and never reach listeners.
     */
    private void addContactDone(boolean bSuccess, RawContact newContact, int fromFeature) {
        // Firstly increase the contact count.
        totalContactCount += 1;
        SystemInfo.setContactCount(totalContactCount);
        fireContactCountChange(totalContactCount);
        fireAddContactDone(bSuccess, newContact, fromFeature);
    }

    /**
     * Send command to delete the specified contacts.
     * 
     * @param deleteContactEntries
     *            a list of ContactEntry object, which represents the contacts
     *            being deleted.
     */
    public void deleteContact(ArrayList<ContactEntry> deleteContactEntries) {
        MyLogger.log(Level.INFO, "deleteContact！");
        // The first entry's source location decides the request kind for the whole list, so the
        // list must be non-empty and hold contacts from one source only; phone deletes send just
        // ids.
        if (deleteContactEntries.get(0).getSourceLocation() == -1) { // Delete phone contact
            long[] IDArray = new long[deleteContactEntries.size()];
            for (int i = 0; i < deleteContactEntries.size(); i++) {
                IDArray[i] = deleteContactEntries.get(i).getContactID();
            }
            DeleteContactReq reqDel = new DeleteContactReq();
            reqDel.setSourceLocation(-1);
            reqDel.setDeleteIds(IDArray);
            sendCommand(reqDel);
            deletedIDArray = IDArray;
        } else { // Delete SIM contact
            // SIM deletes send parallel arrays, one slot per entry at the same index: display
            // name, first phone number and, with the USIM option, first email address.
            String[] nameArray = new String[deleteContactEntries.size()];
            String[] numArray = new String[deleteContactEntries.size()];
            String[] emailArray = null;
            if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
                emailArray = new String[deleteContactEntries.size()];
            }
            for (int i = 0; i < deleteContactEntries.size(); i++) {
                String name = deleteContactEntries.get(i).getName().getDisplayName();
                // A null display name is sent as an empty string so the name array has no null
                // slots.
                if (name != null) {
                    nameArray[i] = name;
                } else {
                    nameArray[i] = "";
                }
                numArray[i] = deleteContactEntries.get(i).getPhoneNumber(0);
                // Add Email.
                if (emailArray != null) {
                    // An entry without a first email leaves its array slot null, while an email
                    // with null data is sent as an empty string.
                    if (deleteContactEntries.get(i).getEmail(0) != null) {
                        if (deleteContactEntries.get(i).getEmail(0).getData() != null) {
                            emailArray[i] = deleteContactEntries.get(i).getEmail(0).getData();
                        } else {
                            emailArray[i] = "";
                        }
                    }
                }
            }
            long[] IDArray = new long[deleteContactEntries.size()];
            for (int i = 0; i < deleteContactEntries.size(); i++) {
                IDArray[i] = deleteContactEntries.get(i).getContactID();
            }
            DeleteContactReq reqDel = new DeleteContactReq();
            reqDel.setSourceLocation(deleteContactEntries.get(0).getSourceLocation());
            reqDel.setDeleteIds(IDArray);
            reqDel.setSimNames(nameArray);
            reqDel.setSimNumbers(numArray);
            if (emailArray != null) {
                reqDel.setSimEmails(emailArray);
            }
            sendCommand(reqDel);
            // Kept so fireDeleteContactDone can hand the requested ids to change listeners when
            // the response arrives.
            deletedIDArray = IDArray;
        }
    }

    /**
     * Results are matched to deletedIDArray by position; for example, deleting four contacts with
     * results true, true, false, true lowers the count by three.
     */
    private void deleteContactDone(boolean bSuccess, boolean[] bResults) {
        // A failed response carries no results.
        if (bResults != null) {
            // Success lowers the count by the number of successful results. For example, 10
            // contacts and 3 successful results give 7.
            for (boolean bResult : bResults) {
                if (bResult) {
                    totalContactCount--;
                }
            }
        }
        // Even on failure, the unchanged count is stored and reported before the delete listeners
        // are notified.
        SystemInfo.setContactCount(totalContactCount);
        fireContactCountChange(totalContactCount);
        fireDeleteContactDone(bSuccess, bResults);
    }

    /**
     * Send command to update a contact.
     * 
     * @param oldContact
     *            the contact entry which is going to be updated.
     * @param newContact
     *            the new contact entry which represents the current info of the
     *            contact.
     */
    public void updateContact(RawContact oldContact, RawContact newContact) {
        // The update id always comes from the new contact; the old contact's source location
        // chooses between a phone update and a SIM update.
        UpdateDetailedContactReq req = new UpdateDetailedContactReq();
        if (oldContact.getSourceLocation() == -1) { // Phone contact
            req.setSourceLocation(-1);
            req.setUpdateId(newContact.getId());
            req.setNewOne(newContact);
            sendCommand(req);
        } else { // SIM contact
            req.setSourceLocation(oldContact.getSourceLocation());
            req.setUpdateId(newContact.getId());
            // The SIM path reads the first name and first phone of the old contact, so both lists
            // must be non-empty or get(0) throws IndexOutOfBoundsException.
            String name = (oldContact.getNames().get(0)).getDisplayName();
            if (name != null) {
                req.setSimName(name);
            } else {
                req.setSimName("");
            }
            req.setSimNumber((oldContact.getPhones().get(0)).getNumber());
            String email = null;
            // The old first email is sent only with the USIM option and only when the old contact
            // has one; otherwise no SIM email is set.
            if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
                if (oldContact.getEmails() != null && oldContact.getEmails().size() > 0) {
                    email = (oldContact.getEmails().get(0)).getData();
                }
            }
            if (email != null) {
                req.setSimEmail(email);
            }
            req.setNewOne(newContact);
            sendCommand(req);
        }

    }

    /**
     * The cache is not changed here; listeners receive the updated contact, or null on failure,
     * and update their own views.
     */
    private void updateContactDone(boolean bSuccess, RawContact updatedContact) {
        fireUpdateContactDone(bSuccess, updatedContact);
    }

    /**
     * Send command to add a group.
     * 
     * @param groupName
     *            the newly added group name.
     */
    public void addGroup(String groupName) {
        // With the USIM option the new group is put in the local phone account, named "Tablet"
        // when a tablet group was seen; without it only the title is sent.
        AddGroupReq req = new AddGroupReq();
        Group newGroup = new Group();
        newGroup.setTitle(groupName);
        if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
            newGroup.setAccount_name("Phone");
            if (isTablet) {
                newGroup.setAccount_name("Tablet");
            }
            newGroup.setAccount_type("Local Phone Account");
        }
        req.setGroup(newGroup);
        sendCommand(req);
    }

    /**
     * Send command to add a group.
     * 
     * @param newGroup
     *            the newly added group.
     */
    public void addGroup(Group newGroup) {
        // The group is sent exactly as given, with whatever account fields the caller set.
        AddGroupReq req = new AddGroupReq();
        req.setGroup(newGroup);

        sendCommand(req);
    }

    /**
     * On success a new entry is inserted into groupList and groupMapID2Entry; nothing is cached on
     * failure.
     */
    private void addGroupDone(boolean bSuccess, Group group) {
        if (!bSuccess) {
            fireAddGroupDone(bSuccess, null);
            return;
        }
        GroupEntry newGroupEntry = new GroupEntry();
        newGroupEntry.setGroupID(group.getId());
        newGroupEntry.setGroupName(group.getTitle());
        /**
         * Insert the new group after the existing groups with the same
         * account name.
         */
        if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
            newGroupEntry.setAccountName(group.getAccount_name());
            newGroupEntry.setAccountType(group.getAccount_type());
            int i = 0;
            int index = 0;
            // A phone or tablet group goes right after the last phone or tablet group. For
            // example, [S system, A Phone, B Phone, X USIM1] becomes [S, A, B, new, X]; with no
            // such group, index stays 0 and the entry goes first, ahead of system groups.
            if (newGroupEntry.getAccountName().equals("Phone")||newGroupEntry.getAccountName().equals("Tablet")) {
                for (i = 0; i < groupList.size(); i++) {
                    GroupEntry entry = groupList.get(i);
                    if (entry.getAccountName().equals("Phone")||entry.getAccountName().equals("Tablet")) {
                        index = i + 1;
                    }
                }
                groupList.add(index, newGroupEntry);
            } else {
            	// For targets of at least 1306, any account name is placed after the last group
            	// with the same name, or appended at the end when there is none.
            	if (SystemInfo.getCurrentTargetVersion() >= 1306) {
            		for (i = 0; i < groupList.size(); i++) {
                        GroupEntry entry = groupList.get(i);
                        if (entry.getAccountName().equals(newGroupEntry.getAccountName())) {
                            index = i + 1; // always add the new item after the last item with the same account name
                        }
                    }
                    if (index == 0) {
                        groupList.add(newGroupEntry); // first item with such account name, just add it to the list
                    } else {
                        groupList.add(index, newGroupEntry);
                    }
            	} else if (newGroupEntry.getAccountName().startsWith("USIM")) {
            		for (i = 0; i < groupList.size(); i++) {
                        GroupEntry entry = groupList.get(i);
                        if (entry.getAccountName().equals(newGroupEntry.getAccountName())) {
                            index = i + 1; // always add the new item after the last item with the same account name
                        }
                    }
                    if (index == 0) {
                        groupList.add(newGroupEntry); // first item with such account name, just add it to the list
                    } else {
                        groupList.add(index, newGroupEntry);
                    }
                } 
            }
        } else {
        	// Without the USIM option the entry takes the local phone account names and is simply
        	// appended.
        	newGroupEntry.setAccountName("Phone");
        	if (isTablet) {
        		newGroupEntry.setAccountName("Tablet");
        	}
        	newGroupEntry.setAccountType("Local Phone Account");
        	groupList.add(newGroupEntry);
        }

        // The map is updated on every success, whether or not the entry was placed in groupList.
        groupMapID2Entry.put(Long.valueOf(group.getId()), newGroupEntry);

        fireAddGroupDone(bSuccess, newGroupEntry);
    }

    /**
     * Send group to delete multiple groups.
     * 
     * @param deleteIds
     *            a list of group IDs which are going to be deleted.
     */
    public void deleteGroup(long[] deleteIds) {
        // The cache is not changed when the response arrives; deleteGroupDone only passes the
        // per-group results to listeners.
        DeleteGroupReq req = new DeleteGroupReq();
        req.setDeleteId(deleteIds);
        sendCommand(req);
    }

    public void deleteGroup(long[] deleteIds, ArrayList<Group> grouList) {
        DeleteGroupReq req = new DeleteGroupReq();
        req.setDeleteId(deleteIds);
        // This variant also sends the group objects next to their ids.
        req.setGroups(grouList);

        sendCommand(req);
    }

    private void deleteGroupDone(boolean bSuccess, boolean[] bResults) {
        fireDeleteGroupsDone(bSuccess, bResults);
    }

    /**
     * Send command to update a specified group.
     * 
     * @param newName
     *            the new group name which the group will be updated to.
     * @param groupID
     *            the group ID which is going to be updated.
     */
    public void renameGroup(String newName, long groupID) {
        // Only the title is sent; the cached entry is not renamed here or in renameGroupDone,
        // which only notifies listeners.
        UpdateGroupReq req = new UpdateGroupReq();

        Group updateGroup = new Group();
        updateGroup.setTitle(newName);

        req.setUpdateId(groupID);
        req.setNewOne(updateGroup);

        sendCommand(req);
    }

    /**
     * Send command to update a specified group.
     * 
     * @param updateGroup
     *            the group which is going to be updated.
     * @param oldName
     *            the old group name.
     */
    public void renameGroup(Group updateGroup, String oldName) {
        UpdateGroupReq req = new UpdateGroupReq();

        // This variant also sends the old name and uses the group's own id as the update id.
        req.setOldName(oldName);
        req.setUpdateId(updateGroup.getId());
        req.setNewOne(updateGroup);

        sendCommand(req);
    }

    private void renameGroupDone(boolean bSuccess) {
        fireRenameGroupDone(bSuccess);
    }

    /**
     * Send command to add or remove multiple contacts to a group.
     * 
     * @param bAdded
     *            indicate it is to add contacts to a group or remove contacts
     *            from a group.
     * @param groupID
     *            the group ID which the contacts are related to.
     * @param contactEntries
     *            a list of ContactEntry object which represents the contacts to
     *            be added or removed.
     */
    public void updateGroupMembership(boolean bAdded, long groupID, ArrayList<ContactEntry> contactEntries) {
        // Adding sends only contacts not yet in the group; removing expects every entry to be a
        // member, because it reads each entry's membership id without a check. For example, adding
        // three contacts of which one is already a member sends two ids.
        updateGroupID = groupID;
        if (bAdded) { // Add members in group
            // A new list is built so its order matches IDArray exactly, which
            // addGroupMembershipDone depends on.
            updateDataContactEntries = new ArrayList<ContactEntry>();

            AddGroupMembershipReq req = new AddGroupMembershipReq();

            ArrayList<Long> IDArrayPre = new ArrayList<Long>();
            for (int i = 0; i < contactEntries.size(); i++) {
                if (contactEntries.get(i).getGroupMembership(groupID) == null) { // not yet a member
                    IDArrayPre.add(Long.valueOf(contactEntries.get(i).getContactID()));
                    updateDataContactEntries.add(contactEntries.get(i));
                }
            }
            long[] IDArray = new long[IDArrayPre.size()];
            for (int i = 0; i < IDArray.length; i++) {
                IDArray[i] = IDArrayPre.get(i).longValue();
            }
            if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) { // set group and simIndex for USIM contacts.
                GroupEntry groupEntry = null;
                // The target group is found by a linear search of groupList; a group absent from
                // it yields a Group with no title or account fields set.
                for (GroupEntry tempEntry : getGroupList()) {
                    if (tempEntry.getGroupID() == groupID) {
                        groupEntry = tempEntry;
                        break;
                    }
                }
                Group group = new Group();
                if (groupEntry != null) {
                    group.setTitle(groupEntry.getGroupName());
                    group.setAccount_name(groupEntry.getAccountName());
                    group.setAccount_type(groupEntry.getAccountType());
                }

                // SIM indexes use the same not-yet-member filter as IDArray, so both arrays have
                // the same length and order.
                int[] simIndexes = new int[IDArray.length];

                int tmpIndex = 0;
                for (int i = 0; i < contactEntries.size(); i++) {
                    if (contactEntries.get(i).getGroupMembership(groupID) == null) { // not yet a member
                        simIndexes[tmpIndex] = contactEntries.get(i).getRawContact().getSimIndex();
                        tmpIndex++;
                    }
                }

                req.setGroupEntry(group);
                req.setSimIndexes(simIndexes);

            }
            req.setContactIds(IDArray);
            req.setGroupId(groupID);
            sendCommand(req);

        } else { // Remove
            // The caller's own list is kept, not copied, and deleteContactDataDone clears it after
            // the response, leaving the caller's list empty.
            updateDataContactEntries = contactEntries;

            DeleteContactDataReq req = new DeleteContactDataReq();

            long[] IDArray = new long[contactEntries.size()];
            for (int i = 0; i < contactEntries.size(); i++) {
                // The request deletes membership data rows by their own ids, not contact ids.
                IDArray[i] = (contactEntries.get(i).getGroupMembership(groupID)).getId();
            }

            if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) { // set group and simIndex for USIM contacts.
                GroupEntry groupEntry = null;

                for (GroupEntry tempEntry : getGroupList()) {
                    if (tempEntry.getGroupID() == groupID) {
                        groupEntry = tempEntry;
                        break;
                    }
                }

                Group group = new Group();
                if (groupEntry != null) {
                    group.setTitle(groupEntry.getGroupName());
                    group.setAccount_name(groupEntry.getAccountName());
                    group.setAccount_type(groupEntry.getAccountType());
                }
                int[] simIndexes = new int[IDArray.length];

                int tmpIndex = 0;
                for (int i = 0; i < contactEntries.size(); i++) {
                    // This filter keeps every entry, since removal already requires each one to be
                    // a member, so the indexes line up with IDArray.
                    if (contactEntries.get(i).getGroupMembership(groupID) != null) {
                        simIndexes[tmpIndex] = contactEntries.get(i).getRawContact().getSimIndex();
                        tmpIndex++;
                    }
                }

                req.setGroupId(groupID);
                req.setGroupEntry(group);
                req.setSimIndexes(simIndexes);

            }

            req.setDeleteIds(IDArray);
            sendCommand(req);
        }
    }

    /**
     * Returned ids are matched to updateDataContactEntries by position: the i-th id becomes a new
     * membership on the i-th entry, which is also added to the group's members; a failure notifies
     * nobody and leaves the list as it was.
     */
    private void addGroupMembershipDone(boolean bSuccess, long[] IDArray) {
        if (bSuccess) { // Update the cached group memberships
            for (int i = 0; i < IDArray.length; i++) {
                GroupMembership ship = new GroupMembership(IDArray[i]);
                ship.setGroupId(updateGroupID);
                updateDataContactEntries.get(i).addGroupMembership(ship);
                groupMapID2Entry.get(Long.valueOf(updateGroupID)).addMember(updateDataContactEntries.get(i));
            }

            fireUpdateGroupMembershipDone(true, updateDataContactEntries);

        }
    }

    /**
     * Results are matched by position: each true result removes that entry's membership and its
     * place in the group. The entry list is cleared after listeners are notified, on success or
     * failure, so listeners must copy it to keep it.
     */
    private void deleteContactDataDone(boolean bSuccess, boolean[] bResults) {
        if (bSuccess) { // Update the cached group memberships
            for (int i = 0; i < bResults.length; i++) {
                if (bResults[i]) {
                    updateDataContactEntries.get(i).deleteGroupMembership(updateGroupID);
                    groupMapID2Entry.get(Long.valueOf(updateGroupID)).removeMember(updateDataContactEntries.get(i));
                }
            }
            fireUpdateGroupMembershipDone(false, updateDataContactEntries);
        }
        updateDataContactEntries.clear();
    }

    /**
     * Send command to update the contact's favorite star.
     * 
     * @param contact
     *            the contact to update.
     */
    public void updateFavoriateStar(final RawContact contact) {

        // The whole contact is sent as the new raw contact under its own id; the response only
        // notifies listeners.
        UpdateRawContactReq req = new UpdateRawContactReq();

        req.setUpdateId(contact.getId());
        req.setNewOne(contact);

        sendCommand(req);
    }

    private void updateFavoriteStarDone(boolean bSuccess) {
        fireUpdateFavoriteDone(bSuccess);
    }

    /**
     * Send the command
     * 
     * @param entity
     *            the command which needs to send.
     */
    private void sendCommand(TransportEntity entity) {
        // Every request uses channel 16; before installCommHandler it is dropped silently.
        if (null != commHandler) {
            commHandler.sendPrimitive(entity, 16);

        }
    }

    /**
     * Runs on the dispatcher's thread and only queues BaseCommand instances, leaving the work to
     * the Receiver thread; it returns true for every entity, including ones it ignores.
     */
    private class ReceiveCallback implements ICallback {

        @Override
        public boolean execute(TransportEntity entity) {
            if (entity instanceof BaseCommand) {
                try {
                    queue.put((BaseCommand) entity);

                } catch (InterruptedException ex) {
                    // An interrupted put is logged and that command is lost.
                    Logger.getLogger(ContactManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            return true;
        }
    }

    /**
     * Runs forever: an interrupted take is logged and the loop continues, so the thread never
     * ends, and every handler and listener callback runs on it.
     */
    private class Receiver implements Runnable {

        private BlockingQueue<BaseCommand> queue;

        public Receiver(BlockingQueue<BaseCommand> queue) {
            this.queue = queue;
        }

        public void run() {
            while (true) {
                try {

                    ContactManager.this.onReceive(queue.take());
                } catch (InterruptedException ex) {
                    Logger.getLogger(ContactManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Matches the command against each response type in turn and calls the matching handler; types
     * not listed here are ignored.
     */
    private void onReceive(BaseCommand receiveData) {
        if (receiveData instanceof AsyncGetAllGroupsRsp) {
            AsyncGetAllGroupsRsp rsp = (AsyncGetAllGroupsRsp) receiveData;
            createAllGroups(rsp.getAll(SystemInfo.getCurrentTargetVersion()), rsp.getTotal(), rsp.getProgress());
        } else if (receiveData instanceof AsyncGetAllRawContactsRsp) {
            AsyncGetAllRawContactsRsp rsp = (AsyncGetAllRawContactsRsp) receiveData;
            createAllRawContacts(rsp.getAll(SystemInfo.getCurrentTargetVersion()), rsp.getTotal(), rsp.getProgress());
        } else if (receiveData instanceof AsyncGetAllContactDataRsp) {
            AsyncGetAllContactDataRsp rsp = (AsyncGetAllContactDataRsp) receiveData;
            fillAllContactsData(rsp.getAll(SystemInfo.getCurrentTargetVersion()), rsp.getTotal(),
                    rsp.getProgress());
        } else if (receiveData instanceof ImportDetailedContactsRsp) {
            ImportDetailedContactsRsp rsp = (ImportDetailedContactsRsp) receiveData;
            if (rsp.getStatusCode() == ResponseCommand.SC_OK){
            	MyLogger.log(Level.INFO, "导入联系人成功！");
            	importContactsDone(true, rsp);
            } else {
            	// A failed import response reaches importContactsDone with a null response, which
            	// then changes nothing.
            	importContactsDone(false, null);
            }
        } else if (receiveData instanceof AddGroupRsp) {
            AddGroupRsp addGroupRsp = (AddGroupRsp) receiveData;
            if (addGroupRsp.getStatusCode() == ResponseCommand.SC_OK) {
                addGroupDone(true, addGroupRsp.getResult());
            } else {
                addGroupDone(false, null);
            }
        } else if (receiveData instanceof DeleteGroupRsp) {
            DeleteGroupRsp deleteGroupRsp = (DeleteGroupRsp) receiveData;
            if (deleteGroupRsp.getStatusCode() == ResponseCommand.SC_OK) {
                deleteGroupDone(true, deleteGroupRsp.getDeleteResults());
            } else {
                deleteGroupDone(false, null);
            }
        } else if (receiveData instanceof UpdateGroupRsp) {
            UpdateGroupRsp updateGroupRsp = (UpdateGroupRsp) receiveData;
            if (updateGroupRsp.getStatusCode() == ResponseCommand.SC_OK) {
                renameGroupDone(true);
            } else {
                renameGroupDone(false);
            }
        } else if (receiveData instanceof AddContactRsp) {
            AddContactRsp addRawContactRsp = (AddContactRsp) receiveData;
            if (addRawContactRsp.getStatusCode() == ResponseCommand.SC_OK) {
                addContactDone(true, addRawContactRsp.getResult(),
                        addRawContactRsp.getFromFeature());
            } else {
                // When adding a contact fails, show a tip message.
                if (SystemInfo.getCurrentTargetVersion() >= 1216) {
                    if (addRawContactRsp.getInsertedId() == -1) {
                        // The waiting dialog is closed before the error is shown, and no add
                        // listener or count change is raised for a failed add.
                        JDialogWaiting.stopWaiting();
                        JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
                                "Contact_FailAddNumberToolLang"));
                    } else if (addRawContactRsp.getInsertedId() == -2) {
                        JDialogWaiting.stopWaiting();
                        JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
                                "Contact_FailAddNameToolLang"));
                    } else if (addRawContactRsp.getInsertedId() == -3) {
                        JDialogWaiting.stopWaiting();
                        JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
                                "Contact_FailAddSIMFull"));
                    } else {
                        JDialogWaiting.stopWaiting();
                        JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
                                "Contact_FailAdd"));
                    }
                } else {
                    JDialogWaiting.stopWaiting();
                    JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
                            "Contact_FailAdd"));
                }
            }
        } else if (receiveData instanceof DeleteContactRsp) {
            DeleteContactRsp deleteContactRsp = (DeleteContactRsp) receiveData;
            System.out.println("Delete contact status code: " + deleteContactRsp.getStatusCode());
            if (deleteContactRsp.getStatusCode() == ResponseCommand.SC_OK) {
                MyLogger.log(Level.INFO, "删除联系人成功！");
                deleteContactDone(true, deleteContactRsp.getDeleteResults());
            } else {
                MyLogger.log(Level.INFO, "删除联系人失败！");
                deleteContactDone(false, null);
            }
        } else if (receiveData instanceof DeleteAllContactsRsp) {
            DeleteAllContactsRsp deleteAllContactRsp = (DeleteAllContactsRsp) receiveData;
            if (deleteAllContactRsp.getStatusCode() == ResponseCommand.SC_OK) {
                MyLogger.log(Level.INFO, "删除所有联系人成功！");
                // Requires a ContactView stored in the Session under "contactView"; its groups are
                // removed before the cache is cleared, and no listener or count change is raised
                // here.
                ContactView contactView = (ContactView) Session.getAttribute("contactView");
                // Remove all groups
                contactView.removeAllGroups();
                clearData();
            } else {
                MyLogger.log(Level.INFO, "删除所有联系人失败！");
            }
        } else if (receiveData instanceof UpdateDetailedContactRsp) {
            UpdateDetailedContactRsp updateDetailedContactRsp = (UpdateDetailedContactRsp) receiveData;
            if (updateDetailedContactRsp.getStatusCode() == ResponseCommand.SC_OK) {
                updateContactDone(true, updateDetailedContactRsp.getResult());
            } else {
                updateContactDone(false, null);
            }
        } else if (receiveData instanceof AddGroupMembershipRsp) {
            AddGroupMembershipRsp rsp = (AddGroupMembershipRsp) receiveData;
            if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
                addGroupMembershipDone(true, rsp.getInsertedIds());
            } else {
                addGroupMembershipDone(false, null);
            }
        } else if (receiveData instanceof DeleteContactDataRsp) {
            DeleteContactDataRsp deleteContactDataRsp = (DeleteContactDataRsp) receiveData;
            if (deleteContactDataRsp.getStatusCode() == ResponseCommand.SC_OK) {
                deleteContactDataDone(true, deleteContactDataRsp.getDeleteResults());
            } else {
                deleteContactDataDone(false, null);
            }
        } else if (receiveData instanceof UpdateRawContactRsp) {	
            UpdateRawContactRsp updateRawContactRsp = (UpdateRawContactRsp) receiveData;
            if (updateRawContactRsp.getStatusCode() == ResponseCommand.SC_OK) {
                updateFavoriteStarDone(true);
            } else {
                updateFavoriteStarDone(false);
            }
        } else if (receiveData instanceof ContactsBatchRsp) {
            ContactsBatchRsp contactsBatchRsp = (ContactsBatchRsp) receiveData;
            // Batched commands are handled recursively, in order, on the same Receiver thread, so
            // a batch may itself contain batches.
            for (BaseCommand cmd : contactsBatchRsp.getCommands()) {
                onReceive(cmd);
            }          
        } else if (receiveData instanceof UnsupportedRequestResponse) {
            // Only action listeners are told of an unsupported request; no cached state changes.
            fireUnsupportOperation();
        }

    }

    public static long getIdNull() {
        return ID_NULL;
    }

    /**
     * Get the contact entries which are being updated.
     * 
     * @return a list of ContactEntry object.
     */
    public ArrayList<ContactEntry> getUpdateDataContactEntries() {
        // Returns the live list, which deleteContactDataDone clears after a removal response.
        return updateDataContactEntries;
    }

}
