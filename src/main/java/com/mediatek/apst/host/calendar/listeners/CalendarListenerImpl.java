package com.mediatek.apst.host.calendar.listeners;

import com.mediatek.apst.host.calendar.CalendarManager;
import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.model.ReminderBean;
import com.mediatek.apst.host.calendar.model.RepetitionBean;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.views.CalendarPanel;
import com.mediatek.apst.host.calendar.views.NaviView;
import com.mediatek.apst.host.calendar.views.OperatorView;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JToggleButton;

/**
 * Carries the views' requests to the calendar (account) beans of the session's manager, which
 * update the phone and the session's event list.
 */
public class CalendarListenerImpl implements CalendarListener {

    /**
     * Shows an event read from the phone, in the calendar with the given id.
     */
    public void addEventToPC(Long calendarId, DateInterval interval, EventDetailsBean details)
            throws Exception {
        findCalendar(calendarId).addEventToPC(String.valueOf(calendarId), newEvent(interval, details));
    }

    /**
     * Adds a new event to the phone, in the calendar its details name.
     */
    public void addEvent(Object key, DateInterval interval, EventDetailsBean details)
            throws Exception {
        findCalendar(details.getCalendarId()).addEvent(String.valueOf(key), newEvent(interval, details));
    }

    public void deleteEvent(EventViewBean event) throws Exception {
        findCalendar(event.getDetails().getCalendarId()).deleteEvent(
                event.getDetails().getId(), event);
    }

    /**
     * Fills the operator form with the event's stored times (for a repeating event those of its
     * first occurrence, which "all events" keeps) and shows it for editing. A repeating event
     * shows its rule instead of the date fields.
     */
    public void eventDoubleClick(Object calId, EventViewBean event, MouseEvent e) {
        CalendarPanel calPanel = (CalendarPanel) Session.getAttribute("calendarPanel");
        CalUtil util = (CalUtil) Session.getAttribute("calUtil");
        OperatorView form = calPanel.getOperatorView();
        EventDetailsBean details = event.getDetails();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        OperatorView.isThisForm = true;
        calPanel.getViewTMPPanel().setVisible(false);
        form.setVisible(true);
        calPanel.getSeparatorPanel().add(form, BorderLayout.CENTER);

        // Resets the form to the start; the start date listener then rebuilds the repetitions.
        form.setInitializeState(format.format(details.getTimeFrom().getTime()));
        form.getEndDateComb().getDatePopup().setTime(format.format(details.getTimeTo().getTime()));
        form.getEndTimeComb().setSelectedItem(new SimpleDateFormat("HH:mm").format(details.getTimeTo().getTime()));
        if (details.isAllDay()) {
            form.getAllDayCB().doClick(0);
        }
        form.getWhatJtf().setText(util.nullSafe(details.getWhat()));
        form.getLocationComb().setText(util.nullSafe(details.getWhere()));
        form.getGusetJtf().setText(util.nullSafe(details.getGuests()));
        form.getContentArea().setText(util.nullSafe(details.getDescription()));

        JComboBox reminders = form.getRemindComb();
        for (int i = 0; i < reminders.getItemCount(); i++) {
            ReminderBean reminder = (ReminderBean) reminders.getItemAt(i);
            if (reminder.getReminderICSValue().equals(details.getOriginReminder())) {
                reminders.setSelectedIndex(i);
            }
        }
        JComboBox repetitions = form.getRepetitionComb();
        RepetitionBean rule = null;
        for (int i = 0; i < repetitions.getItemCount(); i++) {
            RepetitionBean item = (RepetitionBean) repetitions.getItemAt(i);
            String origin = item.getOriginRepetition();
            if (origin == null ? details.getOriginRepetition() == null
                    : origin.equals(details.getOriginRepetition())) {
                rule = item;
            }
        }
        if (rule == null) {
            // A rule the form does not offer is kept as it is.
            rule = new RepetitionBean(details.getRepetition(), details.getOriginRepetition());
            repetitions.addItem(rule);
        }
        repetitions.setSelectedItem(rule);

        boolean repeating = details.getOriginRepetition() != null;
        form.setOccurenceEvent(repeating);
        if (repeating) {
            form.getRepetitionEventLabel().setText(util.OccurenceEventString(details));
            repetitions.setEnabled(false);
        }
        form.getSaveButton().setVisible(false);
        form.getSaveEditButton().setVisible(true);
        form.getDeleteButton().setVisible(true);
        form.setDeleteEvent(event);

        List<JToggleButton> btnList = ((NaviView) Session.getAttribute("naviPanel")).getBtnList();
        for (JToggleButton btn : btnList) {
            if (!btn.isSelected()) {
                btn.setEnabled(false);
            }
        }
        calPanel.getSeparatorPanel().revalidate();
    }

    private static EventViewBean newEvent(DateInterval interval, EventDetailsBean details) {
        EventViewBean event = new EventViewBean();
        event.setDetails(details);
        event.setStart(interval.getStartDate());
        event.setEnd(interval.getEndDate());
        return event;
    }

    /**
     * The calendar bean of the session's manager with the id.
     */
    private static EventBaseBean findCalendar(Long calendarId) {
        CalendarManager manager = (CalendarManager) Session.getAttribute("manager");
        for (EventBaseBean calendar : manager.getCalendarsList()) {
            if (calendar.getId() != null && calendar.getId().equals(calendarId)) {
                return calendar;
            }
        }
        throw new IllegalArgumentException("No calendar with id " + calendarId);
    }
}
