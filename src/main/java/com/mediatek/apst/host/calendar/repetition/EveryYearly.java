/*
 * Builds the set of view beans that show a yearly-repeating event inside a Week, Month or Day
 * calendar view. The event's stored RRULE text is parsed with ical4j. The rule's frequency, week
 * start, interval and UNTIL part pick one of two paths: open-ended or bounded by UNTIL. For each
 * view, a range of day offsets is worked out with the CalUtil kept in the Session under "calUtil",
 * and each offset's util.changeDayYear(event, k) result is added to a HashSet. View names other
 * than the three literals, and rules that match neither path, give an empty set.
 */
package com.mediatek.apst.host.calendar.repetition;

import com.mediatek.apst.host.calendar.framework.Session;
import net.fortuna.ical4j.model.property.RRule;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.DateUtil;
import com.mediatek.apst.host.util.log.MyLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.logging.Level;

public class EveryYearly {
    /**
     * Get extra repetition list of original repetition String.
     * 
     * @param event EventView
     * @param viewName String;
     * @param newDate DateInterval
     * @return HashSet<EventViewBean>, the repetition list.
     * @throws Exception
     *             If encounter exception of set extra repetition list.
     */
    @SuppressWarnings("deprecation")
    public HashSet<EventViewBean> getRepetitionList(EventViewBean event, String viewName, DateInterval newDate)
            throws Exception {
        HashSet<EventViewBean> repetitionList = new HashSet<EventViewBean>();
        // The CalUtil must already be stored in the Session under "calUtil" before this is called;
        // every branch that adds entries calls methods on it.
        CalUtil util = (CalUtil) Session.getAttribute("calUtil");
        RRule rrule = null;
        try {
            // A rule that cannot be parsed is logged and yields an empty set instead of an
            // exception.
            rrule = new RRule(event.getDetails().getOriginRepetition());
        } catch (ParseException e) {
            MyLogger.log(Level.SEVERE,
                    "[EveryYearly:getRepetitionList] Parse rrule string error. "
                            + "RRule string : " + event.getDetails().getOriginRepetition());
            return repetitionList;
        }
        String FREQ = rrule.getRecur().getFrequency();
        // WKST falls back to "" so the equals("SU") test below never runs on null.
        String WKST = rrule.getRecur().getWeekStartDay() == null ? "" : rrule.getRecur()
                .getWeekStartDay();
        StringBuffer BYDAY = new StringBuffer();
        if (rrule.getRecur().getDayList() != null) {
            BYDAY.append(rrule.getRecur().getDayList().toString());
        }
        StringBuffer BYMONTHDAY = new StringBuffer();
        if (rrule.getRecur().getMonthDayList() != null) {
            BYMONTHDAY.append(rrule.getRecur().getMonthDayList().toString());
        }
        StringBuffer UNTIL = new StringBuffer();
        // UNTIL stays empty when the rule has no UNTIL part; that emptiness alone chooses between
        // the two main branches below.
        if (rrule.getRecur().getUntil() != null) {
            UNTIL.append(rrule.getRecur().getUntil());
        }
        int interval = rrule.getRecur().getInterval();
        // crossDayNum is the DateUtil.getDateDiff result for the day-rounded end and start of the
        // event, so only whole days count and the times of day are ignored.
        int crossDayNum = DateUtil.getDateDiff(DateUtil.round2Day(event.getEnd()),
                DateUtil.round2Day(event.getStart()));
        // Taken only for YEARLY rules without UNTIL that have a week start of SU or a positive
        // interval; the non-short-circuit | evaluates both tests.
        if (FREQ.equals("YEARLY") && (WKST.equals("SU") | interval > 0)
                && UNTIL.toString().equals("")) {
            if (viewName.equals("Week View")) {
                DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());
                // The visible window is the week that holds the requested start date, from its
                // first day to its last.
                Date newStart = DateUtil.getStartOfWeek(newDate.getStartDate());
                Date newEnd = DateUtil.getLastDayOfWeek(DateUtil.round2Day(newDate.getStartDate()));
                DateInterval newTmpDate = new DateInterval(newStart, newEnd);
                Calendar cal = Calendar.getInstance();
                cal.setTime(event.getStart());
                // When the event's own interval falls outside the window, counting starts from the
                // window start instead of the event start.
                if (!newTmpDate.overlap(nowDate)) {
                    cal.setTime(newTmpDate.getStartDate());
                }
                int oldNum = DateUtil.getDateDiff(cal.getTime(), event.getEnd());
                // oldNum is clamped to at least 1, so the first offset tried is never zero or
                // negative.
                if (oldNum<=0) {
                    oldNum = 1;
                }
                // crossDayNum is added so that an event spanning several days gets one extra
                // offset per extra day.
                int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)
                        + crossDayNum;

                // The loop is inclusive at both ends and runs diffNum + 1 times; for example,
                // oldNum 1 and diffNum 6 give k = 1 to 7, which is seven changeDayYear calls.
                for (int k = oldNum; k <= diffNum + oldNum; k++) {
                    repetitionList.add(util.changeDayYear(event, k));
                }
                if (nowDate != null) {
                    nowDate = null;
                }
                if (newStart != null) {
                    newStart = null;
                }
                if (newEnd != null) {
                    newEnd = null;
                }
                if (newTmpDate != null) {
                    newTmpDate = null;
                }
                if (cal != null) {
                    cal = null;
                }
            } else if (viewName.equals("Month View")) {
                DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());
                // Same steps as the Week View branch, but the window is the month that holds the
                // requested start date.
                Date newStart = DateUtil.getFirstOfMonth(newDate.getStartDate());
                Date newEnd = DateUtil
                        .getLastDayOfMonth(DateUtil.round2Day(newDate.getStartDate()));
                DateInterval newTmpDate = new DateInterval(newStart, newEnd);
                Calendar cal = Calendar.getInstance();
                cal.setTime(event.getStart());
                if (!newTmpDate.overlap(nowDate)) {
                    cal.setTime(newTmpDate.getStartDate());
                }
                int oldNum = DateUtil.getDateDiff(cal.getTime(), event.getEnd());
                if (oldNum <=0) {
                    oldNum = 1;
                }
                int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)
                        + crossDayNum;

                for (int k = oldNum; k <= diffNum + oldNum; k++) {
                    repetitionList.add(util.changeDayYear(event, k));
                }
                if (nowDate != null) {
                    nowDate = null;
                }
                if (newStart != null) {
                    newStart = null;
                }
                if (newEnd != null) {
                    newEnd = null;
                }
                if (newTmpDate != null) {
                    newTmpDate = null;
                }
                if (cal != null) {
                    cal = null;
                }
            } else if (viewName.equals("Day View")) {
                // Day View works from the event start itself and does not build a window.
                int diffNum = util.computerEndDate(event.getStart(), viewName, newDate);
                if (crossDayNum > 0) {
                    // For each day the event spans, an offset is added counting back from diffNum;
                    // with crossDayNum 2 the offsets are diffNum, diffNum - 1 and diffNum - 2.
                    for (int i = 0; i <= crossDayNum; i++) {
                        repetitionList.add(util.changeDayYear(event, diffNum - i));
                    }
                } else {
                    repetitionList.add(util.changeDayYear(event, diffNum));
                }
            }
        } else if (FREQ.equals("YEARLY") && (WKST.equals("SU") | interval > 0)
                && !UNTIL.toString().equals("")) {
            // UNTIL text is read in UTC, as a date-time or, without the 'T' time part, as a
            // plain date.
            SimpleDateFormat dateFormat = new SimpleDateFormat(UNTIL.indexOf("T") < 0 ? "yyyyMMdd"
                    : "yyyyMMdd'T'HHmmss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
            // Unlike a bad RRULE, unparseable UNTIL text is not caught here and throws
            // ParseException to the caller.
            Date end = dateFormat.parse(UNTIL.toString());
            if (crossDayNum > 0) {
                // The UNTIL limit is moved by crossDayNum days through DateUtil.getDiffDay before
                // the comparisons below.
                end = DateUtil.getDiffDay(end, crossDayNum);
            }
            if (viewName.equals("Week View")) {
                DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());
                Date newStart = DateUtil.getStartOfWeek(newDate.getStartDate());
                Date newEnd = DateUtil.getLastDayOfWeek(DateUtil.round2Day(newDate.getStartDate()));
                DateInterval newTmpDate = new DateInterval(newStart, newEnd);
                Calendar cal = Calendar.getInstance();
                cal.setTime(event.getStart());
                if (!newTmpDate.overlap(nowDate)) {
                    cal.setTime(newTmpDate.getStartDate());
                }
                int oldNum = DateUtil.getDateDiff(cal.getTime(), event.getEnd());
                if (oldNum <=0) {
                    oldNum = 1;
                }
                int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)
                        + crossDayNum;
                for (int k = oldNum; k <= diffNum + oldNum; k++) {
                    // changeDailyEvent builds a bean used only to test against the limit; the bean
                    // that is added comes from changeDayYear for the same k.
                    EventViewBean viewBean = util.changeDailyEvent(event, k);
                    // An offset is kept only if the test bean ends on an earlier day than the
                    // limit. The first one that ends on the limit's day or later stops the loop,
                    // so any later offsets are never tried.
                    if ((!DateUtil.isSameDay(viewBean.getEnd(), end))
                            && viewBean.getEnd().getTime() < end.getTime()) {
                        repetitionList.add(util.changeDayYear(event, k));
                        if (viewBean != null) {
                            viewBean = null;
                        }
                    } else {
                        if (viewBean != null) {
                            viewBean = null;
                        }
                        break;
                    }
                }
                if (nowDate != null) {
                    nowDate = null;
                }
                if (newStart != null) {
                    newStart = null;
                }
                if (newEnd != null) {
                    newEnd = null;
                }
                if (newTmpDate != null) {
                    newTmpDate = null;
                }
                if (cal != null) {
                    cal = null;
                }
            } else if (viewName.equals("Month View")) {
                DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());
                Date newStart = DateUtil.getFirstOfMonth(newDate.getStartDate());
                Date newEnd = DateUtil
                        .getLastDayOfMonth(DateUtil.round2Day(newDate.getStartDate()));
                DateInterval newTmpDate = new DateInterval(newStart, newEnd);
                Calendar cal = Calendar.getInstance();
                cal.setTime(event.getStart());
                if (!newTmpDate.overlap(nowDate)) {
                    cal.setTime(newTmpDate.getStartDate());
                }
                int oldNum = DateUtil.getDateDiff(cal.getTime(), event.getEnd());
                if (oldNum <=0) {
                    oldNum = 1;
                }
                int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)
                        + crossDayNum;
                for (int k = oldNum; k <= diffNum + oldNum; k++) {
                    // Same cut-off as in the Week View branch: the first offset whose test bean
                    // reaches the limit's day ends the loop.
                    EventViewBean viewBean = util.changeDailyEvent(event, k);
                    if ((!DateUtil.isSameDay(viewBean.getEnd(), end))
                            && viewBean.getEnd().getTime() < end.getTime()) {
                        repetitionList.add(util.changeDayYear(event, k));
                        if (viewBean != null) {
                            viewBean = null;
                        }
                    } else {
                        if (viewBean != null) {
                            viewBean = null;
                        }
                        break;
                    }
                }
                if (nowDate != null) {
                    nowDate = null;
                }
                if (newStart != null) {
                    newStart = null;
                }
                if (newEnd != null) {
                    newEnd = null;
                }
                if (newTmpDate != null) {
                    newTmpDate = null;
                }
                if (cal != null) {
                    cal = null;
                }
            } else if (viewName.equals("Day View")) {
                // Day View adds entries only when allDays, the day difference between the limit
                // and the day-rounded requested start, is positive.
                int allDays = DateUtil.getDateDiff(end, DateUtil.round2Day(newDate.getStartDate()));
                if (allDays > 0) {
                    int diffNum = util.computerEndDate(event.getStart(), viewName, newDate);
                    if (crossDayNum > 0) {
                        for (int i = 0; i <= crossDayNum; i++) {
                            repetitionList.add(util.changeDayYear(event, diffNum - i));
                        }
                    } else {
                        repetitionList.add(util.changeDayYear(event, diffNum));
                    }
                }
            }
            if (dateFormat != null) {
                dateFormat = null;
            }
            if (end != null) {
                end = null;
            }
        }
        if (util != null) {
            util = null;
        }
        if (rrule != null) {
            rrule = null;
        }
        if (FREQ != null) {
            FREQ = null;
        }
        if (WKST != null) {
            WKST = null;
        }
        if (UNTIL != null) {
            UNTIL = null;
        }
        if (BYDAY != null) {
            BYDAY = null;
        }
        if (BYMONTHDAY != null) {
            BYMONTHDAY = null;
        }

        // The set may be empty, but it is never null.
        return repetitionList;
    }
}
