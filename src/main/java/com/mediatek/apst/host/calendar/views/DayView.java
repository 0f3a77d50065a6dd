/*
 * Builds and lays out a Swing time-grid calendar view: a layered panel inside a scroll pane, with
 * one column per shown day for each selected calendar, half-hour grid lines, a time row header and
 * a column header that also holds all-day events. refreshItself rebuilds everything from the
 * model: it clears the per-refresh lists, creates the grid-line labels and calls createColumns,
 * which places event areas for the displayed calendar's moved, cross-day and repeating events into
 * per-column lists. The inner DayViewLayout later reads those same lists to set bounds, split
 * overlapping events side by side and fill the pixel-to-date map that getDate uses to turn a mouse
 * position back into a time. Session attributes supply the shared CalUtil, CalendarManager, event
 * list and the neighbouring panels.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.CalendarManager;
import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.model.CalendarViewBean;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.DateUtil;
import com.mediatek.apst.host.calendar.util.DayConfig;
import com.mediatek.apst.host.calendar.util.DayTime;
import com.mediatek.apst.host.calendar.util.HourAndMinute;
import com.mediatek.apst.host.calendar.util.Interval;
import com.mediatek.apst.host.calendar.util.ObservableEventList;
import com.mediatek.apst.host.calendar.widget.EventArea;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.MatteBorder;

/**
 * The day view.
 */
public class DayView extends AView {
    
    /** Height of one hour in pixel. */
    public static final int HOUR_PIXEL = 40;
    
    /**
     * Height in pixels of the header band; layoutContainer subtracts it from getCaptionRowHeight
     * to get the caption offset, and createColumns uses it as the base when the all-day header
     * grows.
     */
    private static final int HEADER_HEIGHT = 18;

    /** Preferred width of one day column in pixel. */
    public static final int PREFERRED_DAY_WIDTH = 10;

    // number of days shown
    private int mDayCount = 0;

    /**
     * Layered panel holding every grid line, separator, calendar background and event area; event
     * areas are added on the layer given by their event's level, and its current width and height
     * drive every pixel calculation in this class.
     */
    private JLayeredPane mDayPanel = null;
    // configuration
    private DayConfig mConfig = null;

    /**
     * Component handed out by getComponent; mDayPanel is its view, the RowHeaderView its row
     * header and the ColHeaderPanel its column header.
     */
    private JScrollPane mScrollPane = null;
        
    /** The column header Panel. */
    private ColHeaderPanel mHeaderPanel = null;
    
    /** The Selected selectedCalendar. */
    private EventBaseBean mSelectedCalendar = null;

    /** The vertical lines. */
    private List<JLabel> mVLines = null;
    /**
     * Positions every child of mDayPanel; it reads this view's column lists directly, which is why
     * it is an inner class bound to this instance.
     */
    private DayViewLayout mDayLayout;
    /**
     * Half-hour grid line labels keyed by hour start date plus the minute string "30" or "60";
     * created in refreshItself for the first day only and stretched across the full width in
     * layoutContainer.
     */
    private TreeMap<HourAndMinute, JLabel> mTimeLines = null;
 
    /**
     * Y pixel of each grid line keyed by its absolute date; rebuilt in layoutContainer and then
     * turned into the minute mapping.
     */
    private TreeMap<Date, Integer> mLinePosition = null;
    /**
     * Maps a y pixel to the date shown at that pixel; getDate scans it pixel by pixel from the
     * mouse position to find the nearest mapped entry.
     */
    private Map<Integer, Date> mMinuteMapping = null;    
    /**
     * One coloured background per selected calendar, each later sized to span that calendar's
     * block of mDayCount columns.
     */
    private List<JPanel> mCalBackgrounds = null;
    /**
     * Start date of each column's interval, appended once per column in createColumns.
     */
    private List<Date> mDateList = null;

    /**
     * Row header drawing the time labels between the configured start and end hours.
     */
    private RowHeaderView mLeftHeader = null;

    /** The event area cols. */
    private List<List<EventArea>> mEventAreaCols = null;
    
    /**
     * Per column, the timed events placed in it; layoutContainer iterates over this list's size
     * and reads mEventAreaCols at the same index, pairing each event with its area by position.
     */
    private List<List<EventViewBean>> mEventColList = null;
    
    /**
     * One list per column with a calendar id, created alongside mEventColList in createColumns and
     * cleared on every refresh.
     */
    private List<List<EventViewBean>> mEventHeaderList = null;

    /** The active calendars. */
    private Collection<EventBaseBean> mActiveCalendars = null;
        
    /**
     * True until the first refreshItself completes; only that first pass scrolls the viewport to
     * the model's view start.
     */
    private boolean firstRefresh = true;

    /**
     * Instantiates a new day view.
     * 
     * @param config
     *            the config
     * 
     * @throws Exception
     *             the exception
     */
    public DayView(DayConfig config) throws Exception {
        // The config is passed to AView before any collection here exists; all of them start empty
        // and are refilled on each refresh.
        super(config);

        mVLines = new ArrayList<JLabel>();

        mTimeLines = new TreeMap<HourAndMinute, JLabel>();
    
        mLinePosition = new TreeMap<Date, Integer>();

        // Wrapped with Collections.synchronizedMap so every single get and put on the pixel map is
        // synchronized.
        mMinuteMapping = Collections
                .synchronizedMap(new TreeMap<Integer, Date>());
  
        mCalBackgrounds = new ArrayList<JPanel>();

        mDateList = new ArrayList<Date>();

        mEventAreaCols = new ArrayList<List<EventArea>>();
        
        mEventColList = new ArrayList<List<EventViewBean>>();
        
        mEventHeaderList = new ArrayList<List<EventViewBean>>();
        mConfig = config;
        // construct the day view
        mDayPanel = new JLayeredPane();
                
        // Installed before any child is added, so every later add goes through this layout.
        mDayLayout = new DayViewLayout();

        // set the layout
        mDayPanel.setLayout(mDayLayout);

        // add the event listeners
        TSTMouseListener mouseListener = new TSTMouseListener();
        // The same listener instance receives both mouse and mouse-motion events from the day
        // panel.
        mDayPanel.addMouseListener(mouseListener);
        mDayPanel.addMouseMotionListener(mouseListener);
        // create the scrollpane
        mScrollPane = new JScrollPane(mDayPanel,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Vertical scrolling moves 15 pixels per scroll unit.
        mScrollPane.getVerticalScrollBar().setUnitIncrement(15);

        // Filler labels paint the two top corners beside the column header in the header colour,
        // with a gray bottom border (and a right border on the left corner) so the header's lines
        // continue across the corners.
        JLabel labelRight = new JLabel();
        labelRight.setOpaque(true);
        labelRight.setBackground(CalStaticParam.OUTLOOKBLUE);
        labelRight.setBorder(new MatteBorder(0, 0, 1, 0,
                CalStaticParam.GRAY));
        mScrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, labelRight);

        JLabel labelLeft = new JLabel();
        labelLeft.setOpaque(true);
        labelLeft.setBackground(CalStaticParam.OUTLOOKBLUE);
        labelLeft.setBorder(new MatteBorder(0, 0, 1,
                1, CalStaticParam.GRAY));
        mScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, labelLeft);

        // create the column header Panel
        mHeaderPanel = new ColHeaderPanel(config);
        
        // The column header scrolls horizontally with the grid but stays fixed vertically, keeping
        // day captions and all-day events visible.
        mScrollPane.setColumnHeaderView(mHeaderPanel.getComponent());

        // Time labels run from the configured start to end hour; refreshItself re-applies the same
        // arguments every time so config changes show up.
        mLeftHeader = new RowHeaderView(config, new DayTime(mConfig.getStartTime(), 0),
                new DayTime(mConfig.getEndTime(), 0),
                2);
        
        mScrollPane.setRowHeaderView(mLeftHeader.getComponent());

        // set the border
        mScrollPane.setBorder(new MatteBorder(0, 0, 0, 0, CalStaticParam.GRAY));

        // Only local references are dropped; the panel and scroll pane keep their own references
        // to these objects.
        mouseListener = null;
        labelRight = null;
        labelLeft = null;
    }

    /**
     * Sets the active calendars.
     * @param c the active calendars
     */
    public void setActiveCalendars(Collection<EventBaseBean> c) {    
        // Until this is set, layoutContainer returns at once and nothing gets bounds.
        mActiveCalendars = c;
    }

    /**
     * The method to set the selected calendar.
     * @param selectedCalendar
     */
    public void setSelectedCalendar(EventBaseBean selectedCalendar) {
        this.mSelectedCalendar = selectedCalendar;
    }
    
    /**
     * Refresh itself.
     * @throws Exception The exception
     */
    @Override
    public void refreshItself() throws Exception {
        // Nothing can be built before the panel exists and a model is attached.
        if (mDayPanel == null || getModel() == null) {
            return;
        }

        // Day count is the model interval length in whole days (86,400,000 ms each), truncated: a
        // 7-day week gives 7, a 36-hour interval gives 1.
        mDayCount = (int) (getModel().getInterval().getDuration() / 86400000L);
        
        // Every child is removed so the grid is rebuilt from scratch; the clears below reset the
        // lists that index those children by column, and they must be emptied together or
        // layoutContainer would pair stale areas with new columns.
        mDayPanel.removeAll();
        
        // background color
        mDayPanel.setBackground(CalStaticParam.WHITE);
        
        // Start and end hours are re-read from the config on every refresh.
        mLeftHeader.setStartEnd(new DayTime(mConfig.getStartTime(), 0),
                new DayTime(mConfig.getEndTime(), 0),
                2);
        
        mLeftHeader.getComponent().validate();
        mEventAreaCols.clear();
        mEventColList.clear();
        mEventHeaderList.clear();
        mTimeLines.clear();
        mLinePosition.clear();
        mMinuteMapping.clear();
        mCalBackgrounds.clear();
        mVLines.clear();
        // add the DraggingComponents
        addDraggingComponents(mDayPanel);
        // The column header gets the model and rebuilds before createColumns runs, because
        // createColumns stores all-day events into it.
        mHeaderPanel.setModel(getModel());
        mHeaderPanel.refresh();

        // color of the hour and half hour lines
        Color hColor = CalStaticParam.LIGTHGRAY;

        // One pass per hour of the first day's visible window, from the configured start hour to
        // the end hour; e.g. a window from 8 to 18 gives 10 hours and 20 line labels.
        long pos = getFirstInterval().getStartDate().getTime();
        while (pos < getFirstInterval().getEndDate().getTime()) {
            Date current = new Date(pos);
 
            // Two half-hour slots per hour; the minute key is 60 / 2 * i, so "30" and then "60",
            // the latter marking the next full hour.
            int timeSlots = 60 / 30;

            for (int i = 1; i <= timeSlots; i++) {
                JLabel line = new JLabel();
                line.setOpaque(true);
                line.setBackground(hColor);
                mDayPanel.add(line);
                mTimeLines.put(new HourAndMinute(current, ""
                        + (60 / timeSlots * i)), line);
                addHorizontalLine(line);
                line = null;
            }
            pos += 3600000L;

            current = null;
        }
        // now create all columns of the current day
        createColumns();

        // One background per selected calendar in selection order, coloured with that calendar's
        // colour; layoutContainer sizes panel k over columns k * mDayCount up to (k + 1) *
        // mDayCount.
        for (Object obj : getSelectedCalendars()) {
            CalendarViewBean cal = (CalendarViewBean) obj;
            JPanel calBackground = new JPanel();
            calBackground.setBackground(cal.getColor());
            mCalBackgrounds.add(calBackground);
            mDayPanel.add(calBackground);
            
            calBackground = null;
            cal = null;
            obj = null;
        }

        mScrollPane.updateUI();
        hColor = null;
        
        // The flag is cleared after the check, so refreshes after the first leave the viewport
        // where the user scrolled it.
        if (firstRefresh) {
            initScroll();
        }
        
        firstRefresh = false;
    }

    /**
     * Creates the columns.
     * 
     * @throws Exception
     *             the exception
     */
    private void createColumns() throws Exception {

        // Columns are numbered calendar-major: column i belongs to calendar i / mDayCount and to
        // day i % mDayCount, e.g. with 7 days and 2 calendars column 9 is day 2 of the second
        // calendar.
        DateInterval interval = getFirstInterval();
        int cols = getColCount();

        // The event-to-area map is rebuilt on each pass; the first area made for an event is its
        // entry and any later area for the same event becomes a child of it.
        mEventAreaHash.clear();

        //create a list to save sorted events
        List<EventViewBean> events = new ArrayList<EventViewBean>();
        //get the each column interval
        DateInterval interval2 = null;
        
        // tmpMap and crossDayEvent below are created once and shared by every column, so each
        // column sees what earlier columns collected.
        CalUtil calUtil = (CalUtil) Session.getAttribute("calUtil");
        
        //create temp map to collect the repetition events by day
        Map<Date, HashSet<EventViewBean>> tmpMap = new HashMap<Date, HashSet<EventViewBean>>();
        
        //create hashSet to save cross day events
        HashSet<EventViewBean> crossDayEvent = new HashSet<EventViewBean>();
        
        for (int i = 0; i < cols; i++) {
            // description of the calendar, which is represented by this column

            //get the calendarViewBean to specify whether it is day view or week view
            int numCal = 0;
            // Guards the division when no day count has been computed yet.
            if (mDayCount != 0) {
                numCal = i / mDayCount;
            }
            
            CalendarViewBean cal = 
                getSelectedCalendars().get(numCal);
            Object id = cal.getId();
            // Moved events of this column's calendar are appended to the shared events list on
            // every column and the list is re-sorted, so it accumulates across columns; the id
            // check further down keeps an already placed event from getting a second area.
            Iterator<EventViewBean> iter3 = mModel.getMovedEvents(id).iterator();
            while (iter3.hasNext()) {
                events.add(iter3.next());
            }
            Collections.sort(events);

            // The interval restarts from the first day's window at the first column of each
            // calendar.
            if (i % mDayCount == 0) {
                interval2 = new DateInterval(interval);
            }
            
            if (interval2 != null) {
                mDateList.add(interval2.getStartDate());
            }
            
            // Calendar for interval2's start, used only to pick the separator colour below.
            Calendar _start = Calendar.getInstance();
            _start.setTime(interval2.getStartDate());
            
            Color vColor = mConfig.getLineColor();
            int vAlpha = mConfig.getGrid_Alpha()+50;
            if(vAlpha>255){
                vAlpha=255;
            }
            
            //create vertical lines per column
            if (i > 0) {
                JLabel    verticalLine = new JLabel();
                verticalLine.setOpaque(true);
                verticalLine.setBackground(vColor);
                if(_start.get(Calendar.DAY_OF_WEEK)==_start.getFirstDayOfWeek()){
                    verticalLine.setBackground(mConfig.getLineColor2());
                }
                
                if(getSelectedCalendars().size() > 1 && i % mDayCount == 0){
                    verticalLine.setBackground(mConfig.getLineColor3());
                }
                
                mDayPanel.add(verticalLine);
            
                mVLines.add(verticalLine);
                verticalLine = null;
            }
  
            
            // An area list is added for every column, even one whose calendar has no id, so
            // mEventAreaCols has exactly getColCount() entries.
            List<EventArea> eventAreas = new ArrayList<EventArea>();
            mEventAreaCols.add(eventAreas);

            if (id != null) {

                // Visible window of this column's day (first window advanced i % mDayCount days);
                // events that don't overlap it are skipped.
                Interval currDayInterval = getInterval(i % mDayCount);

                List<EventViewBean> colEvents = new ArrayList<EventViewBean>();
                List<EventViewBean> colHeaderEvents = new ArrayList<EventViewBean>(); 
                mEventColList.add(colEvents);
                mEventHeaderList.add(colHeaderEvents);
                if (events == null) {
                    events = new ArrayList<EventViewBean>();
                }
                
                // Only events of the calendar whose id the CalendarManager reports as displayed
                // are drawn; that id string is parsed to a Long for each event, so a non-numeric
                // value throws NumberFormatException out of createColumns.
                for (EventViewBean event : events) {  
                    Long eventID = event.getDetails().getCalendarId();
                    Long displayID = Long.parseLong(
                            ((CalendarManager) Session.getAttribute("manager")).getDisplayID());
                    
                    if (displayID.equals(eventID)) {                        
                        DateInterval eventInterv = new DateInterval(event.getStart(), event.getEnd());
                        if (!currDayInterval.overlap(eventInterv)) {
                            continue;
                        }

                        // Every drawn event is made editable and given the config's primary
                        // colour, whatever its calendar's own colour.
                        event.setEditable(true);
                        EventArea area = createEventArea(id, event);
                        area.setBackground(mConfig.getPrimaryColor());
                        
                        //if the event is cross days event, do not draw on the current day
                        int dayNum = DateUtil.getDateDiff(DateUtil.round2Day(event.getEnd()), 
                                DateUtil.round2Day(event.getStart()));
                        // A timed event whose end falls on a later calendar day than its start is
                        // deferred to crossDayEvent and placed after the repetition pass; e.g.
                        // 22:00 to 01:00 next day gives dayNum 1. All-day events continue here and
                        // go to the header.
                        boolean flag = false;                             
                        if (dayNum > 0 && !event.getDetails().isAllDay()) {
                            crossDayEvent.add(event);
                            flag = true;
                        
                            continue;
                        }
                        
                        // An event already placed in any column, matched by getId() with ==, is
                        // not placed again.
                        int count = mEventColList.size();
                        for (int k = 0; k < count; k++) {
                            int jCount = mEventColList.get(k).size();
                            for (int j = 0; j < jCount; j++) {
                                EventViewBean tmpEvent = mEventColList.get(k).get(j);
                                if (tmpEvent.getId() == event.getId()) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                        
      
                        // Timed events go into this column's parallel lists and onto the panel at
                        // their level's layer; all-day events are handed to the column header,
                        // which lays them out in rows afterwards.
                        if (!flag) {
                            if (!event.getDetails().isAllDay()) {
                                eventAreas.add(area);
                                colEvents.add(event);
                                // add the EventArea on the layer of the event's level
                                mDayPanel.add(area, Integer.valueOf(event.getLevel()));
                            } else {
                                mHeaderPanel.storeAllDayEvent(area, event);
                            }
                        
                            // getBaseEventArea returns the area stored here, so the first area
                            // made for an event stays the entry and later ones hang off it as
                            // children.
                            if (!mEventAreaHash.containsKey(event)) {
                                mEventAreaHash.put(event, area);
                            } else {
                                mEventAreaHash.get(event).addChild(area);
                            }
                            
                        }
                        
                        area = null;
                        eventInterv = null;
                
                    }      
                    
                    eventID = null;
                    displayID = null;
                    
                    event = null;
                }   
                
                //to handle repetition here
                //draw all repetition events to the Mode here;
                ObservableEventList list = (ObservableEventList) Session.getAttribute("eventDataList");
                //to get all repetition events
                String calendarId = ((CalendarManager) Session.getAttribute("manager")).getDisplayID();

                Iterator<EventViewBean> iter = list.iterator();            
                while (iter.hasNext()) {
                    EventViewBean tmpEvent = iter.next();
                    
                    HashSet<EventViewBean> repetitionList = calUtil.
                    getRepetitionEventList(tmpEvent, cal.getViewName(),
                            getModel().getInterval());
                   
                    if (repetitionList == null || repetitionList.size() == 0) {
                        continue;
                    }
                    
                    Iterator<EventViewBean> it = repetitionList.iterator();
                    while (it.hasNext()) {
                        EventViewBean newEvent = it.next();
                        
                        if (newEvent == null) {
                            continue;
                        }
                        // Repetitions are grouped by the day of their start in tmpMap, which lives
                        // across all columns, so later columns see groups built earlier.
                        Date newDate = DateUtil.round2Day(newEvent.getStart());
                        HashSet<EventViewBean> tmpEvents = tmpMap.get(newDate);
                        if (tmpEvents == null) {
                            tmpEvents = new HashSet<EventViewBean>();
                            tmpMap.put(newDate, tmpEvents);
                        }
                       
                        //in the week view, skip repetitions of another calendar that are already collected
                        if (cal.getViewName().equals("Week View")) {
                            boolean flag = false;
                            
                            Iterator<Map.Entry<Date, HashSet<EventViewBean>>> it1 = tmpMap.entrySet().iterator();
                            while (it1.hasNext()) {
                                Map.Entry<Date, HashSet<EventViewBean>> entry = it1.next();
                                for (Iterator<EventViewBean> iter4 = entry.getValue().iterator(); iter4.hasNext();) {
                                    EventViewBean tmpBean = iter4.next();

                                    if (newEvent.getDetails().getCalendarId()
                                            .longValue() != Long.parseLong(calendarId)) {
                                        if (tmpBean.getId() == newEvent.getId()) {
                                            flag = true;
                                            entry = null;
                                            tmpBean = null;

                                            break;
                                        }
                             
                                    } 
                                    
                                    tmpBean = null;
                                }
                               
                                if (flag) {
                                    break;
                                }
                            }
                            
                            it1 = null;
                   
                            if (!flag) {
                                 tmpEvents.add(newEvent);
                            }
                        } else {   
                            tmpEvents.add(newEvent);
                        }          
                             
                        newDate = null;
                        newEvent = null;
                        tmpEvents = null;
                    }         
                    
                    it = null;
                    repetitionList = null;
                    tmpEvent = null;
                }                
                
                //sort the cross day events
                List<EventViewBean> crossList = 
                    ((CalUtil) Session.getAttribute("calUtil")).sortEvent(crossDayEvent);
                // Deferred cross-day events are placed in CalUtil.sortEvent order without the id
                // check of the first pass, so an event spanning several days gets an area in each
                // day column it overlaps, chained as children of its first area.
                Iterator<EventViewBean> crossIter = crossList.iterator();
                while (crossIter.hasNext()) {
                    EventViewBean crossEvent = crossIter.next();
                  
                    Long eventID = crossEvent.getDetails().getCalendarId();
                    Long displayID = Long.parseLong(
                            ((CalendarManager) Session.getAttribute("manager")).getDisplayID());
                    
                    if (displayID.equals(eventID)) {                        
                        DateInterval newEventInterv = new DateInterval(crossEvent.getStart(), crossEvent.getEnd());
                        if (!currDayInterval.overlap(newEventInterv)) {
                            continue;
                        }
                        crossEvent.setEditable(true);
                        EventArea newArea = createEventArea(id, crossEvent);
                        newArea.setBackground(mConfig.getPrimaryColor()); 
                     
                        if (crossEvent.getDetails().isAllDay()) {
                            continue;
                        }

                        eventAreas.add(newArea);
                        colEvents.add(crossEvent);
                       
                        // add the EventArea on the layer of the event's level
                        mDayPanel.add(newArea, Integer.valueOf(crossEvent.getLevel()));

                        if (!mEventAreaHash.containsKey(crossEvent)) {
                            mEventAreaHash.put(crossEvent, newArea);
                        } else {
                            mEventAreaHash.get(crossEvent).addChild(newArea);
                        }
                        
                        newEventInterv = null;
                    }
                    
                    crossEvent = null;
                    eventID = null;
                    displayID = null;
                }
                
                //sort temp map
                List<Map.Entry<Date, HashSet<EventViewBean>>> tmpList = 
            new ArrayList<Map.Entry<Date, HashSet<EventViewBean>>>(tmpMap.entrySet());
                // Day groups are put in date order so repetitions are placed day by day.
                Collections.sort(tmpList,
                    new Comparator<Map.Entry<Date, HashSet<EventViewBean>>>() {
                
                @Override
                public int compare(Map.Entry<Date, HashSet<EventViewBean>> o1, 
                        Map.Entry<Date, HashSet<EventViewBean>> o2) {
                    return (int) o1.getKey().getTime() - (int) o2.getKey().getTime();
                }
            
            });
        
                Iterator<Map.Entry<Date, HashSet<EventViewBean>>> it = tmpList.iterator();
                while (it.hasNext()) {
                    Map.Entry<Date, HashSet<EventViewBean>> entry = it.next();
                    // Within a non-empty day group, events are taken in CalUtil.sortEvent order
                    // and filtered by displayed calendar and day overlap like the other passes.
                    if (!entry.getValue().isEmpty()) {
                        List<EventViewBean> entryHashList = 
                            ((CalUtil) Session.getAttribute("calUtil")).sortEvent(entry.getValue());
                        Iterator<EventViewBean> iter2 = entryHashList.iterator();
                        while (iter2.hasNext()) {
                            EventViewBean newEvent = iter2.next();
                          
                            Long eventID = newEvent.getDetails().getCalendarId();
                            Long displayID = Long.parseLong(
                                    ((CalendarManager) Session.getAttribute("manager")).getDisplayID());
                            
                            if (displayID.equals(eventID)) {                        
                                DateInterval newEventInterv = new DateInterval(newEvent.getStart(), newEvent.getEnd());
                                if (!currDayInterval.overlap(newEventInterv)) {
                                    continue;
                                }
                                newEvent.setEditable(true);
                                EventArea newArea = createEventArea(id, newEvent);
                                newArea.setBackground(mConfig.getPrimaryColor());
                                
                                // A repetition is skipped when this column already holds an area
                                // for the same event id with the same start and end time, which
                                // stops an occurrence reached through several day groups from
                                // being drawn twice.
                                boolean flag = true;
                                for (int j = 0; j < eventAreas.size(); j++) {
                                    EventArea tmpArea = eventAreas.get(j);
                                    if (newArea.getEvent().getId() == tmpArea.getEvent().getId()
                                            && newArea.getStartTime().getTime() == tmpArea.getStartTime().getTime()
                                            && newArea.getEndTime().getTime() == tmpArea.getEndTime().getTime()) {
                                        flag = false;
                                    
                                    }
                                }
                                
                                if (flag) {
                                    if (!newEvent.getDetails().isAllDay()) {
                                        eventAreas.add(newArea);
                                        colEvents.add(newEvent);
                                        // add the EventArea on the layer of the event's level
                                        mDayPanel.add(newArea, Integer.valueOf(newEvent.getLevel()));
                                    } else {
                                        mHeaderPanel.storeAllDayEvent(newArea, newEvent);
                                    }
                                    
                                    if (!mEventAreaHash.containsKey(newEvent)) {
                                        mEventAreaHash.put(newEvent, newArea);
                                    } else {
                                        mEventAreaHash.get(newEvent).addChild(newArea);
                                    }
                                }
                                
                                newEventInterv = null;
                            }
                            
                            newEvent = null;
                            eventID = null;
                            displayID = null;
                        }   
                        iter2 = null;
                        entryHashList = null;
                    }
                    entry = null;
                }     
                
                it = null;
                iter = null;
                tmpList = null;
                crossList = null;
                list = null;
                calendarId = null;
            }

            id = null;

            if (_start != null) {
                _start = null;
            }
            
            if (vColor != null) {
                vColor = null;
            }

            iter3 = null;
           
            cal = null;

        }

        // set the number of lines for the header panel
        int headSize = mHeaderPanel.getMaxSize();
        // The header's all-day area gets one grid row per getMaxSize() entry and grows 8 pixels
        // per row beyond the first; e.g. 3 rows give 18 - 3 + 24 = 39 pixels.
        mHeaderPanel.setAllDayLayout(new GridLayout(headSize, 1));
        if (headSize > 1) {
            mHeaderPanel.setHeaderHeight(HEADER_HEIGHT - 3 + 8 * headSize);
        }
        
        // now add the all day events to it
        mHeaderPanel.addAllDayEvent();
        
        if (mDayCount > 1) {
            interval2 = ((CalUtil) Session.getAttribute("calUtil")).incDay(interval2);
        }
        
        if (interval != null) {
            interval = null;
        }
        if (events != null) {
            events = null;
        }
        if (interval2 != null) {
            interval2 = null;
        }
        if (calUtil != null) {
            calUtil = null;
        }
        if (tmpMap != null) {
            tmpMap = null;
        }
        if (crossDayEvent != null) {
            crossDayEvent = null;
        }
    }

    /**
     * Inits the Scroll.
     * @throws Exception The exception
     */
    public void initScroll() throws Exception {
        // Scrolls vertically to the pixel of the model's view start while keeping the left edge.
        this.mScrollPane.getViewport().setViewPosition(
                new Point(0, getInitYPos()));
    }
    
    /**
     * Gets the selected calendar.
     * 
     * @return the selected calendar
     */
    public EventBaseBean getSelectedCalendar() {
        return mSelectedCalendar;
    }

    /**
     * Gets the inits the y pos.
     * 
     * @return the inits the y pos
     * @throws Exception
     *             the exception
     */
    protected int getInitYPos() throws Exception {
        // The view start is taken as milliseconds into a 24-hour day: its fraction of 86,400,000
        // ms is scaled by shown hours times 40 pixels, e.g. 8:00 (28,800,000 ms) with 24 hours
        // shown gives 1/3 * 960 = 320.
        double viewStart = getModel().getViewStart().getValue();
        double ratio = viewStart / 8.64E07;

        return (int) (ratio * mConfig.getHours() * HOUR_PIXEL);
    }

    /**
     * Gets the y pos.
     * 
     * @param aDate
     *            the a date
     * @param dayNo
     *            the day no
     * 
     * @return the y pos
     * @throws Exception
     *             the exception
     */
    private int getYPos(Date aDate, int dayNo) throws Exception {
        long time = aDate.getTime();
        return getYPos(time, dayNo);
    }

    /**
     * Gets the x offset.
     * 
     * @return the x offset
     */
    @Override
    protected int getXOffset() {
        // Time labels live in the scroll pane's row header, so columns start at x 0 of the day
        // panel.
        return 0;
    }

    /**
     * Gets the x pos.
     * 
     * @param colno
     *            the colno
     * 
     * @return the x pos
     * @throws Exception
     *             the exception
     */
    private int getXPos(int colno) throws Exception {
        // Columns share the panel width proportionally and truncated, so getXPos(colCount) is the
        // right edge and column widths differ by at most one pixel; e.g. width 700 with 7 columns
        // puts column 3 at 300.
        double x = getWidth();
        x = x - getXOffset();
        double ratio = (double) colno / getColCount();
        return (int) (x * ratio) + getXOffset();
    }

    /**
     * Gets the y pos.
     * 
     * @param time
     *            the time
     * @param dayNo
     *            the day no
     * 
     * @return the y pos
     * @throws Exception
     *             the exception
     */
    private int getYPos(long time, int dayNo) throws Exception {
        // the day's interval whose y position should be calculated
        DateInterval interval = getInterval(dayNo);

        // On a daylight-saving day, times after the change are moved by the clock change (60
        // minutes later in spring, earlier in autumn) before the offset from the day's start is
        // taken, so they land on their wall-clock hour.
        if (DateUtil.isDaylightSavingDay(interval.getStartDate())) {
            Date currDay = new Date(time);
            if (DateUtil.isAfterDSTChange(currDay)) {
                TimeZone tz = TimeZone.getDefault();
                currDay = DateUtil.moveByMinute(currDay, (tz.getOffset(time)
                        - tz.getOffset(interval.getStartDate().getTime())) / 60000);
                time = currDay.getTime();
            }
            currDay = null;
        }
        // From here time counts milliseconds since the start of the day's visible window (the
        // configured start hour), not since midnight.
        time = time - interval.getStartDate().getTime();

        // in pixel
        double viewPortHeight = getHeight() - getCaptionRowHeight();

        // milliseconds of the shown hours
        double timeSpan = mConfig.getHours() * 3600 * 1000;

        double dblTime = time;
        // The offset's fraction of the shown hours is scaled to the panel height below the caption
        // row, e.g. 2 hours into a 10-hour window on a 400-pixel area gives 80 before the caption
        // height is added.
        int ypos = (int) ((dblTime / timeSpan) * (viewPortHeight));

        ypos += getCaptionRowHeight();

        interval = null;

        return ypos;
    }
    
    /**
     * Gets the interval.
     * 
     * @param dayNo
     *            the day no
     * 
     * @return the interval
     * @throws Exception
     *             the exception
     */
    private DateInterval getInterval(int dayNo) throws Exception {
        // Day n's window is the first window advanced n times by CalUtil.incDay, so each call
        // costs n steps and dayNo 0 returns the first window itself.
        DateInterval interval = getFirstInterval();

        for (int i = 0; i < dayNo; i++) {
            interval = ((CalUtil) Session.getAttribute("calUtil")).incDay(interval);
        }
        return interval;
    }
    
    /**
     * Gets the column.
     * 
     * @param xPos
     *            the x pos
     * 
     * @return the column
     * @throws Exception
     *             the exception
     */
    private int getColumn(int xPos) throws Exception {
        // Inverse of getXPos: the x fraction of the width times the column count, truncated; e.g.
        // x 350 on a 700-pixel panel with 7 columns gives column 3.
        xPos -= getXOffset();
        int width = getWidth() - getXOffset();
        double ratio = (double) xPos / width;
        return (int) (ratio * getColCount());
    }

    /**
     * Gets the date of the given xPos and yPos.
     * 
     * @param xPos
     *            the x pos
     * @param yPos
     *            the y pos
     * 
     * @return the date
     * @throws Exception
     *             the exception
     */
    @Override
    protected Date getDate(int xPos, int yPos) throws Exception {
        // The column's day index picks the day; the time of day is then read from the pixel map.
        int colNo = getColumn(xPos);
        int dayNo = 0;
        if (mDayCount != 0) {
            dayNo = colNo % mDayCount;
        }
        DateInterval interval = getInterval(dayNo);
        yPos -= getCaptionRowHeight();

        Date foundDate = null;
        // Walks yPos downward one pixel at a time until a mapped pixel is found, so a point
        // between mapped pixels resolves to the next mapped one below it; the position is held at
        // the panel height past the bottom, and a still-negative position after the step ends the
        // search with null.
        while (foundDate == null) {
            foundDate = mMinuteMapping.get(yPos);
            if (++yPos < 0) {
                break;
            }
            if (yPos >= getHeight()) {
                yPos = getHeight();
            }
        }

        if (foundDate != null) {
            // Only the time of day of the found date is kept and applied to the column's day
            // start, so the map built from the first day's lines serves every day column.
            DayTime td = DateUtil.getTimeOfDay(foundDate);
            return td.getDate(interval.getStartDate());
        } else {           
            return null;
        }
    }
    
    /** 
     * Gets the swing component, this AView is managing.
     * 
     * @return the swing component
     */
    @Override
    public JComponent getComponent() {
        return mScrollPane;
    }

    /**
     * @return Returns the height of the time area.
     */
    private int getTimeHeight() throws Exception {
        // Height of the time area below the caption row; layoutContainer uses it as the bottom of
        // the last grid slot.
        return getHeight() - getCaptionRowHeight();
    }

    /**
     * @return Returns the width.
     */
    public int getWidth() {
        // Width of the day panel, from which every column x position is derived.
        return mDayPanel.getWidth();
    }

    /**
     * @return Returns the height.
     */
    private int getHeight() {
        return mDayPanel.getHeight();
    }

    /**
     * @return Returns the preferredHeight.
     */
    private int getPreferredHeight() {
        // 40 pixels per shown hour, e.g. 24 hours gives 960.
        return mConfig.getHours() * HOUR_PIXEL;
    }
    
    /**
     * The method to get the first interval.
     * @return The first interval
     * @throws Exception The Exception
     */
    private DateInterval getFirstInterval() throws Exception {
        // Visible window of the first shown day: the interval's start date rounded by
        // DateUtil.round2Hour to the configured start hour and to the end hour.
        Date start = getInterval().getStartDate();
        DateInterval interval = new DateInterval(DateUtil.round2Hour(start, mConfig.getStartTime()),
                DateUtil.round2Hour(start, mConfig.getEndTime()));
        start = null;
        return interval;
    }
    
    /**
     * Gets the col count.
     * 
     * @return the col count
     * @throws Exception
     *             the exception
     */
    private int getColCount() throws Exception {
        // Days times selected calendars, e.g. a 7-day week with 2 calendars gives 14; it is 0
        // until a refresh has set mDayCount.
        return mDayCount * getSelectedCalendars().size();
    }

    /**
     * Returns the BaseEventArea that is visualizing the given Event. Null if
     * Event is not visualized in this view
     * 
     * @param e
     *            the e
     * 
     * @return the base event area
     */
    protected EventArea getBaseEventArea(EventViewBean e) {
        // Returns the first area created for the event in the last createColumns pass; areas for
        // further days are its children.
        return this.mEventAreaHash.get(e);
    }

    /**
     * The Class DayViewLayout.
     */
    public class DayViewLayout implements LayoutManager2 {
        /**
         * Adds the layout component.
         * 
         * @param name
         *            the name
         * @param comp
         *            the comp
         */
        @Override
        public void addLayoutComponent(String name, Component comp) {

        }

        /**
         * Removes the layout component.
         * 
         * @param comp
         *            the comp
         */
        @Override
        public void removeLayoutComponent(Component comp) {

        }

        /**
         * Preferred layout size.
         * 
         * @param parent
         *            the parent
         * 
         * @return the dimension
         */
        @Override
        public Dimension preferredLayoutSize(Container parent) {
            try {
                // Preferred width is 10 pixels per column (days times the model's selected
                // calendars) and height 40 pixels per shown hour; any exception is logged and null
                // returned.
                int width = mDayCount * getModel().getSelectedCalendars().size() * PREFERRED_DAY_WIDTH;
                
                return new Dimension(width,
                        getPreferredHeight());
            } catch (Exception e) {                
                MyLogger.log(Level.SEVERE,
                        "[DayViewLayout:preferredLayoutSize] Set [preferred size error");
                return null;
            }
        }

        /** 
         * @{inheritedDoc}
         */
        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(50, 100);
        }
        
        /** 
         * @{inheritedDoc}
         */
        @Override
        public void layoutContainer(Container parent) {
            
            // Layout waits until setActiveCalendars has been called.
            if (mActiveCalendars == null) {
                return;
            }

            try {
                // redraw the vertical lines
                resetVerticalLines(); 
                
                int width = getWidth();
                int height = getHeight();

                DateInterval day = getFirstInterval();
                int colsNum = getColCount();

                if (colsNum == 0) {
                    colsNum = 1;
                }
                
                HashMap<Date, List<EventArea>> changeSizeMap =
                    new HashMap<Date, List<EventArea>>(); 
                
                // Columns are laid out from mEventColList, which createColumns fills only for
                // calendars with an id.
                int p = mEventColList.size();
                
                for (int i = 0; i < p; i++) {
                    // Day of this column within its calendar; mDayCount must be non-zero here.
                    int dayNo = i % mDayCount;

                    int xpos = getXPos(i);

                    // vLineTop works out to the caption row height plus 2, so separators start
                    // just below the header band; at each calendar's first column, when several
                    // calendars are shown, they start at y 0 so calendar boundaries run through
                    // the caption.
                    int captionYOffset = getCaptionRowHeight() - HEADER_HEIGHT;
                    int colWidth = getXPos(i + 1) - getXPos(i);
                    int vLineTop = captionYOffset + HEADER_HEIGHT + 2;
                    
                    if (dayNo == 0 && getSelectedCalendars().size() > 1) {
                        vLineTop = 0;
                        day = getFirstInterval();
                    }
                    
                    if (i > 0) {
                        // Separator i - 1 is the left edge of column i; it is 1 pixel wide and
                        // runs from vLineTop to the panel bottom.
                        JLabel verticalLine = mVLines.get(i - 1);
                        int vLineHeight = height - vLineTop;
                        
                        verticalLine.setBounds(xpos, vLineTop, 1, vLineHeight);
                
                        addVerticalLine(verticalLine);
            
                        verticalLine = null;
                    }
                    
                    // Events are clipped to the visible window of this column's day.
                    DateInterval currIntervall = getInterval(dayNo);

                    List<EventViewBean> events = mEventColList.get(i);                 
                    
                    List<EventArea> areas = mEventAreaCols.get(i);
                    
                    Set<Object> calendersOfEventsPerColumn = new HashSet<Object>();
                    int z = events.size();
                    for (int j = 0; j < z; j++) {
                       
                        EventViewBean event = events.get(j);                                                                                
                        calendersOfEventsPerColumn.add(event.getDetails().getCalendarId());                       
                        event = null;
                    }
                    
                    //sort the events by the order of start time
                    Collections.sort(events, new Comparator<EventViewBean>() {
                        @Override
                        public int compare(EventViewBean o1, EventViewBean o2) {
                            return o1.getStart().compareTo(o2.getStart());
                        }
                        
                    });
                    //sort the areas
                    Collections.sort(areas, new Comparator<EventArea>() {
                        @Override
                        public int compare(EventArea o1, EventArea o2) {
                            return o1.getEvent().getStart().compareTo(o2.getEvent().getStart());
                        }
                        
                    });
                    
                    int z1 = events.size();
                    for (int j = 0; j < z1; j++) {
                        EventArea area = areas.get(j);
                        EventViewBean event = events.get(j);
                        Date startTime = event.getStart();
                        Date endTime = event.getEnd();
                        
                        // Adjust the Event Time to fit this column intervall
                        // Needed if the EventAreas which aren't shown in the
                        // Column beginning or ending
                        // should fill the Column
                        if (startTime.before(currIntervall.getStartDate())) {
                            startTime = currIntervall.getStartDate();
                       
                            area.setStartTime(startTime);
                        }

                        if (endTime.after(currIntervall.getEndDate())) {
                            endTime = currIntervall.getEndDate();
                     
                            area.setEndTime(endTime);
                        }
  
                        // y1 is clamped to the caption row bottom but y2 isn't, so the height is
                        // the pixel distance between clipped start and end; e.g. 9:00 to 10:30 in
                        // an 8-to-18 window on a 400-pixel area gives y1 40, y2 100 and height 60,
                        // plus the caption height on both.
                        int y1 = getYPos(startTime, dayNo);
                        if (y1 < getCaptionRowHeight()) {
                            y1 = getCaptionRowHeight();
                        }
                        int y2 = getYPos(endTime, dayNo);

                        int dHeight = y2 - y1;
                        
                        int x1 = xpos;
                        // Full column width for now; the overlap pass below narrows areas that
                        // share a time slot.
                        area.setBounds(x1, y1, colWidth, dHeight);
                        area = null;
                        event = null;
                        startTime = null;
                        endTime = null;
                        
                    }
                    
                    events = null;
                    areas = null;
                    currIntervall = null;
                    calendersOfEventsPerColumn = null;                    
                    
                }
                  
                // changeSizeMap gets one empty list per half-hour boundary, covering the first day
                // in the day view and the first day to the week's last day in the week view; the
                // first hour contributes its start, and every hour its :30 and the next :00.
                DateInterval dateInterval = new DateInterval();
                
                //get the calendarViewBean to specify whether it is day view or week view
                CalendarViewBean cal = getSelectedCalendars().get(0);
                
                if (cal.getViewName().equals("Day View")) {
                    dateInterval.setStartDate(getFirstInterval().getStartDate());
                    dateInterval.setEndDate(getFirstInterval().getEndDate());
                } else if (cal.getViewName().equals("Week View")) {
                    dateInterval.setStartDate(getFirstInterval().getStartDate());    
                    Date lastWeekDay = DateUtil.getLastDayOfWeek(getFirstInterval().getStartDate());
                    dateInterval.setEndDate(DateUtil.move2Midnight(lastWeekDay));
                }
                
                
                long pos = dateInterval.getStartDate().getTime();
                int timeCount = 0;
                while (pos < dateInterval.getEndDate().getTime()) {
                    Date current = new Date(pos);
                    int timeSlots = 60 / 30;
                    if (timeCount == 0) {
                        changeSizeMap.put(new Date(current.getTime()), new ArrayList<EventArea>());
                    }
                    for (int i = 1; i <= timeSlots; i++) {
                        
                        changeSizeMap.put(new Date(current.getTime() + ((long) 60 / timeSlots) * 
                                i * 60 * 1000L),
                                new ArrayList<EventArea>());  
                    }
                    pos += 3600000L;
                    timeCount++;
                    current = null;
                     
                }
                
                // Each boundary collects the areas, from all columns, whose start and end contain
                // it (start inclusive, end exclusive), at most one per event id; e.g. areas 9:00
                // to 10:00 and 9:30 to 11:00 both land in the 9:30 list.
                Iterator<Map.Entry<Date, List<EventArea>>> iter = changeSizeMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Date, List<EventArea>> entry = iter.next();
                    Date date = entry.getKey();
                    for (List<EventArea> fAreas : mEventAreaCols) {
                        if (fAreas != null) {
                            for (EventArea fa : fAreas) {
                                long start = fa.getStartTime().getTime();
                                long end = fa.getEndTime().getTime();
                                
                                if (start <= date.getTime()
                                        && end > date.getTime()) {
                                    int count = 0;
                                    for (int i = 0; i < entry.getValue().size(); i++) {
                                        EventViewBean tmpEvent = entry.getValue().get(i).getEvent();
                                        if (tmpEvent.getId() == fa.getEvent().getId()) {
                                            count++;
                                        }
                                    }
                                    
                                    if (count == 0) {
                                        entry.getValue().add(fa);
                                    }
                                }
                                fa = null;
                            }
                        }
                        fAreas = null;
                    }
                    entry = null;
                    date = null;
                }
       
                List<Map.Entry<Date, List<EventArea>>> changeSizeList =
                    new ArrayList<Map.Entry<Date, List<EventArea>>>(changeSizeMap.entrySet());          
                // Boundaries are put in date order, and within each the areas are sorted by event
                // duration, longest first; the sort reorders the same lists the map holds.
                Collections.sort(changeSizeList, new Comparator<Map.Entry<Date, List<EventArea>>>() {   
                    @Override
                    public int compare(Map.Entry<Date, List<EventArea>> o1,
                            Map.Entry<Date, List<EventArea>> o2) {

                        return o1.getKey().compareTo(o2.getKey());
                    }
                    
                });
                
                int j = changeSizeList.size();
                for (int i = 0; i < j; i++) {
                    Map.Entry<Date, List<EventArea>> entry = changeSizeList.get(i);
                    List<EventArea> tList = entry.getValue();
                    Collections.sort(tList, new Comparator<EventArea>() {

                        @Override
                        public int compare(EventArea o1, EventArea o2) {
                            int sO1 = (int) (o1.getEvent().getEnd().getTime()
                                    - o1.getEvent().getStart().getTime());
                            int sO2 = (int) (o2.getEvent().getEnd().getTime()
                            - o2.getEvent().getStart().getTime());
                                                        
                            return (sO2 - sO1);
                        }
                        
                    });  
                    if (tList != null) {
                        tList = null;
                    }
                    if (entry != null) {
                        entry = null;
                    }

                }
                
                // split the column width among overlapping events
                for (List<EventArea> fAreas : mEventAreaCols) {
                    if (fAreas != null) {
                        for (EventArea fa : fAreas) {
                                // Width and x are read before this area is resized; the fullest
                                // boundary containing the area, the first found on ties, decides
                                // how many areas share its column.
                                int colWidth = fa.getWidth();
                                int startX = fa.getX();
                                int maxSize = 0;
                                int index = 0;
                                for (int i = 0; i < changeSizeList.size(); i++) {
                                    Map.Entry<Date, List<EventArea>> entry = changeSizeList.get(i);
                                    List<EventArea> tList = entry.getValue();
                                    if (tList.contains(fa) && tList.size() > maxSize) {
                                        maxSize = tList.size();
                                        index = i;
                                    }

                                    if (tList != null) {
                                        tList = null;
                                    }
                                    if (entry != null) {
                                        entry = null;
                                    }
                                }
                            
                                // An area alone in all its boundaries keeps its full width;
                                // otherwise its 1-based position i in the fullest boundary's list
                                // fixes its slice, and tMaxSize is the largest boundary count
                                // reached by any area of that list.
                                if (maxSize > 1) {
                                    List<EventArea> tList = changeSizeList.get(index).getValue();
                                    int u = tList.size();
                                    for (int i = 1; i <= u; i++) {
                                   
                                        if (tList.get(i - 1).getEvent().getId() == fa.getEvent().getId()) {
                                            int tMaxSize = 0;
                                            int tIndex = 0;
                                            int z = tList.size();
                                            for (int k = 0; k < z; k++) {
                                                int b = changeSizeList.size();
                                                for (int j1 = 0; j1 < b; j1++) {
                                                    Map.Entry<Date, List<EventArea>> entry = changeSizeList.get(j1);
                                                    List<EventArea> ttList = entry.getValue();
                                                    if (ttList.contains(tList.get(k))
                                                            && ttList.size() > tMaxSize) {
                                                        tMaxSize = ttList.size();
                                                        tIndex = j1;
                                                    } 
                                                    if (ttList != null) {
                                                        ttList = null;
                                                    }
                                                    if (entry != null) {
                                                        entry = null;
                                                    }
                                                }
                                            }
                                        
                                            List<EventArea> conList = changeSizeList.get(tIndex).getValue();
                                            
                                            // count the events shared with the fullest slot
                                            int containsSize = 0;
                                            // containsSize counts the areas of this boundary whose
                                            // event also sits in the fullest boundary; it stays 0
                                            // when this boundary is itself the fullest.
                                            if (tList.size() < tMaxSize) {
                                                List<EventArea> ttList = changeSizeList.get(tIndex).getValue();
                                                int z1 = tList.size();
                                                for (int k = 0; k < z1; k++) {
                                                    for (int j1 = 0; j1 < ttList.size(); j1++) {
                                                        if (tList.get(k).getEvent().getId() == 
                                                                ttList.get(j1).getEvent().getId()) {
                                                            containsSize++;
                                                        }
                                                    }
                                                }
                                                if (ttList != null) {
                                                    ttList = null;
                                                }
                                            }

                                            int tWidth = 0;
                                            // When no area here reaches a fuller boundary, the
                                            // width is split evenly, e.g. 120 pixels among 3 areas
                                            // gives 40 each with the i-th at start + 40 * (i - 1);
                                            // otherwise an area also in the fullest boundary takes
                                            // width / tMaxSize and the others share what remains
                                            // after containsSize such slices.
                                            if (tList.size() >= tMaxSize) {
                                                tWidth = fa.getWidth() / tList.size();
                                            } else {
                                                int count = 0;
                                                for (int f = 0; f < conList.size(); f++) {
                                                    if (conList.get(f).getEvent().getId() == fa.getEvent().getId()) {
                                                        count++;
                                                    }
                                                }
                                                if (count > 0) {
                                                    tWidth = fa.getWidth() / tMaxSize;
                                                } else {
                                                    tWidth = (fa.getWidth() - fa.getWidth() / tMaxSize
                                                            * containsSize)
                                                                / (tList.size() - containsSize);
                                                }
                                                
                                            }
                                            
                                            // Later positions are measured from the right edge
                                            // when the fullest boundary is elsewhere; e.g. width
                                            // 120, tMaxSize 3, an area at position 2 of a two-area
                                            // boundary and not in the fullest one: containsSize 1
                                            // gives width (120 - 40) / 1 = 80 and x = start + 120
                                            // - 80 = start + 40.
                                            int x = startX;
                                            if (i - 1 > 0) {
                                                if (tList.size() >= tMaxSize) {
                                                    x = fa.getX() + (fa.getWidth() / tList.size()) * (i - 1);
                                                } else {
                                                    int count = 0;
                                                    for (int f = 0; f < conList.size(); f++) {
                                                        if (conList.get(f).getEvent().getId() == fa.getEvent().getId()) {
                                                            count++;
                                                        }
                                                    }
                                                    if (count > 0) {
                                                        x = fa.getX() + colWidth - (fa.getWidth() / tMaxSize) * i;
                                                    } else {                       
                                                        x = fa.getX() + colWidth - tWidth * (i - 1);
                                                    }
                                                    
                                                }  
                                                                                           
                                            }

                                            fa.setBounds(x, fa.getY(), tWidth, fa.getHeight());
                                    
                                            if (conList != null) {
                                                conList = null;
                                            }
                                        }
                                    }
                                    if (tList != null) {
                                        tList = null;
                                    }
                                }
                                fa = null;
                            }
                        }
                        
                        fAreas = null;
                    } 
                if (mDayCount > 1) {
                    day = ((CalUtil) Session.getAttribute("calUtil")).incDay(day);
                }
                
                // setting the time lines
                for (HourAndMinute key : mTimeLines.keySet()) {
                    Date date = (Date) key.valueAt(0);
                    int minutes = Integer.parseInt((String) key
                            .valueAt(1));
                    JLabel line = mTimeLines.get(key);

                    Date date1 = new Date(date.getTime() + minutes * 60 * 1000);
                    int y1 = getYPos(date1, 0);
                    mLinePosition.put(date1, y1);

                
                    int x1 = 0;
                    int lineheight = 1;
                    if (minutes > 0) {
                        lineheight = 1;
                    }
             
                    line.setBounds(x1, y1, width, lineheight);
                    date = null;
                    line = null;
                    date1 = null;
                }

                // The window start is recorded at pixel 0 as the first line, so the pixel map also
                // covers the first half hour.
                mLinePosition.put(getFirstInterval().getStartDate(), 0);
                List<Date> lines = new ArrayList<Date>(mLinePosition.keySet());
                Collections.sort(lines);            
                
                int linesPerHour = 60 / 30;
                
                // Between each line and the next, or the bottom of the time area after the last,
                // the 30-minute slot height is divided into whole pixels per minute and each
                // minute gets a key; e.g. a 60-pixel slot maps a minute every 2 pixels, while a
                // 20-pixel slot gives 0 and only the line itself is mapped.
                for (int i = 0; i < lines.size(); i++) {
                    Date currDate = lines.get(i);
                    int currPos = mLinePosition.get(currDate);

                    int nextPos = 0;
                    if (i + 1 < lines.size()) {
                        Date nextDate = lines.get(i + 1);
                        nextPos = mLinePosition.get(nextDate);
                        nextDate = null;
                    } else {
                        nextPos = getTimeHeight();
                    }

                    int slotHeight = nextPos - currPos;
                    int numberOfMinutesPerSlot = 60
                            / linesPerHour;
                    int pixelsPerMinute = slotHeight / numberOfMinutesPerSlot;

                    mMinuteMapping.put(currPos, currDate);
                    int startMinute = DateUtil.getMinuteOfHour(currDate);
                    int m = numberOfMinutesPerSlot;
                    for (int k = 1; k <= m; k++) {

                        if (pixelsPerMinute != 0) {
                            Date pixelDate = DateUtil.round2Minute(currDate,
                                    startMinute + k);
                            mMinuteMapping.put(currPos + k * pixelsPerMinute,
                                    pixelDate);
                            pixelDate = null;
                        }
                    }

                    currDate = null;
                }
                
                // Each calendar background spans its block of mDayCount columns, from the caption
                // row down for the panel height.
                int j1 = mCalBackgrounds.size();
                for (int iCal = 0; iCal < j1; iCal++) {
                    int x1 = getXPos(iCal * mDayCount);
                    int x2 = getXPos((iCal + 1) * mDayCount);
                    JPanel calBackground = mCalBackgrounds.get(iCal);
                    calBackground.setBounds(x1, getCaptionRowHeight(), 
                            x2 - x1, getHeight());
                    calBackground = null;
                }
                
                //to set the TimeLines in the background
                for (JLabel l : mTimeLines.values()) {
                    try {
                        mDayPanel.setComponentZOrder(l, mDayPanel.getComponents().length - 2);
                    } catch (Exception e) {     
                        MyLogger.log(Level.SEVERE,
                            "[DayViewLayout:layoutContainer] Put the timelines in the background error");
                    } finally {
                        l = null;
                    }
                }
                
                day = null;
                changeSizeMap = null;

                dateInterval = null;
                cal = null;
                iter = null;
                changeSizeList = null;
                lines = null;

                
            } catch (Exception e) {      
                e.printStackTrace();
                MyLogger.log(
                        Level.SEVERE, "[DayViewLayout:layoutContainer] Add EventArea error");
            }
        }

        /**
         * Adds the layout component.
         * 
         * @param comp
         *            the comp
         * @param constraints
         *            the constraints
         */
        @Override
        public void addLayoutComponent(Component comp, Object constraints) {
   
        }

        /** 
         * @{inheritedDoc}
         */
        @Override
        public Dimension maximumLayoutSize(Container target) {
            
            return null;
        }

        /** 
         * @{inheritedDoc}
         */
        @Override
        public float getLayoutAlignmentX(Container target) {
      
            return 0;
        }

        /** 
         * @{inheritedDoc}
         */
        @Override
        public float getLayoutAlignmentY(Container target) {
          
            return 0;
        }

        /** 
         * @{inheritedDoc}
         */
        @Override
        public void invalidateLayout(Container target) {

        }
    }
    
    /** 
     * @{inheritedDoc}
     */
    @Override
    public void toEditPanel(String dateStr) {
        
        // Switches the calendar panel into editing a new event: hides the temporary view panel,
        // shows the operator view with only its save button, mounts it in the centre of the
        // separator panel and initialises it for dateStr as a non-occurrence event.
        CalendarPanel calPanel = (CalendarPanel)
            Session.getAttribute("calendarPanel");  
        OperatorView operatorView = (OperatorView) Session.getAttribute("operatorView");
        calPanel.getViewTMPPanel().setVisible(false);
        operatorView.getSaveButton().setVisible(true);
        operatorView.getDeleteButton().setVisible(false);
        operatorView.getSaveEditButton().setVisible(false);
        operatorView.setVisible(true);
        calPanel.getSeparatorPanel().add(calPanel.getOperatorView(), BorderLayout.CENTER);           
        operatorView.setInitializeState(dateStr);
        
        operatorView.setOccurenceEvent(false);
        
        // While editing, every navigation toggle button that isn't selected is disabled, so only
        // the selected one stays usable.
        List<JToggleButton> btnList = 
            ((NaviView) Session.getAttribute("naviPanel")).getBtnList();
        
        int j = btnList.size();
        for (int i = 0; i < j; i++) {
            if (!btnList.get(i).isSelected()) {
                btnList.get(i).setEnabled(false);
            }
        }
        
        btnList = null;
        operatorView = null;
        calPanel = null;
    }    
}
