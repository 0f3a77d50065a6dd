/*
 * Handles the previous and next buttons of the time panel, which step the calendar's shown date
 * backward or forward. Both methods fetch the calendar panel, time panel and CalUtil from the
 * shared Session and do nothing when the panel has no current view. CalUtil computes the new date
 * from the current view and the time panel. That date then moves the calendar widget, relabels the
 * time panel and goes to each registered DateListener. The two methods differ only in the
 * direction string they pass to CalUtil.
 */
package com.mediatek.apst.host.calendar.views.listener;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.listeners.DateListener;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.views.CalendarPanel;
import com.mediatek.apst.host.calendar.views.TimeShowPanel;

import java.awt.event.ActionEvent;
import java.util.Date;

/**
 * <code>TimeShowPanelListener</code>. Listeners of show time panel
 */
public class TimeShowPanelListener{
    
    /** 
    * <strong>Summary</strong>:previous button action performed  
    */
    public void preListener(ActionEvent e){
        CalendarPanel calendarPanel = (CalendarPanel) Session.getAttribute("calendarPanel");
        TimeShowPanel timePanel = (TimeShowPanel) Session.getAttribute("timePanel");
        CalUtil calUtil = (CalUtil) Session.getAttribute("calUtil");
        
        // With no current view there is nothing to step, so the panels are left untouched.
        if (!(null == calendarPanel.getCurrentView())) {
            try {
                // The direction string "pre" tells CalUtil to move back one step of the current
                // view.
                Date date = ((CalUtil) Session.getAttribute("calUtil"))
                        .setShowTimePanelDate(calendarPanel.getCurrentView(),
                                timePanel, "pre");
                calendarPanel.setToCalendarWidget(date);
                timePanel.setTimeLabel(calUtil.formatCurrentViewTimeString(
                        calendarPanel.getCurrentView(), date));

                // Listeners are told only after the widget and label already show the new date.
                for (DateListener listener : calendarPanel.getDateListeners()) {
                    listener.dateChanged(date);
                    listener = null;
                }
                date = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        calendarPanel = null;
        timePanel = null;
        calUtil = null;
    }
    
    /** 
    * <strong>Summary</strong>:next button action performed  
    */
    public void nextListener(ActionEvent e){
        CalendarPanel calendarPanel = (CalendarPanel) Session.getAttribute("calendarPanel");
        TimeShowPanel timePanel = (TimeShowPanel) Session.getAttribute("timePanel");
        CalUtil calUtil = (CalUtil) Session.getAttribute("calUtil");
        
        if (!(null == calendarPanel.getCurrentView())) {
            try {
                // Same as the previous button, but "next" moves forward one step of the current
                // view.
                Date date = ((CalUtil) Session.getAttribute("calUtil"))
                        .setShowTimePanelDate(calendarPanel.getCurrentView(),
                                timePanel, "next");
                calendarPanel.setToCalendarWidget(date);
                timePanel.setTimeLabel(calUtil.formatCurrentViewTimeString(
                        calendarPanel.getCurrentView(), date));

                for (DateListener listener : calendarPanel.getDateListeners()) {
                    listener.dateChanged(date);
                    listener = null;
                }
                date = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        calendarPanel = null;
        timePanel = null;
        calUtil = null;
        
    }
}
