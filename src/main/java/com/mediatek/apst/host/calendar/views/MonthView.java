/*
 * Builds a month grid of day cells for each selected calendar, draws each event as a 17-pixel
 * strip in the cell of its start day, and stacks strips that share a day. refreshItself clears all
 * shared state and walks the weeks from the week of the 1st until a week ends past the displayed
 * month. For each cell it calls createDayCell, which queues event areas in normalAreas and
 * registers each in-month day in dayEventMap. isFull counts areas per day, so areas arriving on a
 * day that already holds two stay off the panel, and addArrowButton then gives such days an arrow
 * that opens the day view. MonthLayout sizes the cells evenly, records each in-month cell's bounds
 * by date in mCellData and positions the queued areas from them, so areas have no position until a
 * layout pass runs.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.CalendarManager;
import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.listeners.DateListener;
import com.mediatek.apst.host.calendar.model.CalendarViewBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.CalendarConfig;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.DateUtil;
import com.mediatek.apst.host.calendar.widget.CalendarArrowButton;
import com.mediatek.apst.host.calendar.widget.EventArea;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedJLayeredPane;
import com.mediatek.apst.host.util.ui.AntiAliasedLabel;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

/**
 * Month view
 */
public class MonthView extends AView {

    // Column header panel
    private ColHeaderPanel mColHeader = null;

    // ScrollPane
    private JScrollPane mScrollPane = null;

    // Month panel to be shown
    private AntiAliasedJLayeredPane mMonthPanel = null;

    // The cell list
    private List<List<JComponent>> mCells = null;

    // Horizontal lines between cells
    private HashSet<JLabel> mHLines = null;

    // Vertical lines between cells
    private HashSet<JLabel> mVLines = null;

    // Tmp info of Cross-day events to be shown
    private List<EventViewBean> mCrossDayEvents = null;

    // Cell info that could show events
    private HashMap<Date,CellCoordinate> mCellData = null;

    // Every day panel <Date, DayPanel>
    private HashMap<Date,JPanel> everyDays = null;

    //Cross area information
    private HashMap<EventViewBean, EventArea> mCrossAreas = null;

    //normal area information
    private HashMap<EventViewBean, EventArea> normalAreas = null;

    //Final view area
    private List<EventArea> viewAreas = null;

    //Area height
    private static final int AREA_HEIGHT = 17;

    /**
     * Sets up the layered month panel with MonthLayout inside a scroll pane and puts a
     * seven-column header above it in month mode. The grid itself is built later by refreshItself.
     */
    public MonthView(CalendarConfig config) {
        super(config);
        mMonthPanel = new AntiAliasedJLayeredPane();
        mScrollPane = new JScrollPane();
        mCells = new ArrayList<List<JComponent>>();
        mHLines = new HashSet<JLabel>();
        mVLines = new HashSet<JLabel>();
        mCrossDayEvents = new ArrayList<EventViewBean>();
        mCellData = new HashMap<Date, CellCoordinate>();
        everyDays = new HashMap<Date, JPanel>();
        mCrossAreas = new HashMap<EventViewBean, EventArea>();
        normalAreas = new HashMap<EventViewBean, EventArea>();
        viewAreas = new ArrayList<EventArea>();
        mMonthPanel.setLayout(new MonthLayout());
        mScrollPane = new JScrollPane(mMonthPanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        mScrollPane.setCursor(Cursor.getDefaultCursor());
        // Scrolls 15 pixels per wheel or arrow step.
        mScrollPane.getVerticalScrollBar().setUnitIncrement(15);
        mColHeader = new ColHeaderPanel(config, 7);
        mColHeader.setMonthView(true);
        mScrollPane.setColumnHeaderView(mColHeader.getComponent());
        // All four border widths are zero, so this border paints nothing around the scroll pane.
        mScrollPane.setBorder(new MatteBorder(0,0,0,0,CalStaticParam.GRAY));
    }

    /**
     * Override refreshItself
     */
    public void refreshItself() throws Exception {
        System.out.println("-->MonthView.refreshItself()");

        // Every refresh rebuilds the whole grid. Stale cells, lines or areas left in these
        // collections would be laid out again, or stacked against by changeCoordinate, so all of
        // them are emptied first.
        mMonthPanel.removeAll();
        mCells.clear();
        mCrossDayEvents.clear();
        mHLines.clear();
        mVLines.clear();
        mCellData.clear();
        mCrossAreas.clear();
        normalAreas.clear();
        viewAreas.clear();
        everyDays.clear();

        Calendar cal = Calendar.getInstance();
        cal.setTime(getInterval().getStartDate());
        // If the interval starts a few days before the 1st, this still lands inside the displayed
        // month, so month names the month whose cells are white.
        cal.add(Calendar.DAY_OF_YEAR, 15); //From start of month to middle of month
        int month = cal.get(Calendar.MONTH);
        Color hColor = new Color(181, 181, 181, 250);
        // Derives the weekday that closes each row. Example: a first weekday of SUNDAY (1) gives
        // 0, which wraps to 7, SATURDAY; a first weekday of MONDAY (2) gives SUNDAY (1).
        int lastDayOfWeek = cal.getFirstDayOfWeek();
        if (--lastDayOfWeek < 1)
            lastDayOfWeek += 7;
        //add arrow button flag
        HashMap<DateInterval, List<EventArea>> dayEventMap  =
                new HashMap<DateInterval, List<EventArea>>();
        // Shared across calendars because normalAreas is not cleared between passes. Without it, a
        // later calendar's pass would add the earlier calendar's areas to the panel a second time.
        HashSet<EventArea> doneNormalAreas = new HashSet<EventArea>();


        Iterator<?> iter = getModel().getSelectedCalendars().iterator();
        while (iter.hasNext()) {
            CalendarViewBean calInfo = (CalendarViewBean) iter.next();
            // Each calendar restarts from the interval start, moves to day 1 and then to the
            // locale's first weekday, so every calendar walks the same week-aligned run of dates.
            cal.setTime(getInterval().getStartDate());
            cal.set(Calendar.DATE, 1);
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            // Events are grouped per day and sorted by date. createDayCell finds a day's set by
            // scanning this list.
            Map<Date, HashSet<EventViewBean>> eventMap =
                    createEventsPerDay(calInfo);
            List<Map.Entry<Date, HashSet<EventViewBean>>> eventMapList =
                new ArrayList<Map.Entry<Date, HashSet<EventViewBean>>>(eventMap.entrySet());
            Collections.sort(eventMapList, new Comparator<Map.Entry<Date, HashSet<EventViewBean>>>() {
                public int compare(Map.Entry<Date, HashSet<EventViewBean>> o1,
                        Map.Entry<Date, HashSet<EventViewBean>> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });
            // Has no exit condition of its own. It ends at the break below, once a finished week
            // closes outside the displayed month.
            for (int rownum = 0;;) {
                List<JComponent> row;
                if (mCells.size() <= rownum) {
                    row = new ArrayList<JComponent>();
                    mCells.add(row);
                } else {
                    row = mCells.get(rownum);
                }
                JComponent cell = createDayCell(cal, eventMapList, month, calInfo.getId(),dayEventMap);
                // The int overload takes a child index, not a layer; event areas further on use an
                // Integer, which is taken as a layer.
                mMonthPanel.add(cell, 0);
                row.add(cell);

                // A row is complete on its last weekday. If the month ends exactly on that
                // weekday, one more row, lying wholly in the next month, is built before this test
                // succeeds.
                if (cal.get(Calendar.DAY_OF_WEEK) == lastDayOfWeek) {
                    //Add different events
                    if (cal.get(Calendar.MONTH) != month)
                    {
                        Collections.sort(mCrossDayEvents, new Comparator<EventViewBean>() {
                            public int compare(EventViewBean o1,
                                    EventViewBean o2) {
                                return o2.getStart().compareTo(o1.getStart());
                            }
                        });

                        int i=0 ,j=mCrossDayEvents.size()-1;
                        for(;j>=i;j--)
                        {
                            EventViewBean tmpEvent = mCrossDayEvents.get(j);
                            tmpEvent.setEditable(false);
                            int crossDay = DateUtil.getDateDiff(DateUtil.round2Day(tmpEvent.getEnd()), DateUtil.round2Day(tmpEvent.getStart()));
                            boolean isCrossMonth = compareCrossMonth(tmpEvent);
                            if (isCrossMonth)
                            {
                                Calendar monthCal = Calendar.getInstance();
                                monthCal.setTime(tmpEvent.getStart());
                                int monthNumber = monthCal.get(Calendar.MONTH);
                                for (int k = 1; k <= (crossDay + 1); k++)
                                {
                                    Calendar tmpCal = Calendar.getInstance();
                                    tmpCal.setTime(DateUtil.getDiffDay(tmpEvent.getStart(), k));
                                    if (monthNumber != tmpCal.get(Calendar.MONTH))
                                    {
                                        EventArea area = createEventArea(calInfo.getId(),tmpEvent);
                                        //Create arrow button
                                        if(!isFull(area, dayEventMap)){
                                            area.addMouseListener(new EventAreaListener(area,tmpEvent,calInfo.getId()));
                                            area.addKeyListener(new EventKeyListener(tmpEvent));
                                            mMonthPanel.add(area, Integer.valueOf(tmpEvent.getLevel()));
                                            viewAreas.add(area);
                                            mCrossAreas.put(tmpEvent, area);
                                        }
                                        if(!mEventAreaHash.containsKey(tmpEvent)){
                                            mEventAreaHash.put(tmpEvent, area);
                                        }
                                        area = null;
                                        tmpCal = null;
                                        break;
                                    }
                                    tmpCal = null;

                                }
                                monthCal = null;
                            }
                            //Add not cross month view !
                            else
                            {
                                EventArea area = createEventArea(calInfo.getId(),tmpEvent);
                                //Create arrow button
                                if(!isFull(area, dayEventMap)){
                                    area.addMouseListener(new EventAreaListener(area,tmpEvent,calInfo.getId()));
                                    area.addKeyListener(new EventKeyListener(tmpEvent));
                                    mMonthPanel.add(area, Integer.valueOf(tmpEvent.getLevel()));
                                    viewAreas.add(area);
                                    mCrossAreas.put(tmpEvent, area);
                                }
                                if(!mEventAreaHash.containsKey(tmpEvent)){
                                    mEventAreaHash.put(tmpEvent, area);
                                }
                                area = null;
                            }
                            tmpEvent = null;
                        }
                        //Add normal events
                        List<Map.Entry<EventViewBean, EventArea>> normalList = new ArrayList<Map.Entry<EventViewBean, EventArea>>(normalAreas.entrySet());
                        Collections.sort(normalList, new Comparator<Map.Entry<EventViewBean, EventArea>>() {
                            public int compare(Map.Entry<EventViewBean, EventArea> o1,
                                    Map.Entry<EventViewBean, EventArea> o2) {
                                return o1.getKey().getStart().compareTo(o2.getKey().getStart());
                            }
                        });
                        int i1 = 0, j1 = normalList.size();
                        for(;i1<j1;i1++)
                        {
                            Map.Entry<EventViewBean, EventArea> entry = normalList.get(i1);
                            // Skips areas already handled in an earlier calendar's pass, since the
                            // set is shared across the whole refresh.
                            if(!doneNormalAreas.add(entry.getValue())){
                                continue;
                            }
                            EventViewBean event = entry.getKey();
                            event.setEditable(false);
                            EventArea area = entry.getValue();
                            //Create arrow button
                            if(!isFull(area, dayEventMap)){
                                area.addMouseListener(new EventAreaListener(area,event,calInfo.getId()));
                                area.addKeyListener(new EventKeyListener(event));
                                mMonthPanel.add(area, Integer.valueOf(event.getLevel()));
                                viewAreas.add(area);
                            }
                            // The first area seen for an event becomes its entry in the shared
                            // hash. Further areas for an equal event are attached to it as
                            // children, so selecting one selects them all.
                            if(!mEventAreaHash.containsKey(event)){
                                mEventAreaHash.put(event, area);
                            }else{
                                mEventAreaHash.get(event).addChild(area);
                            }
                            area = null;
                            event = null;
                            entry = null;
                        }
                       normalList = null;
                       calInfo = null;
                       eventMap = null;
                        // Leaves the endless row loop for this calendar. rownum is not advanced,
                        // so the next calendar appends to the same rows from row 0.
                        break;
                    }
                    ++rownum;
                }
                cal.add(Calendar.DAY_OF_MONTH, +1);
                row = null;
                cell = null;
            }
        }

        // One separator between each pair of columns. Example: two calendars give 14 columns and
        // 13 vertical lines.
        int colCount = getModel().getSelectedCalendars().size() * 7;
        for (int i = 0; i < colCount - 1; ++i) {
            JLabel line = new JLabel();
            line.setBackground(hColor);
            line.setOpaque(true);
            mMonthPanel.add(line, 0);
            mVLines.add(line);
            line = null;
        }

        // One separator between each pair of rows, so a six-row month gets five horizontal lines.
        int rowCount = mCells.size() - 1;
        for (int i = 0; i < rowCount; ++i) {
            JLabel line = new JLabel();
            line.setBackground(hColor);
            line.setOpaque(true);
            mMonthPanel.add(line, 0);
            mHLines.add(line);
            line = null;
        }
        mColHeader.setModel(getModel());
        mColHeader.refresh();
        mScrollPane.updateUI();
        cal = null;
        hColor = null;
        iter =null;
        // Runs last because dayEventMap only holds its final counts after every calendar's areas
        // have passed through isFull.
        addArrowButton(dayEventMap);
    }

    /**
     * check flag is area have
     * @param area
     * @param dayEventMap
     * @return
     */
    public boolean isFull(EventArea area, HashMap<DateInterval, List<EventArea>> dayEventMap ){
        // For every day interval the area overlaps, returns true if that day already holds two or
        // more areas. The area is appended to the day's list unless it counts as the same as one
        // already there. Example: a day holding A and B receives C; the result is true, so the
        // caller keeps C off the panel, and the list grows to three, which later earns the day an
        // arrow.
        boolean flag = false;
        DateInterval newInterval = new DateInterval(area.getStartTime(),area.getEndTime());
        Iterator<Entry<DateInterval, List<EventArea>>> checkFlagIter = dayEventMap.entrySet().iterator();
        while(checkFlagIter.hasNext()){
            Entry<DateInterval, List<EventArea>> entry = checkFlagIter.next();
            if(entry.getKey().overlap(newInterval)){
                boolean isSame = false;
                for(int i =0;i<entry.getValue().size();i++){
                    // Two areas count as the same event when their events' toString values match;
                    // a match is not appended again.
                    if(area.getEvent().toString().equals(entry.getValue().get(i).getEvent().toString())){
                        isSame=true;
                    }
                    // This check sits inside the loop, so it only applies on days that already
                    // hold at least one area. It stops an all-day event from being counted on days
                    // that start after the event does.
                    if(area.getEvent().getDetails().isAllDay()
                            && entry.getKey().getStartDate().getTime()>area.getEvent().getStart().getTime()){
                        isSame=true;
                    }
                }
                // The size is read before this area is appended, so the first two areas on a day
                // return false and the third and later return true.
                if(entry.getValue().size()>=2){
                    flag=true;
                }
                if(!isSame){
                    entry.getValue().add(area);
                }
            }
        }
        return flag;
    }

    /**
     * Render
     * @param dayEventMap
     */
    public void addArrowButton(HashMap<DateInterval, List<EventArea>> dayEventMap){
        // Only days with more than two areas get an arrow. Days are looked up by their rounded
        // start date, so only in-month days that received events for the display calendar can
        // match.
        List<Map.Entry<DateInterval, List<EventArea>>> dayEventList =
            new ArrayList<Map.Entry<DateInterval, List<EventArea>>>(dayEventMap.entrySet());
        Collections.sort(dayEventList, new Comparator<Map.Entry<DateInterval, List<EventArea>>>() {
            public int compare(Map.Entry<DateInterval, List<EventArea>> o1,
                    Map.Entry<DateInterval, List<EventArea>> o2) {
                return o1.getKey().getStartDate().compareTo(o2.getKey().getStartDate());
            }
        });
        Iterator<Entry<DateInterval, List<EventArea>>> dayEventIter = dayEventList.iterator();
        while(dayEventIter.hasNext()){
            Entry<DateInterval, List<EventArea>> entry = dayEventIter.next();
            DateInterval date = entry.getKey();
            List<EventArea> list = entry.getValue();
            if( list.size()>2 ){
                JPanel panel = everyDays.get(DateUtil.round2Day(date.getStartDate()));
                if(panel!= null){
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date.getStartDate());
                     // The arrow sits in a white FlowLayout panel at the cell's south edge.
                     // AddEventListener relies on that wrapping JPanel to find and recolour the
                     // arrow on hover.
                     JPanel changePanel = new JPanel();
                     changePanel.setLayout(new FlowLayout());
                     changePanel.setBackground(CalStaticParam.WHITE);
                     CalendarArrowButton changeDayView =
                            new CalendarArrowButton(SwingConstants.SOUTH);
                     changeDayView.setBackground(CalStaticParam.WHITE);
                     changeDayView.setOpaque(true);
                     // Each arrow gets its own Calendar instance for its day, so the listener
                     // later opens the day view at that date.
                     changeDayView.addActionListener(new mulitiTimeListener(cal));
                     changePanel.add(changeDayView);
                     panel.add(changePanel, BorderLayout.SOUTH);
                     panel = null;
                     cal = null;
                     changePanel =null;
                     changeDayView = null;
                }
            }
        }
    }

    /**
     * Adds an arrow to each day panel the event spans, apart from the last day in the range. A
     * range holding no dates would make remove(size() - 1) throw IndexOutOfBoundsException.
     */
    public void addArrowButton(EventArea area){
        List<Date> dateList =  DateUtil.getDayRange(area.getEvent().getStart(), area.getEvent().getEnd());
        if(area.getEvent().getDetails().isAllDay()){
            // For all-day events one second is taken off the end, so an end that falls exactly on
            // a midnight does not pull the following day into the range.
            long lend = area.getEvent().getEnd().getTime()-1000;
            dateList =  DateUtil.getDayRange(area.getEvent().getStart(), new Date(lend));
        }
        dateList.remove(dateList.size()-1);
        for(int i=0;i<dateList.size();i++){
            JPanel panel = everyDays.get(DateUtil.round2Day(dateList.get(i)));
            if(panel!= null){
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateList.get(i));
                 JPanel changePanel = new JPanel();
                 changePanel.setLayout(new FlowLayout());
                 changePanel.setBackground(CalStaticParam.WHITE);
                 CalendarArrowButton changeDayView =
                        new CalendarArrowButton(SwingConstants.SOUTH);
                 changeDayView.setBackground(CalStaticParam.WHITE);
                 changeDayView.setOpaque(true);
                 changeDayView.addActionListener(new mulitiTimeListener(cal));
                 changePanel.add(changeDayView);
                 panel.add(changePanel, BorderLayout.SOUTH);
                 panel = null;
                 cal = null;
                 changePanel =null;
                 changeDayView = null;
            }
        }
        dateList = null;
    }

    /**
     * Create the cell for a day.
     * @param cal --The Calendar
     * @param eventMapList --The sorted event map entries
     * @param month --The number of month
     * @param id --The id
     * @return
     * @throws Exception
     */
    private JComponent createDayCell(Calendar cal, List<Map.Entry<Date, HashSet<EventViewBean>>> eventMapList,
            int month, Object id, HashMap<DateInterval, List<EventArea>> dayEventMap) throws Exception {
        // Builds one cell. Cells outside the displayed month only get the grey background, with no
        // label, event layer or dayEventMap entry, so no events or coordinates are recorded for
        // them.
        AntiAliasedPanel panel = new AntiAliasedPanel();
        JLayeredPane eventPanel = new JLayeredPane();
        eventPanel.setOpaque(true);
        addMonthComponents(eventPanel);
        panel.setLayout(new BorderLayout());
        boolean flag = false;
        if (cal.get(Calendar.MONTH) == month) {
        	panel.setBackground(CalStaticParam.WHITE);
        	flag = true;
        }else {
        	panel.setBackground(CalStaticParam.OUTSIDE_OF_MONTH);
        }

       if(cal.get(Calendar.MONTH) == month){
    	   flag = true;
       }
       if(flag){
        int dayNum = cal.get(Calendar.DAY_OF_MONTH);
        Date today = DateUtil.round2Day(new Date());
        Calendar tmpCal = Calendar.getInstance();
        // Starts from the current moment and replaces year, month and date, so the label and the
        // dayEventMap key carry this day's date with the current time of day.
        tmpCal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        tmpCal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        tmpCal.set(Calendar.DATE, dayNum);

        // The label text pattern comes from the language bundle, so the day text follows the
        // user's locale.
        SimpleDateFormat sdf =new SimpleDateFormat(LanguageBundle.getBundle().getString("FormatType_MonthView"));
        String monthTime = sdf.format(tmpCal.getTime());
        // Every in-month day gets an empty list here, even a day without events, so isFull can
        // count areas on any day the grid shows.
        dayEventMap.put(new DateInterval(tmpCal.getTime()),
                new ArrayList<EventArea>());
        AntiAliasedLabel label = new AntiAliasedLabel(monthTime, SwingConstants.CENTER);

        // The cell's date is stored in the label name in yyyy-MM-dd form. MonthLayout parses it
        // back to record this cell's bounds, so both patterns must stay the same.
        label.setName(new SimpleDateFormat("yyyy-MM-dd").format(DateUtil
                 .round2Day(tmpCal.getTime())));
         label.setFont(CalStaticParam.PLAINFONT_12);
         label.setBackground(CalStaticParam.WHITE);
         label.setOpaque(true);
         if (today.getTime() == DateUtil.round2Day(tmpCal.getTime())
                 .getTime()) {
             label.setBackground(CalStaticParam.ORANGE);
         }

        String dateStr;
        HashSet<EventViewBean> events = null;
        // Linear scan with no early exit; if two entries ever matched the same day, the later one
        // would win.
        for(int i = 0; i<eventMapList.size();i++){
            Entry<Date, HashSet<EventViewBean>> entry = eventMapList.get(i);
            if(DateUtil.round2Day(cal.getTime()).equals(entry.getKey())){
                events = entry.getValue();
            }
        }
        if(events != null && !events.isEmpty()){
            everyDays.put(DateUtil.round2Day(cal.getTime()), panel);
            CalendarManager manager = (CalendarManager)Session.getAttribute("manager");
            Iterator<EventViewBean> iter = events.iterator();
            while (iter.hasNext()) {
                EventViewBean event = iter.next();
                if(event != null){
                    // Only events whose calendar id, as a string, equals the manager's display id
                    // are queued; all others are ignored for this cell.
                    if( manager.getDisplayID().equals(
                            String.valueOf(event.getDetails().getCalendarId()) )){
                        // Day distance between this cell and the event's start day. It is stored
                        // on the copy, and changeCoordinate uses it to tell apart areas of the
                        // same event.
                        int offset = DateUtil.getDateDiff(DateUtil.round2Day(cal.getTime()), DateUtil.round2Day(event.getStart()));
                        // Works on a copy, so the offset and the non-editable flag set here stay
                        // off the event bean held in the day set.
                        EventViewBean tmpEvent = event.copy();
                        tmpEvent.setmOffsetToHeadInMonthView(offset);
                        tmpEvent.setEditable(false);
                        //Normal events
                        EventArea tmpArea = createEventArea(id,tmpEvent);
                        int dayDiff = DateUtil.getDateDiff(DateUtil.round2Day(tmpArea.getEndTime()), DateUtil.round2Day(tmpArea.getStartTime()));
                        //all day events offset > 0
                        if(offset > 0 && dayDiff<= 0)
                        {
                            if(event.getDetails().isAllDay())
                            {
                                continue;
                            }
                        }
                        //Multi-day events are clipped to their first day
                        if(dayDiff > 0)
                        {
                            Date endTime = tmpArea.getStartTime();
                            endTime = DateUtil.round2Hour(endTime,24);
                            tmpArea.setEndTime(endTime);
                        }

                        // Only queued here. Panel insertion waits for refreshItself and bounds
                        // wait for MonthLayout.
                        normalAreas.put(tmpEvent, tmpArea);
                    }
                    event = null;
                }
            }
            iter =  null;
            manager = null;
        }
         dateStr = new SimpleDateFormat("yyyy-MM-dd").format(tmpCal.getTime());

         // Adding the same label to panel below moves it out of eventPanel, because a Swing
         // component has a single parent. It must end up as a direct child of the cell, since
         // MonthLayout finds cell dates by scanning the cell's own children for an
         // AntiAliasedLabel.
         eventPanel.add(label,BorderLayout.NORTH);
         eventPanel.addMouseListener(new AddEventListener(dateStr,eventPanel,label));


        if(cal.get(Calendar.MONTH) == month){
            panel.add(label, BorderLayout.NORTH);
        }
        panel.add(eventPanel,BorderLayout.CENTER);
        today = null;
        tmpCal = null;
        sdf =null;
        monthTime = null;
        label = null;
        events=null;
        dateStr=null;
       }
        eventPanel = null;
        return panel;
    }

    /**
     * This listener use to add event
     */
    private class AddEventListener extends MouseAdapter implements MouseMotionListener
    {
        private String dateStr;
        private JLayeredPane panel;
        private JLabel label;
        private Color originColor, originLColor;
        private OperatorView operatorView;
        private CalendarPanel mCalPanelObj;
        public AddEventListener(String dateStr,JLayeredPane panel,JLabel label)
        {
            this.dateStr = dateStr;
            this.panel = panel;
            this.label =  label;
            // Colours are captured when the cell is built, before any hover, so mouseExited can
            // restore them.
            originColor = panel.getBackground();
            originLColor = label.getBackground();
            operatorView = (OperatorView)Session.getAttribute("operatorView");
            mCalPanelObj = (CalendarPanel)Session.getAttribute("calendarPanel");
        }

        @SuppressWarnings("unchecked")
        public void mousePressed(MouseEvent e)
        {
            // A double-click opens the operator form in create mode, showing Save and hiding
            // Delete and Save-edit, and starts it at midnight of the clicked day.
            if(e.getClickCount() == 2)
            {
                OperatorView.isThisForm = true;
                mCalPanelObj.getViewTMPPanel().setVisible(false);
                operatorView.getSaveButton().setVisible(true);
                operatorView.getDeleteButton().setVisible(false);
                operatorView.getSaveEditButton().setVisible(false);
                operatorView.setVisible(true);
                mCalPanelObj.getSeparatorPanel().add(mCalPanelObj.getOperatorView(),BorderLayout.CENTER);
                operatorView.setInitializeState(dateStr + " 00:00");
                operatorView.getScrollPane().setPreferredSize(new Dimension(685,280));
                //Change all occurence event status
                operatorView.setOccurenceEvent(false);
                //Forbid JToggleButton
                List<JToggleButton> btnList = ((NaviView)Session.getAttribute("naviPanel")).getBtnList();
                // Only the currently selected navigation toggle stays enabled, which keeps the
                // user from switching views while the form is open.
                for(int i=0,j=btnList.size();i<j;i++){
                    if(!btnList.get(i).isSelected())
                    btnList.get(i).setEnabled(false);
                }
                btnList = null;
            }
        }

        public void mouseEntered(MouseEvent e)
        {
            label.setBackground(CalStaticParam.MONTH_VIEW_ENTER_BG);
            panel.setBackground(CalStaticParam.MONTH_VIEW_ENTER_BG);
            // Hover colours are applied to arrow buttons held in JPanels inside the day cell,
            // and undone on exit.
            Container cell = panel.getParent();
            for(int i=0,j=cell.getComponentCount();i<j;i++)
            {
                if(cell.getComponent(i) instanceof JPanel)
                {
                    //Panel that contains arrow button
                    JPanel tmpPanel = (JPanel) cell.getComponent(i);
                    for(int k=0,n=tmpPanel.getComponentCount();k<n;k++)
                    {
                        if(tmpPanel.getComponent(k) instanceof CalendarArrowButton)
                        {
                           tmpPanel.getComponent(k).setBackground(CalStaticParam.MONTH_VIEW_ENTER_BG);
                           break;
                        }
                    }
                    tmpPanel = null;
                }
            }
            panel.updateUI();
        }

        public void mouseExited(MouseEvent e)
        {
            label.setBackground(originLColor);
            panel.setBackground(originColor);
            Container cell = panel.getParent();
            for(int i=0,j=cell.getComponentCount();i<j;i++)
            {
                if(cell.getComponent(i) instanceof JPanel)
                {
                    //Panel that contains arrow button
                    JPanel tmpPanel = (JPanel) cell.getComponent(i);
                    for(int k=0,n=tmpPanel.getComponentCount();k<n;k++)
                    {
                        if(tmpPanel.getComponent(k) instanceof CalendarArrowButton)
                        {
                           // The arrow gets the event layer's original background, not the white
                           // it was created with.
                           tmpPanel.getComponent(k).setBackground(originColor);
                           break;
                        }
                    }
                    tmpPanel = null;
                }
            }
            panel.updateUI();
        }

    }

    /**
     * Listener for arrow button
     */
    private class mulitiTimeListener implements ActionListener {

        private Calendar tmpCal ;
        private CalendarPanel mCalPanelObj;
        private TimeShowPanel timePanel = null;
        private CalUtil util = null;
        public mulitiTimeListener(Calendar tmpCal){
            this.tmpCal = tmpCal;
            mCalPanelObj = (CalendarPanel)Session.getAttribute("calendarPanel");
            timePanel = (TimeShowPanel)Session.getAttribute("timePanel");
            util = (CalUtil)Session.getAttribute("calUtil");
        }
        @SuppressWarnings("unchecked")
        public void actionPerformed(ActionEvent e) {

           // Queued on the event dispatch thread, so the view switch runs after the current button
           // event has been handled.
           SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                mCalPanelObj.getViewLayout().show(mCalPanelObj.getViewPanel(), "DAY_VIEW");
                ButtonGroup group = mCalPanelObj.getTitlePanel().getButtons();
                Enumeration<?> buttons = group.getElements();
                while(buttons.hasMoreElements())
                {
                    AbstractButton button = (AbstractButton) buttons.nextElement();
                    if(button.getActionCommand().equals("DAY_VIEW"))
                    {
                        // Clicking the DAY_VIEW title button runs the same handling as when the
                        // user selects the day view.
                        button.doClick();
                    }
                    button = null;
                }

                Vector<DateListener> dateListeners = mCalPanelObj.getDateListeners();
                    // The widget and time label are updated before the date listeners run, so the
                    // listeners see the new date already shown.
                    mCalPanelObj.setToCalendarWidget(tmpCal.getTime());
                    timePanel.setTimeLabel(util.formatCurrentViewTimeString(mCalPanelObj.getCurrentView(),tmpCal.getTime()));
                    Iterator<DateListener> iter = dateListeners.iterator();
                    while (iter.hasNext()) {
                        DateListener listener = iter.next();
                        listener.dateChanged(tmpCal.getTime());
                        listener =null;
                    }
                    group =null;
                    dateListeners = null;
            }
           });
        }

    }

    /**
     * Builds a framed area for the event inside a transparent BorderLayout panel and adds it to
     * the given layer. The headline is the start time formatted with format plus at most four
     * characters of the title, so a title of "Meeting" shows as "Meet".
     */
    public void createEvent(
            EventViewBean event, DateFormat format, Object id, JLayeredPane eventPanel, JLabel label)
        throws Exception {
        JPanel areaPanel = new JPanel();
        areaPanel.setLayout(new BorderLayout());
        areaPanel.setOpaque(false);

        String time = format.format(event.getStart());
        String what = "";
        if(event.getDetails().getWhat() != null){
            what = event.getDetails().getWhat();
            if(what.length() > 4)
                what = what.substring(0,4);
        }
        event.setEditable(false);
        EventArea frameArea = createEventArea(id, event);
        frameArea.setName("Month");
        frameArea.setHeadLine(time+" "+what);
        areaPanel.add(frameArea,BorderLayout.CENTER);
        eventPanel.add(areaPanel);
        // Registers the area only for an event not yet in the hash; an existing entry is left
        // unchanged.
        if(!mEventAreaHash.containsKey(event)){
            mEventAreaHash.put(event, frameArea);
        }
        areaPanel = null;
        time = null;
        what = null;
        frameArea = null;
    }

    /**
     *  This listener use to edit event information
     */
    private class EventAreaListener extends MouseAdapter
                                    implements MouseMotionListener
    {
        private EventArea eventArea;
        private EventViewBean event;
        private Object id;

        public EventAreaListener(EventArea eventArea, EventViewBean event,Object id)
        {
            this.eventArea = eventArea;
            this.event = event;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        public void mousePressed(MouseEvent e)
        {
            OperatorView operatorView = (OperatorView)Session.getAttribute("operatorView");
            if(e.getClickCount() == 1)
            {
               // Marks the event as the operator form's delete target before selecting it.
               operatorView.setDeleteEvent(event);
               try {
                   // Clears selection on every placed area first, so only this event's strip and
                   // its children stay selected.
                   deselectAllEvent();
                   eventArea.setSelected(true);
                   if(eventArea.getChildren().size()>0){
                       for(int i=0,j=eventArea.getChildren().size();i<j;i++){
                           eventArea.getChildren().get(i).setSelected(true);
                       }
                   }
                   // Focus is needed so that EventKeyListener receives the Delete key on this
                   // area.
                   eventArea.requestFocus();
               } catch (Exception e1) {
                    MyLogger.log(Level.SEVERE, "[MonthView:createEvent] Select event error");
               }
               operatorView = null;
                return;
            }

            // Only selectable events respond to a double-click; other click counts fall through
            // with no effect.
            if(e.getClickCount() == 2 && event.isSelectable())
            {
                eventArea.requestFocus();
                if (mListener != null) {
                    mListener.eventDoubleClick(id,event, e);
                    operatorView.setDeleteEvent(event);
                }
                eventArea.setSelected(false);
                operatorView = null;
                return;
            }
        }

        public void mouseEntered(MouseEvent e)
        {
            eventArea.setCursor(new Cursor((Cursor.HAND_CURSOR)));
            String tip = event.getToolTip();
            eventArea.setToolTipText(tip);
            // Child segments get the same tooltip and hand cursor, so every part of a strip
            // behaves alike.
            if(eventArea.getChildren().size()>0){
                for(int i=0,j=eventArea.getChildren().size();i<j;i++){
                    eventArea.getChildren().get(i).setToolTipText(tip);
                    eventArea.getChildren().get(i).setCursor(new Cursor((Cursor.HAND_CURSOR)));
                }
            }
            tip = null;
        }
    }

    /**
     * This keyAdapter is just for monitoring the key input
     */
    private class EventKeyListener extends KeyAdapter{
        private EventViewBean event;
        public EventKeyListener(EventViewBean event){
            this.event = event;
        }
        public void keyPressed(KeyEvent k){
            if(k.getKeyCode() == KeyEvent.VK_DELETE && mListener != null){
                try {
                    mListener.deleteEvent(event);
                } catch (Exception e) {
                    MyLogger.log(Level.SEVERE, "[EventKeyListener:keyPressed] Pressed delete key error");
                }
            }
        }
    }
    /**
     * Implement a Calendar Layout.
     * It is used to layout the JScrollPane
     */
     private class MonthLayout implements LayoutManager2 {

        @Override
        public void addLayoutComponent(Component comp, Object constraints) {
        }

        public Dimension maximumLayoutSize(Container target) {
            return null;
        }

        public float getLayoutAlignmentX(Container target) {
            return 0;
        }

        public float getLayoutAlignmentY(Container target) {
            return 0;
        }

        public void invalidateLayout(Container target) {
        }

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            try {
                // Prefers 10 pixels per column and 40 pixels per row. Example: one calendar with
                // six rows prefers 70 × 240.
                int width = 7 *
                        getModel().getSelectedCalendars().size() * 10;
                return new Dimension(width, getPreferredHeight());
            } catch (Exception e) {
                MyLogger.log(Level.SEVERE,
                        "[MonthLayout:preferredLayoutSize] Set preferred size error");
                return null;
            }
        }

        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(50, 100);
        }

        /**
         * Cell size is the panel size divided evenly. Example: 700 pixels wide with one calendar
         * gives 100-pixel columns, so the third cell, j = 2, starts at x = 201 and is 99 wide; the
         * one-pixel gap at x = 200 holds a separator line.
         */
        public void layoutContainer(Container parent) {
            try {
                double width = parent.getWidth();
                width /= getModel().getSelectedCalendars().size();
                width /= 7;
                double height = parent.getHeight();
                height /= mCells.size();
                for (int i = 0; i < mCells.size(); ++i) {
                    List<JComponent> rowList = mCells.get(i);
                    for (int j = 0; j < rowList.size(); ++j) {
                        JComponent cell = rowList.get(j);
                        cell.setBounds((int)(j * width + 1)
                                , (int)(i * height + 1)
                                , (int)width - 1
                                , (int)height - 1);
                        for(int k=0;k<cell.getComponentCount();k++){
                           if(cell.getComponent(k) instanceof AntiAliasedLabel)
                           {
                               // Reads the cell date back from the label name set in createDayCell
                               // and records this pass's bounds for that date. Only in-month cells
                               // hold such a label.
                               Date date =new SimpleDateFormat("yyyy-MM-dd").parse(cell.getComponent(k).getName());
                               mCellData.put(DateUtil.round2Day(date), new CellCoordinate(cell.getX(), cell.getY(),cell.getWidth(),cell.getHeight()));
                               date = null;
                           }
                        }
                        cell = null;
                    }
                    rowList = null;
                }

                int colCount = getModel().getSelectedCalendars().size() * 7;
                for (int i = 0; i < colCount - 1; ++i) {
                    try {
                        if ( mVLines.size() > 0) {
                            // The set is turned into an array on each iteration; since all lines
                            // look the same, their order does not matter. A failing index is
                            // logged and the remaining lines are still placed.
                            JLabel line = (JLabel) mVLines.toArray()[i];
                            line.setBounds((int)((i + 1)  * width)
                                    , 0,1, parent.getHeight());
                            line = null;
                        }
                    } catch (Exception e) {
                        MyLogger.log(Level.SEVERE, "[MonthLayout:layoutContainer] Set column line error");
                    }
                }

                int rowCount = mCells.size() - 1;
                for(int i = 0;i < rowCount; ++i) {
                   try {
                        if(mHLines.size() > 0) {
                            JLabel line =(JLabel)mHLines.toArray()[i];
                            line.setBounds(0 ,
                                    (int)((i + 1) * height)
                                            , parent.getWidth()
                                            , 1);
                            line = null;
                        }
                    }
                    catch (Exception e){
                        MyLogger.log(Level.SEVERE, "[MonthLayout:layoutContainer] Set row line error");
                    }
                }

                //paint month view
                List<Map.Entry<EventViewBean, EventArea>> tmpCList = new ArrayList<Map.Entry<EventViewBean, EventArea>>(mCrossAreas.entrySet());
                Collections.sort(tmpCList, new Comparator<Map.Entry<EventViewBean, EventArea>>(){

                    public int compare(Entry<EventViewBean, EventArea> o1,
                            Entry<EventViewBean, EventArea> o2) {
                        return o1.getKey().getStart().compareTo(o2.getKey().getStart());
                    }

                });
                Iterator<Map.Entry<EventViewBean, EventArea>> iter = tmpCList.iterator();
                while(iter.hasNext()){
                    Map.Entry<EventViewBean, EventArea> entry = iter.next();
                    EventViewBean tmpEvent = entry.getKey();
                    EventArea tmpArea = entry.getValue();

                    //The coordinate of tmpArea
                    int cX = 0,cY = 0,cWidth = 0,cHeight = AREA_HEIGHT;
                    List<Date> dateList = DateUtil.getDayRange(tmpEvent.getStart(), tmpEvent.getEnd());
                    List<CellCoordinate> cellList = new ArrayList<CellCoordinate>();
                    for(int i=0,j=dateList.size()-1;i<j;i++)
                    {
                        //check coordinate
                        Date tmpDate = DateUtil.round2Day(dateList.get(i));
                        CellCoordinate tmpStartCellDate = mCellData.get(tmpDate);
                        if(tmpStartCellDate != null){
                            cellList.add(tmpStartCellDate);
                        }
                        tmpDate = null;
                    }
                    if(cellList.size() == 0)
                        continue;
                    int xWidth = 0;
                    for(int i=0,j=cellList.size();i<j;i++)
                    {
                        CellCoordinate tmpStartCellDate = cellList.get(i);
                        cWidth += tmpStartCellDate.getmWidth()+1;
                        tmpStartCellDate =null;
                    }
                    xWidth = cellList.get(0).getmX()+cWidth;
                    if( xWidth <= mMonthPanel.getWidth())
                    {
                        cX = cellList.get(0).getmX();
                        cY = cellList.get(0).getmY()+AREA_HEIGHT;
                    }
                    else if(xWidth>mMonthPanel.getWidth())
                    {
                        cX = cellList.get(0).getmX();
                        cY = cellList.get(0).getmY()+AREA_HEIGHT;
                        //use to cut line
                        cWidth = xWidth-mMonthPanel.getWidth();
                        int crossLine = xWidth/mMonthPanel.getWidth();
                        for(int i=1;i<=crossLine;i++)
                        {
                            EventArea tmpChildArea = tmpArea.copy();
                            tmpChildArea.setHeadLine("");
                            mMonthPanel.add(tmpChildArea, Integer.valueOf(tmpEvent.getLevel()));
                            int chX = xWidth - mMonthPanel.getWidth()*i;
                            int chY = cY+cellList.get(0).getmHeight()*i;
                            int offSize =cellList.get(cellList.size() - 1).getmX()+cellList.get(cellList.size() - 1).getmWidth();
                            if(i==crossLine)
                                chX = chX+(offSize-chX);
                            tmpChildArea.setBounds(-1,chY+i,chX,cHeight);
                            viewAreas.add(tmpChildArea);
                            tmpArea.addChild(tmpChildArea);
                            changeCoordinate(tmpChildArea);
                            if(!mEventAreaHash.containsKey(tmpEvent)){
                                mEventAreaHash.put(tmpEvent, tmpChildArea);
                            }else{
                                mEventAreaHash.get(tmpEvent).addChild(tmpChildArea);
                            }
                            tmpChildArea = null;
                        }
                        cWidth = xWidth-cWidth;
                    }
                    tmpArea.setBounds(cX, cY, cWidth, cHeight);
                    changeCoordinate(tmpArea);
                    tmpArea = null;
                    tmpEvent = null;
                    entry = null;
                    dateList = null;
                    cellList = null;
                }

                // Normal areas are placed in order of event start, so changeCoordinate sees
                // earlier events first and stacks later ones below them.
                List<Map.Entry<EventViewBean, EventArea>> tmpNList = new ArrayList<Map.Entry<EventViewBean, EventArea>>(normalAreas.entrySet());
                Collections.sort(tmpNList, new Comparator<Map.Entry<EventViewBean, EventArea>>(){
                    public int compare(Entry<EventViewBean, EventArea> o1,Entry<EventViewBean, EventArea> o2) {
                        return o1.getKey().getStart().compareTo(o2.getKey().getStart());
                    }
                });


                Iterator<Map.Entry<EventViewBean, EventArea>> normalIter = tmpNList.iterator();
                while(normalIter.hasNext()){
                    Map.Entry<EventViewBean, EventArea> entry = normalIter.next();
                    EventViewBean tmpEvent = entry.getKey();
                    EventArea tmpArea = entry.getValue();
                    // An area whose start day has no recorded cell, such as a day outside the
                    // displayed month, is left where it was.
                    CellCoordinate cellDate = mCellData.get(DateUtil.round2Day(tmpArea.getStartTime()));
                    if(cellDate == null){
                        continue;
                    }
                    int cX = cellDate.getmX();
                    // The strip starts one strip-height below the cell's top edge and spans the
                    // full cell width. changeCoordinate then moves it down past any overlapping
                    // strip.
                    int cY = cellDate.getmY()+AREA_HEIGHT;
                    int cWidth = cellDate.getmWidth();
                    int cHeight = AREA_HEIGHT;
                    tmpArea.setBounds(cX, cY, cWidth, cHeight);
                    changeCoordinate(tmpArea);
                    tmpArea = null;
                    tmpEvent = null;
                    cellDate = null;
                    entry = null;
                }
                tmpCList = null;
                iter = null;
                tmpNList=null;
                normalIter = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                MyLogger.log(Level.SEVERE, "[MonthLayout:layoutContainer] Paint month view panel error");
            }
        }

        /**
         * Change coordinate after landing
         * @param tmpArea
         */
        private void changeCoordinate(EventArea tmpArea){
            // Returns early for areas that were never added to the panel, so hidden areas are
            // never stacked.
            if(!viewAreas.contains(tmpArea)){
                return;
            }
            // The area is taken out first so it is not compared with itself, and it is appended
            // again at the end. viewAreas therefore always ends with the most recently placed
            // area.
            viewAreas.remove(tmpArea);
            int y = tmpArea.getY();
            // Scans from the most recently placed area backwards and stops at the first one that
            // overlaps by day or starts on the same day. Areas of the same event with the same
            // offset are skipped. Example: two events in a cell at y = 100 first sit at y = 117;
            // the later one moves to 117 + 17 = 134.
            for(int i=viewAreas.size()-1,j=0;i>=j;i--){
                EventArea area = viewAreas.get(i);
                DateInterval oldval = new DateInterval(area.getStartTime(),area.getEndTime());
                DateInterval newval = new DateInterval(tmpArea.getStartTime(),tmpArea.getEndTime());
                DateInterval rOldval = new DateInterval(DateUtil.round2Day(area.getStartTime()),DateUtil.round2Day(area.getEndTime()));
                if(area.getEvent().getId() == tmpArea.getEvent().getId() &&
                        area.getEvent().getmOffsetToHeadInMonthView() == tmpArea.getEvent().getmOffsetToHeadInMonthView()){
                   continue;
                }
                if(rOldval.overlap(newval) || DateUtil.round2Day(oldval.getStartDate()).getTime() == DateUtil.round2Day(newval.getStartDate()).getTime()){
                    // Only an area starting at or after the overlapping one moves down. An
                    // earlier-starting area keeps its position.
                    if(newval.getStartDate().getTime()>= oldval.getStartDate().getTime()){
                        y+=AREA_HEIGHT;
                        y = changeY(y,area);
                        if(area.getChildren().size()>0){
                            for(int k=0,h=area.getChildren().size();k<h;k++){
                                y = changeY(y,area.getChildren().get(k));
                            }
                        }
                    }
                    break;
                }
                area = null;
                oldval = null;
                newval =null;
                rOldval = null;
            }
            tmpArea.setBounds(tmpArea.getX(), y, tmpArea.getWidth(), AREA_HEIGHT);
            viewAreas.add(tmpArea);
        }

        /**
         * Place area according coordinate
         * @param y 
         * @param area
         * @return
         */
        private int changeY(int y,EventArea area){
            // Each of the three cases moves y to one strip-height above area, area.getY() - 17.
            // Example: area at y = 134 and y = 135 gives 135 - 17 - 1 = 117. After the first
            // match, y no longer fits the later tests.
            if(y==area.getY()-1){
                y = y-AREA_HEIGHT+1;
            }
            if(y ==area.getY()+1){
                y= y - AREA_HEIGHT -1;
            }
            if(y==area.getY()){
                y-=AREA_HEIGHT;
            }
            return y;
        }

     }

    /**
     * Abstract method, month has no this
     */
    @Override
    public void toEditPanel(String dateStr) {
    }

    /**
     * Always returns null.
     */
    protected Date getDate(int xPos, int yPos) throws Exception {
        return null;
    }

    /**
     * The scroll pane, not the month panel, is the component the caller embeds.
     */
    public JComponent getComponent() {
        return mScrollPane;
    }

    /**
     * @return The preferred height: 40 pixels per row of cells
     */
    private int getPreferredHeight() {
        // Grows with the row count, so a six-row month prefers 240 pixels and the scroll pane
        // shows a vertical bar when its viewport is shorter.
        return mCells.size() * 40;

    }

    /**
     * Compare is cross month event
     * @param event
     * @return boolean
     */
    public boolean compareCrossMonth(EventViewBean event)
    {
        // Returns true when the month of the event's start differs from the month of the date
        // DateUtil.getDiffDay gives for the start and the day span plus one.
        int crossDay = DateUtil.getDateDiff(DateUtil.round2Day(event.getEnd()), DateUtil.round2Day(event.getStart()))+1;
        Calendar monthCal = Calendar.getInstance();
        monthCal.setTime(event.getStart());
        Calendar tmpMonthCal = Calendar.getInstance();
        tmpMonthCal.setTime(DateUtil.getDiffDay(event.getStart(), crossDay));
        int monthNumber = monthCal.get(Calendar.MONTH);
        int crossMonthNumber = tmpMonthCal.get(Calendar.MONTH);
        if (monthNumber != crossMonthNumber)
        {
            monthCal = null;
            tmpMonthCal = null;
            return true;
        }
        monthCal = null;
        tmpMonthCal = null;
        return false;
    }

    /**
     * Inner class CellCoordinate
     */
    class CellCoordinate{
        private int mX;
        private int mY;
        private int mWidth;
        private int mHeight;

        public CellCoordinate()
        {

        }

        public CellCoordinate(int x,int y,int width,int height)
        {
            mX = x;
            mY = y;
            mWidth = width;
            mHeight = height;
        }

        public int getmX() {
            return mX;
        }
        public void setmX(int mX) {
            this.mX = mX;
        }
        public int getmY() {
            return mY;
        }
        public void setmY(int mY) {
            this.mY = mY;
        }
        public int getmWidth() {
            return mWidth;
        }
        public void setmWidth(int mWidth) {
            this.mWidth = mWidth;
        }
        public int getmHeight() {
            return mHeight;
        }
        public void setmHeight(int mHeight) {
            this.mHeight = mHeight;
        }



    }

    /**
     * Clears selection only on areas held in viewAreas; areas that isFull kept off the panel are
     * not in that list.
     */
    public void deselectAllEvent(){
        for(int i=0,j=viewAreas.size();i<j;i++){
            viewAreas.get(i).setSelected(false);
        }
    }
}
