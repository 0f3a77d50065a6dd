/*
 * Helper routines for the desktop calendar's screens: centring windows, shortening labels,
 * building view titles and stepping the day, week or month view. repetitionList offers repetition
 * choices as display labels paired with iCalendar RRULE strings. getRepetition2PC and
 * getRepetitionId later read those rule strings back through ical4j, so both sides must agree on
 * the rule text. An event typed into the operator form goes from getDetailsFromScreen as an
 * EventDetailsBean into change2CalendarEvent, which adds attendees, a reminder and the repetition
 * or all-day time handling. No fields are kept; shared state comes from Session attributes such as
 * "calUtil", "eventDataList", "manager", "operatorView", "calendarPanel" and "naviPanel".
 */
package com.mediatek.apst.host.calendar.util;

import com.mediatek.apst.host.calendar.CalendarManager;
import com.mediatek.apst.host.calendar.framework.Session;
import net.fortuna.ical4j.model.property.RRule;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.model.ReminderBean;
import com.mediatek.apst.host.calendar.model.RepetitionBean;
import com.mediatek.apst.host.calendar.repetition.RepetitionBuilder;
import com.mediatek.apst.host.calendar.views.ACalendarViewPanel;
import com.mediatek.apst.host.calendar.views.CalendarPanel;
import com.mediatek.apst.host.calendar.views.NaviView;
import com.mediatek.apst.host.calendar.views.OperatorView;
import com.mediatek.apst.host.calendar.views.TimeShowPanel;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.util.entity.calendar.Attendee;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.calendar.Reminder;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

/**
 * Holds no fields. Every method works only from its arguments, the language bundle, ConfigFile and
 * Session attributes, so one instance can be shared; repetitionList itself fetches such an
 * instance from the Session under "calUtil".
 */
public class CalUtil {

    /**
     * Set the form to locate the center of the desktop.
     * 
     * @param frame
     *            the form need to set center.
     * 
     * @return void
     */
    public void setFormToCenter(JFrame frame) {

        // The frame's size must already be set, because the top-left corner is placed at half the
        // screen minus half the window, in integer pixels. For a 1920x1080 screen and an 800x600
        // frame that is (960-400, 540-300) = (560, 240). A frame larger than the screen gets
        // negative coordinates.
        int windowWidth = frame.getWidth();
        int windowHeight = frame.getHeight();

        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();

        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;

        frame.setLocation(screenWidth / 2 - windowWidth / 2, screenHeight / 2
                - windowHeight / 2);

        if (kit != null) {
            kit = null;
        }

        if (screenSize != null) {
            screenSize = null;
        }

    }

    /**
     * Using the Bubble Sort to sort out the date List and select the first four
     * EventDetaileBean Object
     * 
     * @param details
     *            the EventDetailsBean Object select from observableEventList
     *            which is the input of this method
     * 
     * @return an ArrayList consist of the first four event in the input(sort by
     *         date)
     */
    public ArrayList<EventDetailsBean> compareDate(
            ArrayList<EventDetailsBean> details) {

        // Only today's day-of-month field is used below, so the time of day plays no part in the
        // match.
        Calendar today = Calendar.getInstance();

        int countItem = 0;
        int index = -1;

        EventDetailsBean iTemp = null;
        ArrayList<EventDetailsBean> fromList = new ArrayList<EventDetailsBean>();

        // Bubble sort done in place on the caller's list. Each pass walks j down from the
        // second-to-last index to i and swaps neighbours whose start is later, so the earliest
        // remaining event ends up at position i. A pass with no swap means the list is sorted and
        // stops the loop early. An empty or one-element list skips the loop.
        int n = details.size() - 1;

        for (int i = 0; i < details.size() - 1; i++) {
            boolean exchange = false;
            for (int j = n - 1; j >= i; j--) {
                if (details.get(j).getTimeFrom().getTimeInMillis() > details
                        .get(j + 1).getTimeFrom().getTimeInMillis()) {
                    // The freshly built bean is replaced at once by the element being moved; only
                    // the reference matters for the swap.
                    iTemp = new EventDetailsBean();
                    iTemp = details.get(j + 1);
                    details.set(j + 1, details.get(j));
                    details.set(j, iTemp);
                    exchange = true;
                    if (iTemp != null) {
                        iTemp = null;
                    }
                }
            }
            if (!exchange) {
                break;
            }
        }

        // First pass: takes, in start order, up to four events whose Calendar.DATE (the day of the
        // month) equals today's, and remembers the index of the last one taken.
        for (int i = 0; i < details.size() && countItem != 4; i++) {
            if (today.get(Calendar.DATE) == details.get(i).getTimeFrom().get(
                    Calendar.DATE)) {
                fromList.add(details.get(i));
                countItem++;
                index = i;
            }
        }
        // With fewer than four matches, the result is filled with the events that come after the
        // last match in sorted order; with no match at all, index is -1 and filling starts at 0.
        // Example: six sorted events where only positions 1 and 2 match give [1, 2, 3, 4].
        // Unmatched events before the last match are never used for filling.
        if (countItem < 4) {
            for (int i = index + 1; i < details.size() && countItem != 4; i++) {
                fromList.add(details.get(i));
                countItem++;
                index = i;
            }
        }
        if (today != null) {
            today = null;
        }

        return fromList;
    }

    /**
     * Set the label's content which is not over size
     * 
     * @param label
     *            the object of the JLabel class
     * @param i
     *            the range of the content
     * 
     * @return void
     */

    public void setLabelContentSize(JLabel label, int i) {

        // Cuts the text to its first i characters and appends an ellipsis, so the shown text can
        // be i+3 characters long. With i = 10, "Weekly team meeting" becomes "Weekly tea...". Text
        // of i characters or fewer, empty text and a null label are left as they are.
        if (label != null && !label.getText().equals("")) {

            String tmpStr = label.getText();

            if (tmpStr.length() > i) {
                tmpStr = tmpStr.substring(0, i) + "...";
                label.setText(tmpStr);
            }

            if (tmpStr != null) {
                tmpStr = null;
            }
        }

    }

    /**
     * Format the name on the CurrentView panel according to current view shows
     * 
     * @param currentView
     *            get the current panel which contains calendar view
     * @param newDate
     *            the date which you want to jump
     * 
     * @return string
     */
    public String formatCurrentViewTimeString(ACalendarViewPanel currentView,
            Date newDate) {

        // Both patterns come from the bundle keys FormatType_ViewTitle and FormatType_Month, so
        // the title layout follows the UI language. A non-null newDate wins over the view model's
        // interval start, which lets setShowTimePanelDate label a target date before the view
        // itself has moved.
        StringBuffer timeStr = new StringBuffer();
        SimpleDateFormat sdf = new SimpleDateFormat(LanguageBundle.getBundle()
                .getString("FormatType_ViewTitle"));
        SimpleDateFormat sdfMonth = new SimpleDateFormat(LanguageBundle
                .getBundle().getString("FormatType_Month"));

        try {

            // The view is chosen by exact name. A name other than the three tested here leaves the
            // buffer empty, and an empty string is returned.
            if (currentView.getViewName().equals("DAY_VIEW")) {

                if (newDate != null) {
                    timeStr.append(sdf.format(newDate));
                } else {

                    timeStr.append(sdf.format(currentView.getView().getModel()
                            .getInterval().getStartDate()));

                }

            } else if (currentView.getViewName().equals("WEEK_VIEW")) {

                // A week title runs from DateUtil.getStartOfWeek of the date to six days later.
                // Both ends use the same pattern and are joined by " - ", so a seven-day span is
                // shown as its first and last day.
                if (newDate != null) {

                    timeStr.append(sdf.format(DateUtil.getStartOfWeek(newDate)));
                    timeStr.append(" - ");
                    timeStr.append(sdf.format(DateUtil.getDiffDay(DateUtil
                            .getStartOfWeek(newDate), 6)));

                } else {
                    timeStr
                            .append(sdf
                                    .format(DateUtil.getStartOfWeek(currentView
                                            .getView().getModel().getInterval()
                                            .getStartDate())));
                    timeStr.append(" - ");

                    timeStr.append(sdf.format(DateUtil.getDiffDay(DateUtil
                            .getStartOfWeek(currentView.getView().getModel()
                                    .getInterval().getStartDate()), 6)));

                }

            } else if (currentView.getViewName().equals("MONTH_VIEW")) {

                if (newDate != null) {

                    timeStr.append(sdfMonth.format(newDate));

                } else {

                    timeStr.append(sdfMonth.format(currentView.getView()
                            .getModel().getInterval().getStartDate()));
                }
            }

        } catch (Exception ex) {

            // Any failure is logged and swallowed. Text already appended, such as the first half
            // of a week range, is still returned.
            MyLogger.log(Level.SEVERE,
                    "[CalUtil:formatCurrentViewTimeString] Format date error");

        } finally {

            if (sdf != null) {
                sdf = null;
            }

            if (sdfMonth != null) {
                sdfMonth = null;
            }

        }

        return timeStr.toString();
    }

    /**
     * Get the flag mark the next date or previous date and using the method
     * DateUtil.getDiffDay(currentView.getView().getModel().getInterval().getStartDate(),i);
     * which comes from DateUtil to change the date from current date to the
     * next one or previous one
     * 
     * @param currentView
     *            the ACalendarViewPanel object
     * @param timePanel
     *            the TimeShowPanel Object
     * @param flag
     *            the sting next means the next date string previous means the
     *            previous date string
     * 
     * @return Date object
     */
    public Date setShowTimePanelDate(ACalendarViewPanel currentView,
            TimeShowPanel timePanel, String flag) {

        // A null view or a null flag returns null without touching the label.
        if (currentView != null) {
            try {

                // Step sizes: dayAndMonth serves both the day view (in days) and the month view
                // (in months), and the week view moves seven days. A flag other than "next" or
                // "pre" leaves both at 0, so the step is zero.
                int dayAndMonth = 0;
                int week = 0;

                if (flag == null) {
                    return null;
                }

                // Set the change date to the next date
                if (flag.equals("next")) {
                    dayAndMonth = 1;
                    week = 7;
                    // Set the change date to the previous date
                } else if (flag.equals("pre")) {

                    dayAndMonth = -1;
                    week = -7;

                }

                Date newDate = null;
                if (currentView.getViewName().equals("DAY_VIEW")) {

                    newDate = DateUtil.getDiffDay(currentView.getView()
                            .getModel().getInterval().getStartDate(),
                            dayAndMonth);

                    timePanel.setTimeLabel(formatCurrentViewTimeString(
                            currentView, newDate));

                } else if (currentView.getViewName().equals("WEEK_VIEW")) {

                    // The week view moves seven days from its interval start. The result then goes
                    // through DateUtil.getStartOfWeek, the same call formatCurrentViewTimeString
                    // uses for the title's first day.
                    newDate = DateUtil.getDiffDay(currentView.getView()
                            .getModel().getInterval().getStartDate(), week);

                    newDate = DateUtil.getStartOfWeek(newDate);

                    timePanel.setTimeLabel(formatCurrentViewTimeString(
                            currentView, newDate));

                } else if (currentView.getViewName().equals("MONTH_VIEW")) {

                    // Month steps go through DateUtil.getDiffMonth by plus or minus one.
                    newDate = DateUtil.getDiffMonth(currentView.getView()
                            .getModel().getInterval().getStartDate(),
                            dayAndMonth);

                    timePanel.setTimeLabel(formatCurrentViewTimeString(
                            currentView, newDate));

                }

                // Only the label is updated here; the caller must apply the returned date to the
                // view. An unrecognised view name returns null and leaves the label as it was.
                // Exceptions are logged and also return null.
                return newDate;
            } catch (Exception ex) {

                MyLogger.log(Level.SEVERE,
                        "[CalUtil:setShowTimePanelDate] Format date error");
                return null;
            }
        }
        return null;

    }

    /**
     * Increment the date
     * 
     * @param day
     *            ,the DateInterval object will be inc by 1
     */
    public DateInterval incDay(DateInterval day) throws Exception {

        // Builds a new interval whose two ends are each passed through DateUtil.move with a step
        // of 1. A null interval throws at day.getStartDate().
        return new DateInterval(DateUtil.move(day.getStartDate(),
                1), DateUtil.move(day.getEndDate(), 1));

    }

    /**
     * Check whether the string is a short week day name like "MO","TU"
     * 
     * @param weekNum
     * 
     * @return boolean
     */
    public boolean isAWeekNum(String weekNum) {

        // Exact, case-sensitive match against the seven two-letter iCalendar day codes. A list
        // such as "MO,TU", a prefixed code such as "2TU" and lowercase "mo" all give false, and
        // null throws. getRepetition2PC uses this to tell a single-day BYDAY from a list.
        boolean flag = false;
        String[] weekNumList = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };
        for (int i = 0; i < weekNumList.length; i++) {
            if (weekNum.equals(weekNumList[i])) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Get the short week name like "MO","TU" and so on
     * 
     * @param weekNum
     *            string form like "WeekDay","Sunday" and so on
     * 
     * @return string
     */
    public String getShortWeekNum(String weekNum) {

        String shortWeekNum = "";
        String temp;

        String[] weekNumList = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };
        for (int i = 0; i < weekNumList.length; i++) {
            // Only the first two characters count, upper-cased, so "Wednesday", "Wed" and "we" all
            // give "WE". The codes' first letters pair up uniquely (TU vs TH, SU vs SA), so
            // English names map without clashes. Input that starts with no code gives an empty
            // string, and input shorter than two characters throws. Callers pass
            // SimpleDateFormat("E", Locale.US) output such as "Thu".
            temp = weekNum.substring(0, 2).toUpperCase();
            if (temp.equals(weekNumList[i])) {
                shortWeekNum = weekNumList[i];
            }

            if (temp != null) {
                temp = null;
            }

        }

        if (weekNumList != null) {
            weekNumList = null;
        }

        return shortWeekNum;
    }

    /**
     * Get the week number according to the input string
     * 
     * @param weekStr
     *            get a substring of a week
     * 
     * @return int
     */
    public int getWeekNumber(String weekStr) {

        // An unknown code gets null from the map, and unboxing it to int throws
        // NullPointerException.
        HashMap<String, Integer> weekNumMap = new HashMap<String, Integer>();
        // Values are Calendar's DAY_OF_WEEK constants, Sunday = 1 through Saturday = 7, so "WE"
        // returns 4.
        weekNumMap.put("SU", Calendar.SUNDAY);
        weekNumMap.put("MO", Calendar.MONDAY);
        weekNumMap.put("TU", Calendar.TUESDAY);
        weekNumMap.put("WE", Calendar.WEDNESDAY);
        weekNumMap.put("TH", Calendar.THURSDAY);
        weekNumMap.put("FR", Calendar.FRIDAY);
        weekNumMap.put("SA", Calendar.SATURDAY);
        return weekNumMap.get(weekStr);
    }

    /**
     * Change the repetition to PC style according to the locale of the PC and
     * the start date
     * 
     * @param startData
     *            event's start data
     * @param mobileRepetition
     *            event's repetition
     * @param locale
     *            get PC 's locale
     * 
     * @return string
     */
    public String getRepetition2PC(Long startData, String mobileRepetition,
            Locale locale) {

        StringBuffer pcRepetition = new StringBuffer();
        // startData is epoch milliseconds, and a null value throws on unboxing. Formatting it as
        // yyyy-MM-dd and parsing it back through DateUtil.string2Date drops the time of day. The
        // weekday, week-in-month and day labels therefore describe the start's calendar day in the
        // default zone.
        Date createDate = new Date(startData);
        Date selectDate = DateUtil.string2Date(new SimpleDateFormat(
                "yyyy-MM-dd").format(createDate), "yyyy-MM-dd");

        StringBuffer dayOfWeek = new StringBuffer();
        StringBuffer weekOfMonth = new StringBuffer();
        StringBuffer dayOfMonth = new StringBuffer();
        StringBuffer dayOfYear = new StringBuffer();

        // Weekday names are formatted in the given locale, so the shown names follow it. The "MM"
        // text is parsed back to an int for number2EngMonth.
        String longWeekNum = new SimpleDateFormat("EEEE", locale)
                .format(selectDate);
        String shortWeekNum = new SimpleDateFormat("E", locale)
                .format(selectDate);
        String longMonthNum = new SimpleDateFormat("MM", locale)
                .format(selectDate);
        String shortDayNum = new SimpleDateFormat("d", locale)
                .format(selectDate);

        GregorianCalendar gCal = new GregorianCalendar();
        gCal.setTime(selectDate);

        // DAY_OF_WEEK_IN_MONTH gives which occurrence of its weekday the date is, from 1 to 5. Day
        // 15 is always the third of its weekday because days 15 to 21 form the third block of
        // seven, and day 29 is the fifth.
        int weekInMonth = gCal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

        // Locales are compared by reference, so only the Locale.CHINA, Locale.TAIWAN and Locale.US
        // constants themselves select a branch. An equal Locale built elsewhere goes to the final
        // branch, which builds these fragments the same way as the US one. The Chinese and
        // Taiwanese branches use literal text; the others use bundle keys.
        if (locale == Locale.CHINA) {

            dayOfWeek.append("(每周的").append(longWeekNum).append(")");
            weekOfMonth.append("(每月的第").append(weekInMonth).append("个").append(
                    shortWeekNum).append(")");
            dayOfMonth.append("(").append(
                    new SimpleDateFormat("d日", locale).format(selectDate))
                    .append(")");
            dayOfYear.append("(").append(
                    new SimpleDateFormat("M月d日", locale).format(selectDate))
                    .append(")");

        } else if (locale == Locale.TAIWAN) {

            dayOfWeek.append("(每").append(longWeekNum).append(")");
            weekOfMonth.append("(第").append(weekInMonth).append("個").append(
                    shortWeekNum).append(")");
            dayOfMonth.append("(").append(
                    new SimpleDateFormat("d日", locale).format(selectDate))
                    .append(")");
            dayOfYear.append("(").append(
                    new SimpleDateFormat("M月d日", locale).format(selectDate))
                    .append(")");

        } else if (locale == Locale.US) {

            // Each fragment is wrapped in the bundle's parenthesis strings. The weekly one holds
            // the "every" word and the full weekday name. The monthly-by-weekday one holds the
            // ordinal from number2EngWeek and the short day name, such as "second" and "Tue". The
            // yearly one holds the English month name from number2EngMonth and the unpadded day
            // number.
            dayOfWeek.append(
                    LanguageBundle.getBundle().getString(
                            "RepetitionShow_LParenthesis")).append(
                    LanguageBundle.getBundle()
                            .getString("RepetitionShow_Every")).append(
                    longWeekNum).append(
                    LanguageBundle.getBundle().getString(
                            "RepetitionShow_RParenthesis"));

            weekOfMonth.append(
                    LanguageBundle.getBundle().getString(
                            "RepetitionShow_LParenthesis")).append(
                    LanguageBundle.getBundle()
                            .getString("RepetitionShow_Every")).append(
                    number2EngWeek(weekInMonth)).append(" ").append(shortWeekNum)
                    .append(
                            LanguageBundle.getBundle().getString(
                                    "RepetitionShow_RParenthesis"));

            dayOfMonth.append(
                    LanguageBundle.getBundle().getString(
                            "RepetitionShow_LParenthesis"))
                    .append(
                            LanguageBundle.getBundle().getString(
                                    "RepetitionShow_OnDay")).append(shortDayNum)
                    .append(
                            LanguageBundle.getBundle().getString(
                                    "RepetitionShow_RParenthesis"));

            dayOfYear.append(
                    LanguageBundle.getBundle().getString(
                            "RepetitionShow_LParenthesis"))
                    .append(
                            LanguageBundle.getBundle().getString(
                                    "RepetitionShow_On")).append(
                            number2EngMonth(Integer.parseInt(longMonthNum)))
                    .append(" ").append(shortDayNum).append(
                            LanguageBundle.getBundle().getString(
                                    "RepetitionShow_RParenthesis"));

        } else {

            dayOfWeek.append(
                    LanguageBundle.getBundle().getString(
                            "RepetitionShow_LParenthesis")).append(
                    LanguageBundle.getBundle()
                            .getString("RepetitionShow_Every")).append(
                    longWeekNum).append(
                    LanguageBundle.getBundle().getString(
                            "RepetitionShow_RParenthesis"));

            weekOfMonth.append(
                    LanguageBundle.getBundle().getString(
                            "RepetitionShow_LParenthesis")).append(
                    LanguageBundle.getBundle()
                            .getString("RepetitionShow_Every")).append(
                    number2EngWeek(weekInMonth)).append(" ").append(shortWeekNum)
                    .append(
                            LanguageBundle.getBundle().getString(
                                    "RepetitionShow_RParenthesis"));

            dayOfMonth.append(
                    LanguageBundle.getBundle().getString(
                            "RepetitionShow_LParenthesis"))
                    .append(
                            LanguageBundle.getBundle().getString(
                                    "RepetitionShow_OnDay")).append(shortDayNum)
                    .append(
                            LanguageBundle.getBundle().getString(
                                    "RepetitionShow_RParenthesis"));

            dayOfYear.append(
                    LanguageBundle.getBundle().getString(
                            "RepetitionShow_LParenthesis"))
                    .append(
                            LanguageBundle.getBundle().getString(
                                    "RepetitionShow_On")).append(
                            number2EngMonth(Integer.parseInt(longMonthNum)))
                    .append(" ").append(shortDayNum).append(
                            LanguageBundle.getBundle().getString(
                                    "RepetitionShow_RParenthesis"));
        }

        // All four fragments are built even for a one-time event. A null rule string returns the
        // one-time label before any parsing.
        if (mobileRepetition == null) {
            pcRepetition.append(LanguageBundle.getBundle().getString(
                    "Repetition_OneTime"));
            return pcRepetition.toString();
        }

        RRule rrule = null;
        try {
            rrule = new RRule(mobileRepetition);
        } catch (ParseException e) {
            MyLogger
                    .log(
                            Level.SEVERE,
                            "[CalUtil:getRepetition2PC] Parse rrule string error. RRule string : "
                                    + mobileRepetition);
        }

        // The frequency/rule type of recurrence.
        String FREQ = rrule.getRecur().getFrequency();
        // A rule without WKST gets an empty string here, so it never matches a preset below, since
        // every preset requires WKST=SU.
        String WKST = (rrule.getRecur().getWeekStartDay() == null ? "" : rrule
                .getRecur().getWeekStartDay());

        StringBuffer BYDAY = new StringBuffer();

        // The comparisons below expect the day list to print as comma-joined codes, with any
        // ordinal as a prefix, such as "MO,TU,WE,TH,FR" or "2TU"; repetitionList writes rules in
        // that form.
        if (rrule.getRecur().getDayList() != null) {
            BYDAY.append(rrule.getRecur().getDayList().toString());
        }

        StringBuffer BYMONTHDAY = new StringBuffer();

        if (rrule.getRecur().getMonthDayList() != null) {
            BYMONTHDAY.append(rrule.getRecur().getMonthDayList().toString());
        }

        StringBuffer UNTIL = new StringBuffer();
        // UNTIL only records whether the rule has an end. Any rule with an end falls through to
        // the custom label.
        if (rrule.getRecur().getUntil() != null) {
            UNTIL.append(rrule.getRecur().getUntil().getTime());
        }

        // Rules are mapped back to labels in this order: DAILY; WEEKLY with exactly the five
        // weekday codes; WEEKLY with a single weekday code; MONTHLY; YEARLY. Every preset needs
        // WKST=SU and no UNTIL; anything else gets Occurrence_Custom. The five-code list can never
        // pass isAWeekNum, so the two weekly tests never overlap.
        if (FREQ.equals("DAILY") && WKST.equals("SU")
                && UNTIL.toString().equals("")) {

            pcRepetition.append(LanguageBundle.getBundle().getString(
                    "Repetition_Daily"));

        } else if (FREQ.equals("WEEKLY") && WKST.equals("SU")
                && BYDAY.toString().equals("MO,TU,WE,TH,FR")
                && UNTIL.toString().equals("")) {

            pcRepetition.append(LanguageBundle.getBundle().getString(
                    "Repetition_EveryWeekDay"));

        } else if (FREQ.equals("WEEKLY") && WKST.equals("SU")
                && isAWeekNum(BYDAY.toString()) && UNTIL.toString().equals("")) {

            // The weekly label uses the start date's weekday, not the code in BYDAY. A rule whose
            // day differs from the start's weekday still shows the start's day.
            pcRepetition.append(LanguageBundle.getBundle().getString(
                    "Repetition_Weekly")).append(dayOfWeek.toString());

        } else if (FREQ.equals("MONTHLY") && WKST.equals("SU")
                && UNTIL.toString().equals("")) {

            // A monthly rule is labelled by weekday when BYDAY ends in a day code ("3FR" ends in
            // "FR"), and by day number when BYMONTHDAY is present. A rule with both gets both
            // labels appended one after the other; one with neither leaves an empty string. As
            // above, the text comes from the start date, not from the ordinal or day in the rule.
            if (BYDAY.length() > 0
                    && isAWeekNum(BYDAY.substring(BYDAY.length() - 2))) {

                pcRepetition.append(LanguageBundle.getBundle().getString(
                        "Repetition_Monthly")).append(weekOfMonth.toString());
            }
            if (!BYMONTHDAY.toString().equals("")) {

                pcRepetition.append(LanguageBundle.getBundle().getString(
                        "Repetition_Monthly")).append(dayOfMonth.toString());
            }

        } else if (FREQ.equals("YEARLY") && WKST.equals("SU")
                && UNTIL.toString().equals("")) {

            // The yearly label needs no BY parts; month and day come from the start date.
            pcRepetition.append(LanguageBundle.getBundle().getString(
                    "Repetition_Yearly")).append(dayOfYear.toString());

        } else {

            pcRepetition.append(LanguageBundle.getBundle().getString(
                    "Occurrence_Custom"));

        }

        if (createDate != null) {
            createDate = null;
        }

        if (selectDate != null) {
            selectDate = null;
        }

        if (dayOfWeek != null) {
            dayOfWeek = null;
        }

        if (weekOfMonth != null) {
            weekOfMonth = null;
        }

        if (dayOfMonth != null) {
            dayOfMonth = null;
        }

        if (dayOfYear != null) {
            dayOfYear = null;
        }

        if (longWeekNum != null) {
            longWeekNum = null;
        }

        if (shortWeekNum != null) {
            shortWeekNum = null;
        }

        if (longMonthNum != null) {
            longMonthNum = null;
        }

        if (shortDayNum != null) {
            shortDayNum = null;
        }

        if (gCal != null) {
            gCal = null;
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

        if (BYDAY != null) {
            BYDAY = null;
        }

        if (BYMONTHDAY != null) {
            BYMONTHDAY = null;
        }

        if (UNTIL != null) {
            UNTIL = null;
        }

        return pcRepetition.toString();
    }

    /**
     * Get the Repetition List of the event type like WEEKLY ,DAILY,MONTHLY and
     * YEARLY
     * 
     * @param dateStr
     *            the date event created
     * 
     * @return a vector List
     */
    public Vector<RepetitionBean> repetitionList(String dateStr) {

        StringBuffer dayOfWeek = new StringBuffer();
        StringBuffer weekOfMonth = new StringBuffer();
        StringBuffer dayOfMonth = new StringBuffer();
        StringBuffer dayOfYear = new StringBuffer();

        // The display language comes from ConfigFile, and getShortWeekNum is called on the
        // instance stored in the Session under "calUtil". If that attribute is missing, the call
        // inside the try throws, is logged, and the method returns null.
        Locale locale = ConfigFile.getLangLocale();
        CalUtil calUtil = (CalUtil) Session.getAttribute("calUtil");

        StringBuffer originDayOfWeek = new StringBuffer();
        StringBuffer originWeekOfMonth = new StringBuffer();
        StringBuffer originDayOfMonth = new StringBuffer();
        StringBuffer originDayOfYear = new StringBuffer();

        Vector<RepetitionBean> repeList;
        // dateStr must be yyyy-MM-dd. The parse and the formatter calls up to the try block run
        // outside it, so exceptions from them are not caught here.
        Date selectDate = DateUtil.string2Date(dateStr, "yyyy-MM-dd");

        String longWeekNum = new SimpleDateFormat("EEEE", locale)
                .format(selectDate);
        String shortWeekNum = new SimpleDateFormat("E", locale)
                .format(selectDate);
        String longMonthNum = new SimpleDateFormat("MM", locale)
                .format(selectDate);
        String shortDayNum = new SimpleDateFormat("d", locale)
                .format(selectDate);

        GregorianCalendar gCal = new GregorianCalendar();
        gCal.setTime(selectDate);

        // Rule parts are formatted with Locale.US so the codes stay English whatever the UI
        // language. Pattern "d" gives the unpadded day, such as "5" rather than "05".
        String dayNumOfMonth = new SimpleDateFormat("d", Locale.US)
                .format(selectDate);

        try {

            int weekInMonth = gCal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

            // Uses the same by-reference locale choice and fragment layout as getRepetition2PC.
            // For the same locale, a label built here therefore matches the one that method
            // rebuilds from the stored rule.
            if (locale == Locale.CHINA) {

                dayOfWeek.append("(每周的").append(longWeekNum).append(")");
                weekOfMonth.append("(每月的第").append(weekInMonth).append("个")
                        .append(shortWeekNum).append(")");
                dayOfMonth.append("(").append(
                        new SimpleDateFormat("d日", locale).format(selectDate))
                        .append(")");
                dayOfYear.append(
                        "(")
                        .append(
                                new SimpleDateFormat("M月d日", locale)
                                        .format(selectDate)).append(")");

            } else if (locale == Locale.TAIWAN) {

                dayOfWeek.append("(每").append(longWeekNum).append(")");
                weekOfMonth.append("(第").append(weekInMonth).append("個").append(
                        shortWeekNum).append(")");
                dayOfMonth.append("(").append(
                        new SimpleDateFormat("d日", locale).format(selectDate))
                        .append(")");
                dayOfYear.append(
                        "(")
                        .append(
                                new SimpleDateFormat("M月d日", locale)
                                        .format(selectDate)).append(")");

            } else if (locale == Locale.US) {

                dayOfWeek
                        .append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_LParenthesis")).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_Every")).append(
                                longWeekNum).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_RParenthesis"));

                weekOfMonth
                        .append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_LParenthesis")).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_Every")).append(
                                number2EngWeek(weekInMonth)).append(" ").append(
                                shortWeekNum).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_RParenthesis"));

                dayOfMonth
                        .append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_LParenthesis")).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_OnDay")).append(
                                shortDayNum).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_RParenthesis"));

                dayOfYear.append(
                        LanguageBundle.getBundle().getString(
                                "RepetitionShow_LParenthesis")).append(
                        LanguageBundle.getBundle().getString(
                                "RepetitionShow_On")).append(
                        number2EngMonth(Integer.parseInt(longMonthNum)))
                        .append(" ").append(shortDayNum).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_RParenthesis"));

            } else {

                dayOfWeek
                        .append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_LParenthesis")).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_Every")).append(
                                longWeekNum).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_RParenthesis"));

                weekOfMonth
                        .append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_LParenthesis")).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_Every")).append(
                                number2EngWeek(weekInMonth)).append(" ").append(
                                shortWeekNum).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_RParenthesis"));

                dayOfMonth
                        .append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_LParenthesis")).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_OnDay")).append(
                                shortDayNum).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_RParenthesis"));

                dayOfYear.append(
                        LanguageBundle.getBundle().getString(
                                "RepetitionShow_LParenthesis")).append(
                        LanguageBundle.getBundle().getString(
                                "RepetitionShow_On")).append(
                        number2EngMonth(Integer.parseInt(longMonthNum)))
                        .append(" ").append(shortDayNum).append(
                                LanguageBundle.getBundle().getString(
                                        "RepetitionShow_RParenthesis"));
            }

            // getRepetition2PC recognises the rule strings built here. For the third Friday of a
            // month, the weekly rule is "FREQ=WEEKLY;WKST=SU;BYDAY=FR" and the monthly-by-weekday
            // rule is "FREQ=MONTHLY;WKST=SU;BYDAY=3FR". The monthly-by-day rule carries the day
            // number as BYMONTHDAY. The yearly rule holds only frequency and week start.
            String dayNumOfWeek = new SimpleDateFormat("E", Locale.US)
                    .format(selectDate);
            int weekNumOfMonth = gCal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

            originDayOfWeek.append("FREQ=WEEKLY;WKST=SU;BYDAY=").append(
                    calUtil.getShortWeekNum(dayNumOfWeek));

            originWeekOfMonth.append("FREQ=MONTHLY;WKST=SU;BYDAY=").append(
                    weekNumOfMonth).append(
                    calUtil.getShortWeekNum(dayNumOfWeek));

            originDayOfMonth.append("FREQ=MONTHLY;WKST=SU;BYMONTHDAY=").append(
                    dayNumOfMonth);

            originDayOfYear.append("FREQ=YEARLY;WKST=SU");

            // Choices in display order: one time, with a null rule that getRepetition2PC and
            // change2CalendarEvent treat as not repeating; daily; every weekday; weekly; monthly
            // by weekday; monthly by day; yearly. The every-weekday choice is left out when
            // DateUtil.isWeekend is true for the date. The vector therefore has seven entries for
            // a weekday and six otherwise.
            repeList = new Vector<RepetitionBean>();

            repeList.add(new RepetitionBean(LanguageBundle.getBundle()
                    .getString("Repetition_OneTime"), null));

            repeList.add(new RepetitionBean(LanguageBundle.getBundle()
                    .getString("Repetition_Daily"), "FREQ=DAILY;WKST=SU"));

            if (!DateUtil.isWeekend(selectDate)) {

                repeList
                        .add(new RepetitionBean(LanguageBundle.getBundle()
                                .getString("Repetition_EveryWeekDay"),
                                "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR"));
            }

            repeList.add(new RepetitionBean(LanguageBundle.getBundle()
                    .getString("Repetition_Weekly")
                    + dayOfWeek.toString(), originDayOfWeek.toString()));

            repeList.add(new RepetitionBean(LanguageBundle.getBundle()
                    .getString("Repetition_Monthly")
                    + weekOfMonth.toString(), originWeekOfMonth.toString()));

            repeList.add(new RepetitionBean(LanguageBundle.getBundle()
                    .getString("Repetition_Monthly")
                    + dayOfMonth.toString(), originDayOfMonth.toString()));

            repeList.add(new RepetitionBean(LanguageBundle.getBundle()
                    .getString("Repetition_Yearly") + dayOfYear.toString(),
                    originDayOfYear.toString()));

            return repeList;
        } catch (Exception e) {

            // Any exception ends here, not only a null reference, and yields null, so callers must
            // handle a null list.
            MyLogger.log(Level.SEVERE,
                    "[CalUtil:repetitionList] Null point error");

            return null;

        } finally {
            if (dayOfWeek != null) {
                dayOfWeek = null;
            }

            if (weekOfMonth != null) {
                weekOfMonth = null;
            }

            if (dayOfMonth != null) {
                dayOfMonth = null;
            }

            if (dayOfYear != null) {
                dayOfYear = null;
            }

            if (locale != null) {
                locale = null;
            }

            if (calUtil != null) {
                calUtil = null;
            }

            if (originDayOfWeek != null) {
                originDayOfWeek = null;
            }

            if (originWeekOfMonth != null) {
                originWeekOfMonth = null;
            }

            if (originDayOfMonth != null) {
                originDayOfMonth = null;
            }

            if (originDayOfYear != null) {
                originDayOfYear = null;
            }

            if (selectDate != null) {
                selectDate = null;
            }

            if (longWeekNum != null) {
                longWeekNum = null;
            }

            if (shortWeekNum != null) {
                shortWeekNum = null;
            }

            if (longMonthNum != null) {
                longMonthNum = null;
            }

            if (shortDayNum != null) {
                shortDayNum = null;
            }

            if (gCal != null) {
                gCal = null;
            }

            if (dayNumOfMonth != null) {
                dayNumOfMonth = null;
            }

        }
    }

    /**
     * Change the EventDetaileBean Object to CalendarEvent Object
     * 
     * @param detail
     *            the EventDetailsBean object which to be changed
     * 
     * @return a CalendarEvent object
     */
    public CalendarEvent change2CalendarEvent(EventDetailsBean detail) {

        CalendarEvent event = new CalendarEvent();

        if (detail.getId() != null) {
            event.setId(detail.getId());
        }

        event.setCalendarId(detail.getCalendarId());
        event.setCalendarOwner(detail.getCalendarOwner());

        event.setCreateTime(detail.getCreateTime());
        event.setModifyTime(detail.getLastModify());

        event.setDescription(detail.getDescription());
        event.setEventLocation(detail.getWhere());
        event.setTitle(detail.getWhat());
        // Start and end become epoch milliseconds from the bean's Calendars, so both must be
        // non-null.
        event.setTimeFrom(detail.getTimeFrom().getTime().getTime());
        event.setTimeTo(detail.getTimeTo().getTime().getTime());

        event.setRepetition(null);

        // A repeating event is stored as a start, an ISO-8601 duration and an end of 0. It counts
        // as repeating only when both the rule and the label are set and the label differs from
        // the bundle's one-time text. The duration is whole seconds by integer division: 09:00 to
        // 10:00 gives 3600 and "P3600S". The duration is taken before the all-day shift below,
        // which moves both times equally, so the shift does not affect it.
        if (detail.getOriginRepetition() != null
                && detail.getRepetition() != null
                && !detail.getRepetition().equals(
                        LanguageBundle.getBundle().getString(
                                "Repetition_OneTime"))) {

            long duration = (event.getTimeTo() - event.getTimeFrom()) / 1000L;
            event.setTimeTo(0L);
            event.setDuration("P" + String.valueOf(duration) + "S");
            event.setRepetition(detail.getOriginRepetition());

        }

        event.setAllDay(detail.isAllDay());

        // When the event has no time zone, the host default ID is filled in; all-day events then
        // replace it with UTC below.
        if (event.getTimeZone() == null || event.getTimeZone().equals("")) {
            event.setTimeZone(TimeZone.getDefault().getID());
        }

        // All-day events are stored in UTC. Both times move by the host zone's raw offset minus
        // UTC's raw offset. UTC's is 0, so the shift equals the host offset: at UTC+8 that adds
        // 28,800,000 ms to start and to a non-zero end; a repeating event keeps its end of 0. A
        // raw offset leaves out daylight saving, so the shift is the same all year.
        if (detail.isAllDay()) {

            event.setTimeZone(TimeZone.getTimeZone("UTC").getID());

            long start = event.getTimeFrom();
            long end = event.getTimeTo();

            long diffNum = TimeZone.getDefault().getRawOffset()
                    - TimeZone.getTimeZone("UTC").getRawOffset();

            start += diffNum;
            if (end != 0L) {
                end += diffNum;
            }

            event.setTimeFrom(start);
            event.setTimeTo(end);

        }

        List<Attendee> attendeeList = new ArrayList<Attendee>();
        // Guests are a comma-separated string. With a comma, each piece is trimmed and parsed by
        // getAttendee, and StringTokenizer skips empty pieces between adjacent commas. Without a
        // comma, the whole string is parsed untrimmed, so a leading space sends a quoted entry
        // down getAttendee's plain-address path.
        if (detail.getGuests() != null && !detail.getGuests().equals("")) {

            int checkFlag = detail.getGuests().indexOf(",");

            if (checkFlag != -1) {

                StringTokenizer stk = new StringTokenizer(detail.getGuests(),
                        ",");

                while (stk.hasMoreTokens()) {
                    String tmpAttendee = stk.nextToken();

                    Attendee attendee = getAttendee(tmpAttendee.trim());
                    attendeeList.add(attendee);

                    if (tmpAttendee != null) {
                        tmpAttendee = null;
                    }

                    if (attendee != null) {
                        attendee = null;
                    }
                }

                if (stk != null) {
                    stk = null;
                }

            } else {

                Attendee attendee = getAttendee(detail.getGuests());
                attendeeList.add(attendee);

                if (attendee != null) {
                    attendee = null;
                }
            }

        }

        // add the owner of the event
        Attendee attendee = new Attendee();
        // The calendar owner is always appended after the guests, with no name and relationship
        // value 2; guests get 1 from getAttendee. With no guests, the list holds only the owner.
        attendee.setAttendeeEmail(detail.getCalendarOwner());
        attendee.setAttendeeName(null);
        attendee.setAttendeeRelationShip(2);
        attendee.setAttendeeStatus(0);
        attendee.setAttendeeType(0);

        attendeeList.add(attendee);

        event.setAttendees(attendeeList);

        List<Reminder> reminderList = new ArrayList<Reminder>();
        Reminder reminder = new Reminder();

        // A single reminder is sent, with method value 1. Its minutes come from the form's
        // reminder value, a minutes string such as "15" from reminderList, or 10 when none was
        // chosen. A non-numeric string throws NumberFormatException.
        reminder.setMethod(1L);

        if (detail.getOriginReminder() == null) {

            MyLogger.log(Level.INFO, "getOriginReminder is null");

            reminder.setMinutes(10L);

        } else {

            reminder.setMinutes(Long.parseLong(detail.getOriginReminder()));

        }

        reminderList.add(reminder);

        event.setReminders(reminderList);

        if (attendeeList != null) {
            attendeeList = null;
        }

        if (attendee != null) {
            attendee = null;
        }

        if (reminderList != null) {
            reminderList = null;
        }

        if (reminder != null) {
            reminder = null;
        }

        return event;
    }

    /**
     * Split the guest string of the form "name" &lt;email&gt;
     * 
     * @param guest
     *            the string need to be split
     * 
     * @return a object Attendee
     */
    public Attendee getAttendee(String guest) {

        Attendee attendee = new Attendee();

        // The first character picks the form, so guest must not be empty. A leading double quote
        // means a quoted name followed by an address in angle brackets; anything else is an
        // address on its own. Both forms get relationship value 1.
        if (guest.charAt(0) != '"') {

            // An imported guest without a name comes as "<mail>".
            attendee.setAttendeeEmail(guest.startsWith("<") && guest.endsWith(">")
                    ? guest.substring(1, guest.length() - 1) : guest);
            attendee.setAttendeeName(null);
            attendee.setAttendeeRelationShip(1);
            attendee.setAttendeeStatus(0);
            attendee.setAttendeeType(0);

        } else {

            StringBuffer attendeeEmail = new StringBuffer();
            StringBuffer attendeeName = new StringBuffer();

            char tmp;
            char tmp2;
            // One pass over the string. The first double quote met while the name is still empty
            // starts copying characters into the name up to the next quote. Once the name has
            // text, later quotes are ignored. Every '<' starts copying into the email up to '>'.
            // '"Front Desk" <desk>' gives name "Front Desk" and email "desk". A missing closing
            // quote or '>' copies to the end.
            for (int i = 0, j = guest.length(); i < j; i++) {
                tmp = guest.charAt(i);
                if (tmp == '"'
                        && attendeeName.length() == 0) {

                    for (int k = i + 1, h = guest.length(); k < h; k++) {
                        tmp2 = guest.charAt(k);

                        if (tmp2 == '"') {
                            break;
                        }

                        attendeeName.append(tmp2);

                    }
                }

                if (tmp == '<') {

                    for (int k = i + 1, h = guest.length(); k < h; k++) {
                        tmp2 = guest.charAt(k);

                        if (tmp2 == '>') {
                            break;
                        }

                        attendeeEmail.append(tmp2);

                    }

                }

            }

            attendee.setAttendeeEmail(attendeeEmail.toString());

            attendee.setAttendeeName(attendeeName.toString());
            attendee.setAttendeeRelationShip(1);
            attendee.setAttendeeStatus(0);
            attendee.setAttendeeType(0);

            if (attendeeEmail != null) {
                attendeeEmail = null;
            }

            if (attendeeName != null) {
                attendeeName = null;
            }

        }

        return attendee;
    }

    /**
     * Get the reminder List; a zero-minute item is added first when the
     * firmware version is 4.x
     * 
     * @return an vector List
     */
    public Vector<ReminderBean> reminderList() {

        Vector<ReminderBean> reminderList = new Vector<ReminderBean>();

        // The zero-minute choice is added only when the device firmware version starts with "4.".
        // Every value is a minutes string: "1440" is one day (24 x 60), "2880" two days, "10080"
        // one week (7 x 1440). getDetailsFromScreen stores the chosen value, which
        // change2CalendarEvent parses and getReminderMinutesToDisplay looks up.
        String androidVersion = SystemInfo.getFirmwareVersion();
        if (androidVersion.startsWith("4.")) {

            reminderList.add(new ReminderBean(LanguageBundle.getBundle()
                    .getString("Reminder_ZeroMinute"), "0"));
        }

        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_OneMinute"), "1"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_fiveMinutes"), "5"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_tenMinutes"), "10"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_FifteenMinutes"), "15"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_TwentyMinutes"), "20"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_ThirtyMinutes"), "30"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_FortyFiveMinutes"), "45"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_OneHour"), "60"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_TwoHours"), "120"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_ThreeHours"), "180"));
        reminderList
                .add(new ReminderBean(LanguageBundle.getBundle().getString(
                        "Reminder_TwelveHours"), "720"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_AllDay"), "1440"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_TwoDays"), "2880"));
        reminderList.add(new ReminderBean(LanguageBundle.getBundle().getString(
                "Reminder_OneWeek"), "10080"));

        return reminderList;
    }

    /**
     * Get the reminder Minutes according to the origin reminder.
     * 
     * @param originReminder
     *            the origin reminder minutes
     * 
     * @return a string value
     */
    public String getReminderMinutesToDisplay(String originReminder) {

        ReminderBean reminder;
        String displayReminderStr = "";
        // Linear search over a freshly built reminderList, matching the stored minutes string
        // exactly. No match, a null argument or a padded value such as "05" gives an empty string.
        // "0" is found only on 4.x firmware, because only then does the list contain it.
        for (int i = 0; i < reminderList().size(); i++) {
            reminder = reminderList().get(i);

            if (reminder.getReminderICSValue().equals(originReminder)) {
                displayReminderStr = reminder.getReminderDisplay();
            }

            if (reminder != null) {
                reminder = null;
            }
        }
        return displayReminderStr;
    }

    /**
     * Compute the high light days when in month view or week view
     * 
     * @param startDate
     *            start date of the event
     * @param viewName
     *            view name
     * @param newDate
     *            the date jump to
     * 
     * @return a int value
     */
    public int computerEndDate(Date startDate, String viewName,
            DateInterval newDate) {

        // View names here are "Month View", "Week View" and "Day View", not the "DAY_VIEW" style
        // names used by formatCurrentViewTimeString. Any other name returns 0.
        int days = 0;
        Date end = null;

        if (viewName.equals("Month View")) {

            try {

                // For the month and week views, the end is the last day of the month or week
                // containing the interval start, taken after rounding that start to the day. The
                // result is DateUtil.getDateDiff(end, startDate) plus one. If computing the end
                // throws, the error is logged and end is still null when getDateDiff receives it.
                end = DateUtil.getLastDayOfMonth(DateUtil.round2Day(newDate
                        .getStartDate()));

            } catch (Exception e) {

                MyLogger
                        .log(Level.SEVERE,
                                "[CalUtil:computerEndDate] Start date is null");

            }

            days = DateUtil.getDateDiff(end, startDate) + 1;

        } else if (viewName.equals("Week View")) {

            try {
                end = DateUtil.getLastDayOfWeek(DateUtil.round2Day(newDate
                        .getStartDate()));
            } catch (Exception e) {
                MyLogger
                        .log(Level.SEVERE,
                                "[CalUtil:computerEndDate] Start date is null");
            }

            days = DateUtil.getDateDiff(end, startDate) + 1;

        } else if (viewName.equals("Day View")) {
            try {
                // The day view rounds both dates to the day and never returns less than 1.
                end = DateUtil.round2Day(newDate.getStartDate());
            } catch (Exception e) {
                MyLogger
                        .log(Level.SEVERE,
                                "[CalUtil:computerEndDate] Start date is null");
            }

            days = DateUtil.getDateDiff(end, DateUtil.round2Day(startDate));
            if (days <= 0) {
                days = 1;
            }
        }

        if (end != null) {
            end = null;
        }

        return days;
    }

    /**
     * Change event Daily
     * 
     * @param event
     *            the EventViewBean object
     * @param days
     * 
     * @return a EventViewBean Object
     */
    public EventViewBean changeDailyEvent(EventViewBean event, int days) {

        // Works on the bean from event.copy(), not on event itself. Start and end move by the same
        // number of days, so the duration is kept. With days of 0 or less, the copy comes back
        // unshifted, whereas the other change methods return null.
        EventViewBean newEvent = event.copy();

        if (days > 0) {

            Date newStartDate = DateUtil.getDiffDay(event.getStart(), days);
            Date newEndDate = DateUtil.getDiffDay(event.getEnd(), days);

            newEvent.setStart(newStartDate);
            newEvent.setEnd(newEndDate);

            if (newStartDate != null) {
                newStartDate = null;
            }

            if (newEndDate != null) {
                newEndDate = null;
            }
        }

        return newEvent;
    }

    /**
     * Change event workDay
     * 
     * @param event
     *            the EventViewBean object
     * @param days
     * @param str
     *            the array consist of string value
     * 
     * @return a EventViewBean object
     */
    public EventViewBean changeWorkDayEvent(EventViewBean event, int days,
            String[] str) {

        EventViewBean newEvent = event.copy();

        if (days > 0) {

            Date newStartDate = DateUtil.getDiffDay(event.getStart(), days);
            Date newEndDate = DateUtil.getDiffDay(event.getEnd(), days);

            // The shifted start's weekday becomes a two-letter code through its US short name,
            // such as "Sat" to "SA". The copy is kept only when that code is in str, such as
            // {"MO","TU","WE","TH","FR"}. A day not listed, an empty array, or days of 0 or less
            // return null.
            String shortWeekNum = new SimpleDateFormat("E", Locale.US)
                    .format(newStartDate);
            shortWeekNum = getShortWeekNum(shortWeekNum);

            for (int i = 0; i < str.length; i++) {
                if (shortWeekNum.equals(str[i])) {

                    newEvent.setStart(newStartDate);
                    newEvent.setEnd(newEndDate);

                    if (newStartDate != null) {
                        newStartDate = null;
                    }

                    if (newEndDate != null) {
                        newEndDate = null;
                    }

                    if (shortWeekNum != null) {
                        shortWeekNum = null;
                    }

                    return newEvent;
                }
            }
        }

        return null;
    }

    /**
     * Change event the date of the event change according to the days and day
     * of week
     * 
     * @param event
     *            the EventViewBean object
     * @param days
     * @param weekDay
     * 
     * @return a revised event or null
     */
    public EventViewBean changeWeekDayEvent(EventViewBean event, int days,
            String weekDay) {

        EventViewBean newEvent = event.copy();

        if (days > 0) {

            Date newStartDate = DateUtil.getDiffDay(event.getStart(), days);
            Date newEndDate = DateUtil.getDiffDay(event.getEnd(), days);

            String dayNumOfWeek = new SimpleDateFormat("E", Locale.US)
                    .format(newStartDate);

            // Accepts the shift only when the new start falls on weekDay, a two-letter code such
            // as "TU". Shifting a Tuesday event by 7, 14 or 21 days passes; shifting it by 8 does
            // not.
            if (weekDay.equals(getShortWeekNum(dayNumOfWeek))) {

                newEvent.setStart(newStartDate);
                newEvent.setEnd(newEndDate);

                if (newStartDate != null) {
                    newStartDate = null;
                }

                if (newEndDate != null) {
                    newEndDate = null;
                }

                if (dayNumOfWeek != null) {
                    dayNumOfWeek = null;
                }

                return newEvent;
            }
        }

        return null;
    }

    /**
     * Change event the date of the event change according to the days , the
     * week of month and day of week
     * 
     * @param event
     *            the EventViewBean object
     * @param days
     * @param weekMonth
     * @param weekDay
     * 
     * @return a revised event or null
     */
    public EventViewBean changeDayWeekMonth(EventViewBean event, int days,
            int weekMonth, String weekDay) {

        EventViewBean newEvent = event.copy();

        if (days > 0) {

            Date newStartDate = DateUtil.getDiffDay(event.getStart(), days);
            Date newEndDate = DateUtil.getDiffDay(event.getEnd(), days);

            String dayNumOfWeek = new SimpleDateFormat("E", Locale.US)
                    .format(newStartDate);

            GregorianCalendar gCal = new GregorianCalendar();
            gCal.setTime(newStartDate);
            // The weekday code and the occurrence in the month must both match. weekMonth 3 with
            // "FR" accepts only a shifted start on the third Friday, which falls on days 15 to 21.
            // DAY_OF_WEEK_IN_MONTH runs from 1 to 5, so a weekMonth outside that range never
            // matches.
            int weekInMonth = gCal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

            if (weekDay.equals(getShortWeekNum(dayNumOfWeek))
                    && weekMonth == weekInMonth) {

                newEvent.setStart(newStartDate);
                newEvent.setEnd(newEndDate);

                if (newStartDate != null) {
                    newStartDate = null;
                }

                if (newEndDate != null) {
                    newEndDate = null;
                }

                if (dayNumOfWeek != null) {
                    dayNumOfWeek = null;
                }

                if (gCal != null) {
                    gCal = null;
                }

                return newEvent;
            }
        }

        return null;
    }

    /**
     * Change event the date of the event change according to the days and days
     * of month
     * 
     * @param event
     *            the EventViewBean object
     * @param days
     * @param dayMonth
     *            get the days of the month
     * 
     * @return a revised event or null
     */
    public EventViewBean changeDayMonth(EventViewBean event, int days,
            String dayMonth) {

        EventViewBean newEvent = event.copy();

        if (days > 0) {

            Date newStartDate = DateUtil.getDiffDay(event.getStart(), days);
            Date newEndDate = DateUtil.getDiffDay(event.getEnd(), days);

            // dayMonth is compared as text with the unpadded day number, so it must be "5" rather
            // than "05". A value such as "31" never matches in shorter months, so those months
            // yield null.
            String dayOfMonth = new SimpleDateFormat("d", Locale.US)
                    .format(newStartDate);

            if (dayMonth.equals(dayOfMonth)) {

                newEvent.setStart(newStartDate);
                newEvent.setEnd(newEndDate);

                if (newStartDate != null) {
                    newStartDate = null;
                }

                if (newEndDate != null) {
                    newEndDate = null;
                }

                if (dayOfMonth != null) {
                    dayOfMonth = null;
                }

                return newEvent;
            }
        }

        return null;
    }

    /**
     * Change event the date of the event change according to the days
     * 
     * @param event
     *            the EventViewBean object
     * @param days
     * 
     * @return a revised event or null
     */
    public EventViewBean changeDayYear(EventViewBean event, int days) {

        EventViewBean newEvent = event.copy();

        if (days > 0) {

            Date newStartDate = DateUtil.getDiffDay(event.getStart(), days);
            Date newEndDate = DateUtil.getDiffDay(event.getEnd(), days);

            // Compares month and day of the original start with those of the shifted start,
            // ignoring the year. A shift of 365 days keeps them unless a leap day lies in between,
            // in which case 366 is needed.
            String startDayOfYear = new SimpleDateFormat("MM-dd", Locale.US)
                    .format(event.getStart());

            String dayOfYear = new SimpleDateFormat("MM-dd", Locale.US)
                    .format(newStartDate);

            if (startDayOfYear.equals(dayOfYear)) {

                newEvent.setStart(newStartDate);
                newEvent.setEnd(newEndDate);

                if (newStartDate != null) {
                    newStartDate = null;
                }

                if (newEndDate != null) {
                    newEndDate = null;
                }

                if (dayOfYear != null) {
                    dayOfYear = null;
                }

                return newEvent;
            }
        }

        return null;
    }

    /**
     * Get the id of the repetition
     * 
     * @param event
     *            the EventViewBean objecy
     * 
     * @return string value
     */
    public String getRepetitionId(EventViewBean event) {

        String id = "";

        // The id given to RepetitionBuilder is just the rule's FREQ value:
        // "FREQ=WEEKLY;WKST=SU;BYDAY=MO" gives "WEEKLY", the same as any other weekly rule.
        String repetitionStr = event.getDetails().getOriginRepetition();

        RRule rrule = null;
        try {
            rrule = new RRule(repetitionStr);
        } catch (ParseException e) {
            MyLogger
                    .log(
                            Level.SEVERE,
                            "[CalUtil:getPepetitionId] Parse rrule string error. RRule string : "
                                    + repetitionStr);
        }

        // The frequency/rule type of recurrence.
        String FREQ = rrule.getRecur().getFrequency();

        id = FREQ;

        if (repetitionStr != null) {
            repetitionStr = null;
        }

        if (rrule != null) {
            rrule = null;
        }

        if (FREQ != null) {
            FREQ = null;
        }

        return id;
    }

    /**
     * Returns the repetition event List
     * 
     * @param event
     *            ,the EventViewBean object
     * 
     * @return a hashSet list
     */
    public HashSet<EventViewBean> getRepetitionEventList(EventViewBean event,
            String viewName, DateInterval newDate) throws Exception {

        HashSet<EventViewBean> repetitionList = new HashSet<EventViewBean>();
        RepetitionBuilder builder = null;

        // An event without a rule yields an empty set rather than null. Otherwise the shared
        // RepetitionBuilder gets the FREQ id, the event, the view name and the interval, and its
        // set is returned directly.
        if (event.getDetails().getOriginRepetition() == null) {
            return repetitionList;
        }

        String id = getRepetitionId(event);

        if (!id.equals("")) {

            builder = RepetitionBuilder.getInstance();

            repetitionList = builder.getRepetitionList(id, event, viewName,
                    newDate);
        }

        if (id != null) {
            id = null;
        }

        if (builder != null) {
            builder = null;
        }

        return repetitionList;
    }

    /**
     * Judge the event is saved in eventList or not
     * 
     * @param details
     * 
     * @return the boolean value
     */
    public boolean containsEvent(EventDetailsBean details) {

        // An event counts as saved when one in the Session's "eventDataList" has the same
        // subject, start, end and repetition; that attribute must be set.
        boolean flag = false;
        ObservableEventList eventDataList = (ObservableEventList) Session
                .getAttribute("eventDataList");

        // The whole && chain is a single term of the ||, so flag stays true once any saved event
        // matches, and the loop still visits the rest. Start and end are compared to the
        // millisecond; subject and repetition label treat null as empty through nullSafe.
        for (EventViewBean bean : eventDataList.getList()) {
            EventDetailsBean saved = bean.getDetails();
            flag = flag || nullSafe(saved.getWhat()).equals(nullSafe(details.getWhat()))
                    && saved.getTimeFrom().getTimeInMillis() == details.getTimeFrom().getTimeInMillis()
                    && saved.getTimeTo().getTimeInMillis() == details.getTimeTo().getTimeInMillis()
                    && nullSafe(saved.getRepetition()).equals(nullSafe(details.getRepetition()));
        }

        if (eventDataList != null) {
            eventDataList = null;
        }

        return flag;
    }

    /**
     * Format the occurrence event string
     * 
     * @param detail
     *            the EventDetailsBean object
     * 
     * @return the string of the event occurrence
     */
    public String OccurenceEventString(EventDetailsBean detail) {

        StringBuffer repetitionStr = new StringBuffer();

        Locale locale = ConfigFile.getLangLocale();

        // Both formatters get the same fixed time zone instead of the host default, so the date
        // and both times are rendered in one zone. The end is shown as a time only, with no date.
        SimpleDateFormat dayAndYear = new SimpleDateFormat("yyyy-MM-dd");
        dayAndYear.setTimeZone(TimeZone.getTimeZone("GTM0"));

        SimpleDateFormat hoursAndMin = new SimpleDateFormat("HH:mm");
        hoursAndMin.setTimeZone(TimeZone.getTimeZone("GTM0"));

        if (locale == Locale.CHINA) {

            // The Chinese and Taiwanese texts are literal strings with their own word order. The
            // US and default branches are identical to each other: they assemble the sentence from
            // bundle keys and end with the RepetitionShow_GMT text.
            repetitionStr.append("重复周期：");
            repetitionStr.append(detail.getRepetition());
            repetitionStr.append(" ,生效时间：");
            repetitionStr.append(dayAndYear.format(detail.getTimeFrom()
                    .getTime()));
            repetitionStr.append(" ,");
            repetitionStr.append(" 从 ");
            repetitionStr.append(hoursAndMin.format(detail.getTimeFrom()
                    .getTime()));
            repetitionStr.append(" 到 ");
            repetitionStr.append(hoursAndMin
                    .format(detail.getTimeTo().getTime()));
            repetitionStr.append(".");

        } else if (locale == Locale.TAIWAN) {

            repetitionStr.append("週期：");
            repetitionStr.append("   發生於");
            repetitionStr.append(detail.getRepetition());
            repetitionStr.append("開始日期為 ");
            repetitionStr.append(dayAndYear.format(detail.getTimeFrom()
                    .getTime()));
            repetitionStr.append(" ,");
            repetitionStr.append(" 從 ");
            repetitionStr.append(hoursAndMin.format(detail.getTimeFrom()
                    .getTime()));
            repetitionStr.append(" 到 ");
            repetitionStr.append(hoursAndMin
                    .format(detail.getTimeTo().getTime()));
            repetitionStr.append(".");

        } else if (locale == Locale.US) {

            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_Repetition"));
            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_Occurs"));

            // The label "Daily" is replaced by the bundle's every-day wording; any other label is
            // inserted as it is.
            if (detail.getRepetition().equals("Daily")) {
                repetitionStr.append(LanguageBundle.getBundle().getString(
                        "RepetitionShow_EveryDay"));
            } else {
                repetitionStr.append(detail.getRepetition());
            }

            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_Effective"));

            repetitionStr.append(dayAndYear.format(detail.getTimeFrom()
                    .getTime()));
            repetitionStr.append(" ");
            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_From"));
            repetitionStr.append(hoursAndMin.format(detail.getTimeFrom()
                    .getTime()));
            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_To"));
            repetitionStr.append(hoursAndMin
                    .format(detail.getTimeTo().getTime()));
            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_GMT"));

        } else {

            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_Repetition"));
            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_Occurs"));

            if (detail.getRepetition().equals("Daily")) {
                repetitionStr.append(LanguageBundle.getBundle().getString(
                        "RepetitionShow_EveryDay"));
            } else {
                repetitionStr.append(detail.getRepetition());
            }

            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_Effective"));

            repetitionStr.append(dayAndYear.format(detail.getTimeFrom()
                    .getTime()));
            repetitionStr.append(" ");
            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_From"));
            repetitionStr.append(hoursAndMin.format(detail.getTimeFrom()
                    .getTime()));
            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_To"));
            repetitionStr.append(hoursAndMin
                    .format(detail.getTimeTo().getTime()));
            repetitionStr.append(LanguageBundle.getBundle().getString(
                    "RepetitionShow_GMT"));

        }

        if (locale != null) {
            locale = null;
        }

        if (dayAndYear != null) {
            dayAndYear = null;
        }

        if (hoursAndMin != null) {
            hoursAndMin = null;
        }

        return repetitionStr.toString();

    }

    /**
     * Get the EventDetailsBean object from the OperatorView
     * 
     * @param operatorView
     *            the OperatorView object
     * @param dateFormat
     *            the time date format
     * 
     * @return a EventDetailsBean object
     */
    public EventDetailsBean getDetailsFromScreen(OperatorView operatorView,
            SimpleDateFormat dateFormat) {

        String what = operatorView.getWhatJtf().getText();
        String location = operatorView.getLocationComb().getText();
        // The start and end strings join the date and time combo items with one space, so
        // dateFormat must parse exactly that "date time" shape.
        String startDate = operatorView.getStartDateComb().getSelectedItem()
                .toString()
                + " " + operatorView.getStartTimeComb().getSelectedItem().toString();

        String endDate = operatorView.getEndDateComb().getSelectedItem()
                .toString()
                + " " + operatorView.getEndTimeComb().getSelectedItem().toString();

        boolean isAllDay = operatorView.getAllDayCB().isSelected();
        String reminder = operatorView.getRemindComb().getSelectedItem()
                .toString();
        String repetition = operatorView.getRepetitionComb()
                .getSelectedItem().toString();
        String content = operatorView.getContentArea().getText();
        String guset = operatorView.getGusetJtf().getText();

        // The combos must hold RepetitionBean and ReminderBean items. Their toString values are
        // kept as display labels, while the cast objects supply the stored rule and the minutes.
        String originRepetition = ((RepetitionBean) operatorView
                .getRepetitionComb().getSelectedItem()).getOriginRepetition();

        String originReminder = ((ReminderBean) operatorView.getRemindComb()
                .getSelectedItem()).getReminderICSValue();

        EventDetailsBean details = new EventDetailsBean();

        details.setWhat(what);
        details.setWhere(location);
        details.setAllDay(isAllDay);

        Calendar timeFrom = Calendar.getInstance();
        Calendar timeTo = Calendar.getInstance();

        // A parse failure is logged. Any Calendar not yet set keeps the current time from
        // Calendar.getInstance(), and a failure on the end leaves the already parsed start in
        // place.
        try {
            timeFrom.setTime(dateFormat.parse(startDate));
            timeTo.setTime(dateFormat.parse(endDate));
        } catch (ParseException e) {
            MyLogger.log(Level.SEVERE,
                    "[CalUtil:getDetailsFromScreen] Format date error");
        }

        details.setTimeFrom(timeFrom);
        details.setTimeTo(timeTo);
        // The creation time is always the current moment in epoch milliseconds.
        details.setCreateTime(new Date().getTime());
        details.setDescription(content);
        details.setReminds(reminder);
        details.setOriginReminder(originReminder);

        details.setRepetition(repetition);
        details.setOriginRepetition(originRepetition);

        details.setGuests(guset);

        // The calendar id is the manager's display id parsed as a long. The owner is the mail
        // stored in the display-mail map under the display name; a name missing from the map
        // leaves the owner null. The Session must hold the CalendarManager under "manager".
        details.setCalendarId(Long.parseLong(((CalendarManager) Session
                .getAttribute("manager")).getDisplayID()));

        String ownerName = ((CalendarManager) Session.getAttribute("manager"))
                .getDisplayName();

        HashMap<String, String> ownerEmail = ((CalendarManager) Session
                .getAttribute("manager")).getDisplayMail();

        details.setCalendarOwner(ownerEmail.get(ownerName));

        if (what != null) {
            what = null;
        }

        if (location != null) {
            location = null;
        }

        if (startDate != null) {
            startDate = null;
        }

        if (endDate != null) {
            endDate = null;
        }

        if (reminder != null) {
            reminder = null;
        }

        if (repetition != null) {
            repetition = null;
        }

        if (content != null) {
            content = null;
        }

        if (guset != null) {
            guset = null;
        }

        if (originRepetition != null) {
            originRepetition = null;
        }

        if (originReminder != null) {
            originReminder = null;
        }

        if (timeFrom != null) {
            timeFrom = null;
        }

        if (timeTo != null) {
            timeTo = null;
        }

        if (ownerName != null) {
            ownerName = null;
        }

        if (ownerEmail != null) {
            ownerEmail = null;
        }

        return details;
    }

    /**
     * Revise the date of the event, change the date according to the interval
     * of the event.
     * 
     * @param event
     *            the EventViewBean object
     * @param interval
     *            the DateInterval object
     * 
     * @return EventViewBean object
     */
    public EventViewBean checkAndChangeDate(EventViewBean event,
            DateInterval interval) throws Exception {

        // Clamps the event in place to the interval and returns the same object. For a day
        // interval, an event from 22:00 the evening before to 01:00 takes the interval's start as
        // its start and keeps its end.
        Date startTime = event.getStart();
        Date endTime = event.getEnd();

        if (startTime.before(interval.getStartDate())) {
            startTime = interval.getStartDate();
        }

        if (endTime.after(interval.getEndDate())) {
            endTime = interval.getEndDate();
        }

        event.setStart(startTime);
        event.setEnd(endTime);

        if (startTime != null) {
            startTime = null;
        }

        if (endTime != null) {
            endTime = null;
        }

        return event;
    }

    /**
     * Change the number of the week of a month to its English ordinal name,
     * like 1 change to first
     * 
     * @param number
     *            the week of a month
     * 
     * @return a string value
     */
    public String number2EngWeek(int number) {

        // Maps DAY_OF_WEEK_IN_MONTH values 1 to 5 to ordinals, with 5 reading "last" because a
        // month holds at most five of any weekday. Any other number returns null.
        HashMap<Integer, String> numMap = new HashMap<Integer, String>();
        numMap.put(1, "first");
        numMap.put(2, "second");
        numMap.put(3, "third");
        numMap.put(4, "fourth");
        numMap.put(5, "last");

        return numMap.get(number);
    }

    /**
     * Change the number to the month English name
     * 
     * @param number
     * 
     * @return string
     */
    public String number2EngMonth(int number) {

        // Keys are 1 to 12 because Calendar's month constants start at 0. Callers pass the "MM"
        // text parsed as an int, so "03" gives 3 and "March"; other numbers return null.
        HashMap<Integer, String> numMap = new HashMap<Integer, String>();
        numMap.put(Calendar.JANUARY + 1, "January");
        numMap.put(Calendar.FEBRUARY + 1, "February");
        numMap.put(Calendar.MARCH + 1, "March");
        numMap.put(Calendar.APRIL + 1, "April");
        numMap.put(Calendar.MAY + 1, "May");
        numMap.put(Calendar.JUNE + 1, "June");
        numMap.put(Calendar.JULY + 1, "July");
        numMap.put(Calendar.AUGUST + 1, "August");
        numMap.put(Calendar.SEPTEMBER + 1, "September");
        numMap.put(Calendar.OCTOBER + 1, "October");
        numMap.put(Calendar.NOVEMBER + 1, "November");
        numMap.put(Calendar.DECEMBER + 1, "December");

        return numMap.get(number);
    }

    /**
     * Sort the hashset of the EventViewBean by the start date
     * 
     * @param input
     *            the HashSet of EventViewBean
     * 
     * @return a arrayList
     */
    public List<EventViewBean> sortEvent(Set<EventViewBean> input) {

        // Copies the set into a new list and sorts it by ascending start time, leaving the set as
        // it was. Collections.sort is stable, so events with equal starts keep the order in which
        // the set iterated them.
        List<EventViewBean> events = new ArrayList<EventViewBean>();
        events.addAll(input);

        Collections.sort(events, new Comparator<EventViewBean>() {

            @Override
            public int compare(EventViewBean o1, EventViewBean o2) {

                // Long.compare orders the millisecond values directly; subtracting them and
                // casting to int could overflow.
                return Long.compare(o1.getStart().getTime(), o2.getStart()
                        .getTime());

            }

        });

        return events;

    }

    /**
     * When the operator form is open, ask whether to save the event; if not,
     * close the form, show the calendar view again and re-enable the
     * navigation buttons
     */
    public void checkFocusOutSizeOperatorForm() {

        // Does nothing unless OperatorView.isThisForm is set. A Yes answer saves: through
        // the save button for a new event, or the save-edit button when an event is being edited.
        // Any other result discards the form and restores the view.
        OperatorView operatorView = (OperatorView) Session
                .getAttribute("operatorView");

        // operatorView is read from the Session before the flag is checked, but only the Yes path
        // uses it.
        if (OperatorView.isThisForm) {

            int yesOrNo = JDialogAPSTOption
                    .showYesNoMessage(LanguageBundle.getBundle().getString(
                            "Is_Save_Event"));

            if (yesOrNo == JDialogAPSTOption.YES_OPTION) {

                if (operatorView.getDeleteEvent() == null) {
                    operatorView.getSaveButton().doClick();
                } else {
                    operatorView.getSaveEditButton().doClick();
                }

            } else {

                // Discard path: hides the form, shows the stored calendar view panel again and
                // re-adds it at the centre of the separator panel. It then re-enables the form's
                // repetition choice and clears the occurrence flag and the pending delete-event,
                // so the next opening does not inherit them.
                CalendarPanel calendarPanel = (CalendarPanel) Session
                        .getAttribute("calendarPanel");

                calendarPanel.getOperatorView().setVisible(false);
                calendarPanel.getViewTMPPanel().setVisible(true);

                calendarPanel.getSeparatorPanel().add(
                        calendarPanel.getViewTMPPanel(),
                        java.awt.BorderLayout.CENTER);

                calendarPanel.getOperatorView().getRepetitionComb()
                        .setEnabled(true);
                calendarPanel.getOperatorView().setOccurenceEvent(false);
                calendarPanel.getOperatorView().setDeleteEvent(null);

                // The flag is cleared before the buttons come back, so a later call does nothing.
                // Only navigation buttons that are not selected are enabled; the selected one is
                // left unchanged.
                OperatorView.isThisForm = false;
                List<JToggleButton> btnList = ((NaviView) Session
                        .getAttribute("naviPanel")).getBtnList();
                for (int i = 0, j = btnList.size(); i < j; i++) {
                    if (!btnList.get(i).isSelected()) {
                        btnList.get(i).setEnabled(true);
                    }
                }
                if (calendarPanel != null) {
                    calendarPanel = null;
                }

                if (btnList != null) {
                    btnList = null;
                }

            }
        }

        if (operatorView != null) {
            operatorView = null;
        }

    }

    /**
     * Returns the string itself, or an empty string if it is null
     * 
     * @param str
     * 
     * @return String
     */
    public String nullSafe(String str) {

        // containsEvent uses this so that a missing subject or label compares equal to an empty
        // one.
        if (str == null) {
            str = "";
        }

        return str;
    }

}
