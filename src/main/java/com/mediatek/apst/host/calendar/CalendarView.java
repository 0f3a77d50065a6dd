package com.mediatek.apst.host.calendar;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.framework.XMLReader;
import com.mediatek.apst.host.calendar.listeners.CalendarListenerImpl;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.CalendarEventModel;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.ObservableEventList;
import com.mediatek.apst.host.calendar.views.CalendarPanel;
import com.mediatek.apst.host.calendar.views.DayViewPanel;
import com.mediatek.apst.host.calendar.views.MonthViewPanel;
import com.mediatek.apst.host.calendar.views.NaviView;
import com.mediatek.apst.host.main.JFrameMain;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Main class. Whole calendar function include show in this class and general
 * difference user action. Like: select calendar account etc.
 * 
 */
public class CalendarView extends AntiAliasedPanel {

	private static final long serialVersionUID = 1L;
	
	private JFrameMain mParentFrame = null;
	
	/** Day view. */
	private DayViewPanel mDayViewPanel = null;
	
	/** Week view. */
	private DayViewPanel mWeekViewPanel = null;
	
	/** Month view. */
	private MonthViewPanel mMonthViewPanel = null;
	
	/** Calendar Panel. Show year, month and selected calendar account. &/or add panel. */
	private CalendarPanel mCalendarPanel = null;
	
	/** The model of calendar data. */
	private ObservableEventList mEventDataList = null;
	
	/** The listeners of user action in calendar. */
	private CalendarListenerImpl mListener = null;
	
	/** Use for get the day name of corresponding language. */
	private CalUtil mCalUtil = null;
	
	/** Use for read the XML config file. */
	private XMLReader mXmlreader = null;
	
	/** The management of the calendar data. */
	private CalendarManager mCalendarManager = null; 
	
	/** Finish init the calendar. Refresh the calendar only check check this. */
	private boolean initFinished = false;

	/**
	 * This class use for APST.
	 * 
	 * @param parentFrame
	 *            the main frame.
	 */
	public CalendarView(JFrameMain parentFrame) {
		this.mParentFrame = parentFrame;
		// Init session
		initSession();
		// Init calendar manager
		initManager();
	}

	/**
	 * This class use for develop.
	 */
	public CalendarView() {
		// Init session
		initSession();
		// Init calendar manager
		initManager();
		// Init main calendar
		initCalendar();
	}

	/**
	 * Init the context Session.<br>
	 * The Session can save the global information.
	 */
	public void initSession() {
		// Init xml reader
		mXmlreader = new XMLReader(
				"com/mediatek/apst/host/calendar/CalendarConfig.xml");
		Session.setAttribute("xr", mXmlreader);
		// Init text bundle
		mCalUtil = (CalUtil) mXmlreader.getBean("calUtil");
		Session.setAttribute("calUtil", mCalUtil);
		// Init data source
		mEventDataList = (ObservableEventList) mXmlreader
				.getBean("eventDataList");
		Session.setAttribute("eventDataList", mEventDataList);
	}

	/**
	 * Init the component.<br>
	 * e.g. Init the listener, XML reading, corresponding of language source. <br>
	 */
	public boolean initComponent() {
		MyLogger
				.log(Level.INFO,
						"[CalendarView:initComponent] Get calendar date start, send commond to target.");

		// The request is sent while holding the queue's monitor, and the reply is awaited in the
		// same block, so a fast reply cannot notify before the wait begins.
		synchronized (getCalendarManager().getQueue()) {
			getCalendarManager().refresh();

			MyLogger
					.log(Level.INFO,
							"[CalendarView:initComponent] Get calendar date start, block the queue for get date.");
			// Get calendar account and calendar events
			// wait() releases the queue monitor and blocks this thread until another thread
			// notifies on the queue. An interrupt is only logged, and the code goes on with
			// whatever lists the manager holds at that point.
			try {
				// Blocking the main thread until get the calendar date from
				// target., what finished.
				getCalendarManager().getQueue().wait();
			} catch (InterruptedException e) {
				MyLogger.log(Level.SEVERE,
						"[CalendarView:initComponent] Get Calendar Account error.");
			}

			MyLogger
					.log(Level.INFO,
							"[CalendarView:initComponent] Init the calendar GUI start.");

			List<EventBaseBean> calenders = getCalendarManager()
					.getCalendarsList();

			// With no account, the tip is shown and the frame switches to the connection view.
			// initCalendar is never reached, so no panels are built and initFinished stays false.
			if (calenders.isEmpty()) {
				MyLogger
						.log(Level.INFO,
								"[CalendarView:initComponent] Please add a account.");
				JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
						.getString("CheckAccount"));
				// To-DO HardCode, Need refactor
				mParentFrame.loadConnectionView();

				return false;
			}

			// Init calendar
			initCalendar();

			// Init calendar account
			for (int i = 0; i < calenders.size(); i++) {
				EventBaseBean nc = calenders.get(i);
				// The first account's id, as a string, becomes the display id before any account
				// button exists.
				if (i == 0) {
					getCalendarManager().setDisplayID(
							String.valueOf(nc.getId()));
				}
				addCalendar(nc);
				nc = null;
			}
			// Set the calendar account to checkbox list
			((NaviView) Session.getAttribute("naviPanel")).setAccount();

			String displayID = ((CalendarManager) Session.getAttribute("manager"))
					.getDisplayID();

			List<JToggleButton> btnList = ((NaviView) Session
					.getAttribute("naviPanel")).getBtnList();

			// With no display id, the first button is chosen and its name and text become the
			// display id and name. btnList.get(0) throws if setAccount produced no buttons.
			if (displayID == null) {
				// To-DO HardCode, Need refactor
				JToggleButton defaultBtn = btnList.get(0);
				defaultBtn.doClick();

				((CalendarManager) Session.getAttribute("manager"))
						.setDisplayID(defaultBtn.getName());

				((CalendarManager) Session.getAttribute("manager"))
						.setDisplayName(defaultBtn.getText());

			} else {
				// Button names are compared with the display id string. Every button that matches
				// is clicked.
				int j = btnList.size();
				for (int i = 0; i < j; i++) {
					if (btnList.get(i).getName().equals(displayID)) {
						JToggleButton defaultBtn = btnList
								.get(i);
						defaultBtn.doClick();
					}
				}
			}

			// Init calendar events
			for (EventDetailsBean detail : getCalendarManager().getDetailsList()) {
				// An event with a missing time, or one that addEventToPC rejects, is logged and
				// skipped. The remaining events are still added.
				DateInterval interval = null;
				try {
					interval = new DateInterval(detail.getTimeFrom().getTime(),
							detail.getTimeTo().getTime());
					mListener.addEventToPC(detail.getCalendarId(), interval,
							detail);
				} catch (Exception ex) {
					MyLogger.log(Level.SEVERE,
							"[CalendarView:initComponent] Add event error.");
				}

				if (interval != null) {
					interval = null;
				}
				if (detail != null) {
					detail = null;
				}
			}

			// This is set only after accounts and events are loaded. The empty-account path
			// returns earlier and leaves it false.
			initFinished = true;

			return true;
		}
	}

	/**
	 * Init calendar.<br>
	 * e.g. Init the listener, XML reading, corresponding of language source.
	 */
	private void initCalendar() {
		// Init calendar view
		Session.setAttribute("calendarView", this);
		// Init calendar panel
		this.mCalendarPanel = (CalendarPanel) mXmlreader
				.getBean("calendarPanel");
		Session.setAttribute("calendarPanel", this.mCalendarPanel);
		// Init calendars and calendar events listeners
		this.mListener = (CalendarListenerImpl) mXmlreader
				.getBean("listenerImpl");
		Session.setAttribute("listenerImpl", this.mListener);

		MyLogger
				.log(Level.INFO,
						"[CalendarView:initCalendar] Init calendar listener finished.");

		// Init point for different view model, day, week, month.
		// The differenet between day and week view are different view model
		// and different number of view days.
		CalendarEventModel dayModel = new CalendarEventModel(1);
		CalendarEventModel weekModel = new CalendarEventModel(2);
		CalendarEventModel monthModel = new CalendarEventModel(3);
		Session.setAttribute("dayViewModel", dayModel);
		Session.setAttribute("weekViewModel", weekModel);
		Session.setAttribute("monthViewModel", monthModel);

		MyLogger
				.log(Level.INFO,
						"[CalendarView:initCalendar] Init calendar view model finished.");

		// Init GUIs for each view by their model.
		this.mDayViewPanel = new DayViewPanel(dayModel);
		// Day and week views share the DayViewPanel class and differ only in the model passed in.
		this.mWeekViewPanel = new DayViewPanel(weekModel);
		this.mMonthViewPanel = new MonthViewPanel(monthModel);
		Session.setAttribute("dayViewPanel", mDayViewPanel);
		Session.setAttribute("weekViewPanel", mWeekViewPanel);
		Session.setAttribute("monthViewPanel", mMonthViewPanel);

		MyLogger
				.log(Level.INFO,
						"[CalendarView:initCalendar] Init calendar view panel finished.");

		// Init calendar view model listener
		mDayViewPanel.addCalendarListener(mListener);
		mWeekViewPanel.addCalendarListener(mListener);
		mMonthViewPanel.addCalendarListener(mListener);

		// Init main calendar
		mCalendarPanel.addView(mDayViewPanel);
		mCalendarPanel.addView(this.mWeekViewPanel);
		mCalendarPanel.addView(this.mMonthViewPanel);

		// Put window on panel
		this.setLayout(new BorderLayout());
		// The calendar panel, with the views added above, goes to the NORTH area of the
		// BorderLayout.
		this.add(this.mCalendarPanel, BorderLayout.NORTH);

		MyLogger
				.log(Level.INFO,
						"[CalendarView:initCalendar] Init calendar GUI finished.");
	}

	/**
	 * Init Manager if first connect.
	 */
	private void initManager() {
		// A manager already in Session is reused, so a new CalendarView keeps the same manager and
		// queue. Only the first call creates one.
		if (Session.getAttribute("manager") == null) {
			this.mCalendarManager = new CalendarManager();
			Session.setAttribute("manager", this.mCalendarManager);
		} else {
			this.mCalendarManager = (CalendarManager) Session
					.getAttribute("manager");
		}
		MyLogger.log(Level.INFO, "初始化CalendarManager完成");
	}

	/**
	 * Add calendar account to calendar panel.
	 * 
	 * @param baseBean
	 *            the selected account.
	 */
	private void addCalendar(EventBaseBean baseBean) {
		this.mCalendarPanel.addBaseCalendar(baseBean);
	}

	/**
	 * Gets the CalendarManager object.
	 * 
	 * <pre>
	 * CalendarManager is a singleton mode,
	 * so if and only if object null initialize the object.
	 * </pre>
	 * 
	 * @return calendarManager
	 */
	public CalendarManager getCalendarManager() {
		// The CalendarManager is a singleton type, if mCalendarManager is null
		// we need initlize it
		// then save the mCalendarManager to Session.
		if (Session.getAttribute("manager") == null) {
			// Session is read on every call, so the field always follows the stored manager. After
			// Session.removeAll a new manager is created and stored.
			this.mCalendarManager = new CalendarManager();
			Session.setAttribute("manager", this.mCalendarManager);
		} else {
			this.mCalendarManager = (CalendarManager) Session
					.getAttribute("manager");
		}
		return this.mCalendarManager;
	}

	/**
	 * Refresh calendar panel. <br>
	 * Add all new calendar account list.
	 * 
	 * @return refresh result.
	 */
	public boolean refreshCalendar() {
		boolean isSuccess = true;
		// Cleared before fetching, so the events are added again from scratch below.
		this.mEventDataList.clear();
		// Get calendar account and calendar events
		synchronized (getCalendarManager().getQueue()) {
			getCalendarManager().refresh();
			try {
				// Blocking the main thread until get the calendar date from
				// target., what finished.
				getCalendarManager().getQueue().wait();
			} catch (InterruptedException e) {
				MyLogger.log(Level.SEVERE,
						"[CalendarView:refreshCalendar] Get Calendar Account error.");
				// An interrupted wait marks the refresh as failed, but the accounts and events
				// present are still processed.
				isSuccess = false;
			}

			CalendarPanel calPanel = (CalendarPanel) Session
					.getAttribute("calendarPanel");

			List<EventBaseBean> calenders = getCalendarManager()
					.getCalendarsList();

			int count = 0;
			// Add calendar account to calendar panel
			for (int i = 0; i < calenders.size(); i++) {
				EventBaseBean nc = calenders.get(i);
				// count is the number of active calendars with the same account name. An account
				// is added only when count is 0, so repeated refreshes do not add it twice.
				count = 0;
				for (Iterator<EventBaseBean> iter = calPanel
						.getActiveCalendars().iterator(); iter.hasNext();) {
					EventBaseBean tNC = iter.next();
					if (tNC.getAccountName().equals(nc.getAccountName())) {
						count++;
					}
				}
				// Can't exist the same name in calendar list.
				if (count == 0) {
					addCalendar(nc);
				}
			}

			// Set the calendar account to checkbox list
			((NaviView) Session.getAttribute("naviPanel")).getBtnList().clear();
			((NaviView) Session.getAttribute("naviPanel")).setButtons(null);
			// The button list and group are rebuilt before setAccount, so buttons for earlier
			// accounts are dropped.
			ButtonGroup buttons = new ButtonGroup();
			((NaviView) Session.getAttribute("naviPanel")).setButtons(buttons);

			((NaviView) Session.getAttribute("naviPanel")).setAccount();

			String displayID = ((CalendarManager) Session.getAttribute("manager"))
					.getDisplayID();

			List<JToggleButton> btnList = ((NaviView) Session
					.getAttribute("naviPanel")).getBtnList();

			// Unlike initComponent, the display id is not reset here. An account chosen earlier
			// stays selected if its button still exists.
			boolean matched = false;
			if (displayID != null) {
				int j = btnList.size();
				for (int i = 0; i < j; i++) {
					if (btnList.get(i).getName().equals(displayID)) {
						JToggleButton defaultBtn = btnList
								.get((i));
						defaultBtn.doClick();
						matched = true;
					}
				}
			}
			// With no display id, or one that no button has any more, the first button is chosen.
			if (displayID == null || (!matched && !btnList.isEmpty())) {
				// To-DO HardCode, Need refactor
				JToggleButton defaultBtn = btnList.get(0);
				defaultBtn.doClick();

				((CalendarManager) Session.getAttribute("manager"))
						.setDisplayID(defaultBtn.getName());

				((CalendarManager) Session.getAttribute("manager"))
						.setDisplayName(defaultBtn.getText());

			}

			// Save calendar events information
			for (EventDetailsBean detail : getCalendarManager().getDetailsList()) {
				try {
					DateInterval interval = new DateInterval(detail
							.getTimeFrom().getTime(), detail.getTimeTo()
							.getTime());
					mListener.addEventToPC(detail.getCalendarId(), interval,
							detail);
				} catch (Exception ex) {
					MyLogger.log(Level.SEVERE,
							"[CalendarView:refreshCalendar] Add event error.");
					// One failing event marks the result false, and the loop continues with the
					// others.
					isSuccess = false;
				}
			}
			if (buttons != null) {
				buttons = null;
			}
		}
		// On the event thread, where the event list's changes also rebuild the views, so two
		// rebuilds of a view never run at once.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Update calendar account check box
				((NaviView) Session.getAttribute("naviPanel")).updateUI();
				// Update calendar event list
				((DayViewPanel) Session.getAttribute("dayViewPanel")).refresh();
				((DayViewPanel) Session.getAttribute("weekViewPanel")).refresh();
				((MonthViewPanel) Session.getAttribute("monthViewPanel")).refresh();
			}
		});

		// Returns false if the wait was interrupted or any event failed. The views are refreshed
		// in either case.
		return isSuccess;
	}

	public JFrame getParentFrame() {
		return mParentFrame;
	}

	public void setParentFrame(JFrameMain mParentFrame) {
		this.mParentFrame = mParentFrame;
	}

	public boolean isInitFinished() {
		return initFinished;
	}

	public void setInitFinished(boolean initFinished) {
		this.initFinished = initFinished;
	}
}
