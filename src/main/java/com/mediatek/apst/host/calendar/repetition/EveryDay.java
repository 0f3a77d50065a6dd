/*
 * Expands a daily recurring calendar event into the set of event beans to draw in the current Day,
 * Week or Month view. getRepetitionList parses the event's stored recurrence text with ical4j's
 * RRule and reads its frequency, week start, interval and UNTIL parts. It also measures how many
 * days one occurrence spans. It then picks a branch by whether UNTIL is present and by the view
 * name, and works out a first and last index. For each index it asks the session's CalUtil to
 * build one bean through changeDailyEvent, and with UNTIL the indices stop at the parsed end date.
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

/**
 * parse DAILY(Request for cycle)
 */
public class EveryDay {

    /**
     * Request for cycle
     * 
     * @return event list
     */
    public HashSet<EventViewBean> getRepetitionList(EventViewBean rruleEvent,
                                                    String nowSelectView,
                                                    DateInterval visibleInterval)
                                                                                 throws Exception {

        // Result set; it stays empty on a parse failure, a non-DAILY rule or an unknown view name.
        // Duplicates fold together only as far as EventViewBean's equals and hashCode allow.
        HashSet<EventViewBean> repetitionList = new HashSet<EventViewBean>();
        // The CalUtil is read from the session under the key "calUtil" and must be stored there
        // before this runs; it supplies each end index and builds every occurrence added below.
        CalUtil util = (CalUtil) Session.getAttribute("calUtil");
        RRule rule = null;

        // An unparseable recurrence string is logged and answered with an empty set instead of
        // being thrown, unlike the UNTIL date parse further down, which propagates its failure.
        try {
            rule = new RRule(rruleEvent.getDetails().getOriginRepetition());
        } catch (ParseException e) {
            MyLogger.log(Level.SEVERE,
                         "[EveryDay:getRepetitionList] Parse rrule "
                             + "string error. RRule string : " + rruleEvent
                                                                            .getDetails()
                                                                            .getOriginRepetition());
            return repetitionList;
        }

        String FREQ = rule.getRecur().getFrequency();
        // Missing parts become empty strings so the branch tests below can compare text without
        // null checks; an absent UNTIL is what selects the unbounded branch.
        String WKST = rule.getRecur().getWeekStartDay() == null ? ""
                                                                    : rule
                                                                          .getRecur()
                                                                          .getWeekStartDay();
        StringBuffer BYDAY = new StringBuffer();
        if (rule.getRecur().getDayList() != null)
            BYDAY.append(rule.getRecur().getDayList().toString());
        StringBuffer BYMONTHDAY = new StringBuffer();
        if (rule.getRecur().getMonthDayList() != null)
            BYMONTHDAY.append(rule.getRecur().getMonthDayList().toString());
        StringBuffer UNTIL = new StringBuffer();
        if (rule.getRecur().getUntil() != null)
            UNTIL.append(rule.getRecur().getUntil());
        // Used only in the branch tests below, where a positive value, or a week start of SU, lets
        // a DAILY rule through.
        final int INTERVAL = rule.getRecur().getInterval();

        // Days between the rounded end and the rounded start of the base event. A positive value
        // widens every index range below and, with UNTIL, moves the cut-off date later.
        final int spanDay = DateUtil
                                    .getDateDiff(DateUtil.round2Day(rruleEvent
                                                                             .getEnd()),
                                                 DateUtil.round2Day(rruleEvent
                                                                              .getStart()));

        // Both branches run only when the stored recurrence text is non-null; they differ only in
        // whether UNTIL was found.
        if (rruleEvent.getDetails().getOriginRepetition() != null) {

            // no UNTIL: unbounded daily repetition
            if (FREQ.equals("DAILY") && (WKST.equals("SU") | INTERVAL > 0)
                && UNTIL.toString().equals("")) {

                // Reached for a DAILY rule whose week start is SU or whose interval is positive
                // and that has no UNTIL, e.g. FREQ=DAILY;INTERVAL=1. The single | evaluates both
                // tests but gives the same truth value as ||.
                if (nowSelectView.equals("Day View")) {
                    int endNum = util.computerEndDate(rruleEvent.getStart(),
                                                      nowSelectView,
                                                      visibleInterval);
                    // Multi-day event: every index from 1 to endNum + spanDay is built, e.g.
                    // endNum 5 and spanDay 2 give indices 1 to 7, seven beans.
                    if (spanDay > 0) {
                        endNum += spanDay;
                        for (int i = 1; i <= endNum; i++) {
                            repetitionList.add(util.changeDailyEvent(rruleEvent, i));
                        }
                    } else {
                        // Same-day event: only the single bean for index endNum is added.
                        repetitionList.add(util.changeDailyEvent(rruleEvent, endNum));
                    }
                } else if (nowSelectView.equals("Week View")) {

                    // The event's own dates are compared with the visible week so the counting
                    // point can move forward when the event lies outside the shown week.
                    final DateInterval nowEventDate = new DateInterval(
                                                                       rruleEvent
                                                                                 .getStart(),
                                                                       rruleEvent
                                                                                 .getEnd());
                    // 从星期日开始 到 星期六
                    Date newStart = DateUtil.getStartOfWeek(visibleInterval
                                                                      .getStartDate());
                    Date newEnd = DateUtil
                                       .getLastDayOfWeek(DateUtil
                                                                 .round2Day(visibleInterval
                                                                                           .getStartDate()));
                    DateInterval newDate = new DateInterval(newStart, newEnd);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(rruleEvent.getStart());

                    // When the week and the base event share no dates, counting restarts from the
                    // week's first day instead of the event's start.
                    if (!newDate.overlap(nowEventDate)) {
                        cal.setTime(newDate.getStartDate()); // 如果没有交叉日期
                    }

                    // The starting index is the day gap from that point to the event's end,
                    // clamped to at least 1.
                    int startNum = DateUtil.getDateDiff(cal.getTime(),
                                                        rruleEvent.getEnd());
                    if (startNum <= 0) {
                        startNum = 1; // 日重复事件，始终从第一天开始
                    }
                    final int endNum = util.computerEndDate(cal.getTime(),
                                                            nowSelectView,
                                                            visibleInterval)
                                       + spanDay;

                    // The bound endNum + startNum makes the loop run endNum + 1 times; e.g.
                    // startNum 3 and endNum 6 give indices 3 to 9, seven beans.
                    for (int i = startNum; i <= (endNum + startNum); i++) {
                        repetitionList.add(util.changeDailyEvent(rruleEvent, i));
                    }

                }

                else if (nowSelectView.equals("Month View")) {
                    // Month View repeats the Week View steps, with the first and last day of the
                    // visible month as the window.
                    final DateInterval nowEventDate = new DateInterval(
                                                                       rruleEvent
                                                                                 .getStart(),
                                                                       rruleEvent
                                                                                 .getEnd());

                    Date newStart = DateUtil.getFirstOfMonth(visibleInterval
                                                                       .getStartDate());
                    Date newEnd = DateUtil
                                       .getLastDayOfMonth(DateUtil
                                                                  .round2Day(visibleInterval
                                                                                            .getStartDate()));
                    DateInterval newDate = new DateInterval(newStart, newEnd);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(rruleEvent.getStart());

                    if (!newDate.overlap(nowEventDate)) {
                        cal.setTime(newDate.getStartDate());
                    }

                    int startNum = DateUtil.getDateDiff(cal.getTime(),
                                                        rruleEvent.getEnd());
                    if (startNum <= 0) {
                        startNum = 1; // 日重复事件，始终从第一天开始
                    }
                    final int endNum = util.computerEndDate(cal.getTime(),
                                                            nowSelectView,
                                                            visibleInterval)
                                       + spanDay;

                    for (int i = startNum; i <= (endNum + startNum); i++) {
                        repetitionList.add(util.changeDailyEvent(rruleEvent, i));
                    }

                }

            }

            // with UNTIL: daily repetition bounded by the end date
            else if (FREQ.equals("DAILY") && (WKST.equals("SU") | INTERVAL > 0)
                     && !UNTIL.toString().equals("")) {

                // The UNTIL text is ical4j's string form of the until date, and the pattern is
                // chosen by whether it carries a 'T' time part.
                SimpleDateFormat gmt = new SimpleDateFormat(UNTIL.indexOf("T") < 0 ? "yyyyMMdd"
                                                                  : "yyyyMMdd'T'HHmmss");
                // DateFormat.parse(String) reads from the start of the text and ignores anything
                // after the pattern. A failure here is not caught, so it leaves the method as a
                // ParseException.
                gmt.setTimeZone(TimeZone.getTimeZone("GMT0"));
                // The UNTIL text is read as GMT, as yyyyMMdd'T'HHmmss or, without the 'T' time
                // part, as a plain date.
                Date parsedDate = gmt.parse(UNTIL.toString());

                // +1 为了判断相等时间
                parsedDate = new Date(parsedDate.getTime() + 1000);

                // One second was added above so an occurrence ending exactly at UNTIL still
                // compares as earlier. A multi-day event then has its cut-off moved spanDay days
                // later through getDiffDay.
                if (spanDay > 0) {
                    parsedDate = DateUtil.getDiffDay(parsedDate, spanDay);
                }

                if (nowSelectView.equals("Day View")) {
                    // Nothing is produced unless the cut-off date lies after the rounded first
                    // visible day, by DateUtil.getDateDiff's count.
                    final int days = DateUtil
                                             .getDateDiff(parsedDate,
                                                          DateUtil
                                                                    .round2Day(visibleInterval
                                                                                              .getStartDate()));
                    if (days > 0) {
                        int endNum = util.computerEndDate(rruleEvent.getStart(),
                                                          nowSelectView,
                                                          visibleInterval);
                        if (spanDay > 0) {
                            endNum += spanDay;
                            // Indices run from 1 to endNum + spanDay. The loop stops before the
                            // first bean whose rounded start equals the rounded cut-off moved back
                            // by spanDay, which undoes the earlier shift so the test is against
                            // UNTIL's own day.
                            for (int i = 1; i <= endNum; i++) {
                                final EventViewBean temp = util
                                                                   .changeDailyEvent(rruleEvent,
                                                                                     i);
                                // not exclusive
                                if (DateUtil
                                            .round2Day(temp.getStart())
                                            .getTime() == DateUtil
                                                                  .getDiffDay(DateUtil
                                                                                      .round2Day(parsedDate),
                                                                              -spanDay)
                                                                  .getTime()) {
                                    break;
                                }

                                repetitionList.add(temp);

                            }

                        } else {
                            // Same-day event inside the limit: only the bean for index endNum is
                            // added, with no further UNTIL check on it.
                            repetitionList.add(util.changeDailyEvent(rruleEvent, endNum));
                        }
                    }
                }

                else if (nowSelectView.equals("Week View")) {
                    // Start and end indices are found exactly as in the unbounded Week View; only
                    // the loop below adds the UNTIL limit.
                    final DateInterval nowEventDate = new DateInterval(
                                                                       rruleEvent
                                                                                 .getStart(),
                                                                       rruleEvent
                                                                                 .getEnd());
                    // 从星期日开始 到 星期六
                    final Date newStart = DateUtil
                                             .getStartOfWeek(visibleInterval
                                                                            .getStartDate());
                    final Date newEnd = DateUtil
                                             .getLastDayOfWeek(DateUtil
                                                                       .round2Day(visibleInterval
                                                                                                 .getStartDate()));
                    final DateInterval newDate = new DateInterval(newStart, newEnd);

                    final Calendar cal = Calendar.getInstance();
                    cal.setTime(rruleEvent.getStart());

                    if (!newDate.overlap(nowEventDate)) {
                        cal.setTime(newDate.getStartDate()); // 如果没有交叉日期
                    }

                    int startNum = DateUtil.getDateDiff(cal.getTime(),
                                                        rruleEvent.getEnd());
                    if (startNum <= 0) {
                        startNum = 1; // 日重复事件，始终从第一天开始
                    }
                    final int endNum = util.computerEndDate(cal.getTime(),
                                                            nowSelectView,
                                                            visibleInterval)
                                       + spanDay;

                    for (int i = startNum; i <= (endNum + startNum); i++) {
                        EventViewBean temp = util
                                                           .changeDailyEvent(rruleEvent,
                                                                             i);

                        // An occurrence ending on the cut-off's calendar day stops the loop
                        // without being added.
                        if (DateUtil.isSameDay(temp.getEnd(), parsedDate))
                            // not exclusive
                            break;

                        // Earlier occurrences are kept, each added as a fresh bean built for the
                        // same index. The first one ending at or after the cut-off ends the loop,
                        // so later indices are never built.
                        if (temp.getEnd().getTime() < parsedDate.getTime()) {
                            repetitionList.add(util.changeDailyEvent(rruleEvent, i));
                            temp = null;
                        } else
                            break;
                    }
                }

                else if (nowSelectView.equals("Month View")) {
                    // Month View uses the same bounded loop, over the visible month's window.
                    final DateInterval nowEventDate = new DateInterval(
                                                                       rruleEvent
                                                                                 .getStart(),
                                                                       rruleEvent
                                                                                 .getEnd());

                    final Date newStart = DateUtil
                                             .getFirstOfMonth(visibleInterval
                                                                             .getStartDate());
                    final Date newEnd = DateUtil
                                             .getLastDayOfMonth(DateUtil
                                                                        .round2Day(visibleInterval
                                                                                                  .getStartDate()));
                    final DateInterval newDate = new DateInterval(newStart, newEnd);

                    final Calendar cal = Calendar.getInstance();
                    cal.setTime(rruleEvent.getStart());

                    if (!newDate.overlap(nowEventDate)) {
                        cal.setTime(newDate.getStartDate()); // 如果没有交叉日期
                    }

                    // As in Week View, the gap from the counting point to the event's end is
                    // clamped to at least 1.
                    int startNum = DateUtil.getDateDiff(cal.getTime(),
                                                        rruleEvent.getEnd());
                    if (startNum <= 0) {
                        startNum = 1;
                    }
                    final int endNum = util.computerEndDate(cal.getTime(),
                                                            nowSelectView,
                                                            visibleInterval)
                                       + spanDay;

                    for (int i = startNum; i <= (endNum + startNum); i++) {
                        EventViewBean temp = util
                                                           .changeDailyEvent(rruleEvent,
                                                                             i);

                        // Same two stopping tests as Week View: ending on the cut-off's day, or
                        // ending at or after the cut-off instant.
                        if (DateUtil.isSameDay(temp.getEnd(), parsedDate))
                            // not
                            // exclusive
                            break;

                        if (temp.getEnd().getTime() < parsedDate.getTime()) {
                            repetitionList.add(util.changeDailyEvent(rruleEvent, i));
                            temp = null;
                        } else
                            break;
                    }
                }

                gmt = null;
                parsedDate = null;
            }

        }

        // Clearing these locals leaves the returned set untouched. An unknown view name, a
        // non-DAILY frequency or a null recurrence text all reach here with the set still empty.
        util = null;
        rule = null;
        FREQ = null;
        WKST = null;
        BYDAY = null;
        BYMONTHDAY = null;
        UNTIL = null;

        return repetitionList;

    }
}
