/*
 * Adds, saves and deletes calendar events for one account, keeping the session's "eventDataList"
 * in step with the CalendarManager stored under "manager". Each new event gets a view id from
 * nextId and the account's color. addEvent also sends the details to the manager and blocks until
 * it can read back event, reminder and attendee ids, while addEventToPC only updates the list.
 * Multi-day all-day events enter the list as one copy per day, and saveEvent and deleteEvent find
 * list entries by details id.
 */
package com.mediatek.apst.host.calendar.util;

import com.mediatek.apst.host.calendar.CalendarManager;
import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.widget.CalendarWaiting;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public class DataOperatorComm extends EventBaseBean {
	public DataOperatorComm(Long accountId, String ownerAccount,
			String accountName, Color color) {
		super(accountId, ownerAccount, accountName, color);
	}

	/**
	 * Last id handed out, shared by every instance; read and written only inside the class-locked
	 * nextId.
	 */
	private static long sLastId = 0;

	/** The current millisecond, or one past the last id given if that is not later. */
	private static synchronized long nextId(long now) {
		// Two calls within the same millisecond 5000 yield 5000 then 5001, and a later call at
		// 5001 yields 5002, so ids keep increasing even when the clock has not moved.
		sLastId = Math.max(now, sLastId + 1);
		return sLastId;
	}

	@Override
	public List<EventViewBean> addEvent(String key, EventViewBean event) {
		
		event.set("calendarId", key);
		Date d = new Date();
		CalendarManager mgr = (CalendarManager)Session.getAttribute("manager");
		// This is the view bean's own id; the details id is set separately below from the manager.
		event.setId(nextId(d.getTime()));
		event.setColor(getColor());
		// Wait until the manager reports the ids assigned to the new event
		synchronized (mgr.getQueue()) {
			// The request is sent while holding the queue's lock: a notifier must take that lock
			// to call notify, so it cannot signal before the wait below has released the lock and
			// started waiting.
			mgr.addEvent(event.getDetails());
			try {
				mgr.getQueue().wait();
			} catch (InterruptedException e) {
				MyLogger.log(Level.SEVERE, "[DataOperatorComm:addEvent] Add a event error");
			}
			
			event.getDetails().setId(mgr.getEventID());
			event.getDetails().setReminderId(mgr.getReminderId());
			event.getDetails().setAttendeeIdList(mgr.getAttendeeIdList());
		}
		
		// Day gap between the end and the start; the list gets day copies only when it exceeds one
		// and the event is all-day.
		int dayNum = DateUtil.getDateDiff(DateUtil.round2Day(event.getDetails().getTimeTo().getTime()),
				DateUtil.round2Day(event.getDetails().getTimeFrom().getTime()));
		
		// An all-day event spanning more than one day is shown as one copy per day. If getDayRange
		// returns [Mon, Tue, Wed, Thu] (the end day included), the copies are Mon–Tue, Tue–Wed and
		// Wed–Thu.
		if(dayNum > 1 && event.getDetails().isAllDay()){
			DateInterval interval = new DateInterval(event.getDetails().getTimeFrom().getTime(), 
					event.getDetails().getTimeTo().getTime());
			
			List<Date> dateList = DateUtil.getDayRange(interval.getStartDate(),
					interval.getEndDate());
			
			for(int i = 0; i < dateList.size(); i++){
				// The last date serves only as the end of the copy before it, so i + 1
				// must stay in range.
				if(dateList.size() > (i+1)){
					EventViewBean tEvent = event.copy();
					
					tEvent.setStart(dateList.get(i));
					tEvent.setEnd(dateList.get(i + 1));
					
					((ObservableEventList)Session.getAttribute("eventDataList")).add(tEvent);
					if(tEvent != null)
						tEvent = null;
				}
			}
			
			if(interval != null)
				interval = null;
			if(dateList != null)
				dateList = null;
		}else{
			((ObservableEventList)Session.getAttribute("eventDataList")).add(event);
		}
		
		if(d != null)
			d = null;
		if(mgr != null)
			mgr = null;
		if(event != null)
			event = null;
			
		// Always returns null; the added event or its copies are reachable only through the
		// session list.
		return null;
	}
	
	/**
	 * Same list handling as addEvent, but nothing is sent to the manager and no wait happens, so
	 * the details keep whatever ids they already carry.
	 */
	@Override
	public List<EventViewBean> addEventToPC(String calendarId, EventViewBean event) {
		event.set("calendarId", calendarId);
		Date d = new Date();
		event.setId(nextId(d.getTime()));
		event.setColor(getColor());
		
		int dayNum = DateUtil.getDateDiff(DateUtil.round2Day(event.getDetails().getTimeTo().getTime()),
				DateUtil.round2Day(event.getDetails().getTimeFrom().getTime()));
		if(dayNum > 1 && event.getDetails().isAllDay()){
			DateInterval interval = new DateInterval(event.getDetails().getTimeFrom().getTime(), 
					event.getDetails().getTimeTo().getTime());
			
			List<Date> dateList = DateUtil.getDayRange(interval.getStartDate(),
					interval.getEndDate());
			
			for(int i = 0; i < dateList.size(); i++){
				if(dateList.size() > (i+1)){
					EventViewBean tEvent = event.copy();
					
					tEvent.setStart(dateList.get(i));
					tEvent.setEnd(dateList.get(i + 1));
					
					((ObservableEventList)Session.getAttribute("eventDataList")).add(tEvent);
					if(tEvent != null)
						tEvent = null;
				}
			}
			
			if(interval != null)
				interval = null;
			if(dateList != null)
				dateList = null;
		}else{
			((ObservableEventList)Session.getAttribute("eventDataList")).add(event);
		}
		
		if(event != null)
			event = null;
		if(d != null)
			d = null;
		
		return null;
	}

	/**
	 * Nothing happens unless the user confirms; then a waiting tip is shown, the manager deletes
	 * eventId, and every list entry sharing event's details id is removed.
	 */
	@Override
	public void deleteEvent(long eventId, EventViewBean event) {
		int yesOrNo = JDialogAPSTOption.showYesNoMessage(LanguageBundle.getBundle().getString("Delete_Confirm"));
		if(yesOrNo == JDialogAPSTOption.YES_OPTION){
			CalendarWaiting caWaiting = new CalendarWaiting();
			caWaiting.setTipText(LanguageBundle.getBundle().getString("DeleteEvent_Waiting"));
			caWaiting.start(1000);
			caWaiting.setVisible(true);
			
			// The manager's delete takes an array, so the single id is wrapped in a one-element
			// array.
			long eventIds[] = new long[1];
			eventIds[0] = eventId;
				
			ObservableEventList originalList = (ObservableEventList)Session.getAttribute("eventDataList");
			CalendarManager mgr = (CalendarManager)Session.getAttribute("manager");
			
			// The manager deletes by eventId, while the list entries are matched on event's
			// details id, so both must name the same event.
			mgr.deleteEvent(eventIds);
			List<EventViewBean> removeList = new ArrayList<EventViewBean>();
			Iterator<EventViewBean> iter = originalList.iterator();
			while(iter.hasNext()){
				EventViewBean delBean = iter.next();
				
				// All matches are gathered, so several entries with the same details id go in one
				// pass.
				if(delBean.getDetails().getId() == event.getDetails().getId())
					removeList.add(delBean);
			
				if(delBean != null)
					delBean = null;
			}
			
			for(int i = 0; i < removeList.size(); i++)
				originalList.remove(removeList.get(i));
			
			originalList.trigger();
			
			if(eventIds != null)
				eventIds = null;
			if(removeList != null)
				removeList = null;
			if(iter != null)
				iter = null;
			if(originalList != null)
				originalList = null;
		}
	}

	@Override
	public List<EventViewBean> getEvent() {
		return null;
	}

	/**
	 * Replaces every list entry sharing event's details id with event itself, then sends the
	 * details to the manager as an update; an event held as three day copies becomes one entry
	 * after saving.
	 */
	@Override
	public List<EventViewBean> saveEvent(EventViewBean event) {
		ObservableEventList originalList = (ObservableEventList)Session.getAttribute("eventDataList");
		event.setColor(getColor());
		List<EventViewBean> removeList = new ArrayList<EventViewBean>();
		Iterator<EventViewBean> iter = originalList.iterator();
		while(iter.hasNext()){
			EventViewBean delBean = iter.next();
			
			if(delBean.getDetails().getId() == event.getDetails().getId()){
				// Collected here and removed after the loop, so the list is not changed while
				// its iterator is in use.
				removeList.add(delBean);
			}
			
			if(delBean != null)
				delBean = null;
		}
		
		for(int i = 0; i < removeList.size(); i++)
			originalList.remove(removeList.get(i));
		
		originalList.add(event);
		
		CalendarManager mgr = (CalendarManager)Session.getAttribute("manager");
		
		mgr.updateEvent(event.getDetails());
		
		if(originalList != null)
			originalList = null;
		if(event != null)
			event = null;
		if(iter != null)
			iter = null;
		
		return null;
	}

}
