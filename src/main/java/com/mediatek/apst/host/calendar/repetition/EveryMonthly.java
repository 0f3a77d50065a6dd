/*
 * Expands one monthly-repeating calendar event into the occurrences to draw for a day, week or
 * month view, and returns them as a set. getRepetitionList parses the event's stored RRULE text
 * with ical4j and reduces it to plain strings: frequency, week start, BYDAY, BYMONTHDAY and UNTIL.
 * It then picks a branch by whether UNTIL is present, whether BYDAY holds a week-numbered weekday
 * or BYMONTHDAY is set, and which view is shown. Each branch gets a step count from the CalUtil
 * stored in the Session and builds shifted copies of the event with its changeDayWeekMonth,
 * changeDayMonth or changeDailyEvent methods. When the rule has an UNTIL date, the loops stop once
 * a generated occurrence reaches that bound.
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
 * Output the monthly event to HashSet, the element is EventViewBean Object.
 */
public class EveryMonthly {

    /**
     * Get monthly repetition list in different view(day view , week view or month view)
     */
    public HashSet<EventViewBean> getRepetitionList(EventViewBean event,String viewName,DateInterval newDate)throws Exception{

        // The set collects occurrences from both the BYDAY and BYMONTHDAY passes. It comes back
        // empty when the RRULE text fails to parse, when FREQ is not MONTHLY, or when viewName
        // matches none of the three view strings.
        HashSet<EventViewBean> repetitionList = new HashSet<EventViewBean>();

        // Precondition: a CalUtil must be stored in the Session under "calUtil" before this call.
        // Every branch that adds occurrences uses util without a null check.
        CalUtil util = (CalUtil)Session.getAttribute("calUtil");

        RRule rrule = null;

        try {
            // The origin repetition is the RRULE value text. A ParseException is logged and turned
            // into an empty result instead of being thrown to the caller.
            rrule = new RRule(event.getDetails().getOriginRepetition());
        } catch (ParseException e1) {
            MyLogger.log(Level.SEVERE,"[EveryMonthly:getRepetitionList] Parse rrule string error. RRule string : " +
            event.getDetails().getOriginRepetition());
            return repetitionList;
        }
        // FREQ is compared with "MONTHLY" in both branch conditions below, so a rule of any other
        // frequency produces nothing.
        String FREQ = rrule.getRecur().getFrequency();
        // WKST falls back to "" when the rule has no week start, so the equals("SU") test below
        // works on a non-null string.
        String WKST = rrule.getRecur().getWeekStartDay() == null ? "":rrule.getRecur().getWeekStartDay();

        StringBuffer byday = new StringBuffer();
        // The day list is flattened with toString, so BYDAY is handled as text such as "2SU". It
        // stays empty when the rule has no day list.
        if(rrule.getRecur().getDayList()!=null){
            byday.append(rrule.getRecur().getDayList().toString());
        }

        StringBuffer byMonthDay = new StringBuffer();
        // BYMONTHDAY is likewise the month-day list as text. An empty string means the month-day
        // passes are skipped.
        if(rrule.getRecur().getMonthDayList()!=null){
            byMonthDay.append(rrule.getRecur().getMonthDayList().toString());
        }

        StringBuffer UNTIL = new StringBuffer();
        // UNTIL holds the until date's toString text, or stays empty for an open-ended rule.
        // Whether it is empty decides which of the two main branches runs.
        if(rrule.getRecur().getUntil()!=null){
            UNTIL.append(rrule.getRecur().getUntil());
        }

        // interval takes part only in the branch conditions. The actual step sizes come from
        // CalUtil.
        int interval = rrule.getRecur().getInterval();
        String BYDAY = byday.toString();
        String BYMONTHDAY = byMonthDay.toString();
        // crossDayNum compares the event's end and start after both are rounded to whole days. A
        // positive value is treated below as a multi-day event, and its extra days widen each
        // loop.
        int crossDayNum = DateUtil.getDateDiff(DateUtil.round2Day(event.getEnd()),DateUtil.round2Day(event.getStart()));

        // Because | binds tighter than &&, this reads: FREQ is MONTHLY and (WKST is SU or interval
        // > 0) and UNTIL is empty. Both operands of | are always evaluated. Example:
        // FREQ=MONTHLY;INTERVAL=1 with no WKST and no UNTIL enters this branch.
        if(FREQ.equals("MONTHLY") && WKST.equals("SU")|interval> 0 && UNTIL.toString().equals("")){
            //run in this way when repeat monthly
            if(BYDAY.length()>2 && util.isAWeekNum(BYDAY.substring(BYDAY.length()-2))){
                // The last two characters of BYDAY passed isAWeekNum, so the text before them is
                // read as the week-in-month number. For "2SU", weekInMonth is 2 and "SU" is passed
                // on as the weekday. A prefix that is not an integer throws NumberFormatException
                // out of the method.
                int weekInMonth = Integer.parseInt(BYDAY.substring(0,BYDAY.length()-2));
                // viewName must exactly equal "Day View", "Week View" or "Month View". Any other
                // value adds nothing in this pass.
                if(viewName.equals("Day View")){
                    // diffNum is the step count CalUtil derives from the event start, the view
                    // name and the displayed date.
                    int diffNum = util.computerEndDate(event.getStart(), viewName, newDate);
                    // For a multi-day event, every step from 1 to diffNum + crossDayNum is
                    // generated. For example, diffNum 3 and crossDayNum 2 give five copies, for
                    // steps 1 through 5.
                    if(crossDayNum>0){
                        int j = diffNum + crossDayNum;
                        for(int i=1; i<=j; i++){
                            repetitionList.add(util.changeDayWeekMonth(event,i, weekInMonth,BYDAY.substring(BYDAY.length()-2)));
                        }
                    }
                    else{
                        // A single-day event yields exactly one occurrence, at step diffNum.
                        repetitionList.add(util.changeDayWeekMonth(event,diffNum, weekInMonth,BYDAY.substring(BYDAY.length()-2)));
                    }
                }
                else if(viewName.equals("Week View")){
                    //show current event
                    DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());

                    //show new event when select this week
                    Date newStart = DateUtil.getStartOfWeek(newDate.getStartDate());
                    // The displayed week runs from the start of the week containing newDate's
                    // start to that week's last day. The last day is computed from the start date
                    // rounded to the day.
                    Date newEnd = DateUtil.getLastDayOfWeek(DateUtil.round2Day(newDate.getStartDate()));
                    DateInterval newTmpDate = new DateInterval(newStart,newEnd);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(event.getStart());

                    // If the event's own interval does not overlap the displayed week, counting
                    // starts from the week's first day instead of from the event start.
                    if(!newTmpDate.overlap(nowDate)){
                        cal.setTime(newTmpDate.getStartDate());
                    }

                    // oldNum is the day gap between the counting start and the event end. Zero or
                    // negative gaps are raised to 1, so the loop never starts below step 1.
                    int oldNum = DateUtil.getDateDiff(cal.getTime(),event.getEnd());
                    if(oldNum<=0){
                        oldNum = 1; 
                    }
                    // diffNum adds crossDayNum to CalUtil's count, and k runs from oldNum to
                    // oldNum + diffNum inclusive, which is diffNum + 1 steps. With oldNum 1 and
                    // diffNum 5, k takes the values 1 through 6.
                    int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)+crossDayNum;
                    for(int k=oldNum; k<=diffNum +oldNum ; k++){
                        repetitionList.add(util.changeDayWeekMonth(event,k, weekInMonth,BYDAY.substring(BYDAY.length()-2)));
                    }

                    if(nowDate!=null){
                        nowDate=null;
                    }
                    if(newStart!=null){
                        newStart=null;
                    }
                    if(newEnd!=null){
                        newEnd=null;
                    }
                    if(newTmpDate!=null){
                        newTmpDate=null;
                    }
                    if(cal!=null){
                        cal=null;
                    }               
                }
                else if(viewName.equals("Month View")){
                    //show current event
                    DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());

                    //show new event when select this month
                    Date newStart = DateUtil.getFirstOfMonth(newDate.getStartDate());
                    // Same scheme as the week case, but the window is the calendar month
                    // containing newDate's start.
                    Date newEnd = DateUtil.getLastDayOfMonth(DateUtil.round2Day(newDate.getStartDate()));
                    DateInterval newTmpDate = new DateInterval(newStart,newEnd);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(event.getStart());

                    // When the event does not overlap the displayed month, steps are counted from
                    // the month's first day.
                    if(!newTmpDate.overlap(nowDate)){
                        cal.setTime(newTmpDate.getStartDate());
                    }

                    int oldNum = DateUtil.getDateDiff(cal.getTime(),event.getEnd());
                    if(oldNum<=0){
                        oldNum = 1; 
                    }
                    // As in the week view, the loop makes diffNum + 1 calls starting at oldNum,
                    // each shifted by changeDayWeekMonth.
                    int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)+crossDayNum;
                    for(int k=oldNum; k<=diffNum +oldNum ; k++){
                        repetitionList.add(util.changeDayWeekMonth(event,k, weekInMonth,BYDAY.substring(BYDAY.length()-2)));
                    }

                    if(nowDate!=null){
                        nowDate=null;
                    }
                    if(newStart!=null){
                        newStart=null;
                    }
                    if(newEnd!=null){
                        newEnd=null;
                    }
                    if(newTmpDate!=null){
                        newTmpDate=null;
                    }
                    if(cal!=null){
                        cal=null;
                    }               
                }
            }
            // The BYMONTHDAY pass runs independently of the BYDAY pass above. A rule that
            // satisfies both adds both kinds of occurrence to the same set.
            if(!BYMONTHDAY.equals("")){
                if(viewName.equals("Day View")){
                    // The step ranges match the BYDAY day-view case. The difference is that each
                    // step is shifted with changeDayMonth using the raw BYMONTHDAY text.
                    int diffNum = util.computerEndDate(event.getStart(), viewName, newDate);
                    if(crossDayNum>0){
                        int j = diffNum + crossDayNum;
                        for(int i=1; i<=j; i++){
                            repetitionList.add(util.changeDayMonth(event,i, BYMONTHDAY));
                        }
                    }
                    else{
                        // A single-day event again gives one occurrence, at step diffNum.
                        repetitionList.add(util.changeDayMonth(event,diffNum, BYMONTHDAY));
                    }
                }
                else if(viewName.equals("Week View")){
                    //show current event
                    DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());

                    //show new event when select this week
                    Date newStart = DateUtil.getStartOfWeek(newDate.getStartDate());
                    Date newEnd = DateUtil.getLastDayOfWeek(DateUtil.round2Day(newDate.getStartDate()));
                    DateInterval newTmpDate = new DateInterval(newStart,newEnd);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(event.getStart());

                    // The same overlap test picks the counting start for the week window.
                    if(!newTmpDate.overlap(nowDate)){
                        cal.setTime(newTmpDate.getStartDate());
                    }

                    int oldNum = DateUtil.getDateDiff(cal.getTime(),event.getEnd());
                    if(oldNum<=0){
                        oldNum = 1; 
                    }
                    // As in the BYDAY week view, crossDayNum widens the range and the loop covers
                    // diffNum + 1 steps from oldNum.
                    int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)+crossDayNum;
                    for(int k=oldNum; k<=diffNum +oldNum ; k++){
                        repetitionList.add(util.changeDayMonth(event,k, BYMONTHDAY));
                    }

                    if(nowDate!=null){
                        nowDate=null;
                    }
                    if(newStart!=null){
                        newStart=null;
                    }
                    if(newEnd!=null){
                        newEnd=null;
                    }
                    if(newTmpDate!=null){
                        newTmpDate=null;
                    }
                    if(cal!=null){
                        cal=null;
                    }               
                }
                else if(viewName.equals("Month View")){
                    //show current event
                    DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());

                    //show new event when select this month
                    Date newStart = DateUtil.getFirstOfMonth(newDate.getStartDate());
                    Date newEnd = DateUtil.getLastDayOfMonth(DateUtil.round2Day(newDate.getStartDate()));
                    DateInterval newTmpDate = new DateInterval(newStart,newEnd);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(event.getStart());

                    // The month window uses the same overlap rule to choose where counting begins.
                    if(!newTmpDate.overlap(nowDate)){
                        cal.setTime(newTmpDate.getStartDate());
                    }

                    int oldNum = DateUtil.getDateDiff(cal.getTime(),event.getEnd());
                    if(oldNum<=0){
                        oldNum = 1; 
                    }
                    int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)+crossDayNum;
                    // Each step in the month window becomes a changeDayMonth occurrence. No end
                    // bound applies in this branch.
                    for(int k=oldNum; k<=diffNum +oldNum ; k++){
                        repetitionList.add(util.changeDayMonth(event,k, BYMONTHDAY));
                    }

                    if(nowDate!=null){
                        nowDate=null;
                    }
                    if(newStart!=null){
                        newStart=null;
                    }
                    if(newEnd!=null){
                        newEnd=null;
                    }
                    if(newTmpDate!=null){
                        newTmpDate=null;
                    }
                    if(cal!=null){
                        cal=null;
                    }               
                }           
            }
        }
        else if(FREQ.equals("MONTHLY") && WKST.equals("SU")|interval> 0 && !UNTIL.toString().equals("")){
            //run in this way when repeat monthly
            SimpleDateFormat dateFormat = new SimpleDateFormat(
            UNTIL.indexOf("T") < 0 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss");

            // This branch has the same condition shape as the first but requires a non-empty
            // UNTIL. Setting GMT makes the parsed bound independent of the host's default time
            // zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
            // UNTIL is read as GMT in the basic yyyyMMdd'T'HHmmss form or, without the 'T' time
            // part, as a plain date. parse(String) ignores trailing characters such as a Z suffix.
            Date end = dateFormat.parse(UNTIL.toString());

            // For a multi-day event the bound is moved by crossDayNum days with getDiffDay. The
            // day-view cutoff below shifts it back by -crossDayNum before comparing start days.
            if(crossDayNum>0){
                end = DateUtil.getDiffDay(end, crossDayNum);
            }
            if(BYDAY.length()>2 && util.isAWeekNum(BYDAY.substring(BYDAY.length()-2))){
                int weekInMonth = Integer.parseInt(BYDAY.substring(0,BYDAY.length()-2));
                if(viewName.equals("Day View")){
                    // allDays is the day gap between the UNTIL bound and the displayed day rounded
                    // to the day. The day view generates occurrences only when this gap is
                    // positive.
                    int allDays = DateUtil.getDateDiff(end,DateUtil.round2Day(newDate.getStartDate()));
                    if(allDays>0){
                        int diffNum = util.computerEndDate(event.getStart(), viewName, newDate);
                        if(crossDayNum>0){
                            int j = diffNum + crossDayNum;
                            for(int i=1; i<=j; i++){
                                EventViewBean eventBean = util.changeDayWeekMonth(event,i, weekInMonth,BYDAY.substring(BYDAY.length()-2));
                                // The loop stops at the first occurrence whose start day equals
                                // the bound shifted back by crossDayNum, which undoes the earlier
                                // extension of end. That occurrence and all later steps are
                                // dropped.
                                if(DateUtil.round2Day(eventBean.getStart()).getTime()==
                                        DateUtil.getDiffDay(DateUtil.round2Day(end),-crossDayNum).getTime()){  

                                    break;
                                }
                                else{
                                    repetitionList.add(eventBean);
                                    if(eventBean!=null){
                                        eventBean=null;
                                    }
                                }                           
                            }
                        }
                        else{
                            // The single-day case adds its one occurrence without comparing it
                            // with the bound. Only the allDays test above limits it.
                            repetitionList.add(util.changeDayWeekMonth(event,diffNum, weekInMonth,BYDAY.substring(BYDAY.length()-2)));
                        }
                    }
                }
                else if(viewName.equals("Week View")){
                    //show current event
                    DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());

                    //show new event when select this week
                    Date newStart = DateUtil.getStartOfWeek(newDate.getStartDate());
                    Date newEnd = DateUtil.getLastDayOfWeek(DateUtil.round2Day(newDate.getStartDate()));
                    DateInterval newTmpDate = new DateInterval(newStart,newEnd);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(event.getStart());

                    if(!newTmpDate.overlap(nowDate)){
                        cal.setTime(newTmpDate.getStartDate());
                    }

                    // oldNum is derived and clamped to at least 1 exactly as in the open-ended
                    // week view.
                    int oldNum = DateUtil.getDateDiff(cal.getTime(),event.getEnd());
                    if(oldNum<=0){
                        oldNum = 1; 
                    }
                    int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)+crossDayNum;
                    for(int k=oldNum; k<=diffNum +oldNum ; k++){
                        // Each step k is first probed with changeDailyEvent. If the probe ends on
                        // the bound's day or later, the loop stops; otherwise the
                        // changeDayWeekMonth occurrence for the same k is added. The cutoff is
                        // therefore tested on the daily-shifted copy, not on the occurrence that
                        // is stored.
                        EventViewBean viewBean = util.changeDailyEvent(event,k);
                        if(DateUtil.isSameDay(viewBean.getEnd(), end) 
                                || viewBean.getEnd().getTime() >= end.getTime() ){
                            if(viewBean != null){
                                viewBean = null;
                            }
                            break;
                        }else{
                            repetitionList.add(util.changeDayWeekMonth(event,k, weekInMonth,BYDAY.substring(BYDAY.length()-2)));
                            if(viewBean != null){
                                viewBean = null;
                            }
                        }
                    }

                    if(nowDate!=null){
                        nowDate=null;
                    }
                    if(newStart!=null){
                        newStart=null;
                    }
                    if(newEnd!=null){
                        newEnd=null;
                    }
                    if(newTmpDate!=null){
                        newTmpDate=null;
                    }
                    if(cal!=null){
                        cal=null;
                    }               
                }
                else if(viewName.equals("Month View")){
                    //show current event
                    DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());

                    //show new event when select this month
                    Date newStart = DateUtil.getFirstOfMonth(newDate.getStartDate());
                    Date newEnd = DateUtil.getLastDayOfMonth(DateUtil.round2Day(newDate.getStartDate()));
                    DateInterval newTmpDate = new DateInterval(newStart,newEnd);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(event.getStart());

                    if(!newTmpDate.overlap(nowDate)){
                        cal.setTime(newTmpDate.getStartDate());
                    }

                    int oldNum = DateUtil.getDateDiff(cal.getTime(),event.getEnd());
                    if(oldNum<=0){
                        oldNum = 1; 
                    }
                    int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)+crossDayNum;
                    for(int k=oldNum; k<=diffNum +oldNum ; k++){
                        // The month view repeats the probe-then-add pattern over the month's step
                        // range. The first step whose daily copy reaches the bound ends the pass.
                        EventViewBean viewBean = util.changeDailyEvent(event,k);
                        if(DateUtil.isSameDay(viewBean.getEnd(), end) || viewBean.getEnd().getTime() >= end.getTime()){
                            if(viewBean != null){
                                viewBean = null;
                            }
                            break;
                        }
                        else{
                            repetitionList.add(util.changeDayWeekMonth(event, k, weekInMonth, BYDAY.substring(BYDAY.length()-2)));
                            if(viewBean != null){
                                viewBean = null;
                            }
                        }
                    }

                    if(nowDate!=null){
                        nowDate=null;
                    }
                    if(newStart!=null){
                        newStart=null;
                    }
                    if(newEnd!=null){
                        newEnd=null;
                    }
                    if(newTmpDate!=null){
                        newTmpDate=null;
                    }
                    if(cal!=null){
                        cal=null;
                    } 
                }
            }
            if(!BYMONTHDAY.equals("")){
                if(viewName.equals("Day View")){
                    // This gap test gates the bounded BYMONTHDAY day view the same way as the
                    // BYDAY one.
                    int allDays = DateUtil.getDateDiff(end,DateUtil.round2Day(newDate.getStartDate()));
                    if(allDays>0){
                        int diffNum = util.computerEndDate(event.getStart(), viewName, newDate);
                        if(crossDayNum>0){
                            int j = diffNum + crossDayNum;
                            for(int i=1; i<=j; i++){
                                // Unlike the BYDAY variant, changeDayMonth's result is checked for
                                // null. A null step is skipped and the loop moves on to the next
                                // i.
                                EventViewBean eventBean = util.changeDayMonth(event,i, BYMONTHDAY);

                                if(eventBean!=null){
                                    // A step whose rounded start lands on the unshifted bound day
                                    // ends the loop and is not added.
                                    if(DateUtil.round2Day(eventBean.getStart()).getTime()==DateUtil.getDiffDay(DateUtil.round2Day(end),-crossDayNum).getTime()){                                     

                                        if(eventBean!=null){
                                            eventBean=null;
                                        }       
                                        break;
                                    }
                                    else{
                                        repetitionList.add(eventBean);
                                        if(eventBean!=null){
                                            eventBean=null;
                                        }                                   
                                    }
                                }                           
                            }
                        }
                        else{
                            // As in the BYDAY case, the single-day occurrence is added with no
                            // bound comparison.
                            repetitionList.add(util.changeDayMonth(event,diffNum, BYMONTHDAY));
                        }
                    }
                }
                else if(viewName.equals("Week View")){
                    //show current event
                    DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());

                    //show new event when select this week
                    Date newStart = DateUtil.getStartOfWeek(newDate.getStartDate());
                    Date newEnd = DateUtil.getLastDayOfWeek(DateUtil.round2Day(newDate.getStartDate()));
                    DateInterval newTmpDate = new DateInterval(newStart,newEnd);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(event.getStart());

                    if(!newTmpDate.overlap(nowDate)){
                        cal.setTime(newTmpDate.getStartDate());
                    }

                    int oldNum = DateUtil.getDateDiff(cal.getTime(),event.getEnd());
                    if(oldNum<=0){
                        oldNum = 1; 
                    }
                    int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)+crossDayNum;
                    for(int k=oldNum; k<=diffNum +oldNum ; k++){
                        // The probe works as in the BYDAY week view, but the stored occurrence
                        // comes from changeDayMonth with the BYMONTHDAY text.
                        EventViewBean viewBean = util.changeDailyEvent(event,k);
                        if(DateUtil.isSameDay(viewBean.getEnd(), end) || viewBean.getEnd().getTime() >= end.getTime()){
                            if(viewBean != null){
                                viewBean = null;
                            }
                            break;
                        }
                        else{
                            repetitionList.add(util.changeDayMonth(event,k, BYMONTHDAY)); 
                            if(viewBean != null){
                                viewBean = null;
                            }                   
                        }
                    }

                    if(nowDate!=null){
                        nowDate=null;
                    }
                    if(newStart!=null){
                        newStart=null;
                    }
                    if(newEnd!=null){
                        newEnd=null;
                    }
                    if(newTmpDate!=null){
                        newTmpDate=null;
                    }
                    if(cal!=null){
                        cal=null;
                    }               
                }
                else if(viewName.equals("Month View")){
                    //show current event
                    DateInterval nowDate = new DateInterval(event.getStart(), event.getEnd());

                    //show new event when select this month
                    Date newStart = DateUtil.getFirstOfMonth(newDate.getStartDate());
                    Date newEnd = DateUtil.getLastDayOfMonth(DateUtil.round2Day(newDate.getStartDate()));
                    DateInterval newTmpDate = new DateInterval(newStart,newEnd);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(event.getStart());

                    if(!newTmpDate.overlap(nowDate)){
                        cal.setTime(newTmpDate.getStartDate());
                    }

                    int oldNum = DateUtil.getDateDiff(cal.getTime(),event.getEnd());
                    if(oldNum<=0){
                        oldNum = 1; 
                    }
                    int diffNum = util.computerEndDate(cal.getTime(), viewName, newDate)+crossDayNum;
                    for(int k=oldNum; k<=diffNum +oldNum ; k++){
                        // In the last bounded pass, a daily probe ending on or after the bound's
                        // day stops the month's loop before that step's changeDayMonth occurrence
                        // is added.
                        EventViewBean viewBean = util.changeDailyEvent(event,k);
                        if(DateUtil.isSameDay(viewBean.getEnd(), end) || viewBean.getEnd().getTime() >= end.getTime()){
                            if(viewBean != null){
                                viewBean = null;
                            }
                            break;
                        }
                        else{
                            repetitionList.add(util.changeDayMonth(event,k, BYMONTHDAY));  
                            if(viewBean != null){
                                viewBean = null;
                            }                            
                        }
                    }

                    if(nowDate!=null){
                        nowDate=null;
                    }
                    if(newStart!=null){
                        newStart=null;
                    }
                    if(newEnd!=null){
                        newEnd=null;
                    }
                    if(newTmpDate!=null){
                        newTmpDate=null;
                    }
                    if(cal!=null){
                        cal=null;
                    }               
                }
            }
        }
        if(util!=null){
            util=null;
        }
        if(rrule!=null){
            rrule = null;
        }
        if(FREQ!=null){
            FREQ = null;
        }
        if(WKST!=null){
            WKST = null;
        }
        if(byday!=null){
            byday = null;
        }
        if(byMonthDay!=null){
            byMonthDay = null;
        }
        if(UNTIL!=null){
            UNTIL = null;
        }
        if(BYDAY!=null){
            BYDAY = null;
        }
        if(BYMONTHDAY!=null){
            BYMONTHDAY = null;
        }
        // The returned set holds the occurrences from every pass that ran. A rule whose BYDAY
        // fails the week-number test and whose BYMONTHDAY is empty yields an empty set.
        return  repetitionList;
    }
}
