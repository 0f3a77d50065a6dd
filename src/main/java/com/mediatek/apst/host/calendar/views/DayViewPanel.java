/*
 * Wraps a DayView in a panel for the calendar's day or week mode, chosen by the model's type. Type
 * 1 builds the day toggle button and sets the model to the current date; type 2 builds the week
 * button and also applies the configured week start and end. The constructor then links the
 * DayView and the model both ways and adds the view's component. refresh, dateChanged, move and
 * resize update the shared model and redraw through DayView, while getEvents filters the model's
 * moved events to the current interval. Any other type leaves the button and view name null.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.listeners.CalendarListener;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.CalendarEventModel;
import com.mediatek.apst.host.calendar.util.DayConfig;
import com.mediatek.apst.host.calendar.util.Interval;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 
 * DayViewPanel
 * 
 * 	Day view
 */
public class DayViewPanel extends ACalendarViewPanel {
	private static final long serialVersionUID = 1L;

	/** View name Day **/
	public static final String DAY_VIEW_NAME = "DAY_VIEW";
	/** View name Week **/
	public static final String WEEK_VIEW_NAME = "WEEK_VIEW";

	/**
	 * Stays null unless the model's type is 1 or 2.
	 */
	private AntiAliasedJToggleButton button = null;
	/**
	 * Passed to DayView; refresh reads its week start and end again on each call in week mode.
	 */
	private DayConfig config = null;
	/**<p> CalendarEventModel type is:							<br>
	 * 		- 1. day view,										<br>
	 * 		- 2. week view										<br>
	 */
	private CalendarEventModel mDayModel = null;
	/** The day view shown in this panel **/
	private DayView dayView = null;

	/**
	 * DAY_VIEW_NAME or WEEK_VIEW_NAME, depending on the type; refresh uses it to decide whether to
	 * reapply the week bounds.
	 */
	public String viewName = null;

	/**
	 * day view construct function
	 * @param model CalendarEventModel
	 */
	public DayViewPanel(CalendarEventModel model) {
		this.mDayModel = model;
		config = new DayConfig();
		this.setLayout(new BorderLayout());

		// The four icons cover the normal, rollover, disabled and selected states; if a resource
		// is missing, getResource returns null and the ImageIcon constructor throws, outside the
		// try below.
		Icon viewIconN = new ImageIcon(this.getClass().getResource(
				"/Resource/Calendar/Calendar_DayVBtnN.png"));
		Icon viewIconP = new ImageIcon(this.getClass().getResource(
				"/Resource/Calendar/Calendar_DayVBtnP.png"));
		Icon viewIconD = new ImageIcon(this.getClass().getResource(
				"/Resource/Calendar/Calendar_DayVBtnD.png"));
		Icon viewIconH = new ImageIcon(this.getClass().getResource(
				"/Resource/Calendar/Calendar_DayVBtnH.png"));
		if (mDayModel.getType() == 1) {
			this.viewName = DAY_VIEW_NAME;
			button = new AntiAliasedJToggleButton(LanguageBundle.getBundle().getString("NavegetionCal_Day"));
			button.setBackground(new Color(255, 255, 255));
			button.setFont(new Font(ConfigFile.SYSTEM_FONT,Font.PLAIN, 12));
			button.setIcon(viewIconN);
			button.setToolTipText(LanguageBundle.getBundle().getString("ViewName_Day"));

			// No border, content fill or focus painting, so only the icon states show.
			button.setBorder(null);
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.setDisabledIcon(viewIconD);
			button.setFocusPainted(false);
			button.setFocusable(false);

			button.setSelectedIcon(viewIconH);
			button.setRolloverIcon(viewIconP);
			model.setDate(new Date());
		} else if(mDayModel.getType() == 2){
			viewName = WEEK_VIEW_NAME;
			button = new AntiAliasedJToggleButton(LanguageBundle.getBundle().getString("NavegetionCal_Week"));
			button.setBackground(new Color(255,255,255));
			button.setFont(new Font(ConfigFile.SYSTEM_FONT,Font.PLAIN, 12));
			button.setIcon(viewIconN);
			button.setToolTipText(LanguageBundle.getBundle().getString("ViewName_Week"));

			button.setBorder(null);
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.setDisabledIcon(viewIconD);
			button.setFocusPainted(false);
			button.setFocusable(false);

			button.setSelectedIcon(viewIconH);
			button.setRolloverIcon(viewIconP);
			// The week bounds are set here and again on every refresh, so later config changes
			// reach the model.
			mDayModel.setWeekdayStartEnd(config.getWeekStart(),config.getWeekEnd());
			model.setDate(new Date());
		}
		// The view gets the model before it is registered with the model and before its first
		// refresh. A failure is logged and the component is not added, which leaves the panel
		// empty.
		try {
			dayView = new DayView(this.config);
			dayView.setModel(mDayModel);
			mDayModel.addCalendarView(dayView);
			dayView.refresh();// layout content
			this.add(dayView.getComponent());
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE, "[DayViewPanel:DayViewPanel] Refresh day view error");
		}
		finally {
			viewIconN = null;
			viewIconP = null;
			viewIconD = null;
			viewIconH = null;
		}
	}

	/**
	 * Week bounds are reapplied before the grid redraw so it uses the current config.
	 */
	public void refresh() {
		if (WEEK_VIEW_NAME.equals(viewName)) {
			this.mDayModel.setWeekdayStartEnd(config.getWeekStart(),config.getWeekEnd());
		}
		try {
			this.refreshGrid();
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE, "[DayViewPanel:refresh] Refresh day view error");
		}
	}

	/**
	 * Horizontal lines are reset before the view's refresh. Failures are printed and not rethrown,
	 * so the caller's catch does not see them.
	 */
	public void refreshGrid() throws Exception {
		try {
			dayView.resetHorizontalLines();
			dayView.refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addCalendarListener(CalendarListener listener) {
		dayView.setListener(listener);
	}

	/**
	 * getButton
	 * 
	 * @override getButton in ACalendarViewPanel
	 */
	@Override
	public AntiAliasedJToggleButton getButton() {
		return this.button;
	}

	/**
	 * @param: Date date
	 * @override: dateChanged in ACalendarViewPanel
	 */
	@Override
	public void dateChanged(Date date) {
		// The model date changes first and the view redraws afterwards; if the redraw fails, it is
		// logged and the new date stays set.
		this.mDayModel.setDate(date);
		try {
			dayView.refresh();
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE, "[DayViewPanel:dateChanged] Change day view date error");
		}
	}

	@Override
	public String getViewName() {
		return this.viewName;
	}

	@Override
	public AView getView() {
		return this.dayView;
	}

	@Override
	public HashSet<EventViewBean> getEvents() {
		// Returns the moved events lying wholly inside the model's interval, an empty set when
		// there are none, and null if anything throws, such as when getMovedEvents returns
		// something other than a HashSet.
		try {
			Interval interval = mDayModel.getInterval();
			Date start = (Date) interval.getStart();
			Date end = (Date) interval.getEnd();
			HashSet<EventViewBean> movedEvents = (HashSet<EventViewBean>) mDayModel.getMovedEvents(null);
			HashSet<EventViewBean> shownEvents = new HashSet<EventViewBean>();
			if (movedEvents != null && !movedEvents.isEmpty()) {
            	Iterator<EventViewBean> iter = movedEvents.iterator();
            	while (iter.hasNext()) {
                	EventViewBean event = iter.next();
                	// Inclusive bounds, so events starting exactly at the interval start or
                	// ending exactly at its end are kept.
                	if (!event.getStart().before(start) && !event.getEnd().after(end)) {
                    	shownEvents.add(event);
                	}
                	event = null;
            	}
            	iter = null;
        	}
			interval = null;
			start = null;
			end = null;
			movedEvents = null;
			return shownEvents;
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE, "[DayViewPanel:getEvents] Get day view events error");
		}
		return null;
	}

	@Override
	public void activeCalendarsChanged(
			Collection<EventBaseBean> selectedCalendars) {
		this.dayView.setActiveCalendars(selectedCalendars);
	}

	/**
	 * @override: selectedCalendarChanged in ACalendarViewPanel
	 */
	@Override
	public void selectedCalendarChanged(EventBaseBean selectedCalendar) {
		dayView.setSelectedCalendar(selectedCalendar);
	}

	public void move(EventViewBean e, Object orgCalId, Date orgDate, 
		Object newId, Date newDate) throws Exception {
		// Only the new date is applied to the event; the model is told afterwards through
		// triggerUpdate.
		e.move(newDate);
		mDayModel.triggerUpdate();
	}

	public void resize(EventViewBean e, Object orgCalId, Date orgDate, 
		Object newId, Date newDate) throws Exception {
		// Only the end changes, so the start stays where it was and the event grows or shrinks.
		e.setEnd(newDate);
		mDayModel.triggerUpdate();
	}
	/**
	 * return calendar day model
	 * @return CalendarEventModel
	 */
	public CalendarEventModel getModel() {
		return this.mDayModel;
	}
	/**
	 * set calendar day model
	 * @param dayModel
	 */
	public void setModel(CalendarEventModel dayModel) {
		// Replaces only this reference; DayView keeps the model it got in the constructor and
		// stays registered with it.
		this.mDayModel = dayModel;
	}
}
