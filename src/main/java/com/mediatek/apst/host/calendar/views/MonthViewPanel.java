/*
 * Wraps a MonthView in a panel and supplies the toggle button that selects it among the calendar
 * views. The constructor binds the MonthView to the shared CalendarEventModel, registers it with
 * that model and draws it once. After that, refresh and dateChanged redraw it, and dateChanged
 * first moves the model's date. getEvents narrows the model's moved events to those starting
 * inside the model's current interval. Errors from building or redrawing the view are logged
 * rather than thrown, so a failure before the view is added leaves the panel empty.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.listeners.CalendarListener;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.CalendarConfig;
import com.mediatek.apst.host.calendar.util.CalendarEventModel;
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
 * MonthView panel for Calendar tool
 */
@SuppressWarnings({"serial", "unused"})
public class MonthViewPanel extends ACalendarViewPanel {
	private static final long serialVersionUID = 1L;
	private MonthView monthView = null;
	private AntiAliasedJToggleButton button = null;
	private CalendarEventModel model = null;
	public static final String VIEW_NAME = "MONTH_VIEW";

	public MonthViewPanel(CalendarEventModel model) {		
		// Load view icons.
		Icon viewIconN = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_DayVBtnN.png"));
		Icon viewIconP = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_DayVBtnP.png"));
		Icon viewIconD = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_DayVBtnD.png"));
		Icon viewIconH = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_DayVBtnH.png"));

		// Create view selector.
		button = new AntiAliasedJToggleButton(LanguageBundle.getBundle().getString("NavegetionCal_Month"));
		button.setBackground(new Color(255, 255, 255));
		button.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		button.setIcon(viewIconN);
		button.setToolTipText(LanguageBundle.getBundle().getString("ViewName_Month"));
		button.setBorder(null);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setDisabledIcon(viewIconD);
		button.setFocusPainted(false);
		button.setFocusable(false);
		button.setSelectedIcon(viewIconH);
		button.setRolloverIcon(viewIconP);
		
		this.model = model;
		this.setLayout(new BorderLayout());
		
		try{
			// monthView is set only here. If this line throws, it stays null, and later calls on
			// it throw NullPointerException: refresh and dateChanged catch and log it, but
			// addCalendarListener lets it through.
			monthView = new MonthView(new CalendarConfig());
			
			// Set associated model.
			monthView.setModel(this.model);
			// Registering the view with the model lets the model reach it directly, besides the
			// view holding the model.
			this.model.addCalendarView(monthView);
		
			// Add month view to this panel.
			this.add(monthView.getComponent(), BorderLayout.CENTER);
		
			// Refresh month view.
			monthView.refreshItself();
		}catch(Exception e){
			e.printStackTrace();
			MyLogger.log(Level.SEVERE, "[MonthViewPanel:MonthViewPanel] Month view refresh error");
		}finally{
			if(viewIconN != null){
				viewIconN = null;
			}

			if(viewIconP != null){
				viewIconP = null;
			}

			if(viewIconD != null){
				viewIconD = null;
			}

			if(viewIconH != null){
				viewIconH = null;
			}
		}
	}
	
	public void refresh(){
		try{
			monthView.refreshItself();
		}catch(Exception e){
			// Unlike the constructor and dateChanged, this logs without printing the stack trace.
			MyLogger.log(Level.SEVERE, "[MonthViewPanel:MonthViewPanel] Month view refresh error");
		}
	}
	
	public void addCalendarListener(CalendarListener listener) {
		monthView.setListener(listener);
	}
	
	@Override
	public AntiAliasedJToggleButton getButton() {
		return button;
	}

	@Override
	public String getViewName() {
		return VIEW_NAME;
	}

	// Returns the moved events from the model whose start lies inside the model's interval,
	// start inclusive and end exclusive. Returns an empty set when the model gives null. Returns null on any exception,
	// including a ClassCastException when the model's collection is not a HashSet.
	@Override
	public HashSet<EventViewBean> getEvents() {
		try{
			Interval interval = model.getInterval();
			// Both bounds are cast to Date, so an interval holding another type lands in the catch
			// and the call returns null.
			Date start = (Date)interval.getStart();
			Date end = (Date)interval.getEnd();
			
			HashSet<EventViewBean> evs = (HashSet<EventViewBean>)model.getMovedEvents(null);
			HashSet<EventViewBean> shownEvents = new HashSet<EventViewBean>();
			
			if(evs != null){
				EventViewBean e;
				Iterator<EventViewBean> iter = evs.iterator();
				while(iter.hasNext()) {
					e = iter.next();
					// The start bound is inclusive and the end bound exclusive, so an event starting
					// exactly at the interval end is left out. A null event throws here and ends the whole call
					// with null.
					if(!e.getStart().before(start) && e.getStart().before(end)){
						shownEvents.add(e);
					}
					
					if(e != null){
						e = null;
					}
				}
				
				if(iter != null){
					iter = null;
				}
			}
			
			if(interval != null){
				interval = null;
			}
	        
			if(start != null){
				start = null;
			}
	        
			if(end != null){
				end = null;
			}
	        
			if(evs != null){
				evs = null;
			}
			
			return shownEvents;
		}catch(Exception e){
			MyLogger.log(Level.SEVERE, "[MonthViewPanel:getEvents] Month view get events error");
			return null;
		}
	}
	
	@Override
	public AView getView() {
		return monthView;
	}

	@Override
	public void activeCalendarsChanged(Collection<EventBaseBean> ctList) {
	}

	@Override
	public void dateChanged(Date date) {
		// The date is set before the redraw so that the redraw uses it. If the redraw fails, the
		// model still keeps the new date.
		model.setDate(date);
		try {
			monthView.refreshItself();
		} catch (Exception ex) {
			ex.printStackTrace();
			MyLogger.log(Level.SEVERE, "[MonthViewPanel:dateChanged] Month view date change error");
		}
	}

	@Override
	public void selectedCalendarChanged(EventBaseBean selectCalendar) {
	}

	public CalendarEventModel getModel() {
		return model;
	}

	// Only this field changes. The month view keeps the model it got in the constructor, while
	// getEvents and dateChanged use the new one.
	public void setModel(CalendarEventModel model) {
		this.model = model;
	}

}
