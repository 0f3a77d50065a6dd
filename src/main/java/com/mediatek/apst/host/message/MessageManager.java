/*
 * Keeps the host's copy of a phone's SMS and MMS messages, sorted into inbox, sent, draft and
 * failed boxes plus a hidden sending box, and turns each user action into a request to the device.
 * Requests leave through sendCommand; replies enter through ReceiveCallback into commandQueue, and
 * one Consumer thread passes them to the synchronized processCommand, which routes each reply type
 * to a matching Done method. Each request method first stores its targets in fields such as
 * deleteList, lockedMessages, draftMessage or importMessages, and the Done method reads them back.
 * addressMap, filled from phone-list replies and contact callbacks, turns numbers into contact
 * names. SMS are exported and imported as tab-separated text or CSV, MMS as framed binary files.
 */
package com.mediatek.apst.host.message;

import com.mediatek.apst.host.contact.listener.ContactChangeListener;
import com.mediatek.apst.host.main.JFrameMain;
import com.mediatek.apst.host.message.data.MessageGroup;
import com.mediatek.apst.host.message.data.MmsResourceType;
import com.mediatek.apst.host.message.event.AddMessageEvent;
import com.mediatek.apst.host.message.event.ChangeMessageEvent;
import com.mediatek.apst.host.message.event.ChangeMessagesEvent;
import com.mediatek.apst.host.message.event.ImportMessageEvent;
import com.mediatek.apst.host.message.listener.MessageChangeListener;
import com.mediatek.apst.host.message.listener.MessageCountListener;
import com.mediatek.apst.host.message.listener.MessageGetListener;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.command.contacts.AddContactReq;
import com.mediatek.apst.util.command.message.AsyncGetAllMmsReq;
import com.mediatek.apst.util.command.message.AsyncGetAllMmsRsp;
import com.mediatek.apst.util.command.message.AsyncGetAllSmsReq;
import com.mediatek.apst.util.command.message.AsyncGetAllSmsRsp;
import com.mediatek.apst.util.command.message.AsyncGetPhoneListReq;
import com.mediatek.apst.util.command.message.AsyncGetPhoneListRsp;
import com.mediatek.apst.util.command.message.BeforeImportMmsReq;
import com.mediatek.apst.util.command.message.BeforeImportMmsRsp;
import com.mediatek.apst.util.command.message.ClearMessageBoxReq;
import com.mediatek.apst.util.command.message.ClearMessageBoxRsp;
import com.mediatek.apst.util.command.message.DeleteAllMessagesReq;
import com.mediatek.apst.util.command.message.DeleteAllMessagesRsp;
import com.mediatek.apst.util.command.message.DeleteMessageReq;
import com.mediatek.apst.util.command.message.DeleteMessageRsp;
import com.mediatek.apst.util.command.message.GetMmsDataReq;
import com.mediatek.apst.util.command.message.GetMmsDataRsp;
import com.mediatek.apst.util.command.message.GetMmsResourceReq;
import com.mediatek.apst.util.command.message.GetMmsResourceRsp;
import com.mediatek.apst.util.command.message.ImportMmsReq;
import com.mediatek.apst.util.command.message.ImportMmsRsp;
import com.mediatek.apst.util.command.message.ImportSmsReq;
import com.mediatek.apst.util.command.message.ImportSmsRsp;
import com.mediatek.apst.util.command.message.LockMessageReq;
import com.mediatek.apst.util.command.message.LockMessageRsp;
import com.mediatek.apst.util.command.message.MarkMessageAsReadReq;
import com.mediatek.apst.util.command.message.MarkMessageAsReadRsp;
import com.mediatek.apst.util.command.message.NotifyMessageSentReq;
import com.mediatek.apst.util.command.message.NotifyNewMessageReq;
import com.mediatek.apst.util.command.message.ResendSmsReq;
import com.mediatek.apst.util.command.message.ResendSmsRsp;
import com.mediatek.apst.util.command.message.SaveSmsDraftReq;
import com.mediatek.apst.util.command.message.SaveSmsDraftRsp;
import com.mediatek.apst.util.command.message.SendSmsReq;
import com.mediatek.apst.util.command.message.SendSmsRsp;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.communication.common.ICallback;
import com.mediatek.apst.util.communication.common.TransportEntity;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;
import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.MmsPart;
import com.mediatek.apst.util.entity.message.Sms;
import com.mediatek.apst.util.entity.message.TargetAddress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Registered as a contact listener so addressMap and addressList follow contact imports,
 * additions, updates and deletions made elsewhere in the program.
 */
public class MessageManager implements ContactChangeListener {
	// message data
	private String phoneNumberPrefix = "+86" ;
	/**
	 * Both handlers are set to the same object in installCommHandler; commHandler sends with id
	 * 256 and contactHandler with id 16, and each sender does nothing while its handler is null.
	 */
	private CommHandler commHandler;
	private CommHandler contactHandler;
	private Dispatcher commDispatcher;
	/**
	 * Master SMS list; every box is rebuilt from it by updateBoxes or initBoxs, and messageIdSet
	 * holds the same ids so a duplicate id is refused before it reaches the list.
	 */
	private LinkedList<Sms> messageList;
	private LinkedList<Mms> mulMessageList;
	
	/**
	 * Messages picked for the pending delete or clear request; deleteMessagesDone removes exactly
	 * these when the reply comes, and fireDeleteMessages reports them, so they must be set before
	 * the request goes out.
	 */
	private LinkedList<Sms> deleteList;
	private LinkedList<Mms> mulDeleteList;
	/**
	 * Ids of MMS whose parts were already requested; getMmsResource skips them, and deleting such
	 * an MMS also deletes its resource files.
	 */
	private LinkedList<Long> haveGetResourceMmsIds;

	/**
	 * Holds replies between ReceiveCallback and the Consumer thread; with 200 slots, put blocks
	 * the receiving side once the queue is full.
	 */
	private BlockingQueue<BaseCommand> commandQueue = new ArrayBlockingQueue<BaseCommand>(
			200);

	// box type
	public static int BOX_ALL = -1;

	// boxes
	private MessageGroup allbox;
	private MessageGroup inbox;
	private MessageGroup outbox;
	private MessageGroup draftbox;
	private MessageGroup failedbox;

	/**
	 * Box the caller last selected; getMessage, getMulMessage, exportMms and clearMessageBox
	 * search only this box, and getCurrentBox falls back to allbox while it is null.
	 */
	private MessageGroup currentBox;

	/**
	 * Holds outgoing messages in the OUTBOX or QUEUED state until a NotifyMessageSentReq moves
	 * them to outbox or failedbox; its title stays empty because it is never listed.
	 */
	private MessageGroup sendingbox;
	private String VERSION = "VERSION";
	/**
	 * Written into the VERSION row of exported text files, where importMessagesFromTxt reads it
	 * back to pick the column layout.
	 */
	private String mCurrentVersion = String.valueOf(SystemInfo.getCurrentTargetVersion());
	// columns of txt-file
	private String[] txtColumnNames_v1 = { "LockState", "readState", "Name",
			"Number", "Box", "Subject", "Content", "Datetime", "MessageId",
			"ThreadId", "ContactId" }; //for old file which don't support sim

	// columns of csv-file
	private String[] csvColumnNames = { "Phone Number",
		"Time", "Message" };

	// columns of txt-file
	private String[] txtColumnNames_v2 = { "LockState", "readState", "Name",
			"Number", "Box", "Subject", "Content", "Datetime", "MessageId",
			"ThreadId", "ContactId", "SIM" }; //for new file support sim

	// column number 
	private int txtColumnCount_v1 = txtColumnNames_v1.length; // for old file which don't support sim
	/**
	 * The first layout has 11 columns and the second adds SIM for 12; importMessagesFromTxt picks
	 * a pair from the file's VERSION row, and the header and each data row must match the chosen
	 * count exactly.
	 */
	private int txtColumnCount_v2 = txtColumnNames_v2.length; // for new file which support sim
	/**
	 * Three columns, number, formatted time and body, written by toCsvArray and parsed by
	 * toCsvMessage; both CSV paths check rows against this count.
	 */
	private int csvColumnCount = csvColumnNames.length; 

	// lock
	private boolean ifLock;

	// if set a message read or unread
	private boolean ifRead;

	// variables for save as draft
	private Sms draftMessage;

	// variables for lock messages
	private LinkedList<Sms> lockedMessages;
	/**
	 * Messages matched by the pending lock request; lockMessagesDone checks the reply's count
	 * against the total of both lists and then applies ifLock to them.
	 */
	private LinkedList<Mms> lockedMulMessages;

	// variables for read messages
	private LinkedList<Sms> readMessages;
	/**
	 * Messages matched by the pending read request; readMessagesDone applies ifRead to them only
	 * when the reply's count equals the total of both lists.
	 */
	private LinkedList<Mms> readMulMessages;

	// variables for contacts
	private HashMap<String, TargetAddress> addressMap = new HashMap<String, TargetAddress>();
	/**
	 * addressMap maps a normalized number to a contact address, keeping the first entry stored for
	 * a number; addressList keeps every entry added, which can include both the spaced and
	 * unspaced forms of one number.
	 */
	private ArrayList<TargetAddress> addressList = new ArrayList<TargetAddress>();

	// variables for import messages
	private LinkedList<Sms> importMessages;
	/**
	 * importIndex starts with 0 and then gets the index of the last message of each ImportSmsReq
	 * batch; importCount gets each batch's size. importMessagesDone uses and drops one entry of
	 * each per reply, in the order the batches were sent.
	 */
	private LinkedList<Integer> importIndex = new LinkedList<Integer>();
	private LinkedList<Integer> importCount = new LinkedList<Integer>();

	// variable for send a message
	private Sms sendMessage;

	// variable for a message is thrown by target side
	private Sms addedMessage;

	// send phone numbers
	private String[] sendPhoneNumbers;

	// message group change listeners
	private ArrayList<MessageChangeListener> messageChangeListeners = new ArrayList<MessageChangeListener>();

	// message get listeners
	private ArrayList<MessageGetListener> messageGetListeners = new ArrayList<MessageGetListener>();
	
	/**
	 * Told the combined SMS plus MMS count after each change; fireMessageCountChange iterates a
	 * copy, so a listener may remove itself during the call.
	 */
	private ArrayList<MessageCountListener> messageCountListeners = new ArrayList<MessageCountListener>();

	// error message when import file
	private String importErrorMessage = "";

	// re-send message
	private Sms resendMessage;

	// message id set
	private HashSet<Long> messageIdSet = new HashSet<Long>();
	/**
	 * MMS ids are kept apart from SMS ids, so an SMS and an MMS with the same number do not block
	 * each other.
	 */
	private HashSet<Long> mulMessageIdSet = new HashSet<Long>();
	
	public void addMessageCountListener(MessageCountListener listener) {
		messageCountListeners.add(listener);
	}

	public void removeMessageCountListener(MessageCountListener listener) {
		messageCountListeners.remove(listener);
	}
	
	/**
	 * These listeners get the progress-bar calls and the load-finished call; the fire methods
	 * iterate a copy of the list, so registering or removing during a callback does not disturb
	 * the loop.
	 */
	public void addMessageGetListener(MessageGetListener listener) {
		messageGetListeners.add(listener);
	}

	public void removeMessageGetListener(MessageGetListener listener) {
		messageGetListeners.remove(listener);
	}

	public void addMessageChangeListener(MessageChangeListener listener) {
		messageChangeListeners.add(listener);
	}

	public void removeMessageChangeListener(MessageChangeListener listener) {
		messageChangeListeners.remove(listener);
	}

	//some variables add here for mms manager
	private boolean allSmsReceived = false;
	private boolean allMmsReceived = false;
	/**
	 * The two received flags are set when a load's last SMS or MMS chunk arrives;
	 * allMessagesDonePending is set by clearAllList and cleared by getAllmsgsDone, so the
	 * full-load event fires once per load. allSmsReceived also tells Consumer when other commands
	 * may run.
	 */
	private boolean allMessagesDonePending = false;
	/**
	 * Started by startGetAllMessages only while no earlier consumer thread is alive, so one thread
	 * drains commandQueue.
	 */
	private Thread consumerThread;
	
	/**
	 * Building the boxes here means the box getters return non-null groups before any load.
	 */
	public MessageManager(){
		initBoxs();
	}
	

	/**
	 * Creates the lists and the six boxes with titles from LanguageBundle; allbox and sendingbox
	 * get empty titles so nothing extra shows in the tree.
	 */
	private void initBoxs() {
		// Message.
		MyLogger.log(Level.INFO, "Create messageList and boxes.");
		messageList = new LinkedList<Sms>();
		mulMessageList = new LinkedList<Mms>();
		haveGetResourceMmsIds = new LinkedList<Long>();

		// all box set "", otherwise, the treeview will have other show words in
		// UI.
		allbox = new MessageGroup("", BOX_ALL);
		inbox = new MessageGroup(LanguageBundle.getBundle().getString(
				"Message_inbox"), Message.BOX_INBOX);
		outbox = new MessageGroup(LanguageBundle.getBundle().getString(
				"Message_outbox"), Message.BOX_SENT);
		draftbox = new MessageGroup(LanguageBundle.getBundle().getString(
				"Message_draft"), Message.BOX_DRAFT);
		failedbox = new MessageGroup(LanguageBundle.getBundle().getString(
				"Message_failed"), Message.BOX_FAILED);

		sendingbox = new MessageGroup("", Message.BOX_OUTBOX); // not show in
												// tree,just for
												// convenient
												// coding
	}

	/**
	 * Must run before any request, because sendCommand and sendContactCommand do nothing while
	 * their handler is null; the callback installed for 256 is what feeds commandQueue.
	 */
	public void installCommHandler(CommHandler handler, Dispatcher dispatcher) {
		commHandler = handler;
		contactHandler = handler;
		commDispatcher = dispatcher;
		commDispatcher.installCallback(256,
				new ReceiveCallback());
	}

	// add geter
	public LinkedList<Sms> getMessageList() {
		return messageList;
	}
	
	public LinkedList<Mms> getMulMessageList() {
		return mulMessageList;
	}

	/**
	 * Defaults to allbox on first use, so the searches that go through getCurrentBox never see a
	 * null box.
	 */
	public MessageGroup getCurrentBox() {
		if (currentBox == null) {
			currentBox = allbox;
		}

		return currentBox;
	}

	public void setCurrentBox(MessageGroup box) {
		currentBox = box;
	}

	public MessageGroup getAllbox() {
		return allbox;
	}

	public MessageGroup getDraftbox() {
		return draftbox;
	}

	public MessageGroup getInbox() {
		return inbox;
	}

	public MessageGroup getOutbox() {
		return outbox;
	}

	public MessageGroup getFailedbox() {
		return failedbox;
	}

	public HashMap<String, TargetAddress> getAddressMap() {
		return addressMap;
	}

	public ArrayList<TargetAddress> getAddressList() {
		return addressList;
	}

	// delete All messages
	public void deleteAllMessages() {
		// DeleteAllMessagesReq carries no ids, so both lists are copied whole; the reply arrives
		// as DeleteAllMessagesRsp and is treated as a clear, so its count is not checked against
		// these sizes.
		deleteList = new LinkedList<Sms>(messageList);
		mulDeleteList = new LinkedList<Mms>(mulMessageList);
		DeleteAllMessagesReq req = new DeleteAllMessagesReq();
		req.setKeepLockedMessage(false);
		sendCommand(req);
	}

	// delete selected messages
	public void deleteMessages(LinkedList<Sms> messages,
			LinkedList<Mms> mulMessages) {
		// Sends parallel id and date arrays for each message type; a null list leaves that type's
		// arrays unset. deleteMessagesDone reads deleteList and mulDeleteList, not these
		// parameters, so callers set those fields first.
		DeleteMessageReq req = new DeleteMessageReq();
		if (messages != null) {
			long[] smsIds = new long[messages.size()];
			long[] smsDates = new long[messages.size()];
			int i = 0;
			int j = 0;
			// i and j advance once per message, keeping each id at the same index as its date.
			for (Sms message : messages) {
				smsIds[i++] = message.getId();
				smsDates[j++] = message.getDate();
			}
			req.setDeleteSmsIds(smsIds);
			req.setDeleteSmsDates(smsDates);
		}
		if (mulMessages != null) {
			long[] mmsIds = new long[mulMessages.size()];
			long[] mmsDates = new long[mulMessages.size()];
			int m = 0;
			int n = 0;
			for (Mms message : mulMessages) {
				mmsIds[m++] = message.getId();
				mmsDates[n++] = message.getDate();
			}
			req.setDeleteMmsIds(mmsIds);
			req.setDeleteMmsDates(mmsDates);
		}
		sendCommand(req);
	}

	/**
	 * For a selective delete the reply's count must equal the sizes of deleteList plus
	 * mulDeleteList; with 3 SMS and 1 MMS chosen, a count of 3 shows an error and changes nothing
	 * locally. Clears skip this check. On success the items leave the lists and id sets, fetched
	 * MMS parts are deleted, all boxes are rebuilt and listeners are told.
	 */
	public void deleteMessagesDone(int deleteCount, boolean ifClear) {
		MyLogger.log(Level.INFO, "[MessageManager]:deleteMessagesDone()!");
		int delSmsCounts=0;
		int delMmsCount=0;
		if (deleteList != null) {
			delSmsCounts = deleteList.size();
			
		}
		if (mulDeleteList != null) {
			delMmsCount = mulDeleteList.size();
		}
			
		System.out.println("deleteCount is " + deleteCount);
		System.out.println("delCounts is "+ (delSmsCounts+delMmsCount));
		if (!ifClear && deleteCount != (delSmsCounts+delMmsCount) ) {
			MyLogger.log(Level.SEVERE,
					"delete failed! message count is not match when deleting selected messages!");
			JDialogWaiting.stopWaiting();
			JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
					.getString("Message_deleteFailed"));
			return;
		}

		MyLogger.log(Level.INFO, "Delete messages done!");
		if(messageList!=null&&deleteList!=null){
			messageList.removeAll(deleteList);
			for (Sms sms : deleteList) {
				if (messageIdSet.contains(sms.getId())) {
					System.out.println("messageIdSet.contains(sms.getId()) " + sms.getId());
					messageIdSet.remove(sms.getId());
				}
			}
		}
		
		if(mulMessageList!=null&&mulDeleteList!=null){
			mulMessageList.removeAll(mulDeleteList);
			for (Mms mms : mulDeleteList) {
				if (mulMessageIdSet.contains(mms.getId())) {
					mulMessageIdSet.remove(mms.getId());
				}
				// Only MMS whose parts were fetched can have files; dropping the id also means a
				// later getMmsResource for that id would ask the device again.
				if (haveGetResourceMmsIds.contains(mms.getId())) {
					haveGetResourceMmsIds.remove(mms.getId());
					if (!mms.getParts().isEmpty()) {
						deleteResource(mms.getId());
					}	
				}
			}
		}
		
		// updateBoxes rebuilds every box from the two lists instead of removing items box by box.
		updateBoxes();
		fireDeleteMessages();
		
		//fire the count change event
		fireMessageCountChange(messageList.size()+mulMessageList.size());
	}

	/**
	 * Every message request goes out here with id 256; with no handler installed the request is
	 * dropped without an error.
	 */
	public void sendCommand(TransportEntity entity) {
		System.out.println("sendCommand(TransportEntity entity)");
		if (null != commHandler) {
			commHandler.sendPrimitive(entity, 256);
		}
	}

	public void sendContactCommand(TransportEntity entity) {
		if (null != contactHandler) {
			contactHandler.sendPrimitive(entity, 16);
		}
	}

	/**
	 * Only recipients and body are sent; the Sms object is kept in draftMessage so saveAsDraftDone
	 * can update it in place from the reply.
	 */
	public void saveAsDraft(Sms message, String[] recipients) {
		draftMessage = message;
		SaveSmsDraftReq req = new SaveSmsDraftReq();
		req.setRecipients(recipients);
		req.setBody(message.getBody());
		sendCommand(req);
	}

	/**
	 * isNewDraft is read before setBox overwrites the box. A message that was already a draft only
	 * gets new id, date and thread. For a new draft, the first existing draft with the same thread
	 * id is removed from messageList, messageIdSet and draftbox, so each thread holds one draft,
	 * then the new one goes to the head of messageList and draftbox.
	 */
	public void saveAsDraftDone(SaveSmsDraftRsp rsp) {
		boolean isNewDraft = draftMessage.getBox() != Message.BOX_DRAFT;
		draftMessage.setId(rsp.getInsertedId());
		draftMessage.setDate(rsp.getDate());
		draftMessage.setThreadId(rsp.getThreadId());
		draftMessage.setBox(Message.BOX_DRAFT);
		draftMessage.setRead(true);
		draftMessage.setLocked(false);
		if (isNewDraft) {
			// remove the draft with same thread id.
			LinkedList<Sms> messages = new LinkedList<Sms>(draftbox
					.getMessageList());
			for (Sms message : messages) {
				if (message.getThreadId() == rsp.getThreadId()) {
					messageList.remove(message);
					if(messageIdSet.contains(message.getId())){
						messageIdSet.remove(message.getId());
					}
					draftbox.removeMessage(message);
					break;
				}
			}
			messageList.add(0, draftMessage);
			if(!messageIdSet.contains(draftMessage.getId())){
				messageIdSet.add(draftMessage.getId());
			}else{
				MyLogger.log(Level.WARNING, "message id set have contains the new draft message id.");
			}				
			draftbox.addMessage(0, draftMessage);
		}
		fireSaveMessageAsDraft(isNewDraft);
		
		//fire the count change event
		fireMessageCountChange(messageList.size()+mulMessageList.size());
	}

	/**
	 * Searches only the current box; messageId is unboxed for the comparison, so a null id throws
	 * NullPointerException.
	 */
	public Sms getMessage(Long messageId) {
		for (Sms message : getCurrentBox().getMessageList()) {
			if (message.getId() == messageId) {
				return message;
			}
		}
		return null;
	}

	
	public Mms getMulMessage(Long messageId) {
        for (Mms message : getCurrentBox().getMulMessageList()) {
            if (message.getId() == messageId) {
                return message;
            }
        }
        return null;
    }
	// send new message or draft
	public void sendMessage(int selectedCard, Sms message, String[] phoneNumbers) {
		// The message and numbers are kept for sendNewMessageDone, which builds one Sms per
		// number; selectedCard is sent as the request's sim id.
		sendMessage = message;
		sendPhoneNumbers = phoneNumbers;
		sendNewMessage(selectedCard,message.getBody(), phoneNumbers);
	}

	private void sendNewMessage(int simId, String messageBody,String[] phoneNumbers) {
		SendSmsReq req = new SendSmsReq();
		req.setBody(messageBody);
		req.setRecipients(phoneNumbers);
		req.setSimId(simId);//add for select card
		sendCommand(req);
		MyLogger.log(Level.INFO, "send a message!");
	}

	/**
	 * The reply must carry one date and one id per recipient; with 3 numbers it needs 3 of each,
	 * otherwise an error is shown and nothing is added. Each new Sms starts in sendingbox with box
	 * OUTBOX until aMessageHaveSent moves it, and is also added to allbox and the head of
	 * messageList.
	 */
	public void sendNewMessageDone(SendSmsRsp rsp) {
		MyLogger.log(Level.INFO, "send message done!");

		long[] datesLong = rsp.getDates();
		long threadId = rsp.getThreadId();
		long[] msgIds = rsp.getInsertedIds();
		int count = sendPhoneNumbers.length;
		if (datesLong.length != count || msgIds.length != count) {
			MyLogger.log(Level.SEVERE,
					"The return number is not equal with send messages count!");
			JDialogWaiting.stopWaiting();
			JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
					.getString("Message_sendFailed"));
			return;
		}

		LinkedList<Sms> newSmsList = new LinkedList<Sms>();
		for (int i = 0; i < count; i++) {
			Sms newSms = new Sms();
			newSms.setBody(sendMessage.getBody());
			newSms.setId(msgIds[i]);
			newSms.setBox(Message.BOX_OUTBOX);
			newSms.setThreadId(threadId);
			newSms.setDate(datesLong[i]);
			newSms.setLocked(false);
			newSms.setRead(true);
			newSms.setSubject("");
			newSms.setSimId(sendMessage.getSimId());
			newSms.setSimName(sendMessage.getSimName());
			// Looks up the number exactly as it was sent; an unknown number gets a TargetAddress
			// with contact id -1 and a null name.
			TargetAddress targetAddr = addressMap.get(sendPhoneNumbers[i]);
			if (targetAddr == null) {
				targetAddr = new TargetAddress(-1, sendPhoneNumbers[i], null);
			}
			newSms.setTarget(targetAddr);
			newSmsList.add(newSms);
		}

		sendingbox.addMessages(newSmsList);
		allbox.addMessages(newSmsList);
		messageList.addAll(0, newSmsList);
		for (Sms sms : newSmsList) {
			if(messageIdSet.contains(sms.getId())){
				MyLogger.log(Level.WARNING, "new sms have contained in message id set. body:"+sms.getBody()+" id:"+sms.getId());
			}else{
				messageIdSet.add(sms.getId());
			}
		}
		fireSendNewMessageDone(newSmsList);
		
		//fire the count change event
		fireMessageCountChange(messageList.size()+mulMessageList.size());

		// delete the draft if need.
		if (sendMessage.getBox() == Message.BOX_DRAFT) {
			System.out.println("sendMessage.getBox() == Message.BOX_DRAFT ");
			LinkedList<Sms> smss = new LinkedList<Sms>();
			smss.add(sendMessage);
			deleteList = smss;
			mulDeleteList = new LinkedList<Mms>();
			deleteMessages(smss, null);
		}
	}

	// a message have sent.
	private void aMessageHaveSent(NotifyMessageSentReq req) {
		// Only message type 1 is handled. The message is found in sendingbox by id and moved to
		// the head of outbox or failedbox by isSent; messageList holds the same object, so the new
		// box shows there too. If the id is not in sendingbox, a warning is logged and no event
		// fires.
		long messageId = req.getId();
		int messageType = req.getMessageType();

		if (messageType == 1) {
			boolean find = false;
			for (Sms msg : sendingbox.getMessageList()) {
				if (msg.getId() == messageId) {
					addedMessage = msg;
					sendingbox.removeMessage(msg);
					if (req.isSent()) {
						msg.setBox(Message.BOX_SENT);
						outbox.addMessage(0, msg);
					} else {
						msg.setBox(Message.BOX_FAILED);
						failedbox.addMessage(0, msg);
					}
					find = true;
					break;
				}
			}
			if (!find) {
				MyLogger.log(Level.WARNING,
						"message have sent is not in sending box.");
				return;
			}
			fireTargetSent(true, addedMessage);
		}
	}

	// a message haven received
	private void aMessageHaveRecieved(Message receivedMessage) {
		if (receivedMessage instanceof Sms) {
			Sms msg = (Sms) receivedMessage;
			// check if a target
			String phoneNumber = msg.getTarget().getAddress(); 
			// Dashes are removed and the country prefix is stripped, giving the same form as the
			// keys built by createAddressMap.
			phoneNumber = phoneNumber.replaceAll("-", "");
			if (phoneNumber.startsWith(phoneNumberPrefix)) {
				phoneNumber = phoneNumber.substring(phoneNumberPrefix.length(), phoneNumber.length());
			}
			// A known number swaps the target for the contact's entry, so the name shows; an
			// unknown number keeps the target the message came with.
			if (addressMap.get(phoneNumber) != null) {
				TargetAddress targetAddr = addressMap.get(phoneNumber);
				msg.setTarget(targetAddr);
			}

			if(messageIdSet.contains(msg.getId())){
				MyLogger.log(Level.WARNING, "recieved message have contained in message id set.");
			}else{
				messageIdSet.add(msg.getId());
			}
			
			// The message is placed at the head of messageList, allbox and inbox, keeping newest
			// first.
			messageList.add(0, msg);
			allbox.addMessage(0, msg);
			inbox.addMessage(0, msg);
			fireTargetReceived(msg);

			//fire the count change event
			fireMessageCountChange(messageList.size()+mulMessageList.size());
		}
	}

	// add a message to box
	private void targetMessageAdded(Message newMessage) {
		// Handles a NotifyNewMessageReq: exactly one of the SMS and MMS branches runs, or neither
		// for other message types or null. A message whose id is already in its id set is dropped.
		// SMS with box INBOX go to the head of inbox, while SENT and DRAFT are appended to outbox
		// or draftbox; any other box value appears only in allbox.
		MyLogger.log(Level.INFO,"[MessageManager]targetMessageAdded!");
		if (newMessage == null) {
			MyLogger.log(Level.SEVERE, "new message is null.");
			return;
		}
		// Sms----------------------------------------------------
		Sms newSms = null;
		if (newMessage instanceof Sms) {
			MyLogger.log(Level.INFO,"newMessage instanceof Sms");
			newSms = (Sms) newMessage;
		}
		
		// Mms------------------------------------------------------
		Mms newMms = null;
		if (newMessage instanceof Mms) {
			MyLogger.log(Level.INFO,"newMessage instanceof Mms");
			newMms = (Mms) newMessage;
		}
		if (newSms == null && newMms == null) {
			return;
		}
	
		//SMS----------------------------------------------------------------
		if (newSms != null) {
			if(messageIdSet.contains(newSms.getId())){
				MyLogger.log(Level.INFO, "new message id have exist in messageList.");
				return;
			}
			// check if a target
			String phoneNumber = newSms.getTarget().getAddress();
			phoneNumber = phoneNumber.replaceAll("-", "");
			// A comma means several recipients: each number is stripped of the prefix and replaced
			// by its contact name when known. For "+86111,222" with 111 known, the name becomes
			// that contact's name, a comma, 222 and a trailing comma.
			if (phoneNumber.contains(",")) {
				TargetAddress addr = new TargetAddress();
				addr.setContactId(newSms.getTarget().getContactId());
				addr.setAddress(phoneNumber);
				String name="";
				String[] phoneNumbers = phoneNumber.split(",");
				for (String temp : phoneNumbers) {
					if (temp.startsWith(phoneNumberPrefix)) {
						temp = temp.substring(phoneNumberPrefix.length(), temp.length());
					}
					TargetAddress addrTemp = addressMap.get(temp);
					if (addrTemp != null) {
						name += addrTemp.getName()+",";
					} else {
						name += temp+",";
					}
				}
				addr.setName(name);
				newSms.setTarget(addr);
			} else {
				// check if a target
				if (phoneNumber.startsWith(phoneNumberPrefix)) {
					phoneNumber = phoneNumber.substring(
							phoneNumberPrefix.length(), phoneNumber.length());
				}
				if (addressMap.get(phoneNumber) != null) {
					TargetAddress targetAddr = addressMap.get(phoneNumber);
					newSms.setTarget(targetAddr);
				} else { // have no this target in map.
					TargetAddress target = new TargetAddress(phoneNumber);
					newSms.setTarget(target);
				}
			}

			// add message to message box
			messageList.add(0, newSms);
			// The id is added to the set together with the list, keeping the duplicate check at
			// the top of this branch in step.
			messageIdSet.add(newSms.getId());
			allbox.addMessage(0, newSms); // turn-around, last first.

			if (newSms.getBox() == Message.BOX_INBOX) {
				inbox.addMessage(0, newSms);
			} else if (newSms.getBox() == Message.BOX_SENT) {
				outbox.addMessage(newSms);
			} else if (newSms.getBox() == Message.BOX_DRAFT) {
				draftbox.addMessage(newSms);
			}
			fireTargetAdded(newSms);
			fireMessageCountChange(messageList.size()+mulMessageList.size());
		}

		//MMS----------------------------------------------------------------
		if (newMms != null){
			
			// MMS whose m_type equals MMS_NOTIFY are not added to any list or box.
			if(newMms.getM_type().equals(MMS_NOTIFY)){
				return;
			}
			if(mulMessageIdSet.contains(newMms.getId())){
				MyLogger.log(Level.INFO, "new message id have exist in messageList.");
				return;
			}
			// check if a target
			String phoneNumber = newMms.getTarget().getAddress();
			phoneNumber = phoneNumber.replaceAll("-", "");
			// Same recipient handling as the SMS branch, using RECIPIENT_SEPARATOR, which is also
			// a comma.
			if (phoneNumber.contains(RECIPIENT_SEPARATOR)) {
				TargetAddress addr = new TargetAddress();
				addr.setContactId(newMms.getTarget().getContactId());
				addr.setAddress(phoneNumber);
				String name="";
				String[] phoneNumbers = phoneNumber.split(RECIPIENT_SEPARATOR);
				for (String temp : phoneNumbers) {
					if (temp.startsWith(phoneNumberPrefix)) {
						temp = temp.substring(phoneNumberPrefix.length(), temp.length());
					}
					TargetAddress addrTemp = addressMap.get(temp);
					if (addrTemp != null) {
						name += addrTemp.getName()+RECIPIENT_SEPARATOR;
					} else {
						name += temp+RECIPIENT_SEPARATOR;
					}
				}
				addr.setName(name);
				newMms.setTarget(addr);
			} else {
				// check if a target
				if (phoneNumber.startsWith(phoneNumberPrefix)) {
					phoneNumber = phoneNumber.substring(
							phoneNumberPrefix.length(), phoneNumber.length());
				}
				if (addressMap.get(phoneNumber) != null) {
					TargetAddress targetAddr = addressMap.get(phoneNumber);
					newMms.setTarget(targetAddr);
				} else { // have no this target in map.
					TargetAddress target = new TargetAddress(phoneNumber);
					newMms.setTarget(target);
				}
			}

			// add message to message box
			mulMessageList.add(0, newMms);
			mulMessageIdSet.add(newMms.getId());
			allbox.addMulMessage(0, newMms); // turn-around, last first.

			if (newMms.getBox() == Message.BOX_INBOX) {
				inbox.addMulMessage(0, newMms);
			} else if (newMms.getBox() == Message.BOX_SENT) {
				outbox.addMulMessage(newMms);
			} else if (newMms.getBox() == Message.BOX_DRAFT) {
				draftbox.addMulMessage(newMms);
			}
			fireTargetAdded(newMms);
			fireMessageCountChange(messageList.size()+mulMessageList.size());
		}
	}

	// add a message to target
	private void fireTargetAdded(Message newMsg) {
		// Iterates the live listener list, unlike the progress and count events, which iterate a
		// copy.
		MyLogger.log(Level.INFO,"[MessageManager]fireTargetAdded!");
		AddMessageEvent event = new AddMessageEvent();
		event.setMessage(newMsg);

		for (MessageChangeListener listener : messageChangeListeners) {
			listener.targetAdded(event);
		}
	}

	// export messages
	public boolean exportMessages(LinkedList smsIndexes, String fileName,
			int exportType) {
		// smsIndexes is a raw list matched with contains, so it must hold Long values equal to the
		// message ids. Messages in OUTBOX or QUEUED are left out; exportType 0 writes the text
		// format and any other value writes CSV.
		ArrayList<Sms> smss = new ArrayList<Sms>();
		for (Sms message : messageList) {
			if (smsIndexes.contains(message.getId())) {
				//we don't need the message which is record in send list
				if(message.getBox() == Message.BOX_OUTBOX
						|| message.getBox()== Message.BOX_QUEUED){
					continue;
				}
				smss.add(message);
			}
		} 

		MyLogger.log(Level.INFO, smss.size() + " messages will be exported.");
		if (exportType == 0) {
			return exportMessagesToTxt(smss, fileName);
		} else {
			return exportMessagesToCsv(smss, fileName);
		}
	}
	
	public Boolean exportMms(String fileName,LinkedList<Long> mmsIds) {
		// Both flags are reset so the first data chunk truncates the file and failures from an
		// earlier export are not reported.
		mAppendToExport=false;
		mExportMmsFailed = false;
		mExportMmsFileName =fileName;
		LinkedList<Long> exportableMmsIds = new LinkedList<Long>();
		// Ids are looked up with getMulMessage, so only MMS in the current box are considered. The
		// method returns true at once; the file is written chunk by chunk as GetMmsDataRsp replies
		// arrive, and the result is shown when the last one comes.
		for(Long i :mmsIds){
			//we don't need the message which is record in send list
			if(getMulMessage(i).getBox() == Message.BOX_OUTBOX
					|| getMulMessage(i).getBox()== Message.BOX_QUEUED){
				continue;
			}
			exportableMmsIds.add(i);
		}
		startGetMmsData(false,exportableMmsIds);
		return true;
	}
	
	/** Marks the export failed and closes the file the write broke off in. */
	private void exportMmsFailed(FileOutputStream outPutStream) {
		// mExportMmsFailed is read and reset in processCommand when the last GetMmsDataRsp
		// arrives, and decides between the error and success dialogs.
		mExportMmsFailed = true;
		try {
			outPutStream.close();
		} catch (IOException e) {
			Logger.getLogger(MessageManager.class.getName()).log(
					Level.SEVERE, null, e);
		}
	}

	/**
	 * Pre-1209 format: writes the reply buffer's backing array as is, and array() ignores the
	 * buffer's position. The first call of an export opens with append false and truncates; it
	 * then sets mAppendToExport so later chunks append.
	 */
	public void exportMmsDone(boolean append) {
		File mmsFile = new File(mExportMmsFileName);
		try {
			FileOutputStream outPutStream = new FileOutputStream(mmsFile, append);
			mAppendToExport = true;
			byte[] mmsByte = getMmsDataBuffer().array();
			try {
				outPutStream.write(mmsByte);
				outPutStream.flush();
				outPutStream.close();
			} catch (IOException ex) {
				Logger.getLogger(MessageManager.class.getName()).log(
						Level.SEVERE, null, ex);
				exportMmsFailed(outPutStream);
			}
		} catch (FileNotFoundException ex) {
			Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
					null, ex);
		}
		MyLogger.log(Level.INFO,"[MessageManager]exportMmsDone()");
	}
	
	/**
	 * Writes one frame per chunk: a 4-byte little-endian length from int2byte, a command byte and
	 * a type byte (both 0), the payload and the TAIL bytes. A 1000-byte payload takes 4 + 1 + 1 +
	 * 1000 + TAIL length bytes; importMmsInChunks reads frames in this exact layout.
	 */
	public void exportMmsDone2(boolean append) {
		File mmsFile = new File(mExportMmsFileName);
		try {
			FileOutputStream outPutStream = new FileOutputStream(mmsFile, append);
			mAppendToExport = true;
			byte[] mmsByte = getMmsDataBuffer().array();
			byte command = 0;
			byte type = 0;
			byte[] tail = TAIL.getBytes();
			int size = mmsByte.length;
			byte[] sizeByte = int2byte(size);
			try {
				outPutStream.write(sizeByte);//size
				outPutStream.write(command);
				outPutStream.write(type);
				outPutStream.write(mmsByte);//mmsData
				outPutStream.write(tail);//tail
				outPutStream.flush();
				outPutStream.close();
			} catch (IOException ex) {
				Logger.getLogger(MessageManager.class.getName()).log(
						Level.SEVERE, null, ex);
				exportMmsFailed(outPutStream);
			}
		} catch (FileNotFoundException ex) {
			Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
					null, ex);
		}
		MyLogger.log(Level.INFO,"[MessageManager]exportMmsDone()");
	}


	/**
	 * Writes UTF-16LE with tab-separated CSVWriter rows: the encoding marker row, the VERSION row,
	 * the twelve-column header and one row per message. An unsupported encoding or a file that
	 * cannot be opened closes what was opened and returns false; only the open failure shows a
	 * dialog.
	 */
	private boolean exportMessagesToTxt(ArrayList<Sms> smss, String fileName) {
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			fos = new FileOutputStream(fileName);
			osw = new OutputStreamWriter(fos, "UTF-16LE");
		} catch (UnsupportedEncodingException ex) {
			Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
					null, ex);
			try {
				if (osw != null) {
					osw.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				MyLogger.log(Level.SEVERE, "导出失败！IO异常："+e.getMessage());
			}
			return false;
		} catch (FileNotFoundException ex) {
			Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
					null, ex);
			JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
					.getString("Message_exportFailedContent"));
			try {
				if (osw != null) {
					osw.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				MyLogger.log(Level.SEVERE, "导出失败！IO异常："+e.getMessage());
			}
			return false;
		}

		CSVWriter writer = new CSVWriter(osw, '\t');
		// importMessagesFromTxt checks this one-cell row to confirm the UTF-16LE encoding; without
		// it the importer rereads the file as gb2312.
		writer.writeNext(new String[] { UNICODE_MESSAGE });
		//add this for version control
		writer.writeNext(new String[]{VERSION,mCurrentVersion});
		writer.writeNext(txtColumnNames_v2);
		// The VERSION row above is what lets the importer expect this twelve-column header instead
		// of the eleven-column one.
		String[] outputs = new String[txtColumnCount_v2];
		for (Sms message : smss) {
			outputs = toTxtArray(message);
			writer.writeNext(outputs);
		}
		
		try {
			if (writer != null) {
				writer.close();
			}
			if (osw != null) {
				osw.close();
			}
			if (fos != null) {
				fos.close();
			}
		} catch (IOException ex) {
			MyLogger.log(Level.SEVERE, IO_EXCEPTION+ex.getMessage());
		}
		return true;
	}

	/**
	 * Writes a UTF-16LE file starting with the 0xFEFF character, then the header joined by tabs
	 * and a newline, then one tab-separated row per message through CSVWriter.
	 * importMessagesFromCsv drops that first character before comparing header names.
	 */
	private boolean exportMessagesToCsv(ArrayList<Sms> smss, String fileName) {
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			fos = new FileOutputStream(fileName);
			osw = new OutputStreamWriter(fos, "UTF-16LE");
			osw.write((char)0xFEFF);
			for (String s : csvColumnNames) {
				osw.write(s);
				// Names are compared with the last header name, so tabs fall between names and not
				// after the last one.
				if (!s.equals(csvColumnNames[csvColumnCount - 1])) {
					osw.write('\t');
				}
			}
			osw.write('\n');
		} catch (FileNotFoundException fnfe) {
			MyLogger.log(Level.SEVERE, "FileNotFoundException:notify bFileError and bReturn");
			JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
					.getString("Message_exportFailedContent"));
			try {
				if (osw != null) {
					osw.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				MyLogger.log(Level.SEVERE, IO_EXCEPTION+ex.getMessage());
			}
			return false;
		} catch (IOException ex) {
			try {
				if (osw != null) {
					osw.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				MyLogger.log(Level.SEVERE, IO_EXCEPTION+e.getMessage());
			}
			MyLogger.log(Level.SEVERE, IO_EXCEPTION+ex.getMessage());
			return false;
		}

		CSVWriter writer = new CSVWriter(osw, '\t');
		String[] outputs = new String[csvColumnCount];
		for (Sms message : smss) {
			outputs = toCsvArray(message);
			writer.writeNext(outputs);
		}
		
		try {
			if (writer != null) {
				writer.close();
			}
			if (osw != null) {
				osw.close();
			}
			if (fos != null) {
				fos.close();
			}
			return true;
		} catch (IOException ex) {
			MyLogger.log(Level.SEVERE, IO_EXCEPTION+ex.getMessage());
			return false;
		}
	}

	// import messages from TXT
	public boolean importMessagesFromTxt(String fileName) {
		// Tries UTF-16LE first. If the first row is not the marker row, the file is reopened and
		// read from the start as gb2312. An optional VERSION row then picks the layout, the header
		// must match it exactly, and each data row becomes an Sms through toTxtMessage, with bad
		// rows skipped. The messages are then sent to the device in batches.
		MyLogger.log(Level.INFO, "import messages from " + fileName);
		FileInputStream fis = null;
		InputStreamReader isr = null;
		
		importErrorMessage = "";
		try {
			fis = new FileInputStream(fileName);
			isr = new InputStreamReader(fis, "UTF-16LE");
		} catch (java.io.UnsupportedEncodingException ex) {
			Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
					null, ex);
		} catch (java.io.FileNotFoundException ex) {
			Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
					null, ex);
			return false;
		}
		
		CSVReader reader = new CSVReader(isr, '\t', '"');
		LinkedList<Sms> messages = new LinkedList<Sms>();
		int txtColumnCount = txtColumnCount_v1;//default not support select sim card.
		String[] txtColumnNames = txtColumnNames_v1;
		String[] inputs = null;
		try {
			String[] columnNameLineArray = reader.readNext();
			if(columnNameLineArray==null){
				MyLogger.log(Level.SEVERE, "import txt failure! file is empty. ");
				importErrorMessage = LanguageBundle.getBundle().getString(
						"Message_importErrorFileNull");
				return false;				
			}
			// A UTF-16LE file from exportMessagesToTxt starts with the one-cell marker row; after
			// it, the next row is the VERSION row or the header.
			if(columnNameLineArray.length==1&&columnNameLineArray[0].equals(UNICODE_MESSAGE)){
				columnNameLineArray = reader.readNext();
			}else{
				// not a unicode file, read it again as gb2312
				reader.close();
				try {
					fis = new FileInputStream(fileName);
					isr = new InputStreamReader(fis, "gb2312");
				} catch (java.io.UnsupportedEncodingException ex) {
					Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
							null, ex);
				} catch (java.io.FileNotFoundException ex) {
					Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
							null, ex);
					return false;
				}
				reader =  new CSVReader(isr, '\t', '"');
				columnNameLineArray = reader.readNext();		
			}
			if(columnNameLineArray==null){
				MyLogger.log(Level.SEVERE, "import txt failure! file is empty. ");
				importErrorMessage = LanguageBundle.getBundle().getString(
						"Message_importErrorFileNull");
				return false;
			}
			if (columnNameLineArray.length == 2&&columnNameLineArray[0].equals(VERSION)) {
				// The version is read as a double and cut to an int, so "2" and "2.0" both give 2;
				// any value above 1 selects the 12-column layout, and a missing or lower version
				// keeps 11 columns.
				int messageVerson = (int)Double.parseDouble(columnNameLineArray[1]);
				if(messageVerson>1){
					txtColumnCount = txtColumnCount_v2;//get the count and column names according to file's version.
					txtColumnNames = txtColumnNames_v2;
				}
				columnNameLineArray = reader.readNext();
			}

			if (columnNameLineArray.length != txtColumnCount) {
				importErrorMessage = LanguageBundle.getBundle().getString(
						"Message_importErrorFileWrong");
				MyLogger.log(Level.SEVERE, "import txt failure!column count is not match. ");
				return false;
			}

			for (int i = 0; i < txtColumnCount; i++) {
				
				// Each header name is re-decoded from its UTF-8 bytes as ISO-8859-1; for the plain
				// ASCII names in the layouts this leaves the text unchanged.
				columnNameLineArray[i] = new String(columnNameLineArray[i]
						.getBytes(("utf8")), "iso-8859-1");
				
				if (!columnNameLineArray[i].equals(txtColumnNames[i])) {
					importErrorMessage = LanguageBundle.getBundle().getString(
							"Message_importErrorFileWrong");
					MyLogger.log(Level.SEVERE,
							"Import txt fail!column names are not match. ");
					return false;
				}
			}

		    inputs = new String[txtColumnCount];
			while ((inputs = reader.readNext()) != null) {
				if (inputs.length != txtColumnCount) {
					importErrorMessage = LanguageBundle.getBundle().getString(
							"Message_importErrorFileWrong");
					MyLogger.log(Level.SEVERE,
							"Import txt fail! sms's column count is not match.");
					return false;
				}
				Sms sms = null;
				// A non-numeric id, box, date or thread id throws NumberFormatException inside
				// toTxtMessage; the row is then skipped like any other row that gives null.
				try {
					sms = toTxtMessage(inputs);
				} catch (NumberFormatException ex) {
					MyLogger.log(Level.WARNING, ex.getMessage());
				}
				if (sms == null) {
					MyLogger.log(Level.WARNING,"Import warning, messageid "+inputs[8]+"'s content is not match, have ignore it!");
					continue;
				}
				messages.add(sms);
			}
			if(reader != null)
				reader.close();
		} catch (IOException ex) {
			MyLogger.log(Level.SEVERE, ex.getMessage());
			return false;
		} finally{
			try {
				if(reader != null)
					reader.close();
				if(isr != null)
					isr.close();
				if(fis != null)
					fis.close();
			} catch (IOException ex) {
				MyLogger.log(Level.SEVERE, ex.getMessage());
			}
		}

		// A file with a valid header but no usable rows is reported as a wrong file.
		if (messages.size() == 0) {
			importErrorMessage = LanguageBundle.getBundle().getString(
					"Message_importErrorFileWrong");
			return false;
		}
		// The wait dialog is sized at 250 per message.
		JDialogWaiting.startWaiting(messages.size() * 250, LanguageBundle.getBundle().getString("Message_importingTip"), null);
		MyLogger.log(Level.INFO, messages.size()
				+ " total messages will be import.");

		// set import messages
		importMessages = messages;

		// Messages are appended until the builder's buffer overflows, then the full batch is sent
		// and the failed message retried. With 5 messages and an overflow on index 3, importIndex
		// becomes [0, 2, 4] and importCount [3, 2]; a message that overflows an empty buffer
		// aborts the import.
		ImportSmsReq.Builder builder = ImportSmsReq.builder();
		
		boolean bSuccessAppend = false;
		int tempCount=0;
		importIndex.add(new Integer(0));
		for (int i = 0; i < messages.size(); i++) {
			try {
				builder.appendSms(messages.get(i),SystemInfo.getCurrentTargetVersion());
				tempCount++;
				bSuccessAppend = true;
			} catch (BufferOverflowException e) {
				if (!bSuccessAppend) {
					MyLogger.log(Level.SEVERE, "Failed to import! not success append.");
					return false;
				}
				sendCommand(builder.build());
				builder.reset();
				// i-- makes the loop's i++ land on the same message again, now in a fresh buffer;
				// i then equals the last index of the batch just sent.
				i--;

				importIndex.add(i);
				importCount.add(tempCount);
				tempCount=0;
				bSuccessAppend = false;
				MyLogger.log(Level.INFO, "send command:buffer is full,"
						+ tempCount + " messages will be imported.");
			}
		}

		// send last command.
		sendCommand(builder.build());
		MyLogger.log(Level.INFO, "Send command: buffer is not full.");
		// The last batch ends at the final message index; importMessagesDone treats reaching this
		// index as the sign that every batch is back.
		importIndex.add(messages.size() - 1);
		importCount.add(tempCount);
		tempCount = 0;

		return true;
	}

	/**
	 * Reads a UTF-16LE tab-separated file whose header must be the three CSV names once the
	 * leading 0xFEFF character is dropped. The finally block closes the streams only when an error
	 * message was set, so on success the reader stays open for the data rows. Rows become inbox
	 * messages, then are batched like the text import.
	 */
	private boolean importMessagesFromCsv(String fileName) {
		
		MyLogger.log(Level.INFO, "start import messages from " + fileName);
		importErrorMessage = "";
		FileInputStream fis;
		InputStreamReader isr;
		try {
			fis= new FileInputStream(fileName);
			isr = new InputStreamReader(fis,"UTF-16LE");
		} catch (java.io.IOException ex) {
			Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
					null, ex);
			return false;
		}
		CSVReader reader = new CSVReader(isr, '\t');

		// reader names.
		try {
			String[] firstLineArray = reader.readNext();
			if(firstLineArray==null){
				MyLogger.log(Level.SEVERE, "import csv failure! file is empty. ");
				importErrorMessage = LanguageBundle.getBundle().getString("Message_importErrorFileNull");
				return false;				
			}
			if (firstLineArray.length != csvColumnCount) {
				importErrorMessage = LanguageBundle.getBundle().getString("Message_importErrorFileWrong");
				MyLogger.log(Level.SEVERE, "Import csv fail! Column count is not match.");
				return false;
			}
			// Removes the byte-order character written by exportMessagesToCsv so the first name
			// can match.
			firstLineArray[0] = firstLineArray[0].substring(1,
					firstLineArray[0].length());
			for (int i = 0; i < csvColumnCount; i++) {
				if (!firstLineArray[i].equals(csvColumnNames[i])) {
					importErrorMessage = LanguageBundle.getBundle().getString(
							"Message_importErrorFileWrong");
					MyLogger.log(Level.SEVERE,
							"Import csv fail! Column names are not match.");
					return false;
				}
			}
		} catch (IOException ex) {
			Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
					null, ex);
			importErrorMessage = LanguageBundle.getBundle().getString(MESSAGE_IMPORT_ERROR);
			return false;
		} finally {
			if (!importErrorMessage.trim().equals("")) {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException ex1) {
					Logger.getLogger(MessageManager.class.getName()).log(
							Level.SEVERE, null, ex1);
				}
				try {
					if (isr != null) {
						isr.close();
					}
				} catch (IOException ex2) {
					Logger.getLogger(MessageManager.class.getName()).log(
							Level.SEVERE, null, ex2);
				}
			}
		}
		
		LinkedList<Sms> messages = new LinkedList<Sms>();
		
		try {
			String[] inputs;
			while ((inputs = reader.readNext()) != null) {
				if (inputs.length != csvColumnCount) {
					importErrorMessage = LanguageBundle.getBundle().getString("Message_importErrorFileWrong");
					MyLogger.log(Level.SEVERE, "Import csv fail! Sms's column count is not match.");
					return false;
				}
				Sms sms = toCsvMessage(inputs);
				// toCsvMessage gives null for an empty number or a time it cannot parse; such rows
				// are skipped, not fatal.
				if (sms == null) {
					MyLogger.log(Level.SEVERE,"number is null or number "+ inputs[0] +"'s datetime format is not correct！Have ignore it.");
					continue;
				}
				// CSV rows carry no box, lock or read columns, so every imported row becomes a
				// read, unlocked inbox message.
				sms.setBox(Message.BOX_INBOX);
				sms.setLocked(false);
				sms.setRead(true);
				messages.add(sms);
			}
			reader.close();
			isr.close();
			fis.close();

		} catch (IOException ex) { 
			Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
					null, ex);
			return false;
		} finally{
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException ex) {
					Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,null, ex);
				}
			}		
			if(isr!=null){
				try {
					isr.close();
				} catch (IOException ex) {
					Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
							null, ex);
				}
			}		
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException ex) {
					Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
							null, ex);
				}
			}	
		}
		
		MyLogger.log(Level.INFO, messages.size()
				+ " messages will be imported.");

		// set import messages
		importMessages = messages;

		ImportSmsReq.Builder builder = ImportSmsReq.builder();

		boolean bSuccessAppend = false;
		int tempCount =0;
		importIndex.add(new Integer(0));
		// Here the wait dialog starts before batching, while the text import starts it after the
		// empty-file check.
		JDialogWaiting.startWaiting(messages.size() * 250, LanguageBundle.getBundle().getString("Message_importingTip"), null);
		for (int i = 0; i < messages.size(); i++) {
			try {
				builder.appendSms(messages.get(i),SystemInfo.getCurrentTargetVersion());
				tempCount++;
				bSuccessAppend = true;
			} catch (BufferOverflowException e) {
				if (!bSuccessAppend) {
					MyLogger.log(Level.SEVERE,"Import csv fail! Error occured  when append message to buffer.");
					return false;
				}
				sendCommand(builder.build());
				builder.reset();
				i--;

				importIndex.add(new Integer(i));
				importCount.add(tempCount);
				tempCount = 0;
				bSuccessAppend = false;
				MyLogger.log(Level.INFO, "send command:buffer is full,"
						+ tempCount + " messages will be imported.");
			}
		}

		// send last command.
		sendCommand(builder.build());
		MyLogger.log(Level.INFO, "Send command: buffer is not full.");
		importIndex.add(messages.size() - 1);
		importCount.add(tempCount);
		tempCount=0;
		return true;
	}

	/**
	 * Pre-1209 path: the whole file is read into one buffer sized by available() and sent as one
	 * ImportMmsReq. It returns true even after an error, because failures are shown as dialogs
	 * instead.
	 */
	private boolean importMessagesFromMms(String fileName) {
		
		MyLogger.log(Level.INFO, "start import messages from " + fileName);

		File file = new File(fileName);
		byte[] buffer = null;
    	// get all bytes of file 
    	if (file.exists()) {
    		try {    			
    			FileInputStream fis = new FileInputStream(file);
    			try {
					buffer = new byte[fis.available()];
					fis.read(buffer);
					startRestoreMms(buffer,false);
					fis.close();
				} catch (IOException ex) {
					Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,
							null, ex);
					JDialogWaiting.stopWaiting();
					JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Message_importError"));
				}
    		} catch (FileNotFoundException ex) {
				Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,null, ex);
    			JDialogWaiting.stopWaiting();
    			JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Message_importErrorFileNotExist"));
			}
    	} 
    	
    	return true;
	}
	
	/**
	 * Only sends the handshake; the BeforeImportMmsRsp reply makes processCommand start
	 * importMmsInChunks on a new thread, using mImportMmsFileName set by importMessages.
	 */
	private boolean beforeImportMms() {
		BeforeImportMmsReq beforeReq = new BeforeImportMmsReq();
		sendCommand(beforeReq);
		return true;
	}
	
	/**
	 * Reads one frame per pass: a 4-byte little-endian size, then size plus overhead bytes holding
	 * command, type, payload and TAIL. Each payload's MMS are re-encoded with the current target
	 * version before sending. cap is the file's available() at the start; the frame after which
	 * totalPos reaches cap is sent as the last one. isBreak ends the loop and is also set by an
	 * ImportMmsRsp error.
	 */
	public void importMmsInChunks() {		
		File file = new File(mImportMmsFileName);
		 byte[] buffer = null;
		 ByteBuffer byteBuffer = null;	
		 int cap = 0;
		 int totalPos = 0;
		 isBreak = false;
		 boolean isLast = false;	
	    	// get all bytes of file 
		 if (file.exists()) {
			 try {
				 FileInputStream fis = new FileInputStream(file);	
				 cap = fis.available();
				 
				 try{	
					 while(!isBreak) {	
						byte[] sizeByte = new byte[4];
						int result = fis.read(sizeByte, 0, 4);
						 // Running out of data before a length prefix means the file ended without
						 // a last frame, so an error is shown.
						 if (result == -1) {//检验文件是否完整
								JDialogWaiting.stopWaiting();
				    			JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
										"Message_importError"));
				    	    	return;
				    	 }
						 int size = byte2int(sizeByte);
						 buffer = new byte[size + getFrameOverheadLength()];
						 fis.read(buffer); 
						 // Counts the 4-byte prefix too; for a file of one frame with a 100-byte
						 // payload, totalPos becomes 4 + 100 + overhead, equal to cap, so that
						 // frame is the last.
						 totalPos = totalPos + size + getFrameOverheadLength() + 4;
                        
						 byteBuffer = ByteBuffer.allocate(buffer.length);
						 byteBuffer.put(buffer);
						 byteBuffer = byteBuffer.position(0);
						 byteBuffer.get();//command, ignore
				         byteBuffer.get();//type, ignore
				         
				         // mms count
				         int mmsCount = byteBuffer.getInt();
				         ByteBuffer mmsBuffer = null;
				         
				         mmsBuffer = ByteBuffer.allocate(size);//size of mms data
				         mmsBuffer.putInt(mmsCount);
				        
				         // Each MMS is read and written again with
				         // SystemInfo.getCurrentTargetVersion into mmsBuffer, which starts with
				         // the same count.
				         for (int i = 0; i < mmsCount; i++) {
				             Mms mms = new Mms();
				             mms.readAllWithVersion(byteBuffer, SystemInfo.getCurrentTargetVersion());
				             mms.writeAllWithVersion(mmsBuffer, SystemInfo.getCurrentTargetVersion());
				         }
				           
				         byte[] tail = new byte[TAIL.length()];
				         byteBuffer =  byteBuffer.get(tail, 0, TAIL.length());//get the tail
				         if (totalPos >= cap) {//最后一包
				        	 isLast = true;
				        	 isBreak = true;
				         }//if isLast
				         // startRestoreMms2 sleeps three seconds after each send, so frames reach
				         // the device spaced apart.
				         startRestoreMms2(isLast,mmsBuffer.array(),false);
				       
					 }//while
					fis.close();	         
				} 
				catch (IOException ex) {
					Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,null, ex);
					JDialogWaiting.stopWaiting();
					JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Message_importError"));
					isBreak = true;
					fis.close();
				} finally {
					fis.close();
				}
			} catch (FileNotFoundException ex) {
					Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,null, ex);
					JDialogWaiting.stopWaiting();
					JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
					"Message_importErrorFileNotExist"));
					isBreak = true;
    	    	    return;
			} catch (OutOfMemoryError ex) {
				    Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,null, ex);
	    	    	JDialogWaiting.stopWaiting();
	    	    	JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
				    "Message_importErrorFileWrong"));
	    	    	isBreak = true;
				    return;
		   } catch (Exception ex) {
				    Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,null, ex);
	    	    	JDialogWaiting.stopWaiting();
	    	    	JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
				    "Message_importErrorFileWrong"));
	    	    	isBreak = true;
				    return;
			}
	    		
	    } 	
	}

	/**
	 * Each reply matches the oldest unanswered batch. Its ids fill messages
	 * importIndex.get(1)+1-importCount.get(0) up to importIndex.get(1); with importIndex [0, 2, 4]
	 * and importCount [3, 2], the first reply fills 0 to 2, and after removal the second fills 3
	 * and 4. A count mismatch stops the import and clears its state.
	 */
	private void importMessagesDone(long[] messageIds, long[] threadIds) {
		if (importCount.isEmpty()) {
			MyLogger.log(Level.SEVERE,
					"Import fail, the return message ids count is empty.");
			JDialogWaiting.stopWaiting();
			clearImportVariables();
			return;
		}

		if (messageIds.length != importCount.get(0)) {
			MyLogger.log(
					Level.SEVERE,
					"Import fail, the return message ids count is not equal with messages count to import.");
			JDialogWaiting.stopWaiting();
			clearImportVariables();
			return;
		}
		if (threadIds.length != importCount.get(0)) {
			MyLogger.log(
					Level.SEVERE,
					"Import fail, the return thread ids count is not equal with messages count to import.");
			JDialogWaiting.stopWaiting();
			clearImportVariables();
			return;
		}
		MyLogger.log(Level.INFO, "import messages done!");
		int i = 0;
		for (Sms message : importMessages.subList(importIndex.get(1) + 1 - importCount.get(0),
				importIndex.get(1) + 1)) {
			message.setId(messageIds[i]);
			message.setThreadId(threadIds[i]);
			i++;
		}

		importIndex.remove(0);
		importCount.remove(0);
		// When the first remaining index is the last message index, every batch has its ids;
		// messages whose new ids are not yet known are added at the head of messageList, boxes are
		// rebuilt and listeners get only the added ones.
		if (importIndex.get(0) == importMessages.size() - 1) {
			LinkedList<Sms> messageToImport = new LinkedList<Sms>();
			for (Sms sms : importMessages) {
				if(messageIdSet.contains(sms.getId())){
					MyLogger.log(Level.WARNING, "import message id have contained in message id set.");
				}else{
					messageToImport.add(sms);
					messageIdSet.add(sms.getId());
					messageList.add(0, sms);
				}
			}
			updateBoxes();
			
			fireImportMessages(messageToImport);
			//fire the count change event
			fireMessageCountChange(messageList.size()+mulMessageList.size());
			clearImportVariables();
		}
	}
	
	public String getImportErrorMsg() {
		return importErrorMessage;
	}

	public void resetImportErrorMsg() {
		importErrorMessage = "";
	}

	/**
	 * importMessages is set by the import methods before any ImportSmsRsp can arrive, so it is
	 * non-null here.
	 */
	private void clearImportVariables() {
		importMessages.clear();
		importIndex.clear();
		importCount.clear();
		importErrorMessage = "";
	}

	private String[] toTxtArray(Sms message) {
		int i = 0;
		// Column order matches the twelve-column header; nulls are written as empty strings. The
		// SIM column holds the ICCID, which toTxtMessage maps back with SystemInfo.
		String[] outputs = new String[txtColumnCount_v2];
		outputs[i++] = String.valueOf(message.isLocked());
		outputs[i++] = String.valueOf(message.isRead());
		outputs[i++] = message.getTarget().getName();
		outputs[i++] = message.getTarget().getAddress();
		outputs[i++] = String.valueOf(message.getBox());
		outputs[i++] = message.getSubject();
		outputs[i++] = message.getBody();
		outputs[i++] = String.valueOf(message.getDate());
		outputs[i++] = String.valueOf(message.getId());
		outputs[i++] = String.valueOf(message.getThreadId());
		outputs[i++] = String.valueOf(message.getTarget().getContactId());
		outputs[i++] = message.getSimICCId();
		
		for (int j = 0; j < outputs.length; j++) {
			if (outputs[j] == null) {
				outputs[j] = "";
			}
		}
		return outputs;
	}

	private String[] toCsvArray(Sms message) {
		// Times are written as year/month/day hour:minute:second, the first pattern toCsvMessage
		// tries.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
		String[] outputs = new String[csvColumnCount];
		
		int i = 0;
		outputs[i++] = message.getTarget().getAddress();
		outputs[i++] = sdf.format(message.getDate());
		outputs[i++] = message.getBody();
		
		return outputs;
	}

	private Sms toTxtMessage(String[] input) {
		// The id is parsed before any check, so a non-numeric id throws NumberFormatException to
		// the caller. The two state columns must be exactly "true" or "false", then empty cells
		// become null, and a missing number rejects the row.
		Sms sms = new Sms(Long.parseLong(input[8]));

		if (!input[0].equals("true") && !input[0].equals("false")) {
			MyLogger.log(Level.WARNING,"A message is ignore, column 0 is not boolean.");
			return null;
		}
		if (!input[1].equals("true") && !input[1].equals("false")) {
			MyLogger.log(Level.WARNING,"A message is ignore, column 1 is not boolean.");
			return null;
		}
		
		int boxType = Integer.parseInt(input[4]);

		for (int i=0;i<input.length;i++) {
			if("".equals(input[i])){
				input[i]=null;
			}
		}
		
		// get target
		if(input[3]==null){
			MyLogger.log(Level.WARNING,"A message is ignore, phoneNumber is null!");
			return null;
		}
		TargetAddress target = null;
		// Several recipients get a new TargetAddress with contact id -1 and a joined name, built
		// like the device-side handling of new messages; a single number uses its contact entry or
		// a bare TargetAddress.
		if(input[3].contains(",")){
			String[] inputs = input[3].split(",");
			String name="";
			for (String temp : inputs) {
				if (addressMap.get(temp) != null) {
					name += addressMap.get(temp).getName()+",";
				} else {
					name += temp+",";
				}
			}
			target = new TargetAddress();
			target.setContactId(-1);
			target.setAddress(input[3]);
			target.setName(name);
		}else{
			target= addressMap.get(input[3]);
			 if (target == null) {            
				 target = new TargetAddress(input[3]);
			 }	
		}
		
		// assign target,box,etc
		sms.setLocked(Boolean.parseBoolean(input[0]));
		sms.setRead(Boolean.parseBoolean(input[1]));
		sms.setTarget(target);
		sms.setBody(input[6]);
		sms.setBox(boxType);
		sms.setDate(Long.parseLong(input[7]));
		sms.setSubject(input[5]);
		sms.setThreadId(Long.parseLong(input[9]));
		// Only 12-column rows carry a SIM ICCID; older rows get sim id -1 and an empty sim name.
		if(input.length>=12){
			sms.setSimId(SystemInfo.getSimIDbyICCID(input[11]));
			sms.setSimName(SystemInfo.getSimNamebyICCID(input[11]));
		}else{
			sms.setSimId(-1);
			sms.setSimName("");
		}
		
		return sms;
	}

	private Sms toCsvMessage(String[] input) {
		// Dashes in the time are turned into slashes; the year-first pattern with seconds is tried
		// first, then a day-first pattern with minutes only. A time matching neither makes the row
		// null so the caller skips it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Sms sms = new Sms();
		if(input[0]==null||input[0].equals("")){
			MyLogger.log(Level.WARNING,"短信号码为空，已忽略。");
			return null;
		}
		//set number or name
		if(input[0].contains(",")){
			String[] inputs = input[0].split(",");
			String name="";
			for (String temp : inputs) {
				if (addressMap.get(temp) != null) {
					name += addressMap.get(temp).getName()+",";
				} else {
					name += temp+",";
				}
			}
			TargetAddress target = new TargetAddress();
			target.setContactId(-1);
			target.setAddress(input[0]);
			target.setName(name);
			sms.setTarget(target);
		}else{	
			if(addressMap.get(input[0])!=null){
				sms.setTarget(addressMap.get(input[0]));
			}else{
				sms.setTarget(new TargetAddress(input[0]));
			}	
		}	
		
		//set date
		  try {
			sms.setDate(sdf.parse(input[1].replace("-","/")).getTime());
		} catch (ParseException ex) {
			try {
				sms.setDate(sdf1.parse(input[1].replace("-","/")).getTime());
			} catch (ParseException ex1) {
				Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE, null,
						ex1);
				MyLogger.log(Level.SEVERE,"日期解析异常："+ex.getMessage());
				return null;
			}	
		}
		//set body
		sms.setBody(input[2]);
		
		return sms;
	}

	// import messages, type 0 is txt, type 1 is csv, others are mms
	public boolean importMessages(String fileName, int importType) {
		// Types 0 and 1 are the text and CSV imports; any other value is an MMS file, sent whole
		// for targets below 1209 and through the BeforeImportMmsReq handshake plus chunked frames
		// for newer ones.
		if (importType == 0) {
			return importMessagesFromTxt(fileName);
		} else if (importType == 1) {
			return importMessagesFromCsv(fileName);
		} else {
			// The wait dialog is sized at the file length divided by 15.
			JDialogWaiting.startWaiting((int) (new File(fileName).length() / 15), LanguageBundle.getBundle().getString("Message_importingTip"), null);
			if (SystemInfo.getCurrentTargetVersion() < 1209) {
				return importMessagesFromMms(fileName);
			} else {
				mImportMmsFileName = fileName;
				return beforeImportMms();
			}
		}
	}

	// lock or unlock messages
	public void setLock(long[] messageIds, long[] mulMessageIds, boolean ifLock) {
		// Both id arrays must be non-null, since their lengths are read. Matching messages are
		// stored with the flag for lockMessagesDone, and the raw arrays go to the device.
		LinkedList<Sms> smss = new LinkedList<Sms>();
		if(messageIds.length!=0){
			LinkedList<Long> idArray = new LinkedList<Long>();
			for (long id : messageIds) {
				idArray.add(id);
			}
			for (Sms msg : messageList) {
				if (idArray.contains(msg.getId())) {
					smss.add(msg);
				}
			}
		}
		
		LinkedList<Mms> mmss = new LinkedList<Mms>();
		if(mulMessageIds.length!=0){
			LinkedList<Long> mIdArray = new LinkedList<Long>();
			for (long id : mulMessageIds) {
				mIdArray.add(id);
			}
			for (Mms msg : mulMessageList) {
				if (mIdArray.contains(msg.getId())) {
					mmss.add(msg);
				}
			}
		}
		
		lockedMessages = smss;
		lockedMulMessages = mmss;
		this.ifLock = ifLock;
		LockMessageReq req = new LockMessageReq();
		req.setUpdateSmsIds(messageIds);
		req.setUpdateMmsIds(mulMessageIds);
		req.setLocked(ifLock);
		sendCommand(req);
		MyLogger.log(Level.INFO, "[MessageManager]:send lock command...");
	}

	/**
	 * The reply's count must equal the stored SMS plus MMS total; otherwise an error is shown and
	 * nothing changes. On success the flag is set on the stored objects found in the master lists,
	 * and listeners are told.
	 */
	private void lockMessagesDone(int lockCount) {
		int count = lockedMessages.size() + lockedMulMessages.size();
		if (lockCount != lockedMessages.size() + lockedMulMessages.size()) {
			MyLogger.log(Level.SEVERE,"lock failed! message count is not match when locking selected messages!");
			JDialogWaiting.stopWaiting();
			JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
					.getString("Message_lockFailed"));
			return;
		}
		if (lockedMessages != null && lockedMessages.size() > 0) {
			for (Sms msg : messageList) {
				if (lockedMessages.contains(msg)) {
					msg.setLocked(ifLock);
				}
			}
		}
		if (lockedMulMessages != null && lockedMulMessages.size() > 0) {
			for (Mms msg : mulMessageList) {
				if (lockedMulMessages.contains(msg)) {
					msg.setLocked(ifLock);
				}
			}
		}
		fireLockMessages(ifLock);
	}

	// set messages read or unread
	public void setRead(long[] messageIds,long[] mulmessageIds, boolean ifRead) {
		// The contains check keeps each message once in the stored list, so the count compared in
		// readMessagesDone is the number of distinct matches.
		LinkedList<Sms> smss = new LinkedList<Sms>();
		LinkedList<Long> idArray = new LinkedList<Long>();
		
		if(messageIds.length!=0){
			for (long id : messageIds) {
				idArray.add(id);
			}
			for (Sms msg : messageList) {
				if (idArray.contains(msg.getId())&& !smss.contains(msg)) {
					smss.add(msg);
				}
			}
		}
		
		LinkedList<Mms> mmss = new LinkedList<Mms>();
		LinkedList<Long> mIdArray = new LinkedList<Long>();
		if(mulmessageIds.length!=0){
			for (long id : mulmessageIds) {
				mIdArray.add(id);
			}
			for (Mms msg : mulMessageList) {
				if (mIdArray.contains(msg.getId())&& !mmss.contains(msg)) {
					mmss.add(msg);
				}
			}
		}
		
		readMessages = smss;
		readMulMessages = mmss;
		this.ifRead = ifRead;
		MarkMessageAsReadReq req = new MarkMessageAsReadReq();
		req.setUpdateSmsIds(messageIds);
		req.setUpdateMmsIds(mulmessageIds);
		req.setRead(ifRead);
		sendCommand(req);
	}

	/**
	 * On a count mismatch, the read or unread error text is chosen by ifRead; on a match, the flag
	 * is set on the stored messages still present in the master lists.
	 */
	private void readMessagesDone(int readCount) {
		if (readCount != readMessages.size()+ readMulMessages.size()) {
			System.out.println("read count from target:"+readCount+"******messages to read count:"+readMessages.size());
			System.out.println("******readMulMessages to read count:"+readMulMessages.size());
			MyLogger.log(Level.SEVERE,"read failed! message count is not match when set selected messages read or unread!");
			JDialogWaiting.stopWaiting();
			if (ifRead) {
				JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
						.getString("Message_readFailed"));
			} else {
				JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
						.getString("Message_unreadFailed"));
			}
			return;
		}
		for (Sms msg : readMessages) {
			if (messageList.contains(msg)) {
				msg.setRead(ifRead);
			} 
		}
		
		for (Mms msg : readMulMessages) {
			if (mulMessageList.contains(msg)) {
				msg.setRead(ifRead);
			}
		}
		
		// fire count update to ui.
		fireReadMessages(ifRead);
	}


	/**
	 * Normalizes each phone-list entry by removing dashes and the prefix; a number that still has
	 * spaces is stored under both the spaced and unspaced forms. "+86 12-34" becomes " 1234",
	 * stored under " 1234" and "1234". The entry's own address ends up unspaced, and an existing
	 * key is never replaced.
	 */
	private void createAddressMap(ArrayList<TargetAddress> addresses) {

		for (TargetAddress address : addresses) {
			if (address.getAddress() == null) {
				MyLogger.log(Level.SEVERE, "address is null");
				continue;
			}
			String phoneNumber = address.getAddress().replaceAll("-", "");	

			if(phoneNumber.startsWith(phoneNumberPrefix)){
				phoneNumber = phoneNumber.substring(phoneNumberPrefix.length(), phoneNumber.length());
			}
			
			if (phoneNumber.contains(" ")) {
				address.setAddress(phoneNumber);
				if (addressMap.get(phoneNumber) == null) {
					addressMap.put(phoneNumber, address);
				}
				phoneNumber = phoneNumber.replaceAll(" ", "");
			}
			address.setAddress(phoneNumber);
			if (addressMap.get(phoneNumber) == null) {
				addressMap.put(phoneNumber, address);			
			}

			addressList.add(address);
		}

		MyLogger.log(Level.INFO, "Address map has been created, size is "
				+ addressMap.size());
		MyLogger.log(Level.INFO, "addressList has been created, size is "
				+ addressList.size());
	}

	@Override
	public void importContactsDone(ArrayList<RawContact> rawContactList) {
		// Each imported contact's numbers are added through addContact; an empty or null list only
		// logs a warning.
		if (rawContactList != null && !rawContactList.isEmpty()) {
			for (RawContact rawContact : rawContactList) {
				addContact(rawContact);
			}
		} else {
			MyLogger.log(Level.WARNING, "raw contact list is null or size is 0.");
		}		
	}
	
	@Override
	public void addContactDone(RawContact contact) {
		if (contact == null) {
			MyLogger.log(Level.SEVERE, "contact is null!");
			return;
		} 
		
		addContact(contact);		
	}
	
	@Override
	public void deleteContactsDone(long[] idArray, boolean[] resultsArray) {
		// Only ids whose result is true are removed; a length mismatch is logged and the loop
		// still runs over idArray.
		if (idArray == null || resultsArray == null) {
			MyLogger.log(Level.WARNING, "idArray is null or resultsArray is null!");
			return;
		}
		if (idArray.length != resultsArray.length) {
			MyLogger.log(Level.WARNING, "idArray's length is not equal with resultsArray's length.");
		}
		
		for (int i = 0; i < idArray.length; i++) {
			if (resultsArray[i]) {
				long deletedId = idArray[i];
				deleteContact(deletedId);
			}
		}
	}

	@Override
	public void updateContactDone(RawContact contact) {
		if (contact == null) {
			MyLogger.log(Level.WARNING, "contact is null");
			return;
		}
		
		// Removing every entry of the contact before adding it again lets removed or changed
		// numbers disappear from the map.
		long contactId = contact.getId();
		deleteContact(contactId);
		addContact(contact);
	}
	
	/**
	 * Matching keys are gathered first and removed afterwards, because removing from a HashMap
	 * while iterating its keySet throws ConcurrentModificationException.
	 */
	private void deleteContact(long contactId) {
		ArrayList<String> phoneNumbers = new ArrayList<String>();
		for (String phoneNumber : addressMap.keySet()) {
			TargetAddress targetAddress = addressMap.get(phoneNumber);
			if (targetAddress.getContactId() == contactId) {
				phoneNumbers.add(phoneNumber);
			}
		}
		
		for (String phoneNumber : phoneNumbers) {
			addressMap.remove(phoneNumber);
		}		
		
		ArrayList<TargetAddress> deletedList = new ArrayList<TargetAddress>();
		for (TargetAddress ta : addressList) {
			if (ta.getContactId() == contactId) {
				deletedList.add(ta);
			}
		}
		
		addressList.removeAll(deletedList);		
	}
	
	/**
	 * Uses the same normalization as createAddressMap but builds new TargetAddress objects; a
	 * spaced number adds two entries to addressList, and the map keeps any entry already stored
	 * under a key.
	 */
	private void addContact(RawContact contact) {
		String contactName = contact.getDisplayName();
		List<Phone> phones = contact.getPhones();
		for (Phone phone : phones) {
			String phoneNumber = phone.getNumber();
			if (phoneNumber == null) {
				continue;
			}
			phoneNumber = phoneNumber.replaceAll("-", "");	
			
			if(phoneNumber.startsWith(phoneNumberPrefix)){
				phoneNumber = phoneNumber.substring(phoneNumberPrefix.length(), phoneNumber.length());
			}
			if (phoneNumber.contains(" ")) {
				TargetAddress targetAddress = new TargetAddress(contact.getId(), phoneNumber, contactName);
				addressList.add(targetAddress);
				if (!addressMap.containsKey(phoneNumber)) {
					addressMap.put(phoneNumber, targetAddress);
				}
				phoneNumber = phoneNumber.replaceAll(" ", "");
			}
			TargetAddress targetAddress = new TargetAddress(contact.getId(), phoneNumber, contactName);
			addressList.add(targetAddress);
			if (!addressMap.containsKey(phoneNumber)) {
				addressMap.put(phoneNumber, targetAddress);
			}	
								
		}   	    	
		
	}
	
	/**
	 * At most one request per MMS id: the id is recorded before the reply, and only
	 * deleteMessagesDone or clearAllList make a refetch possible.
	 */
	public void getMmsResource(Long mmsId){
		for(Long msgId: haveGetResourceMmsIds){
			if(msgId.equals(mmsId)){
				return;
			}
		}
		haveGetResourceMmsIds.add(mmsId);
		GetMmsResourceReq getMmsResourceReq  = new GetMmsResourceReq();
		getMmsResourceReq.setMmsId(mmsId);
		sendCommand(getMmsResourceReq);
	}
	
	/**
	 * The MMS is looked up in the full mulMessageList, not the current box; the reply's parts are
	 * read into it and then written to the resource folder.
	 */
	public void getMmsResourceDone(long mmsId, GetMmsResourceRsp rsp){
		new MmsResourceType();
		Mms mms=null;
		for(Mms msg :mulMessageList){
			if(msg.getId()==mmsId){
				mms = msg;
				break;
			}
		}
		if(mms!=null){
			rsp.readPartsInto(mms, SystemInfo.getCurrentTargetVersion());
			witeMmsResourceToFile(mms);
		}else{
			MyLogger.log(Level.WARNING,"mms that get resource is null!");
		}	
	}
	
	/**
	 * Each part is written under a name built from its content-location, or from its content-id
	 * when the location is empty. Both are reread as UTF-8 from their ISO-8859-1 bytes; an
	 * encoding failure stops the method. Parts with a data path are written as bytes, the others
	 * as text.
	 */
	public void witeMmsResourceToFile(Mms message){
		File f = new File(MMS_RESOURCE_PATH);
		MyLogger.log(Level.INFO,"[MmsPart]MMS_RESOURCE_PATH is "+MMS_RESOURCE_PATH);
		Boolean b = true;
		if(!f.exists()){
			b=f.mkdirs();
		}
		if(!f.isDirectory()){
			b = f.mkdirs();
		}
		MyLogger.log(Level.INFO,"[MmsPart]f.mkdirs(); "+b);
		for(MmsPart p:message.getParts()){
			Long mmsId = p.getMmsId();
			
			String cl = null;
			String cid=null;
			try {
				if(p.getCl()!=null){
					cl = new String(p.getCl().getBytes("iso-8859-1"),"UTF-8");
				}
				if(p.getCid()!=null){
					cid = new String(p.getCid().getBytes("iso-8859-1"),"UTF-8");
				}
			} catch (UnsupportedEncodingException ex) {
				Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,null, ex);
				return;
			}
			if(cid!=null){
				// The content-id loses its first and last characters before it becomes part of a
				// file name.
				cid = cid.substring(1, cid.length()-1);
			}
			String type = p.getContentType();
		
			if (p.getDataPath()!=null) {
				byte[] byteBuffer = p.getByteArray();
				if(cl != null&&!cl.equals("")){
					writeFile(mmsId,cl,type,byteBuffer);
				}else{	
					writeFile(mmsId,cid,type,byteBuffer);
				}
				
			} else {
				String text = p.getText();
				if(cl != null&&!cl.equals("")) {
					writeText(mmsId,cl,type,text);
				}else{
					writeText(mmsId,cid,type,text);
				}
			}
		}
	}

	/**
	 * Names the file mmsId, a dash and cl, with ':' turned into ';'; for a type listed in
	 * RESOURCETYPE, the suffix from MmsResourceType.TYPE2SUFFIX is appended. Id 42 with cl "a:b"
	 * gives "42-a;b" plus that suffix. A name that resolves outside the resource folder is logged
	 * and not written.
	 */
	public void writeFile(Long mmsId,String cl,String type ,byte[] byteArray) {
		try {
			String fileName = mmsId +"-"+cl;
			fileName= fileName.replace(':', ';');
			if(isThisType(type)){
				String suffix = MmsResourceType.TYPE2SUFFIX.get(type);
				if(suffix==null){
					MyLogger.log(Level.WARNING,"resorce's suffix is null!");
					suffix = "";
				}
				fileName = fileName +suffix;
				MyLogger.log(Level.INFO,"resource name is :"+fileName);
			}
			if (!isInResourceFolder(fileName)) {
				MyLogger.log(Level.WARNING,"resource name is outside the resource folder: "+fileName);
				return;
			}
			FileOutputStream fos = new FileOutputStream(MMS_RESOURCE_PATH+fileName);
			try {
				if(byteArray!=null){
					fos.write(byteArray);						
				}
				fos.flush();
				fos.close();
			} catch (IOException ex) {
				Logger.getLogger(MmsPart.class.getName()).log(Level.SEVERE, null,ex);
			} finally {
				fos.close();
			}
		} catch (IOException ex) {
			Logger.getLogger(MmsPart.class.getName()).log(Level.SEVERE, null,ex);
		}
	}

	/**
	 * Same naming and folder check as writeFile; the text is written with FileWriter, so the
	 * platform's default encoding applies.
	 */
	public void writeText(Long mmsId,String cl,String type ,String text) {
		FileWriter fw = null;
		try {
			String smlName = mmsId +"-"+cl;
			smlName = smlName.replace(':', ';');
			if(isThisType(type)){
				String suffix = MmsResourceType.TYPE2SUFFIX.get(type);
				if(suffix==null){
					MyLogger.log(Level.WARNING,"resorce's suffix is null!");
					suffix = "";
				}
				smlName = smlName +suffix;
				MyLogger.log(Level.INFO,"resource name is :"+smlName);
			}
			if (!isInResourceFolder(smlName)) {
				MyLogger.log(Level.WARNING,"resource name is outside the resource folder: "+smlName);
				return;
			}
			fw = new FileWriter(MMS_RESOURCE_PATH+smlName);			
			try {
				if(text!=null){
					fw.write(text);
				}
				fw.flush();
				fw.close();
			} catch (IOException ex) {
				Logger.getLogger(MmsPart.class.getName()).log(Level.SEVERE,null, ex);
			}
		} catch (IOException ex) {
			Logger.getLogger(MmsPart.class.getName()).log(Level.SEVERE, null,ex);
		}finally{
			try {
				if (fw != null) {
					fw.close();
				}
			} catch (IOException ex) {
				Logger.getLogger(MmsPart.class.getName()).log(Level.SEVERE, null,ex);
			}
		}
	}
	
	/**
	 * Compares canonical paths, so ".." parts are resolved first; "../x" resolves outside the
	 * folder and returns false. The separator added to base stops a sibling folder whose name
	 * merely starts with the same text from passing.
	 */
	private static boolean isInResourceFolder(String fileName) {
		try {
			String base = new File(MMS_RESOURCE_PATH1).getCanonicalPath() + File.separator;
			String target = new File(MMS_RESOURCE_PATH + fileName).getCanonicalPath();
			return target.startsWith(base);
		} catch (IOException ex) {
			Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE, null, ex);
			return false;
		}
	}

	/**
	 * Exact match against RESOURCETYPE; true means writeFile and writeText append a suffix from
	 * MmsResourceType.TYPE2SUFFIX.
	 */
	public boolean isThisType(String type){
		for(String t:RESOURCETYPE){
			if(type.equals(t)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Deletes every file in the resource folder whose name starts with the id's decimal text, the
	 * prefix writeFile and writeText give.
	 */
	public void deleteResource(long id){
		MyLogger.log(Level.INFO,"[MessageManager] : deleteResource()");
		String preName = String.valueOf(id);
		String delPath = MMS_RESOURCE_PATH1;
		File files=new File(delPath);
		File []fileList=null;
		if(files.isDirectory())
			fileList=files.listFiles();
		if(fileList!=null&&fileList.length!=0){
			for(File file:fileList){
				String fileName = file.getName();
				if(fileName.startsWith(preName)){
					file.delete();
				}
			}
		}else{
			MyLogger.log(Level.WARNING,"mm has not resources!");
		}
	}
	
	/**
	 * Deletes the entries listed directly in the resource folder; clearAllList calls it so files
	 * from a previous load are gone.
	 */
	public void deleteAllResource(){
		MyLogger.log(Level.INFO,"[MessageManager]deleteResource");
		String delPath = MMS_RESOURCE_PATH1;
		MyLogger.log(Level.INFO,"[MessageManager]MMS_RESOURCE_PATH1 is"+MMS_RESOURCE_PATH1);
		File files=new File(delPath);
		File []fileList=null;
		if(files.isDirectory())
			fileList=files.listFiles();
		if(fileList==null){
			return;
		}
		if(fileList.length!=0){
			for(File file:fileList){
				file.delete();
			}
		}else{
			MyLogger.log(Level.WARNING,"mm has not resources!");
		}
	}
	
	/**
	 * Shows the create-file error if the folder cannot be made, or the export error if it exists
	 * but cannot be written.
	 */
	public void createMmsResorceFloder(){
		File f = new File(MMS_RESOURCE_PATH1);
		if(!f.exists()){
			try {
				if (!f.mkdirs()) {
					throw new IOException(MMS_RESOURCE_PATH1);
				}
			} catch (IOException ex) {
				MyLogger.log(Level.SEVERE, "创建文件失败！");
				JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
						.getString("Message_exportFailedCreateFile"));
				return;
			}
		}else if(!f.canWrite()){
			MyLogger.log(Level.SEVERE, "can not write file！");
			JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
					.getString("Message_exportFailedContent"));
			return;
		}
		f.mkdir();
	}
	
	private class ReceiveCallback implements ICallback {
		/**
		 * Capture result packet to commandQueue.
		 * 
		 * @param entity
		 */
		@Override
		public boolean execute(TransportEntity entity) {
			// Only BaseCommand entities are queued; if put is interrupted the command is dropped
			// with a log. The callback returns true for every entity.
			if (entity instanceof BaseCommand) {
				try {
					commandQueue.put((BaseCommand) entity);
				} catch (InterruptedException ex) {
					MyLogger.log(Level.SEVERE,
							"InterruptedException:command queue is interrupted.");
				}
			}			
			return true;
		}
	}

	/**
	 * Synchronized, so one reply is handled at a time. Most replies with a status other than SC_OK
	 * stop the wait dialog and return before their Done method; notifications carry no status and
	 * go straight to their handler.
	 */
	private synchronized void processCommand(BaseCommand receiveData) {

		if (receiveData instanceof AsyncGetPhoneListRsp) {
			AsyncGetPhoneListRsp rsp = (AsyncGetPhoneListRsp) receiveData;
			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}

			// The phone list fills addressMap; createAllMessages resolves names only from entries
			// already present when a message chunk is handled.
			createAddressMap(rsp.getAll());

		} else if (receiveData instanceof AsyncGetAllSmsRsp) {
			AsyncGetAllSmsRsp rsp = (AsyncGetAllSmsRsp) receiveData;

			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}
			getAllMessagesDone(rsp);
		} else if (receiveData instanceof AsyncGetAllMmsRsp) {
			AsyncGetAllMmsRsp rsp = (AsyncGetAllMmsRsp) receiveData;
			MyLogger.log(Level.INFO, "AsyncGetAllMmsR......");
			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}
			getAllMulMessagesDone(rsp);
		} else if (receiveData instanceof DeleteAllMessagesRsp) {
			MyLogger.log(Level.INFO, "on recieve:DeleteAllMessagesRsp");
			DeleteAllMessagesRsp rsp = (DeleteAllMessagesRsp) receiveData;
			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}
			// Both whole-list deletes and box clears pass ifClear true, so deleteMessagesDone
			// skips its count check.
			deleteMessagesDone(rsp.getDeletedCount(), true);
		} else if (receiveData instanceof ClearMessageBoxRsp) {
			MyLogger.log(Level.INFO, "on recieve:ClearMessageBoxRsp");
			ClearMessageBoxRsp rsp = (ClearMessageBoxRsp) receiveData;
			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}
			deleteMessagesDone(rsp.getDeletedCount(), true);
		} else if (receiveData instanceof DeleteMessageRsp) {
			MyLogger.log(Level.INFO, "on recieve:DeleteMessageRsp");
			DeleteMessageRsp rsp = (DeleteMessageRsp) receiveData;
			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}
			deleteMessagesDone(rsp.getDeleteSmsCount()+rsp.getDeleteMmsCount(), false);
		} else if (receiveData instanceof LockMessageRsp) {
			MyLogger.log(Level.INFO, "on recieve:LockMessageRsp");
			LockMessageRsp rsp = (LockMessageRsp) receiveData;
			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}
			int count = rsp.getUpdateSmsCount()+rsp.getUpdateMmsCount();
			lockMessagesDone(rsp.getUpdateSmsCount()+rsp.getUpdateMmsCount());
		} else if (receiveData instanceof MarkMessageAsReadRsp) {
			MyLogger.log(Level.INFO, "on recieve:MarkMessageAsReadRsp");
			MarkMessageAsReadRsp rsp = (MarkMessageAsReadRsp) receiveData;
			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}
			
			readMessagesDone(rsp.getUpdateSmsCount()+ rsp.getUpdateMmsCount());
		} else if (receiveData instanceof SaveSmsDraftRsp) {
			MyLogger.log(Level.INFO, "on recieve:SaveSmsDraftRsp");
			SaveSmsDraftRsp rsp = (SaveSmsDraftRsp) receiveData;
			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}

			saveAsDraftDone(rsp);

		} else if (receiveData instanceof ImportSmsRsp) {
			MyLogger.log(Level.INFO, "on recieve:ImportSmsRsp");
			ImportSmsRsp rsp = (ImportSmsRsp) receiveData;
			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}			
			importMessagesDone(rsp.getInsertedIds(), rsp.getThreadIds());
		} else if (receiveData instanceof SendSmsRsp) {
			MyLogger.log(Level.INFO, "on recieve:SendSmsRsp");
			SendSmsRsp rsp = (SendSmsRsp) receiveData;
			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}
			sendNewMessageDone(rsp);
		} else if (receiveData instanceof NotifyMessageSentReq) {
			MyLogger.log(Level.INFO, "on recieve:NotifyMessageSentReq");
			NotifyMessageSentReq req = (NotifyMessageSentReq) receiveData;
			aMessageHaveSent(req);
		} else if (receiveData instanceof NotifyNewMessageReq) {
			MyLogger.log(Level.INFO, "on recieve: NotifyNewMessageReq");
			NotifyNewMessageReq req = (NotifyNewMessageReq) receiveData;
			targetMessageAdded(req.getNewMessage());
			
		} else if (receiveData instanceof ResendSmsRsp) {		
			MyLogger.log(Level.INFO, "on recieve:ResendSmsRsp");
			ResendSmsRsp rsp = (ResendSmsRsp) receiveData;
			if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
				MyLogger.log(Level.INFO, "on recieve:ResendSmsRspDone!");
				aMessageHaveResend(rsp.getDate());
			} else {
				MyLogger.log(Level.SEVERE, "resend failed!"+rsp.getErrorMessage());
			}
		} else if (receiveData instanceof GetMmsResourceRsp) {
			MyLogger.log(Level.INFO, "on recieve:GetMmsResourceRsp");
			GetMmsResourceRsp rsp = (GetMmsResourceRsp) receiveData;
			if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
				getMmsResourceDone(rsp.getMmsId(),rsp);
				// MessageView.semaphore is released only after the parts were written with SC_OK;
				// a failed reply releases nothing.
				MessageView.semaphore.release();
			} else {
				MyLogger.log(Level.SEVERE, "resend failed!"+rsp.getErrorMessage());
			}
		} else if (receiveData instanceof GetMmsDataRsp) {
			MyLogger.log(Level.INFO, "on recieve:GetAllMmsResourceRsp");
			GetMmsDataRsp rsp = (GetMmsDataRsp) receiveData;
			if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
				MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
				JDialogWaiting.stopWaiting();
				return;
			}
			ByteBuffer b = rsp.getMmsResouceBuffer();
			// getInt moves the buffer position past the count; the count is only logged here.
			int mmsCount = b.getInt();
			MyLogger.log(Level.INFO, "[MessageManager]:mms count is "+mmsCount);
			
			setMmsDataBuffer(b);
			if(SystemInfo.getCurrentTargetVersion() < 1209){
				exportMmsDone(mAppendToExport);
			} else {
				exportMmsDone2(mAppendToExport);
			}
			// progress equal to total marks the last chunk: the append flag is reset for the next
			// export, and the dialog reports failure if any chunk's write failed.
			if (rsp.getProgress() == rsp.getTotal()) {
				MyLogger.log(Level.INFO, "[MessageManager]:MessageView.mExportMmsSem.release();");
				mAppendToExport = false;
				JDialogWaiting.stopWaiting();
				if (mExportMmsFailed) {
					mExportMmsFailed = false;
					JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Message_exportFailedContent"));
				} else {
					JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString("Message_exportSuccess"));
				}
			}
		} else if (receiveData instanceof BeforeImportMmsRsp) {
				MyLogger.log(Level.INFO, "on recieve:BeforeImportMmsRsp");
				// importMmsInChunks reads the file and sleeps after each frame; running it on its
				// own thread keeps processCommand and the consumer free to handle the ImportMmsRsp
				// replies meanwhile.
				new Thread() {
				        @Override
				        public void run() {
				        		importMmsInChunks();				  
				        }
				 }.start();
		} else if (receiveData instanceof ImportMmsRsp) {
				MyLogger.log(Level.INFO, "on recieve:ImportMmsRsp");
				ImportMmsRsp rsp = (ImportMmsRsp) receiveData;
				if (rsp.getStatusCode() != ResponseCommand.SC_OK) {
					MyLogger.log(Level.SEVERE, RSP_COMMAND_ERROR);
					// isBreak stops importMmsInChunks after its current frame.
					isBreak = true;
					JDialogWaiting.stopWaiting();
					JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Message_importErrorFileWrong"));
					return;
				}
				MyLogger.log(Level.INFO, "on recieve:ImportMmsRsp,ResponseCommand.SC_OK");
				JDialogWaiting.stopWaiting();
		} else {
			MyLogger.log(Level.SEVERE,
					"An unknown command is received," + receiveData.toString());
			JDialogWaiting.stopWaiting();
		}

	}

	// mms manager code start/////////////////////////////////
	private void clearAllList() {
		// Empties lists, boxes, address data, id sets and resource files before a reload;
		// allMessagesDonePending is set so getAllmsgsDone fires exactly once for the new load.
		messageList.clear();
		mulMessageList.clear();
		haveGetResourceMmsIds.clear();
		clearBoxes();

		currentBox = null;
		addressMap.clear();
		addressList.clear();
		messageIdSet.clear();
		mulMessageIdSet.clear();
		allSmsReceived = false;
		allMmsReceived = false;
		allMessagesDonePending = true;
		deleteAllResource();
	}

	private void clearBoxes() {
		allbox.clear();
		inbox.clear();
		outbox.clear();
		draftbox.clear();
		failedbox.clear();
		sendingbox.clear();
		if (currentBox != null) {
			currentBox.clear();
		}
	}

	/**
	 * allbox gets copies of both lists in their current order; the other boxes get items by box
	 * type, and OUTBOX or QUEUED items go to sendingbox.
	 */
	private void updateBoxes() {
		clearBoxes();
		allbox.setMessageList(new LinkedList<Sms>(messageList));
		for (Sms message : messageList) {
			switch (message.getBox()) {
			case Message.BOX_INBOX:
				inbox.addMessage(message);
				break;
			case Message.BOX_SENT:
				outbox.addMessage(message);
				break;
			case Message.BOX_DRAFT:
				draftbox.addMessage(message);
				break;
			case Message.BOX_FAILED:
				failedbox.addMessage(message);
				break;
			case Message.BOX_OUTBOX:
			case Message.BOX_QUEUED:
				sendingbox.addMessage(message);
				break;
			}
		}
		
		allbox.setMulMessageList(new LinkedList<Mms>(mulMessageList));
		for (Mms message : mulMessageList) {
			switch (message.getBox()) {
			case Message.BOX_INBOX:
				inbox.addMulMessage(message);
				break;
			case Message.BOX_SENT:
				outbox.addMulMessage(message);
				break;
			case Message.BOX_DRAFT:
				draftbox.addMulMessage(message);
				break;
			case Message.BOX_FAILED:
				failedbox.addMulMessage(message);
				break;
			case Message.BOX_OUTBOX:
			case Message.BOX_QUEUED:
				sendingbox.addMulMessage(message);
				break;
			}
		}
	}

	/**
	 * Clears everything, then requests the phone list, SMS and, for targets at version 1132 or
	 * above, MMS. The phone list is asked for first so that, if its reply is handled first,
	 * message chunks resolve names from addressMap.
	 */
	public void startGetAllMessages() {
		clearAllList();

		AsyncGetPhoneListReq phoneListReq = new AsyncGetPhoneListReq();

		AsyncGetAllSmsReq smsReq = new AsyncGetAllSmsReq();

		sendCommand(phoneListReq);
		MyLogger.log(Level.INFO, "send command for get phoneList.");
		sendCommand(smsReq);
		MyLogger.log(Level.INFO, "send command for get all messages.");

		if (SystemInfo.getCurrentTargetVersion() >= 1132) {
			AsyncGetAllMmsReq mmsReq = new AsyncGetAllMmsReq();

			sendCommand(mmsReq);
			MyLogger.log(Level.INFO,
					"send command for get all multimedia messages.");
		} else {
			// Targets below 1132 get no MMS request, so the MMS side is marked received at once
			// for getAllmsgsDone to complete.
			allMmsReceived = true;
		}

		// run consumer thread.
		if (consumerThread == null || !consumerThread.isAlive()) {
			consumerThread = new Thread(new Consumer(
					commandQueue));
			consumerThread.start();
		}
	}

	public void startGetAllContacts() {

		addressMap.clear();
		addressList.clear();

		AsyncGetPhoneListReq req = new AsyncGetPhoneListReq();
		sendCommand(req);
		MyLogger.log(Level.INFO, "send command for get phoneList.");
	}

	public void startGetMmsData(Boolean isBackup,LinkedList<Long> mmsIds) {
		MyLogger.log(Level.INFO, "[MessageManager]startGetAllMmsResorce");
		// Clears the buffer list, then sends the ids; each returned chunk is written to the export
		// file by processCommand.
		mMmsBufferList.clear();
		if (mMmsBufferList != null) {
			MyLogger.log(Level.INFO,
					"[MessageManager]startGetAllMmsResorce, mmsBufferList size is"
							+ mMmsBufferList.size());
		}

		GetMmsDataReq getMmsDataReq = new GetMmsDataReq();
		getMmsDataReq.setIsBackup(isBackup);
		getMmsDataReq.setImportList(mmsIds);
		sendCommand(getMmsDataReq);
	}
	
	/**
	 * Pre-1209 import: sends the whole file's bytes as one request.
	 */
	public void startRestoreMms(byte[] raw,Boolean isBackup) {
		MyLogger.log(Level.INFO, "[MessageManager]startRstoreMms");
		ImportMmsReq importMmsReq = new ImportMmsReq();
		importMmsReq.setRaw(raw);
		importMmsReq.setIsBackup(isBackup);
		sendCommand(importMmsReq);
		MyLogger.log(Level.INFO, "[MessageManager]sendCommand(importMmsReq);");
		
	}
	
	/**
	 * Marks whether this frame is the last, then waits three seconds before returning; it runs on
	 * the thread started for BeforeImportMmsRsp.
	 */
	public void startRestoreMms2(boolean isLast,byte[] b,Boolean bool) {
		MyLogger.log(Level.INFO, "[MessageManager]startImportMms2 is last ? "+isLast);
		ImportMmsReq importMmsReq = new ImportMmsReq();
		importMmsReq.setRaw(b);
		importMmsReq.setIsLastImport(isLast);
		sendCommand(importMmsReq);
		try {
			Thread.sleep(3*1000);
		} catch (InterruptedException ex) {
			Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE,null, ex);
		}
		MyLogger.log(Level.INFO, "[MessageManager]sendCommand(importMmsReq);");
		
	}

	
	/**
	 * Each chunk updates the progress bar, merges its messages and, when progress equals total,
	 * marks SMS loading complete.
	 */
	private void getAllMessagesDone(AsyncGetAllSmsRsp rsp){
		List<Sms> messages = rsp.getAll(SystemInfo.getCurrentTargetVersion());
		int total = rsp.getTotal();
		int progress = rsp.getProgress();
		MyLogger.log(Level.INFO, "Progress of get messages. Total:" + total
				+ "  progress:" + progress);
		fireInitProgressBar(total, LanguageBundle.getBundle().getString("Message_loadingTip"));
		fireSetProgressbar(progress);

		createAllMessages(messages);

		if (progress == total) {
			allSmsReceived = true;
		}
		getAllmsgsDone();
	}

	private void getAllMulMessagesDone(AsyncGetAllMmsRsp rsp) {
		List<Mms> messages = rsp.getAll(SystemInfo.getCurrentTargetVersion());
		int total = rsp.getTotal();
		int progress = rsp.getProgress();
		MyLogger.log(Level.INFO,
				"Progress of get multimedia messages. Total:" + total
						+ "  progress:" + progress);

		createAllMulMessages(messages);

		if (progress == total) {
			allMmsReceived = true;
		}
		getAllmsgsDone();
		// Wakes any thread waiting on commandQueue's monitor after each MMS chunk.
		synchronized(commandQueue){
			commandQueue.notify();
		}
		
	}

	/**
	 * Fires the full-load event only when both sides are complete and the pending flag is still
	 * set; clearing the flag keeps later calls from firing it again.
	 */
	private void getAllmsgsDone() {
		MyLogger.log(Level.INFO, "[MessageManager]get All sms and mms done!");
		if (allMmsReceived && allSmsReceived&&allMessagesDonePending) {
			MyLogger.log(Level.INFO, "[MessageManager]get All sms and mms done!OK!");
			allMessagesDonePending = false;
			initBoxs(messageList, mulMessageList);
			fireGetAllMessages(messageList,mulMessageList);
			
			//fire the count change event
			fireMessageCountChange(messageList.size()+mulMessageList.size());
		}else{
			MyLogger.log(Level.INFO, "[MessageManager]get All sms and mms done!Not yet!");
		}
	}
	
	/**
	 * The three load replies run at once. Any other command that arrives before allSmsReceived is
	 * put back at the tail and taken again later, so such replies wait until the SMS load ends.
	 * The loop never ends, and an interrupt is only logged.
	 */
	private class Consumer implements Runnable {

		private BlockingQueue<BaseCommand> commandQueue;

		public Consumer(BlockingQueue<BaseCommand> queue) {
			this.commandQueue = queue;
		}

		@Override
		public void run() {
			while (true) {
				try {
					BaseCommand command = commandQueue.take();
					if (command instanceof AsyncGetPhoneListRsp
							|| command instanceof AsyncGetAllSmsRsp
							|| command instanceof AsyncGetAllMmsRsp) {
						processCommand(command);
					} else {
						if(allSmsReceived){
							// run the command
							processCommand(command);
						}else{
							MyLogger.log(Level.INFO,
									"not init completed, other commands be put again.");
							commandQueue.put(command);
						}
					}

				} catch (InterruptedException ex) {
					MyLogger.log(Level.SEVERE,ex.getMessage());
				}
			}
		}
	}

	/**
	 * A duplicate id is skipped. Each message is added to the list before its target is resolved,
	 * so messages without a target or address still appear. A single number missing from
	 * addressMap keeps its target with the normalized address.
	 */
	private void createAllMessages(List<Sms> messages) {
		if (addressMap == null) {
			MyLogger.log(Level.SEVERE, "contact list is not be received first！");
			return;
		}
		for (Sms msg : messages) {
			if(messageIdSet.contains(msg.getId())){
				MyLogger.log(Level.WARNING, "message id have contained in message id set.");
				continue;
			}
			messageIdSet.add(msg.getId());
			messageList.add(msg);
			TargetAddress targetAddress = msg.getTarget();
			if(targetAddress == null)
				continue;
			String phoneNumber = targetAddress.getAddress();
			if(phoneNumber == null)
				continue;
			phoneNumber = phoneNumber.replaceAll("-", "");	
			
			if(phoneNumber.contains(RECIPIENT_SEPARATOR)){
				TargetAddress addr = new TargetAddress();
				addr.setContactId(msg.getTarget().getContactId());
				addr.setAddress(phoneNumber);
				String name="";
				String[] phoneNumbers = phoneNumber.split(RECIPIENT_SEPARATOR);
				for (String temp : phoneNumbers) {
					if (temp.startsWith(phoneNumberPrefix)) {
						temp = temp.substring(phoneNumberPrefix.length(), temp.length());
					}
					TargetAddress addrTemp = addressMap.get(temp);
					if (addrTemp != null) {
						name += addrTemp.getName()+RECIPIENT_SEPARATOR;
					} else {
						name += temp+RECIPIENT_SEPARATOR;
					}
				}
				addr.setName(name);
				msg.setTarget(addr);
			} else {
				if(phoneNumber.startsWith(phoneNumberPrefix)){
					phoneNumber = phoneNumber.substring(phoneNumberPrefix.length(), phoneNumber.length());
				}
				TargetAddress addr = addressMap.get(phoneNumber);
				if(addr != null){
					msg.setTarget(addr);			
				}else{
					msg.getTarget().setAddress(phoneNumber);
				}
			}	
		}
		MyLogger.log(Level.INFO, "Add all messages to messageList. size:"
				+ messageList.size());
	}

	/**
	 * Same steps as createAllMessages, applied to MMS, mulMessageIdSet and mulMessageList.
	 */
	private void createAllMulMessages(List<Mms> messages) {
		if (addressMap == null) {
			MyLogger.log(Level.SEVERE, "contact list is not be received first！");
			return;
		}
		for (Mms mmsg : messages) {
			if(mulMessageIdSet.contains(mmsg.getId())){
				MyLogger.log(Level.WARNING, "multimeida message id have contained in message id set.");
				continue;
			}
			mulMessageIdSet.add(mmsg.getId());
			mulMessageList.add(mmsg);
			TargetAddress targetAddress = mmsg.getTarget();
			if(targetAddress==null){
				continue;
			}
			String phoneNumber= targetAddress.getAddress();
			if(phoneNumber==null){
				continue;
			}
			phoneNumber = phoneNumber.replaceAll("-", "");

			if(phoneNumber.contains(RECIPIENT_SEPARATOR)){
				TargetAddress addr = new TargetAddress();
				addr.setContactId(mmsg.getTarget().getContactId());
				addr.setAddress(phoneNumber);
				String name="";
				String[] phoneNumbers = phoneNumber.split(RECIPIENT_SEPARATOR);
				for (String temp : phoneNumbers) {
					if (temp.startsWith(phoneNumberPrefix)) {
						temp = temp.substring(phoneNumberPrefix.length(), temp.length());
					}
					TargetAddress addrTemp = addressMap.get(temp);
					if (addrTemp != null) {
						name += addrTemp.getName()+RECIPIENT_SEPARATOR;
					} else {
						name += temp+RECIPIENT_SEPARATOR;
					}
				}
				addr.setName(name);
				mmsg.setTarget(addr);
			} else {
				if(phoneNumber.startsWith(phoneNumberPrefix)){
					phoneNumber = phoneNumber.substring(phoneNumberPrefix.length(), phoneNumber.length());
				}
				TargetAddress addr = addressMap.get(phoneNumber);
				if(addr!=null){
					mmsg.setTarget(addr);			
				}else{//have no this target in map. 
					mmsg.getTarget().setAddress(phoneNumber);
				}
			}	
		}
		MyLogger.log(Level.INFO, "Add all multimedia messages to mulMessageList. size:"+ mulMessageList.size());
	}

	/**
	 * Unlike updateBoxes, allbox gets each message through addMessage in list order.
	 */
	private void initBoxs(List<Sms> list,List<Mms> mList) {
		MyLogger.log(Level.INFO, "[MessageManager]:initBox short message box");
		clearBoxes();
		for (Sms message : list) {
			allbox.addMessage(message);

			switch (message.getBox()) {
				case Message.BOX_INBOX:
					inbox.addMessage(message);
					break;
				case Message.BOX_SENT:
					outbox.addMessage(message);
					break;
				case Message.BOX_DRAFT:
					draftbox.addMessage(message);
					break;
				case Message.BOX_FAILED:
					failedbox.addMessage(message);
					break;
				case Message.BOX_QUEUED:
				case Message.BOX_OUTBOX:
					sendingbox.addMessage(message);
					break;
			}
		}
		for (Mms message : mList) {
			allbox.addMulMessage(message);

			switch (message.getBox()) {
				case Message.BOX_INBOX:
					inbox.addMulMessage(message);
					break;
				case Message.BOX_SENT:
					outbox.addMulMessage(message);
					break;
				case Message.BOX_DRAFT:
					draftbox.addMulMessage(message);
					break;
				case Message.BOX_FAILED:
					failedbox.addMulMessage(message);
					break;
				case Message.BOX_QUEUED:
				case Message.BOX_OUTBOX:
					sendingbox.addMulMessage(message);
					break;
			}
		}
	}

	// clear boxes
	public void clearMessageBox(Boolean keepLocked) {
		// Collects the current box's messages, leaving out locked ones when keepLocked is true, so
		// deleteMessagesDone can remove them locally; the request names only the box type, and its
		// reply skips the count check.
		deleteList = new LinkedList<Sms>();
		mulDeleteList = new LinkedList<Mms>();
		if (!keepLocked) {
			for (Sms message : getCurrentBox().getMessageList()) {
				deleteList.add(message);
			}
			for (Mms message : getCurrentBox().getMulMessageList()) {
				mulDeleteList.add(message);
			}
		} else {
			for (Sms message : getCurrentBox().getMessageList()) {
				if (!message.isLocked()) {
					deleteList.add(message);
				}
			}
			for (Mms message : getCurrentBox().getMulMessageList()) {
				if (!message.isLocked()) {
					mulDeleteList.add(message);
				}
			}
		}

		// The all-messages box has no single box type on the device, so it is deleted through
		// DeleteAllMessagesReq instead.
		if (getCurrentBox().getBoxType() == BOX_ALL) {
			DeleteAllMessagesReq req = new DeleteAllMessagesReq();
			req.setKeepLockedMessage(keepLocked);
			sendCommand(req);
		} else {
			ClearMessageBoxReq req = new ClearMessageBoxReq();
			req.setBox(getCurrentBox().getBoxType());
			req.setKeepLockedMessage(keepLocked);
			sendCommand(req);
		}

	}

	/**
	 * Both index lists are raw and matched with contains, so they must hold Long ids. An empty
	 * selection sends nothing and fires the delete event with empty lists.
	 */
	public void deleteMessages(LinkedList smsIndexes, LinkedList mmsIndexes, boolean keepLocked) {
		deleteList = new LinkedList<Sms>();
		mulDeleteList = new LinkedList<Mms>();

		LinkedList<Sms> smss = new LinkedList<Sms>();
		LinkedList<Mms> mmss = new LinkedList<Mms>();
		
		for (Sms message : messageList) {
			if (smsIndexes.contains(message.getId())) {
				smss.add(message);
			}
		}
		for (Mms message : mulMessageList) {
			if (mmsIndexes.contains(message.getId())) {
				mmss.add(message);
			}
		}

		deleteList = smss;
		mulDeleteList = mmss;

		if (deleteList.isEmpty() && mulDeleteList.isEmpty()) {
			fireDeleteMessages();
		} else {
			deleteMessages(smss, mmss);
		}
	}
	
	public void saveAsContact(String name,String phoneNumber) {
		// Sends an add-contact request through the contact handler with id 256 as the source
		// feature, and updates the map at once so names resolve without waiting for the device.
		RawContact contact = new RawContact();
		
		StructuredName strucName = new StructuredName();
		strucName.setFamilyName(name);
		contact.getNames().add(strucName);
		
		Phone ph = new Phone();
		ph.setNumber(phoneNumber);
		ph.setType(2);
		contact.getPhones().add(ph);
		
		AddContactReq req = new AddContactReq();
		req.setContact(contact);
		req.setFromFeature(256);
		sendContactCommand(req);
		
		TargetAddress ta = new TargetAddress();
		ta.setAddress(phoneNumber);
		ta.setName(name);
		// mFrameMain must be set before this runs; the entry goes into addressList only while the
		// contact module is not loaded.
		if (!mFrameMain.isbLoadedContactModule()) {
			addressList.add(ta);
		}
		// A new number is stored under its raw form and, when it has spaces, under the unspaced
		// form as well; the country prefix is not stripped here.
		if(addressMap.get(phoneNumber) == null){
			addressMap.put(phoneNumber, ta);
			if(phoneNumber.contains(" ")){
				phoneNumber = phoneNumber.replace(" ", "");
				addressMap.put(phoneNumber, ta);
			}
		}
	}

	/**
	 * resend a message
	 * @param slotId
	 * @param message
     */
	public void resendMessage(int slotId, Sms message) {
		// For target version 2 or above, slots 0 to 3 set the message's sim id and name from
		// SystemInfo; other slots leave them unchanged. The request carries slotId as the sim id,
		// and the message is kept for aMessageHaveResend.
		MyLogger.log(Level.INFO, "resend a message:id is " + message.getId()
				+ ", body is " + message.getBody());

		if (SystemInfo.getCurrentTargetVersion() >= 2) {
			if (slotId == 0) {
				message.setSimId(SystemInfo.getSim1ID());
				message.setSimName(SystemInfo.getSim1Name());
			} else if (slotId == 1) {
				message.setSimId(SystemInfo.getSim2ID());
				message.setSimName(SystemInfo.getSim2Name());
			} else if (slotId == 2) {
				message.setSimId(SystemInfo.getSim3ID());
				message.setSimName(SystemInfo.getSim3Name());
			} else if (slotId == 3) {
				message.setSimId(SystemInfo.getSim4ID());
				message.setSimName(SystemInfo.getSim4Name());
			}
		}
		resendMessage = message;

		ResendSmsReq req = new ResendSmsReq();
		req.setBody(message.getBody());
		req.setDate(message.getDate());
		req.setId(message.getId());
		req.setSimId(slotId);
		req.setRecipient(message.getTarget().getAddress());
		sendCommand(req);
	}

	public LinkedList<Long> getResourceMmsId(){
		return haveGetResourceMmsIds;
	}

	/**
	 * Takes the device's new date, sets box OUTBOX and moves the message from failedbox to
	 * sendingbox; messageList holds the same object, so it shows the change too.
	 */
	private void aMessageHaveResend(long date) {
		if (resendMessage == null) {
			MyLogger.log(Level.SEVERE, "resend message is null");
			return;
		}

		resendMessage.setDate(date);
		resendMessage.setBox(Message.BOX_OUTBOX);

		failedbox.removeMessage(resendMessage);
		sendingbox.addMessage(resendMessage);

		fireResendMessage();
	}

	/**
	 * Get listeners hear first, then change listeners get both lists in one event.
	 */
	private void fireGetAllMessages(LinkedList<Sms> messageList, LinkedList<Mms> mulMessageList) {
		// event for the model node tree
		for (MessageGetListener listener : new ArrayList<MessageGetListener>(
				messageGetListeners)) {
			listener.getMessagesDone();
		}

		// event for message manager
		ChangeMessagesEvent event = new ChangeMessagesEvent(messageList,mulMessageList);

		for (MessageChangeListener listener : messageChangeListeners) {
			listener.getAllMessagesDone(event);
		}
	}

	private void fireInitProgressBar(int total, String text) {
		for (MessageGetListener listener : new ArrayList<MessageGetListener>(
				messageGetListeners)) {
			listener.initProgressBar(total, text);
		}
	}

	private void fireSetProgressbar(int progress) {
		for (MessageGetListener listener : new ArrayList<MessageGetListener>(
				messageGetListeners)) {
			listener.setProgressBar(progress);
		}
	}

	private void fireDeleteMessages() {
		// Reports deleteList and mulDeleteList as they are at call time, which for an empty
		// selection are empty lists.
		ChangeMessagesEvent event = new ChangeMessagesEvent(deleteList,mulDeleteList);

		for (MessageChangeListener listener : messageChangeListeners) {
			listener.deleteMessagesDone(event);
		}
	}

	private void fireLockMessages(boolean ifLock) {
		ChangeMessagesEvent event = new ChangeMessagesEvent(ifLock,lockedMessages,lockedMulMessages);

		for (MessageChangeListener listener : messageChangeListeners) {
			listener.lockMessagesDone(event);
		}
	}

	private void fireReadMessages(boolean ifRead) {
		ChangeMessagesEvent event = new ChangeMessagesEvent(ifRead, readMessages,readMulMessages);

		for (MessageChangeListener listener : messageChangeListeners) {
			listener.readMessagesDone(event);
		}
	}

	private void fireSaveMessageAsDraft(boolean isNewDraft) {
		AddMessageEvent event = new AddMessageEvent();
		event.setMessageAdded(draftMessage);
		event.setNewDraft(isNewDraft);

		for (MessageChangeListener listener : messageChangeListeners) {
			listener.saveDraftDone(event);
		}
	}

	private void fireImportMessages(LinkedList<Sms> messages) {
		ImportMessageEvent event = new ImportMessageEvent(messages);

		for (MessageChangeListener listener : messageChangeListeners) {
			listener.importDone(event);
		}
	}

	private void fireSendNewMessageDone(LinkedList<Sms> messages) {
		// Only SMS are sent from here, so the MMS list in the event is null.
		ChangeMessagesEvent event = new ChangeMessagesEvent(messages,null);

		for (MessageChangeListener listener : messageChangeListeners) {
			listener.sendNewMessageDone(event);
		}
	}

	private void fireTargetSent(boolean completed, Sms msg) {
		AddMessageEvent event = new AddMessageEvent();
		event.setMessageAdded(msg);
		event.setCompleted(completed);
		for (MessageChangeListener listener : messageChangeListeners) {
			listener.targetSent(event);
		}
	}

	private void fireTargetReceived(Sms msg) {
		AddMessageEvent event = new AddMessageEvent();
		event.setMessageAdded(msg);

		for (MessageChangeListener listener : messageChangeListeners) {
			listener.targetReceived(event);
		}
	}

	private void fireResendMessage() {
		ChangeMessageEvent event = new ChangeMessageEvent();
		event.setMessage(resendMessage);

		for (MessageChangeListener listener : messageChangeListeners) {
			listener.resendMessage(event);
		}
	}

	
	/**
	 * newCount is the SMS plus MMS total computed by each caller.
	 */
	private void fireMessageCountChange(int newCount) {
		MyLogger.log(Level.INFO,"[MessageManager]fireMessageCountChange!");
		MyLogger.log(Level.INFO,"[MessageManager]fireMessageCountChange new count is "+newCount);
		for (MessageCountListener listener : new ArrayList<MessageCountListener>(
				messageCountListeners)) {
			listener.messageCountChange(newCount);
		}
	}
	
	private static final String MMS_NOTIFY = "130";
	private static final String RECIPIENT_SEPARATOR = ",";
	/**
	 * Exact one-cell first row that marks a UTF-16LE text export.
	 */
	private static final String UNICODE_MESSAGE = "This is UTF-16LE code!";
	private static final String RSP_COMMAND_ERROR = "response command is error!";
	private static final String MESSAGE_IMPORTFILE_ERROR = "Message_importErrorFileWrong";
	private static final String IO_EXCEPTION = "IOException:";
	private static final String MESSAGE_IMPORT_ERROR = "Message_importError";
	
    /**
     * Holds the latest GetMmsDataRsp buffer until exportMmsDone or exportMmsDone2 writes it.
     */
    private ByteBuffer mMmsDataBuffer = null;
    private LinkedList<ByteBuffer> mMmsBufferList = new LinkedList<ByteBuffer>();
    
    /**
     * mAppendToExport is false before the first chunk of an export and true after it; the last
     * chunk resets it.
     */
    private boolean mAppendToExport = false;
    private boolean mExportMmsFailed = false;
    private String mExportMmsFileName = "";
    /**
     * With the trailing separator, a file name can be appended directly; MMS_RESOURCE_PATH1 is the
     * same folder without it and serves as the File and the canonical base.
     */
    public final static String MMS_RESOURCE_PATH = System.getProperty("user.dir")
    		+ File.separator + "data"+ File.separator + "Message"+ File.separator + "MMS_Temp"+File.separator;
    public final static String MMS_RESOURCE_PATH1 = System.getProperty("user.dir")
            + File.separator + "data"+ File.separator + "Message"+ File.separator + "MMS_Temp";
    /**
     * Types listed here get a suffix from MmsResourceType.TYPE2SUFFIX when written; any other type
     * keeps the bare name.
     */
    private final String[] RESOURCETYPE = {"audio/midi","audio/wav","audio/aiff","audio/basic","image/gif",
    		"image/jpeg","image/png","image/jpeg","image/x-ms-bmp","application/x-bmp","application/smil"};
	
    public static final int MMSTRANS_SIZE = 819200;
	private String mImportMmsFileName = "";
	/**
	 * Set on the last frame, on file errors and on an ImportMmsRsp error; importMmsInChunks clears
	 * it at start.
	 */
	private boolean isBreak = false;
	/**
	 * Its bytes end every framed export and are counted in getFrameOverheadLength.
	 */
	public static final String TAIL = "mediatek_apst";//package check 
    public void setMmsDataBuffer(ByteBuffer b){   	
    	mMmsDataBuffer =  b;
    }
    
    public ByteBuffer getMmsDataBuffer(){
    	return mMmsDataBuffer;
    }
    
    public void setMmsBufferList(ByteBuffer b){ 	
    	mMmsBufferList.add(b);
    }
    
    public LinkedList<ByteBuffer> getMmsBufferList(){   	
    	return mMmsBufferList;
    }
    
    /**
     * One command byte, one type byte and the TAIL bytes; the 4-byte length prefix is not
     * included, so importMmsInChunks adds 4 separately when counting position.
     */
    public static int getFrameOverheadLength(){
    	    byte[] command = new byte[1];
			command[0] = 0;
			byte[] type = new byte[1];
			type[0] = 0;
			byte[] tail = TAIL.getBytes();
			return command.length+type.length+ tail.length;
    }
    /**
     * Little-endian: the lowest byte comes first. 300, which is 0x12C, becomes 0x2C, 0x01, 0x00,
     * 0x00.
     */
    public static byte[] int2byte(int res) {     
         byte[] targets = new byte[4];    
         targets[0] = (byte) (res & 0xff);// 最低位     
         targets[1] = (byte) ((res >> 8) & 0xff);// 次低位     
         targets[2] = (byte) ((res >> 16) & 0xff);// 次高位     
         targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。    
         return targets;     
     }
    
    
	/**
	 * Inverse of int2byte; the masks and shifts keep each byte's sign bits out of the other
	 * positions, so 0x2C, 0x01, 0x00, 0x00 gives back 300.
	 */
	public static int byte2int(byte[] res) {
		    // 一个byte数据左移24位变成0xXX000000，再右移8位变成0x00XX0000     
		 	return (res[0] & 0xff) | ((res[1] << 8) & 0xff00) // | 表示安位或     
		                                    | ((res[2] << 24) >>> 8) | (res[3] << 24);     
	}  
	
	/**
	 * Used only by saveAsContact to ask whether the contact module is loaded.
	 */
	private JFrameMain mFrameMain; 
	public void setmFrameMain(JFrameMain mFrameMain) {
		this.mFrameMain = mFrameMain;
	}
}
