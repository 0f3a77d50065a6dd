/*
 * Handles the user's actions on the event edit form: adding, saving and deleting events, and
 * keeping the date and time combo boxes consistent with each other. Every method looks up its
 * shared objects from Session by string key ("operatorView", "calUtil", "calendarPanel",
 * "listenerImpl", "manager", "eventDataList", "naviPanel"). The add and save flows validate guest
 * addresses and same-day times, show a CalendarWaiting indicator, and hand the event to the
 * listener or the selected calendar. They then call backForm, which restores the navigation
 * buttons and hides the form, dismissing through the stored indicator when one exists. The static
 * fields carry all-day state from the check to the uncheck of that box and are shared by every
 * instance of this class.
 */
package com.mediatek.apst.host.calendar.views.listener;

import com.mediatek.apst.host.calendar.CalendarManager;
import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.listeners.CalendarListener;
import com.mediatek.apst.host.calendar.listeners.CalendarListenerImpl;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.DateUtil;
import com.mediatek.apst.host.calendar.util.ObservableEventList;
import com.mediatek.apst.host.calendar.views.CalendarPanel;
import com.mediatek.apst.host.calendar.views.NaviView;
import com.mediatek.apst.host.calendar.views.OperatorView;
import com.mediatek.apst.host.calendar.widget.CalendarWaiting;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogAPSTRadio;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JToggleButton;

/**
 * This class is used as operator view listener.
 */
public class OperatorViewListener {
    /**
     * Start and end time combo indices saved when all-day is checked and restored when it is
     * unchecked; the uncheck path resets both to 0 afterwards, so an uncheck with nothing saved
     * restores index 0.
     */
    private static int sIndex = 0;
    private static int eIndex = 0;
    /**
     * True only when checking all-day moved the end date forward one day; the uncheck path then
     * moves it back one day and clears the flag.
     */
    private static boolean isCheck = false;
    /**
     * Latest waiting indicator created by the add or update flows. It is never set back to null
     * here, so once any flow has run, every later backForm call, including Back and Delete,
     * dismisses through undisplay on this object.
     */
    private CalendarWaiting instance = null;

    /**
     * When click Done, this event will be add
     * 
     * @param event Action event
     */
    public void AddCalendarListener(ActionEvent event) {
        // Reads the form into a details bean through CalUtil, validates guests, starts the waiting
        // indicator, and checks times if start and end dates match. It then builds a DateInterval
        // from the bean's times and passes it to the session listener. If the details carry null
        // guests the whole body is skipped, so nothing is added and no message is shown.
        MyLogger.log(Level.INFO, "-->AddCalendarListener()");
        // Pattern handed to getDetailsFromScreen so the screen fields are parsed as "yyyy-MM-dd
        // HH:mm"; the same pattern is used below to join a date combo value and a time combo value
        // with a space.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        OperatorView operatorView = (OperatorView) Session
                .getAttribute("operatorView");
        CalUtil calUtil = (CalUtil) Session.getAttribute("calUtil");
        EventDetailsBean details = calUtil.getDetailsFromScreen(
                operatorView, dateFormat);
        // Raw combo strings, used only for the same-day start/end comparison below; dates are
        // expected as yyyy-MM-dd and times as HH:mm to match the parse pattern.
        String viewStartDate = operatorView.getStartDateComb()
                .getSelectedItem().toString();
        String viewEndDate = operatorView.getEndDateComb().getSelectedItem()
                .toString();
        String viewStartTime = operatorView.getStartTimeComb()
                .getSelectedItem().toString();
        String viewEndTime = operatorView.getEndTimeComb().getSelectedItem()
                .toString();
        // check email format
        String tempGuest = "";
        if (details.getGuests() != null) {
            String guests = details.getGuests();
            StringTokenizer stk = new StringTokenizer(guests,
                    ",");
            while (stk.hasMoreTokens()) {
                tempGuest = stk.nextToken();
                if (!tempGuest.matches("[^\\s@]+@([^\\s@\\.]+\\.)+[a-zA-Z][a-zA-Z][a-zA-Z]*")) {
                    JDialogAPSTOption.showErrorMessage(LanguageBundle
                            .getBundle().getString("EmailInvalidate"));
                    return;
                }
            }
            // new instance and start
            instance = new CalendarWaiting();
            instance.setTipText(LanguageBundle.getBundle().getString(
                    "AddEvent_Waiting"));
            instance.start(instance);
            // check start time and end time
            if (viewStartDate.equals(viewEndDate)) {
                Date tmpStart = null, tmpEnd = null;
                try {
                    tmpStart = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm").parse(viewStartDate
                            + " " + viewStartTime);
                    tmpEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                            .parse(viewEndDate + " " + viewEndTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only a strictly earlier end is rejected; equal times pass. For example, on one
                // day start 10:00 and end 09:30 gives an error, stops the indicator and focuses
                // the end time combo.
                if (tmpEnd.getTime() < tmpStart.getTime()) {
                    instance.stop();
                    MyLogger.log(Level.INFO,
                            "Dismiss waiting adding event dialog.");
                    JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
                            .getString("TimeField_Error"));
                    operatorView.getEndTimeComb().requestFocus();
                    return;
                }
                if (tmpStart != null) {
                    tmpStart = null;
                }
                if (tmpEnd != null) {
                    tmpEnd = null;
                }
            }

            try {
                // add a new event
                DateInterval interval = new DateInterval(details
                        .getTimeFrom().getTime(), details.getTimeTo()
                        .getTime());
                CalendarListener listener = (CalendarListener) Session
                        .getAttribute("listenerImpl");
                // The first argument is the current time in milliseconds.
                listener.addEvent(new Date().getTime(), interval, details);
                // The form closes only after a successful add; on failure the catch below leaves
                // it open.
                backForm();
                if (interval != null) {
                    interval = null;
                }
            } catch (Exception ex) {
                // Any failure in building or adding the event stops the indicator and shows a
                // localized error, leaving the user on the form to retry.
                MyLogger.log(Level.SEVERE,
                        "[OperatorViewListener:AddCalendarListener] Add a new event error");
                instance.stop();
                JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("AddEvent_Error"));
            } finally {
                if (dateFormat != null) {
                    dateFormat = null;
                }
                if (operatorView != null) {
                    operatorView = null;
                }
                if (details != null) {
                    details = null;
                }
                viewStartDate = null;
                viewEndDate = null;
                viewStartTime = null;
                viewEndTime = null;
            }
        }
    }

    /**
     * Edit event data when click this button
     * 
     * @param event : Action event
     */
    public void SaveEditListener(ActionEvent event) {
        // Validates guests and same-day times from the screen, then updates the whole event
        // directly when it is one-time, or asks the user how far a repeating event's change should
        // reach. backForm runs after every branch, including cancel. No waiting indicator is
        // created here, so the early returns need no stop.
        MyLogger.log(Level.INFO, "-->SaveEditListener()");
        OperatorView operatorView = (OperatorView) Session
                .getAttribute("operatorView");
        String tempGuest = "";
        // The entire save path, including backForm, runs only inside this check on the guest
        // field's text.
        if (operatorView.getGusetJtf().getText() != null) {
            String guests = operatorView.getGusetJtf().getText();
            StringTokenizer stk = new StringTokenizer(guests,
                    ",");
            // check format
            while (stk.hasMoreTokens()) {
                tempGuest = stk.nextToken().trim();
                if (tempGuest.startsWith("<") && tempGuest.endsWith(
                    ">")) {
                    int length = tempGuest.length() - 1;
                    tempGuest = tempGuest.substring(1, length);
                }
                if (!tempGuest.matches("[^\\s@]+@([^\\s@\\.]+\\.)+[a-zA-Z][a-zA-Z][a-zA-Z]*")) {
                    JDialogAPSTOption.showErrorMessage(LanguageBundle
                            .getBundle().getString("EmailInvalidate"));
                    return;
                }
            }
            // The repetition label comes from the event being edited (stored on the view as its
            // delete event), not from the screen, and is compared with the localized one-time
            // label.
            String repetition = operatorView.getDeleteEvent()
                    .getDetails().getRepetition();
            // check start time and end time
            String viewStartDate = operatorView.getStartDateComb()
                    .getSelectedItem().toString();
            String viewEndDate = operatorView.getEndDateComb()
                    .getSelectedItem().toString();
            String viewStartTime = operatorView.getStartTimeComb()
                    .getSelectedItem().toString();
            String viewEndTime = operatorView.getEndTimeComb()
                    .getSelectedItem().toString();
            // Same same-day rule as in the add path: a strictly earlier end time on the same date
            // shows an error and focuses the end time combo.
            if (viewStartDate.equals(viewEndDate)) {
                Date tmpStart = null, tmpEnd = null;
                try {
                    tmpStart = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm")
                            .parse(viewStartDate + " " + viewStartTime);
                    tmpEnd = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm").parse(viewEndDate
                            + " " + viewEndTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (tmpEnd.getTime() < tmpStart.getTime()) {
                    JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
                            .getString("TimeField_Error"));
                    operatorView.getEndTimeComb().requestFocus();
                    return;
                }
                if (tmpStart != null) {
                    tmpStart = null;
                }
                if (tmpEnd != null) {
                    tmpEnd = null;
                }
            }
            // A one-time event has no series to split, so it is always updated in place.
            if (repetition.equals(LanguageBundle.getBundle().getString(
                    "Repetition_OneTime"))) {
                updateAllEvent();
            } else {// more events
                StringBuffer openContent = new StringBuffer();
                openContent.append(LanguageBundle.getBundle().getString(
                        "Update_All_Content"));
                // The choice is read after setVisible returns: 0 updates every occurrence, 1
                // splits the series at this occurrence, and 2 or any other value changes nothing
                // but still closes the form below.
                JDialogAPSTRadio dialog = new JDialogAPSTRadio(
                        openContent.toString(), "Update");
                dialog.setVisible(true);
                int select = dialog.getSelectItem();
                switch (select) {
                case 0:
                    updateAllEvent();
                    break;
                case 1:
                    updateThisAndFuture();
                    break;
                case 2:
                default:
                    break;
                }

                if (openContent != null) {
                    openContent = null;
                }
                if (dialog != null) {
                    dialog = null;
                }
            }
            // Runs after the update methods, so it dismisses the waiting indicator they started,
            // even when they failed or returned early.
            backForm();

            // recycle build in types
            if (repetition != null) {
                repetition = null;
            }
            if (operatorView != null) {
                operatorView = null;
            }
            viewStartDate = null;
            viewEndDate = null;
            viewStartTime = null;
            viewEndTime = null;
        }
    }

    /**
     * Update this and future date when click this button
     */
    public void updateThisAndFuture() {
        // new instance and start
        instance = new CalendarWaiting();
        // Splits a repeating series at the occurrence being edited. The old rule gets an UNTIL one
        // second before this occurrence starts, so the old series ends just before it. A new event
        // is then added from the form's details, starting at this occurrence. When the stored
        // interval equals this occurrence's interval, the old event is deleted by id instead of
        // being shortened.
        instance.setTipText(LanguageBundle.getBundle().getString(
                "UpdateEvent_Waiting"));
        instance.start(instance);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        // RRULE UNTIL values are written as date-time in UTC followed by a literal Z. An
        // occurrence starting at 09:00:00 UTC gives "UNTIL=<day>T085959Z" after the one-second
        // subtraction below.
        SimpleDateFormat untilDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        untilDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        OperatorView operatorView = (OperatorView) Session
                .getAttribute("operatorView");
        CalendarPanel calendarPanel = (CalendarPanel) Session
                .getAttribute("calendarPanel");
        EventViewBean event = operatorView.getDeleteEvent();
        EventDetailsBean oldDetails = event.getDetails();
        EventDetailsBean newDetails = ((CalUtil) Session.getAttribute("calUtil"))
                .getDetailsFromScreen(operatorView, dateFormat);
        DateInterval oldInterval = null, newInterval = null;

        try {
            // Subtracting 1000 ms keeps this occurrence's own start outside the old series.
            long untilTime = event.getStart().getTime() - 1000;
            StringBuffer untilStr = new StringBuffer();
            untilStr.append("UNTIL=").append(
                    untilDateFormat.format(untilTime)).append("Z");

            Calendar oldStart = event.getDetails().getTimeFrom();
            Calendar oldEnd = event.getDetails().getTimeTo();
            oldInterval = new DateInterval(oldStart.getTime(), oldEnd
                    .getTime());

            // The new series takes this occurrence's start and end from the view bean. These later
            // overwrite the form's from/to on newDetails, so times edited on the form do not reach
            // the new event's time fields.
            Calendar newStart = Calendar.getInstance();
            newStart.setTime(event.getStart());

            Calendar newEnd = Calendar.getInstance();
            newEnd.setTime(event.getEnd());
            newInterval = new DateInterval(newStart.getTime(), newEnd
                    .getTime());

            // With no selected calendar the method returns with nothing saved; the finally block
            // still runs, and the caller's backForm then closes the form.
            EventBaseBean selectedCalendar = calendarPanel.getSelectedCalendar();
            if (selectedCalendar == null) {
                return;
            }

            // Only the old rule is rewritten; the rule from the screen is kept as is for the new
            // series.
            String oldRRuleStr = oldDetails.getOriginRepetition();
            String newRRuleStr = newDetails.getOriginRepetition();
            // Cases: "FREQ=DAILY" becomes "FREQ=DAILY;UNTIL=...Z". "FREQ=DAILY;UNTIL=x" becomes
            // "FREQ=DAILY;UNTIL=...Z". "FREQ=WEEKLY;UNTIL=x;BYDAY=MO" becomes
            // "FREQ=WEEKLY;BYDAY=MO;UNTIL=...Z", so the new UNTIL always ends the string.
            int oldUntilIndex = oldRRuleStr.indexOf("UNTIL");
            if (oldUntilIndex == -1) { // no UNTIL part
                oldRRuleStr += ";" + untilStr.toString();
            } else {
                String tmpOldUntilStr = oldRRuleStr.substring(oldUntilIndex);
                int signIndex = tmpOldUntilStr.indexOf(";");
                if (signIndex == -1) { // UNTIL is the last part
                    oldRRuleStr = oldRRuleStr.substring(0, oldUntilIndex)
                            + untilStr.toString();
                } else { // UNTIL is followed by other parts
                    oldRRuleStr = oldRRuleStr.substring(0, oldUntilIndex)
                            + tmpOldUntilStr.substring(signIndex + 1) + ";"
                            + untilStr.toString();
                }
                if (tmpOldUntilStr != null) {
                    tmpOldUntilStr = null;
                }
            }
            // check if old and new duration is same
            if (oldInterval.toString().equals(newInterval.toString())) {
                // same duration: remove the old event
                long[] deleteIds = { event.getDetails().getId() };
                ObservableEventList eventList = (ObservableEventList) Session
                        .getAttribute("eventDataList");
                CalendarManager manager = (CalendarManager) Session
                        .getAttribute("manager");
                manager.deleteEvent(deleteIds);

                // Matches are collected first and removed afterwards, so the list is not changed
                // while its iterator is walking it.
                List<EventViewBean> removeList = new ArrayList<EventViewBean>();
                Iterator<EventViewBean> iter = eventList.iterator();
                while (iter.hasNext()) {
                    EventViewBean delBean = iter.next();
                    if (delBean.getDetails().getId() == event.getDetails()
                            .getId()) {
                        removeList.add(delBean);
                    }
                    if (delBean != null) {
                        delBean = null;
                    }
                }
                for (int i = 0; i < removeList.size(); i++) {
                    eventList.remove(removeList.get(i));
                }
                eventList.trigger();
            } else {
                // normal update: end the old series before this event
                oldDetails.setOriginRepetition(oldRRuleStr);
                oldDetails.setTimeFrom(oldStart);
                oldDetails.setTimeTo(oldEnd);
                oldDetails.setId(event.getDetails().getId());
                oldDetails.setReminderId(event.getDetails().getReminderId());
                oldDetails.setAttendeeIdList(event.getDetails()
                        .getAttendeeIdList());
                EventViewBean oldViewEvent = new EventViewBean();
                oldViewEvent.setDetails(oldDetails);
                oldViewEvent.setStart(oldInterval.getStartDate());
                oldViewEvent.setEnd(oldInterval.getEndDate());
                oldViewEvent.setId(event.getId());
                oldViewEvent.set("calendarId", event.get("calendarId"));
                oldViewEvent.getDetails().setLastModify(new Date().getTime());
                selectedCalendar.saveEvent(oldViewEvent);
            }
            // add the new series starting from this event
            newDetails.setOriginRepetition(newRRuleStr);
            newDetails.setTimeFrom(newStart);
            newDetails.setTimeTo(newEnd);
            newDetails.setReminderId(event.getDetails().getReminderId());
            newDetails.setAttendeeIdList(event.getDetails().getAttendeeIdList());

            EventViewBean newViewEvent = new EventViewBean();
            newViewEvent.setDetails(newDetails);
            newViewEvent.setStart(newInterval.getStartDate());
            newViewEvent.setEnd(newInterval.getEndDate());

            // The view id, create time and the key passed to addEvent all come from separate reads
            // of the current time in milliseconds.
            newViewEvent.setId(new Date().getTime());
            newViewEvent.getDetails().setCreateTime(new Date().getTime());
            selectedCalendar.addEvent(String.valueOf((new Date()).getTime()), newViewEvent);

            if (untilStr != null) {
                untilStr = null;
            }
            if (oldStart != null) {
                oldStart = null;
            }
            if (oldEnd != null) {
                oldEnd = null;
            }
            if (newStart != null) {
                newStart = null;
            }
            if (newEnd != null) {
                newEnd = null;
            }
            if (selectedCalendar != null) {
                selectedCalendar = null;
            }
            if (oldRRuleStr != null) {
                oldRRuleStr = null;
            }
            if (newRRuleStr != null) {
                newRRuleStr = null;
            }
            if (newViewEvent != null) {
                newViewEvent = null;
            }
        } catch (Exception ex) {
            // Any failure is logged and shown as a localized error; the waiting indicator is left
            // for the caller's backForm to dismiss.
            MyLogger.log(Level.SEVERE,
                "[OperatorViewListener:updateThisAndFuture] Update 'This & future event' error");
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("UpdateEvent_Error"));
        } finally {
            if (dateFormat != null) {
                dateFormat = null;
            }
            if (untilDateFormat != null) {
                untilDateFormat = null;
            }
            if (operatorView != null) {
                operatorView = null;
            }
            if (calendarPanel != null) {
                calendarPanel = null;
            }
            if (event != null) {
                event = null;
            }
            if (oldDetails != null) {
                oldDetails = null;
            }
            if (newDetails != null) {
                newDetails = null;
            }
            if (oldInterval != null) {
                oldInterval = null;
            }
            if (newInterval != null) {
                newInterval = null;
            }
        }
    }

    /**
     * Update all date when click this button
     */
    public void updateAllEvent() {
        // new instance and start
        instance = new CalendarWaiting();
        // Overwrites the edited event with the form's details, keeping the old event's details id,
        // reminder id, attendee ids, view id and calendarId so the save replaces the existing
        // record. The last-modified time is stamped with the current time.
        instance.setTipText(LanguageBundle.getBundle().getString(
                "UpdateEvent_Waiting"));
        instance.start(instance);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        OperatorView operatorView = (OperatorView) Session
                .getAttribute("operatorView");
        CalendarPanel calendarPanel = (CalendarPanel) Session
                .getAttribute("calendarPanel");
        EventDetailsBean details = ((CalUtil) Session.getAttribute("calUtil"))
                .getDetailsFromScreen(operatorView, dateFormat);
        DateInterval interval = null;

        try {
            // Start and end come from the form's parsed from/to, unlike updateThisAndFuture, which
            // keeps the occurrence's own times.
            interval = new DateInterval(details.getTimeFrom()
                    .getTime(), details.getTimeTo().getTime());
            EventBaseBean selectedCalendar = calendarPanel.getSelectedCalendar();
            // With no selected calendar nothing is saved; the caller's backForm still closes the
            // form.
            if (selectedCalendar == null) {
                return;
            }
            EventViewBean event = new EventViewBean();
            details.setId(operatorView.getDeleteEvent().getDetails()
                    .getId());
            details.setReminderId(operatorView.getDeleteEvent()
                    .getDetails().getReminderId());
            details.setAttendeeIdList(operatorView.getDeleteEvent()
                    .getDetails().getAttendeeIdList());
            event.setDetails(details);
            event.setStart(interval.getStartDate());
            event.setEnd(interval.getEndDate());
            event.setId(operatorView.getDeleteEvent().getId());
            event.set("calendarId", operatorView.getDeleteEvent()
                    .get("calendarId"));
            event.getDetails().setLastModify(new Date().getTime());
            selectedCalendar.saveEvent(event);

            if (selectedCalendar != null) {
                selectedCalendar = null;
            }
            if (event != null) {
                event = null;
            }
        } catch (Exception e) {
            // The error dialog is shown while the waiting indicator is still up;
            // SaveEditListener's backForm dismisses it afterwards.
            MyLogger.log(
                Level.SEVERE,
                "[OperatorViewListener:updateAllEvent] Update 'All events' error");
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("UpdateEvent_Error"));
        } finally {
            if (dateFormat != null) {
                dateFormat = null;
            }
            if (operatorView != null) {
                operatorView = null;
            }
            if (calendarPanel != null) {
                calendarPanel = null;
            }
            if (details != null) {
                details = null;
            }
            if (interval != null) {
                interval = null;
            }
        }
    }

    /**
     * Delete the event being edited
     * 
     * @param event : Action event
     */
    public void DeleteButtonListener(ActionEvent event) {
        // Deletes the edited event through the session listener, cast to its concrete
        // implementation class. The form closes only when the delete does not throw; otherwise the
        // error is logged and the form stays open. No waiting indicator is created here.
        OperatorView operatorView = (OperatorView) Session
                .getAttribute("operatorView");
        CalendarListenerImpl listener = (CalendarListenerImpl) Session
                .getAttribute("listenerImpl");
        try {
            listener.deleteEvent(operatorView.getDeleteEvent());
            backForm();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.log(Level.SEVERE,
                    "[OperatorViewListener:DeleteButtonListener] Delete listener error");
        } finally {
            if (operatorView != null) {
                operatorView = null;
            }
            if (listener != null) {
                listener = null;
            }
        }
    }

    /**
     * Back to the calendar panel when click the button
     * 
     * @param event : Action event
     */
    public void BackButtonListener(ActionEvent event) {
        // Leaves the form without saving; backForm also clears the event held by the view.
        backForm();
    }

    /**
     * To back to the parent form, which is to display the calendar table
     */
    private void backForm() {
        // Returns from the edit form to the calendar table. It re-enables the repetition combo,
        // clears the held event and the view's static isThisForm flag, and re-enables every
        // navigation button that is not selected. It then swaps the panels.
        CalendarPanel calendarPanel = (CalendarPanel) Session
                .getAttribute("calendarPanel");
        calendarPanel.getOperatorView().getRepetitionComb().setEnabled(true);
        calendarPanel.getOperatorView().setDeleteEvent(null);
        OperatorView.isThisForm = false;
        List<JToggleButton> btnList = ((NaviView) Session.getAttribute("naviPanel")).getBtnList();
        int j = btnList.size();
        for (int i = 0; i < j; i++) {
            // The selected navigation button is left as it is; only the others are re-enabled.
            if (!btnList.get(i).isSelected()) {
                btnList.get(i).setEnabled(true);
            }
        }
        if (instance != null) {
            // When a waiting indicator has been created, the panel swap goes through it; otherwise
            // the form is hidden and the table panel shown directly.
            instance.undisplay(instance,
                calendarPanel.getOperatorView(), calendarPanel.getViewTMPPanel());

         } else {
             calendarPanel.getOperatorView().setVisible(false);
             calendarPanel.getViewTMPPanel().setVisible(true);
         }
        
        if (calendarPanel != null) {
            calendarPanel = null;
        }
        if (btnList != null) {
            btnList = null;
        }
    }

    /**
     * Switch the time fields when the all day check box is toggled
     * 
     * @param event : Action event
     */
    public void AlldayCheckListener(ActionEvent event) {
        // set the start and end time comb disable or enable
        OperatorView operatorView = (OperatorView) Session
                .getAttribute("operatorView");
        // The new checked state is read from the button's model.
        AbstractButton abstractButton = (AbstractButton) event.getSource();
        boolean selected = abstractButton.getModel().isSelected();
        if (selected) {// set the button to check
            operatorView.getStartTimeComb().setEnabled(false);
            operatorView.getEndTimeComb().setEnabled(false);
            // Indices are saved before both combos are forced to their first item, so unchecking
            // can restore the user's times.
            sIndex = operatorView.getStartTimeComb().getSelectedIndex();
            eIndex = operatorView.getEndTimeComb().getSelectedIndex();
            operatorView.getStartTimeComb().setSelectedIndex(0);
            operatorView.getEndTimeComb().setSelectedIndex(0);

            // For a single-day event the end date moves to the day after the start, so start and
            // end date D become D and D+1. isCheck records that the move happened.
            if (operatorView.getStartDateComb().getSelectedItem().toString()
                    .equals(
                            operatorView.getEndDateComb().getSelectedItem()
                                    .toString())) {
                try {
                    operatorView.getEndDateComb().getDatePopup()
                            .setNextDayTime(
                                    operatorView.getStartDateComb()
                                            .getSelectedItem().toString());
                    isCheck = true;
                } catch (Exception ex) {
                    MyLogger.log(
                        Level.SEVERE,
                        "[OperatorViewListener:AlldayCheckListener] All day action listener error");
                }
            }
        } else { // unheck the button
            // Restores the saved time indices. If checking had moved the end date, it moves back
            // one day from the end date currently shown. The finally block resets all three static
            // fields whether or not that succeeds.
            operatorView.getStartTimeComb().setEnabled(true);
            operatorView.getEndTimeComb().setEnabled(true);
            operatorView.getStartTimeComb().setSelectedIndex(sIndex);
            operatorView.getEndTimeComb().setSelectedIndex(eIndex);

            try {
                if (isCheck) {
                    operatorView.getEndDateComb().getDatePopup()
                            .setPreDayTime(
                                    operatorView.getEndDateComb()
                                            .getSelectedItem().toString());
                    isCheck = false;
                }
            } catch (Exception ex) {
                MyLogger.log(
                    Level.SEVERE,
                    "[OperatorViewListener:AlldayCheckListener] All day action listener error");
            } finally {
                sIndex = 0;
                eIndex = 0;
                isCheck = false;
            }
        }
        if (operatorView != null) {
            operatorView = null;
        }
        if (abstractButton != null) {
            abstractButton = null;
        }
    }

    /**
     * Change the repetition list when start date is changed
     * 
     * @param event : Item event
     */
    public void StartDateCombListener(ItemEvent event) {
        OperatorView operatorView = (OperatorView) Session
                .getAttribute("operatorView");
        // Only SELECTED events are handled, so the deselect event of the previous item does
        // nothing.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(LanguageBundle
                    .getBundle().getString("FormatType_ViewTitle"));
            // The repetition choices are rebuilt from the view's current repetition list on every
            // start date change.
            operatorView.getRepetitionComb().removeAllItems();
            operatorView
                    .getRepetitionComb()
                    .setModel(
                            new DefaultComboBoxModel<>(operatorView
                                    .getRepetitionComboBox().toArray()));
            // All-day entries parse with the localized view-title pattern. If the new start is
            // after the end, the end moves to the day after the new start: start D+3 with end D+1
            // gives end D+4. Parse failures are only logged.
            if (operatorView.getAllDayCB().isSelected()) {
                try {
                    if ((dateFormat.parse(event.getItem().toString()).getTime() > dateFormat
                            .parse(
                                    operatorView.getEndDateComb()
                                            .getSelectedItem().toString())
                            .getTime())) {
                        operatorView.getEndDateComb().getDatePopup()
                                .setNextDayTime(event.getItem().toString());
                    }
                } catch (Exception ex) {
                    MyLogger.log(
                        Level.SEVERE,
                        "[OperatorViewListener:StartDateCombListener] Start date combobox control error");
                }
            } else {
                // Timed entries parse as yyyy-MM-dd. If the start date is after the end date, the
                // end date is set equal to the start: start D+3 with end D+1 gives end D+3.
                Date start = DateUtil.string2Date(operatorView
                        .getStartDateComb().getSelectedItem().toString(),
                        "yyyy-MM-dd");
                Date end = DateUtil.string2Date(operatorView
                        .getEndDateComb().getSelectedItem().toString(),
                        "yyyy-MM-dd");
                if (start.getTime() > end.getTime()) {
                    operatorView.getEndDateComb().setSelectedItem(
                            operatorView.getStartDateComb()
                                    .getSelectedItem());
                }
                if (start != null) {
                    start = null;
                }
                if (end != null) {
                    end = null;
                }
            }
            if (dateFormat != null) {
                dateFormat = null;
            }
        }
        if (operatorView != null) {
            operatorView = null;
        }
    }

    /**
     * Keep the start date not after the end date when the end date is changed
     * 
     * @param event : Item event
     */
    public void EndDateCombListener(ItemEvent event) {
        OperatorView operatorView = (OperatorView) Session
                .getAttribute("operatorView");
        // Mirror of the start date listener, acting only on SELECTED events and adjusting the
        // start instead of the end.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(LanguageBundle
                    .getBundle().getString("FormatType_ViewTitle"));
            // All-day: if the new end is before the start, the start moves to the day before the
            // new end. End D+1 with start D+3 gives start D.
            if (operatorView.getAllDayCB().isSelected()) {
                try {
                    if ((dateFormat.parse(event.getItem().toString()).getTime() < dateFormat
                            .parse(
                                    operatorView.getStartDateComb()
                                            .getSelectedItem().toString())
                            .getTime())) {
                        operatorView.getStartDateComb().getDatePopup()
                                .setPreDayTime(event.getItem().toString());
                    }
                } catch (Exception ex) {
                    MyLogger.log(
                        Level.SEVERE,
                        "[OperatorViewListener:EndDateCombListener] End date combobox control error");
                }
            } else {
                // Timed: if the start date is after the end date, the start date is set equal to
                // the end date.
                Date start = DateUtil.string2Date(operatorView
                        .getStartDateComb().getSelectedItem().toString(),
                        "yyyy-MM-dd");
                Date end = DateUtil.string2Date(operatorView
                        .getEndDateComb().getSelectedItem().toString(),
                        "yyyy-MM-dd");
                if (start.getTime() > end.getTime()) {
                    operatorView.getStartDateComb().setSelectedItem(
                            operatorView.getEndDateComb()
                                    .getSelectedItem());
                }
                if (start != null) {
                    start = null;
                }
                if (end != null) {
                    end = null;
                }
            }
            if (dateFormat != null) {
                dateFormat = null;
            }
        }
        if (operatorView != null) {
            operatorView = null;
        }
    }

    /**
     * Change the end time when start time is changed
     * 
     * @param event : Item event
     */
    public void StartTimeCombListener(ItemEvent event) {
        OperatorView operatorView = (OperatorView) Session
                .getAttribute("operatorView");
        // Acts only for a selected item on a timed event; all-day events keep their time combos
        // disabled at index 0.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            if (!operatorView.getAllDayCB().isSelected()) {
                Date startDate = DateUtil.string2Date(operatorView
                        .getStartDateComb().getSelectedItem().toString(),
                        "yyyy-MM-dd");
                Date endDate = DateUtil.string2Date(operatorView
                        .getEndDateComb().getSelectedItem().toString(),
                        "yyyy-MM-dd");
                // Both times parse from "HH:mm" onto the same base day, so their millisecond
                // values compare as times of day.
                long startTime = DateUtil.string2Date(
                        operatorView.getStartTimeComb().getSelectedItem()
                                .toString(), "HH:mm").getTime();
                long endTime = DateUtil.string2Date(
                        operatorView.getEndTimeComb().getSelectedItem()
                                .toString(), "HH:mm").getTime();
                // dayNum is 0 when both dates fall on the same day after rounding; only then can
                // start and end times conflict.
                int dayNum = DateUtil.getDateDiff(DateUtil
                        .round2Day(startDate), DateUtil.round2Day(endDate));
                // 1800000 ms is 30 minutes. Start 10:00 with end 09:00 on one day gives end 10:30;
                // equal times also trigger the shift.
                if ((startTime >= endTime) && (dayNum == 0)) {
                    // move the end time half an hour after the start time
                    startTime += 1800000L;
                    String start = new SimpleDateFormat(
                            "HH:mm")
                            .format(new Date(startTime));
                    // A start of 23:30 pushes the end to 00:00, so the end date also moves forward
                    // one day to keep the end after the start.
                    if ("00:00".equals(start)
                            || "0:00".equals(start)) {
                        MyLogger.log(Level.WARNING,
                                "End time change to 00:00, so date will jump one day forward");
                        try {
                            operatorView.getEndDateComb().getDatePopup()
                                    .setNextDayTime(
                                            operatorView.getEndDateComb()
                                                    .getSelectedItem()
                                                    .toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    operatorView.getEndTimeComb().setSelectedItem(start);
                }
                if (startDate != null) {
                    startDate = null;
                }
                if (endDate != null) {
                    endDate = null;
                }
            }
        }
        if (operatorView != null) {
            operatorView = null;
        }
    }

    /**
     * Change the start time when the end time is changed
     * 
     * @param event : Item event
     */
    public void EndTimeCombListener(ItemEvent event) {
        OperatorView operatorView = (OperatorView) Session
                .getAttribute("operatorView");
        // Mirror of the start time listener: on the same day, an end time not after the start
        // pulls the start back 30 minutes.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            if (!operatorView.getAllDayCB().isSelected()) {
                Date startDate = DateUtil.string2Date(operatorView
                        .getStartDateComb().getSelectedItem().toString(),
                        "yyyy-MM-dd");
                Date endDate = DateUtil.string2Date(operatorView
                        .getEndDateComb().getSelectedItem().toString(),
                        "yyyy-MM-dd");
                long startTime = DateUtil.string2Date(
                        operatorView.getStartTimeComb().getSelectedItem()
                                .toString(), "HH:mm").getTime();
                long endTime = DateUtil.string2Date(
                        operatorView.getEndTimeComb().getSelectedItem()
                                .toString(), "HH:mm").getTime();
                int dayNum = DateUtil.getDateDiff(DateUtil
                        .round2Day(startDate), DateUtil.round2Day(endDate));
                // End 09:00 with start 10:00 on one day gives start 08:30; equal times also
                // trigger the shift.
                if ((startTime >= endTime) && (dayNum == 0)) {
                    // move the start time half an hour before the end time
                    endTime -= 1800000L;
                    String end = new SimpleDateFormat(
                            "HH:mm").format(new Date(
                            endTime));
                    // An end of 00:00 pulls the start to 23:30, so the start date also moves back
                    // one day to stay before the end.
                    if ("23:30".equals(end)) {
                        MyLogger.log(Level.WARNING,
                                "Start time will change to 23:30, so date will jump one day backward");
                        try {
                            operatorView.getStartDateComb().getDatePopup()
                                    .setPreDayTime(
                                            operatorView.getStartDateComb()
                                                    .getSelectedItem()
                                                    .toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    operatorView.getStartTimeComb().setSelectedItem(end);
                }
                if (startDate != null) {
                    startDate = null;
                }
                if (endDate != null) {
                    endDate = null;
                }
            }
        }
        if (operatorView != null) {
            operatorView = null;
        }
    }
}
