/*
 * Exercises the calendar without a phone: marchDays runs one event's rule through
 * RepetitionBuilder over March 2024 and collects the days of the copies, dayViewTop lays out a
 * DayView holding one event and reads the top of its EventArea, and twoCalendarWeek lays out a
 * week ColHeaderPanel for two calendars. The views read manager, eventDataList and calUtil from
 * the shared Session, so the helpers put in fresh ones, setUp adds calUtil and tearDown clears it
 * all. Dates come from at() in the default zone; the daylight test switches that zone to
 * Europe/Berlin and restores it.
 */
package com.mediatek.apst.host.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.model.CalendarViewBean;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.repetition.RepetitionBuilder;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.CalendarConfig;
import com.mediatek.apst.host.calendar.util.CalendarEventModel;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.DayConfig;
import com.mediatek.apst.host.calendar.util.ObservableEventList;
import com.mediatek.apst.host.calendar.views.ColHeaderPanel;
import com.mediatek.apst.host.calendar.views.DayView;
import com.mediatek.apst.host.calendar.widget.EventArea;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Repeating events expand through RepetitionBuilder (as the month view does) into the right days
 * of March 2024; the day view and the views' column header place events and days where they belong.
 */
public class CalendarRepetitionAndIcsTest {

    @Before
    public void setUp() {
        Session.setAttribute("calUtil", new CalUtil());
    }

    @After
    public void tearDown() {
        Session.removeAll();
    }

    /**
     * Months are taken 1-based and turned into Calendar's 0-based field; minutes, seconds and
     * milliseconds are zero.
     */
    private static Date at(int year, int month, int day, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, hour, 0);
        return cal.getTime();
    }

    /** Days of March 2024 on which the one-hour event starting at start repeats. */
    private static Set<Integer> marchDays(String frequency, String rule, Date start)
            throws Exception {
        EventDetailsBean details = new EventDetailsBean();
        details.setOriginRepetition(rule);
        EventViewBean event = new EventViewBean();
        event.setId(1L);
        event.setDetails(details);
        event.setStart(start);
        event.setEnd(new Date(start.getTime() + 3600000L));
        // The window is 1 March 00:00 up to 1 April 00:00, and every copy is checked against it
        // below.
        DateInterval march = new DateInterval(at(2024, 3, 1, 0), at(2024, 4, 1, 0));
        Set<Integer> days = new TreeSet<Integer>();
        for (EventViewBean e : RepetitionBuilder.getInstance().getRepetitionList(frequency,
                event, "Month View", march)) {
            // Null entries and copies outside March are skipped, so only March days are collected.
            if (e != null && march.overlap(new DateInterval(e.getStart(), e.getEnd()))) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(e.getStart());
                // Every copy must keep the 10 o'clock start of the first event.
                assertEquals(10, cal.get(Calendar.HOUR_OF_DAY));
                days.add(cal.get(Calendar.DAY_OF_MONTH));
            }
        }
        return days;
    }

    @Test
    public void weeklyAndMonthlyEventsRepeatOnTheirDays() throws Exception {
        // From Tuesday 2 January: every Tuesday of March.
        assertEquals(new TreeSet<Integer>(Arrays.asList(5, 12, 19, 26)),
                marchDays("WEEKLY", "FREQ=WEEKLY;WKST=SU;BYDAY=TU", at(2024, 1, 2, 10)));
        // From 15 January: the 15th of March.
        assertEquals(new TreeSet<Integer>(Arrays.asList(15)),
                marchDays("MONTHLY", "FREQ=MONTHLY;WKST=SU;BYMONTHDAY=15", at(2024, 1, 15, 10)));
    }

    /** Top of the day view's area for a half-hour event starting at the hour of the day. */
    private static int dayViewTop(int year, int month, int day, int hour) throws Exception {
        // A new manager and event list on each call, so the two days being compared do not share
        // state.
        Session.setAttribute("manager", new CalendarManager());
        ObservableEventList list = new ObservableEventList();
        Session.setAttribute("eventDataList", list);
        EventDetailsBean details = new EventDetailsBean();
        details.setCalendarId(0L);
        details.setWhat("Meeting");
        EventViewBean event = new EventViewBean();
        event.setId(1L);
        event.setDetails(details);
        event.setStart(at(year, month, day, hour));
        event.setEnd(new Date(event.getStart().getTime() + 1800000L));
        list.add(event);
        CalendarEventModel model = new CalendarEventModel(1);
        model.setDate(event.getStart());
        DayView view = new DayView(new DayConfig());
        view.setModel(model);
        view.setActiveCalendars(new ArrayList<EventBaseBean>());
        view.refresh();
        // The event areas are children of the panel inside the view's scroll pane.
        Container panel = (Container) ((JScrollPane) view.getComponent()).getViewport().getView();
        // A fixed size of 700 by 960 makes the tops of different calls comparable.
        panel.setSize(700, 960);
        panel.doLayout();
        for (Component c : panel.getComponents()) {
            if (c instanceof EventArea) {
                return c.getY();
            }
        }
        // -1 when no event area was laid out.
        return -1;
    }

    @Test
    public void dayViewPlacesEventsOfDaylightSavingDaysAtTheirHour() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // The clocks change on 31 March and 27 October 2024; 30 March is an ordinary day.
            assertEquals(dayViewTop(2024, 3, 30, 1), dayViewTop(2024, 3, 31, 1));
            assertEquals(dayViewTop(2024, 3, 30, 14), dayViewTop(2024, 3, 31, 14));
            assertEquals(dayViewTop(2024, 3, 30, 14), dayViewTop(2024, 10, 27, 14));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The week header of 11 to 17 March 2024 for two calendars, laid out 1400 pixels wide. */
    private static ColHeaderPanel twoCalendarWeek() throws Exception {
        Session.setAttribute("eventDataList", new ObservableEventList());
        CalendarEventModel model = new CalendarEventModel(2);
        model.setDate(at(2024, 3, 13, 10));
        // Adds a calendar with id 4 to the model's selected calendars for week view.
        model.getSelectedCalendars().add(
                new CalendarViewBean(Long.valueOf(4), CalendarViewBean.WEEK_VIEW, Color.WHITE));
        ColHeaderPanel header = new ColHeaderPanel(new CalendarConfig());
        header.setModel(model);
        header.refresh();
        // 1400 pixels for 14 day columns gives 100 pixels each.
        header.getComponent().setSize(1400, 60);
        header.getComponent().doLayout();
        return header;
    }

    @Test
    public void weekHeaderOfTwoCalendarsPlacesTheSecondCalendarsDays() throws Exception {
        ColHeaderPanel header = twoCalendarWeek();
        // 14 columns of 100 pixels: the second calendar's first day is column 7.
        assertEquals(700, header.getDateHeaders().get(7).getX());
        assertEquals(700, header.getAllDayHeaders().get(7).getX());
    }

    @Test
    public void allDayEventOfTwoCalendarWeekIsShownInItsDay() throws Exception {
        ColHeaderPanel header = twoCalendarWeek();
        EventDetailsBean details = new EventDetailsBean();
        details.setAllDay(true);
        details.setWhat("Holiday");
        EventViewBean event = new EventViewBean();
        event.setId(1L);
        event.setDetails(details);
        // The event covers Wednesday 13 March, midnight to midnight.
        event.setStart(at(2024, 3, 13, 0));
        event.setEnd(at(2024, 3, 14, 0));
        EventArea area = new EventArea(event);
        header.storeAllDayEvent(area, event);
        header.addAllDayEvent();
        JPanel first = null;
        // Takes the first panel named for 13 March, the one in the first calendar's block of days.
        for (JPanel p : header.getAllDayHeaders()) {
            if (first == null && "2024-03-13".equals(p.getName())) {
                first = p;
            }
        }
        // The all-day area must end up inside that day's header panel.
        assertSame(first, area.getParent());
    }

    @Test
    public void monthHeaderKeepsItsComponentsOverLayouts() throws Exception {
        Session.setAttribute("eventDataList", new ObservableEventList());
        ColHeaderPanel header = new ColHeaderPanel(new CalendarConfig(), 7);
        header.setMonthView(true);
        header.setModel(new CalendarEventModel(3));
        header.refresh();
        JComponent panel = header.getComponent();
        panel.setSize(700, 36);
        panel.doLayout();
        // Component count after the first layout; the second layout must neither add nor remove
        // any.
        int count = panel.getComponentCount();
        panel.doLayout();
        assertEquals(count, panel.getComponentCount());
    }
}
