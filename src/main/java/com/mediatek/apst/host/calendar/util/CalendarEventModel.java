package com.mediatek.apst.host.calendar.util;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.model.CalendarViewBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.views.AView;
import com.mediatek.apst.host.util.log.MyLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * Model of one calendar view: type 1 shows a day, 2 a week and 3 a month around the current
 * date. The events come from the session's "eventDataList"; every change of that list refreshes
 * the registered views once on the event thread.
 */
public class CalendarEventModel implements CalendarModel, Observer {

    private static final long DAY = 86400000L;

    private final int mType;

    private final List<CalendarViewBean> mCalendars = new ArrayList<CalendarViewBean>();

    private final List<AView> mViews = new ArrayList<AView>();

    private DateInterval mInterval;

    private Date mDate;

    /** First and last shown day of the week, 1 being the locale's first day. */
    private int mWeekdayStart = 1;

    private int mWeekdayEnd = 7;

    /** Time of day the day and week views scroll to first. */
    private final DayTime mViewStart = new DayTime(8, 0);

    private ObservableEventList mEvents;

    private boolean mUpdatePending;

    public CalendarEventModel(int type) {
        mType = type;
        String viewName = type == 1 ? CalendarViewBean.DAY_VIEW
                : type == 2 ? CalendarViewBean.WEEK_VIEW : CalendarViewBean.MONTH_VIEW;
        mCalendars.add(new CalendarViewBean(Long.valueOf(type), viewName, CalStaticParam.WHITE));
        setDate(new Date());
        getEventList();
    }

    public int getType() {
        return mType;
    }

    public void setWeekdayStartEnd(int start, int end) {
        mWeekdayStart = start;
        mWeekdayEnd = end;
        if (mDate != null) {
            setDate(mDate);
        }
    }

    /**
     * Moves the model to the day, week or month holding the date.
     */
    public void setDate(Date date) {
        mDate = date;
        Date start;
        Date end;
        int days;
        if (mType == 1) {
            start = DateUtil.round2Day(date);
            days = 1;
        } else if (mType == 2) {
            Date weekStart = DateUtil.round2Week(date);
            start = DateUtil.getDiffDay(weekStart, mWeekdayStart - 1);
            days = DateUtil.getDiffDay(mWeekdayStart, mWeekdayEnd);
        } else {
            start = DateUtil.getFirstOfMonth(date);
            days = 0;
        }
        if (days > 0) {
            end = DateUtil.getDiffDay(start, days);
            // A span with a short (daylight saving) day still covers whole 24-hour days.
            if (end.getTime() - start.getTime() < days * DAY) {
                end = new Date(start.getTime() + days * DAY);
            }
        } else {
            end = DateUtil.getDiffMonth(start, 1);
        }
        mInterval = new DateInterval(start, end);
    }

    public DateInterval getInterval() {
        return mInterval;
    }

    public List<CalendarViewBean> getSelectedCalendars() {
        return mCalendars;
    }

    public DayTime getViewStart() {
        return mViewStart;
    }

    public void addCalendarView(AView view) {
        mViews.add(view);
    }

    /**
     * The events that overlap the model's span. A calendar id other than the model's own gives
     * none; null gives those of every calendar.
     */
    public Collection<EventViewBean> getMovedEvents(Object calId) {
        HashSet<EventViewBean> events = new HashSet<EventViewBean>();
        ObservableEventList list = getEventList();
        if (list == null) {
            return events;
        }
        if (calId != null) {
            boolean known = false;
            for (CalendarViewBean cal : mCalendars) {
                known |= calId.equals(cal.getId());
            }
            if (!known) {
                return events;
            }
        }
        for (Object obj : list.toArray()) {
            EventViewBean event = (EventViewBean) obj;
            if (event.getStart() != null && event.getEnd() != null
                    && mInterval.overlap(new DateInterval(event.getStart(), event.getEnd()))) {
                events.add(event);
            }
        }
        return events;
    }

    /**
     * Rebuilds every registered view now.
     */
    public void triggerUpdate() {
        for (AView view : new ArrayList<AView>(mViews)) {
            try {
                view.resetHorizontalLines();
                view.refresh();
            } catch (Exception e) {
                MyLogger.log(Level.SEVERE, "[CalendarEventModel:triggerUpdate] Refresh view error: " + e);
            }
        }
    }

    /**
     * The event list changed: one refresh is queued on the event thread however many changes
     * arrive before it runs.
     */
    public synchronized void update(Observable list, Object arg) {
        if (mUpdatePending) {
            return;
        }
        mUpdatePending = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                synchronized (CalendarEventModel.this) {
                    mUpdatePending = false;
                }
                triggerUpdate();
            }
        });
    }

    /**
     * The session's event list, observed from the first time it is found.
     */
    private ObservableEventList getEventList() {
        ObservableEventList list = (ObservableEventList) Session.getAttribute("eventDataList");
        if (list != mEvents) {
            if (mEvents != null) {
                mEvents.deleteObserver(this);
            }
            mEvents = list;
            if (list != null) {
                list.addObserver(this);
            }
        }
        return list;
    }
}
