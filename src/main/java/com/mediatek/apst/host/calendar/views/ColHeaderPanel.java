/*
 * Builds and lays out the column header above a calendar grid: one row of date labels and one row
 * of white all-day panels, with one column per day per selected calendar and thin separator labels
 * between columns. refresh rebuilds every component from the model's interval, or from a fixed day
 * count. The private HeaderLayout places the components whenever Swing lays out the panel, then
 * restyles the date labels. All-day events go through two steps: storeAllDayEvent records
 * event-to-area pairs keyed by start day, and addAllDayEvent later puts each area into a matching
 * date panel, while getMaxSize reports the busiest date. setModel must come before refresh, and
 * refresh before the all-day calls, because those match against the panels refresh created.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.util.CalendarConfig;
import com.mediatek.apst.host.calendar.util.CalendarModel;
import com.mediatek.apst.host.calendar.util.DateUtil;
import com.mediatek.apst.host.calendar.widget.EventArea;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

/**
 * 
 * ColHeaderPanel
 * 
 * This class works for ColHeaderView class to add components to layout,         <br>
 * 	including Days' date header and all-day events.
 *  
 */
public class ColHeaderPanel {
    /**
     * The only AApanel
     */
    private AntiAliasedPanel panel;
    /**
     * One white all-day panel per column, in the order refresh creates them (calendar by calendar,
     * then day by day); each panel's name is its date as yyyy-MM-dd.
     */
    private List<JPanel> mAllDayHeaders = null;
    /**
     * Date labels in the same column order as mAllDayHeaders and mDateList, so index k in each
     * list belongs to the same column.
     */
    private List<JComponent> mDateHeaders = null;

    /**
     * Date shown in each column, kept parallel to mDateHeaders so resizeDates can reformat each
     * label and spot today.
     */
    private List<Date> mDateList = new ArrayList<Date>();
    /**
     * Separator labels, one for each column except the first, stored in the order layoutContainer
     * consumes them through its dateLineI counter.
     */
    private List<JComponent> mDateLines = new ArrayList<JComponent>();
    private JLabel mMonthLine = null;     // Month view's line under the date row, added once per refresh.
    /**
     * All-day events recorded by storeAllDayEvent, each mapped to the component that draws it;
     * every refresh clears it.
     */
    private HashMap<EventViewBean, EventArea> mHeaderEvents = null;
    /**
     * After refresh this is 2 for a valid range and 1 otherwise, because refresh sets 1 or 0 and
     * then increments it; layoutContainer divides the panel height by it.
     */
    private int mRowCount;      // 1 is date header, 1 is all-day, total is 2.
    /**
     * Columns per calendar: the day difference between the interval's end and start dates, or
     * mFixedDayCount when that is positive.
     */
    private int mDayCount;
    private int mHeaderHeight;     // Height of one header row.
    private CalendarModel mModel = null;
    private Color mLineColor = null;
    private int mFixedDayCount;         // Fixed day count, overrides the interval when positive.
    private CalendarConfig mConfig = null;
    private boolean mIsMonthView;
    
    /**
     * Static, yet written by each constructor, so all instances share the values set last.
     */
    private static Font sHeaderFont = null;
    private static Color sBg_Color = null;    // Day header's background color.
    private GridLayout mAllDayLayout = null;          // GridLayout of all-day headers.

    /**
     * Sets up the header panel to work with the specified configuration.
     */
    public ColHeaderPanel(CalendarConfig config) {
        mConfig = config;
        mAllDayHeaders = new ArrayList<JPanel>();
        mDateHeaders = new ArrayList<JComponent>();
        mDateList = new ArrayList<Date>();
        mHeaderEvents = new HashMap<EventViewBean, EventArea>();
        // Starting at one row gives preferredLayoutSize a nonzero height (1 × 20) before the first
        // refresh.
        mRowCount = 1;
        mHeaderHeight = 20;
        mLineColor = CalStaticParam.GRAY;
        // -1 means no fixed count; any value of zero or below leaves the model interval in charge
        // of the day count.
        mFixedDayCount = -1;
        mIsMonthView = false;
        
        sHeaderFont = CalStaticParam.PLAINFONT_12;
        sBg_Color = CalStaticParam.OUTLOOKBLUE;
        mAllDayLayout = new GridLayout();
        panel = new AntiAliasedPanel();
        panel.setBackground(sBg_Color);
        // HeaderLayout reads this object's fields directly, so positions always follow the latest
        // refresh.
        panel.setLayout(new HeaderLayout());
    }

    /**
     * A positive fixDayCount gives that many day columns, counted from the interval start passed
     * through DateUtil.round2Week, instead of the interval length.
     */
    public ColHeaderPanel(CalendarConfig config, int fixDayCount) {
        this(config);
        mFixedDayCount = fixDayCount;
    }

    /**
     * Rebuilds the header's date labels and all-day panel.
     */
    public void refresh() throws Exception {
        // Clear the old value
        mAllDayHeaders.clear();
        mDateHeaders.clear();
        mDateList.clear();
        mDateLines.clear();
        mHeaderEvents.clear();
        // The month line is created during layout; resetting it here lets the next layout add a
        // new one, since removeAll has dropped the old one.
        mMonthLine = null;
        panel.removeAll();
        // Each refresh resets the row height to 18, replacing the constructor's 20 and any earlier
        // setHeaderHeight value.
        setHeaderHeight(18);

        // getDateDiff receives the end date first and the start date second; its result becomes
        // the column count per calendar.
        mDayCount = DateUtil.getDateDiff(
        		mModel.getInterval().getEndDate(), 
        		mModel.getInterval().getStartDate());
        if (mFixedDayCount > 0) {
            mDayCount = mFixedDayCount;
        }
        int calCount = mModel.getSelectedCalendars().size();
        // Nothing is built only when there is less than one day and at most one calendar; with
        // several calendars and no days the else branch runs, but its inner loop adds nothing.
        if (mDayCount < 1 && calCount <= 1) {
            mRowCount = 0;
            // Invalid, do nothing
        } else {
            // Get date value
            mRowCount = 1;
            // The full day range repeats for each selected calendar: with 3 days and 2 calendars,
            // six columns are built, calendar 0's days 0 to 2 and then calendar 1's days 0 to 2.
            for (int j = 0; j < calCount; j++) {
                Date date = mModel.getInterval().getStartDate();
                if (mFixedDayCount > 0) {
                    date = DateUtil.round2Week(date);
                }
                for (int i = 0; i < mDayCount; i++) {
                    String dateStr = "";
                    // A single day uses the day format; several days use the month or week date
                    // format, depending on mIsMonthView. resizeDates makes the same choice again
                    // at layout time.
                    if (mDayCount == 1) {
                        dateStr = mConfig.getDayFormat().format(date);
                    } else {
                        if (mIsMonthView) {
                            dateStr = mConfig.getMonthDateFormat().format(date);
                        } else {
                            dateStr = mConfig.getWeekDateFormat().format(date);
                        }
                    }
                    
                    // Field - date header
                    JLabel header = new JLabel(dateStr, SwingConstants.CENTER);
                    header.setAlignmentY(Component.BOTTOM_ALIGNMENT);
                    header.setFont(sHeaderFont);
                    mDateHeaders.add(header);
                    panel.add(header);
                    mDateList.add(date);
                    
                    // Line from split day column
                    if (i > 0 || j > 0) {
                        JLabel line = new JLabel();
                        line.setOpaque(true);
                        line.setBackground(mLineColor);
                        panel.add(line);
                        mDateLines.add(line);
                        line = null;
                    }
                    
                    // Field - all-day panel
                    JPanel allDayPanel = new JPanel();
                    allDayPanel.setOpaque(true);
                    allDayPanel.setBackground(CalStaticParam.WHITE);
                    // The yyyy-MM-dd name is the key that storeAllDayEvent, addAllDayEvent and
                    // getMaxSize match event start dates against. All four places must use the
                    // same pattern.
                    allDayPanel.setName(
                            new SimpleDateFormat("yyyy-MM-dd")
                                .format(date));
                    mAllDayHeaders.add(allDayPanel);
                    panel.add(allDayPanel);
                    
                    // Move to the next day 
                    date = DateUtil.getDiffDay(date, 1);
                    dateStr = null;
                    header = null;
                    allDayPanel = null;
                }
                date = null;
            }
        }
        
        // Turns 1 into 2 (date row plus all-day row) and 0 into 1.
        mRowCount ++;
        panel.updateUI();
    }

    /**
     * Gets the JComponent we use.
     */
    public JComponent getComponent() {
        return panel;
    }

    /**
     * Sets the text, background and borders of the date labels.
     */
    private void resizeDates(int width) throws Exception {
        // Called at the end of each layout. Rewrites each label's text from mDateList with the
        // same format choice refresh makes, and resets its background; today is rounded to the day
        // so it compares equal to a rounded column date.
        Date today = DateUtil.round2Day(new Date());

        // Text & Bg color
        for (int i = 0; i < mDateHeaders.size(); i++) {
            JLabel label = (JLabel) mDateHeaders.get(i);
            Date date = mDateList.get(i);

            // Set the date text.
            String str = "";
            if (mDayCount != 1) {
                if (mIsMonthView) {
                    str = mConfig.getMonthDateFormat().format(date);
                } else {
                    str = mConfig.getWeekDateFormat().format(date);
                }
            } else {
                str = mConfig.getDayFormat().format(date);
            }

            // Set background color for text label
            label.setBackground(sBg_Color);
            // Month view gets no highlight and no borders here; layoutContainer gives its labels a
            // top border instead.
            if (!mIsMonthView) {
                // Highlight today's date header
                if (today.equals(DateUtil.round2Day(date))) {
                    label.setText(str);
                    label.setBackground(CalStaticParam.ORANGE);
                    label.setOpaque(true);
                }
                // Frame around text label
                if (i == 0 && mDateHeaders.size() == 1) {
                    label.setBorder(new MatteBorder(1, 0, 0, 1,
                            CalStaticParam.GRAY));
                } else if (i == 0 && mDateHeaders.size() > 1) {
                    label.setBorder(new MatteBorder(1, 0, 0, 0,
                            CalStaticParam.GRAY));
                } else {
                    label.setBorder(new MatteBorder(1, 1, 0, 0,
                            CalStaticParam.GRAY));
                }
                if (mDateHeaders.size() > 1
                        && i == (mDateHeaders.size() - 1)) {
                    label.setBorder(new MatteBorder(1, 1, 0, 1,
                            CalStaticParam.GRAY));
                }
            }
            label.setText(str);        // Set date text
            label = null;

            // Free memory
            date = null;
            str = null;
        }
        today = null;
    }

    /**
     * Sets the view model we use when refreshing.
     */
    public void setModel(CalendarModel model) {
        // Must be set before refresh and before layout, since both read the model's interval and
        // selected calendars.
        mModel = model;
    }
    

    public boolean isMonthView() {
        return mIsMonthView;
    }


    /**
     * Stores the events of headers
     */
    public void storeAllDayEvent(EventArea area, EventViewBean event)
                    throws Exception {
        // Records the pair only if the event's start day matches some all-day panel's name and no
        // stored event has the same toString text. The duplicate scan runs before each panel
        // check, so once the event is stored every later panel is skipped and it is stored at most
        // once, even when several calendars share that date. An event starting on a day outside
        // the header matches no panel and is not stored.
        SimpleDateFormat allDayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String eventStart = allDayFormat.format(event.getStart());
        int k = mAllDayHeaders.size();
        for (int j = 0; j < k; j++) {
            boolean isAdd = true;
            Iterator<Map.Entry<EventViewBean, EventArea>> iter 
                = mHeaderEvents.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<EventViewBean, EventArea> entry = iter.next();
                EventViewBean headerEvent = entry.getKey();
                // Duplicates are found by toString text rather than equals, so two distinct beans
                // with the same text count as one.
                if (headerEvent.toString().equals(event.toString())) {
                    isAdd = false;
                }
                headerEvent = null;
                entry = null;
            }
            iter = null;
            if (!isAdd) {
                continue;
            }
            JPanel allDayPanel = mAllDayHeaders.get(j);
            String allDayPanelDate = allDayPanel.getName();
            if (eventStart.equals(allDayPanelDate)) {
                mHeaderEvents.put(event, area);
            }
            allDayPanel = null;
            allDayPanelDate = null;
        }
        allDayFormat = null;
        eventStart = null;
    }

    /**
     * Adds the stored all-day events to their date panels
     */
    public void addAllDayEvent() {
        // Walks the panels in column order and, for each stored event whose start day equals the
        // panel name, installs the shared grid layout and adds the event's area. Call it after
        // refresh and storeAllDayEvent.
        SimpleDateFormat allDayFormat = new SimpleDateFormat("yyyy-MM-dd");
        int k = mAllDayHeaders.size();
        for (int j = 0; j < k; j++) {
            JPanel allDayPanel = mAllDayHeaders.get(j);
            String allDayPanelDate = allDayPanel.getName();
            Iterator<Map.Entry<EventViewBean, EventArea>> iter 
                = mHeaderEvents.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<EventViewBean, EventArea> entry = iter.next();
                EventViewBean headerEvent = entry.getKey();
                // Each selected calendar has a panel for the date, but a component sits in one
                // only: the area goes to the first.
                if (allDayFormat.format(headerEvent.getStart())
                        .equals(allDayPanelDate) && entry.getValue().getParent() == null) {
                    // Only panels that receive an area get the grid layout; empty panels keep
                    // JPanel's default FlowLayout.
                    allDayPanel.setLayout(mAllDayLayout);
                    allDayPanel.add(entry.getValue());
                }
                entry = null; 
            }
            allDayPanel = null;
            allDayPanelDate = null;
            iter = null;
        }
        allDayFormat = null;
    }

    /**
     * Returns the max size among each all-day date panel
     */
    public int getMaxSize() {
        // Counts, for each panel, the stored events whose start day equals its name, and returns
        // the largest count, or 0 when there are no panels or no events. For example, three events
        // on one day and one on another give 3. Panels for the same date under different calendars
        // give the same count, so the result does not grow with the number of calendars.
        int max = 0;
        SimpleDateFormat allDayFormat = new SimpleDateFormat("yyyy-MM-dd");
        int k = mAllDayHeaders.size();
        for (int j = 0; j < k; j++) {
            JPanel allDayPanel = mAllDayHeaders.get(j);
            String allDayPanelDate = allDayPanel.getName();
            int daysSize = 0;
            Iterator<Map.Entry<EventViewBean, EventArea>> iter 
                = mHeaderEvents.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<EventViewBean, EventArea> entry = iter.next();
                EventViewBean headerEvent = entry.getKey();
                String eventStart = allDayFormat.format(headerEvent.getStart());
                if (eventStart.equals(allDayPanelDate)) {
                    daysSize++;
                }
                entry = null;
            }
            if (max < daysSize) {
                max = daysSize;
            }
            iter = null;
            allDayPanel = null;
            allDayPanelDate = null; 
        }
        allDayFormat = null;
        return max;
    }

    /**
     * Set month view mode
     */
    public void setMonthView(boolean isMonthView) {
        // Takes effect at the next refresh and layout, which choose formats and bounds from it.
        mIsMonthView = isMonthView;
    }

    /**
     * Gets the mDateHeader
     */
    public List<JComponent> getDateHeaders() {
        return mDateHeaders;
    }

    /**
     * Sets the mDateHeader
     */
    public void setDateHeaders(List<JComponent> dateHeaders) {
        // Layout and resizeDates index this list together with mDateList and mAllDayHeaders, so a
        // replacement must keep the same column order and length.
        mDateHeaders = dateHeaders;
    }

    /**
     * Gets all-day header
     */
    public List<JPanel> getAllDayHeaders() {
        return mAllDayHeaders;
    }

    /**
     * Sets all-day header
     */
    public void setAllDayHeaders(List<JPanel> allDayHeaders) {
        // storeAllDayEvent, addAllDayEvent, getMaxSize and the layout all read this list, which
        // must stay in column order with the date labels.
        mAllDayHeaders = allDayHeaders;
    }

    /**
     * Gets GridLayout
     */
    public GridLayout getAllDayLayout() {
        return mAllDayLayout;
    }

    /**
     * Sets GridLayout
     */
    public void setAllDayLayout(GridLayout allDayLayout) {
        // The new layout goes onto panels at the next addAllDayEvent; panels that already hold
        // areas keep the old one.
        mAllDayLayout = allDayLayout;
    }

    /**
     * Gets the header row height
     */
    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    /**
     * Sets the header row height
     */
    public void setHeaderHeight(int headerHeight) {
        // refresh overwrites this with 18, so a value set before refresh is lost; set it after
        // refresh to change the row height used by preferredLayoutSize.
        mHeaderHeight = headerHeight;
    }
    
    /**
     * Get header events.
     */
    public HashMap<EventViewBean, EventArea> getHeaderEvents() {
        return mHeaderEvents;
    }
    /**
     * Set header events.
     */
    public void setHeaderEvents(HashMap<EventViewBean, EventArea> headerEvents) {
        // storeAllDayEvent, addAllDayEvent and getMaxSize all work on whichever map is set here,
        // and refresh clears it.
        mHeaderEvents = headerEvents;
    }

    /**
     * 
     * HeaderLayout
     * 
     * HeaderLayout works for arranging ColHeaderView.                          <br>
     *
     */
    private class HeaderLayout implements LayoutManager2 {        
        
        /**
         * Components are tracked through the outer class's lists, not through these callbacks, so
         * both are empty.
         */
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        /**
         * Height is rows times row height, for example 2 × 18 = 36 after a valid refresh; width is
         * 10 per column, for example 7 days × 2 calendars = 140. The calendar count falls back to
         * 1 when the model or its selection is missing.
         */
        public Dimension preferredLayoutSize(Container parent) {
            try {
                int height = mHeaderHeight;
                // Header row => row count (date and all-day header, 1 or 2)
                height = mRowCount * height;
                int calenderSize = 1;
                if (mModel != null && mModel.getSelectedCalendars() != null) {
                    calenderSize = mModel.getSelectedCalendars().size();
                }
                // Preferred width is (day count * calendar count * 10)
                int width = mDayCount * calenderSize * 10;
                return new Dimension(width, height);
            }
            catch (Exception e) {
                MyLogger.log(Level.SEVERE, 
                        "[HeaderLayout:preferredLayoutSize] " + 
                        "Set header preferred size error");
            }
            // Reached only after an exception has been logged; the caller then receives null
            // instead of a size.
            return null;
        }

        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(50, 100);
        }

        public Dimension maximumLayoutSize(Container target) {
             return null;
        }

        /**
         * Places every separator, date label and all-day panel by absolute bounds in the column
         * order refresh built, then calls resizeDates. Any exception is logged, and the layout
         * stops part way; this includes an index past the end of a list when more calendars are
         * selected than at the last refresh.
         */
        public void layoutContainer(Container parent) {
            try {
                if(mRowCount == 0) {
                    // Invalid
                    return;
                }
                final double totWidth = parent.getWidth();
                // Each column gets an equal share; for example, 700 pixels over 7 columns gives
                // 100.
                final double dateColWidth = totWidth / mDateHeaders.size();
                // Height of one header row
                double rowHeight = parent.getHeight() / mRowCount;
                double rowShowDate = 15;
                // The date row is a fixed 15 pixels; the all-day panel takes the rest of the
                // height.
                double rowAllDay = parent.getHeight() - 15;
                double rowMonthHeight = 15;
                double dateYPos = 0;        // All-day starting position
                // When there are all-day panels, the date row sits above them, so the panels and
                // the month-view labels start at y 15.
                if (mAllDayHeaders.size() > 0) {
                    dateYPos = rowShowDate;
                }
                // Split lines of date column
                int dateLineI = 0;
                // Separators span two row heights, and the first column of each later calendar
                // gets three row heights from the top, which marks the boundary between calendars.
                int dayRowCount = 2;

                int i = 0;
                while (i < mModel.getSelectedCalendars().size()) {
                    if (mDayCount < 1) {
                        // If not valid, do nothing
                    } else {
                        for (int j = 0; j < mDayCount; j++) {
                            // Header and all-day panel of calendar i's day j, built calendar by
                            // calendar, so they are column i * mDayCount + j.
                            int col = i * mDayCount + j;
                            JLabel dateLabel = (JLabel) mDateHeaders.get(col);
                            int xpos = (int) (col * dateColWidth);

                            // Set split line of date column
                            // Set the line on the left side of one date label.
                            // Cautions: the first date's left can't be set!
                            if (j > 0 || i > 0) { 
                                // dateLineI follows the creation order in refresh, which also
                                // skips only the very first column, so each later column gets its
                                // own line.
                                JLabel line = (JLabel) mDateLines.get(dateLineI);
                                int ypos = (int) dateYPos;
                                int height = (int) rowHeight * dayRowCount;
                                // For example, with a 40-pixel panel and 2 rows (rowHeight 20), an
                                // ordinary separator runs from y 15 for 40 pixels, and a calendar
                                // boundary runs from y 0 for 60.
                                if (j == 0) {
                                    ypos = 0;
                                    height 
                                        = (int) (rowHeight * (dayRowCount + 1));
                                }
                                line.setBounds(xpos, ypos, 1, height);
                                dateLineI++;
                                line = null;
                            }

                            if (mIsMonthView) {
                                dateLabel.setBounds(xpos, (int) dateYPos,
                                        (int) dateColWidth, 
                                        (int) rowMonthHeight);
                                dateLabel.setBorder(new MatteBorder(1, 0, 0, 0,
                                        CalStaticParam.GRAY));

                                // Added once per refresh, at fixed bounds 695 pixels wide at y 35,
                                // whatever the panel size.
                                if (mMonthLine == null) {
                                    mMonthLine = new JLabel();
                                    mMonthLine.setOpaque(true);
                                    mMonthLine.setBackground(mLineColor);
                                    mMonthLine.setBounds(0, 35, 695, 1);
                                    panel.add(mMonthLine);
                                }

                            } else {
                                // A single-day column spans the full column width; multi-day
                                // columns use a fixed 92 pixels, whatever dateColWidth is.
                                if (mDayCount == 1) {
                                    dateLabel.setBounds(xpos, 0,
                                            (int) dateColWidth, 
                                            (int) rowShowDate);
                                    JComponent label = mAllDayHeaders.get(col);
                                    label.setBounds(xpos, (int) dateYPos,
                                            (int) dateColWidth, 
                                            (int) rowAllDay);
                                    label.setBorder(new MatteBorder(1, 0, 1, 1,
                                            CalStaticParam.GRAY));
                                    label = null;
                                } else {
                                    dateLabel.setBounds(xpos, 0, 92, 
                                            (int) rowShowDate);
                                    JComponent label = mAllDayHeaders.get(col);
                                    label.setBounds(xpos, (int) dateYPos, 92,
                                            (int) rowAllDay);
                                    label.setBorder(new MatteBorder(1, 1, 1, 1,
                                            CalStaticParam.GRAY));
                                    label = null;
                                }
                            }
                            dateLabel = null;
                        }
                    }

                    i++;
                }
                // Runs after all bounds are set, so the labels get their final text, colors and
                // borders on every layout.
                resizeDates((int) dateColWidth);           // Resize the dates

            } catch (Exception e) {
                // Log error
                MyLogger.log(Level.SEVERE, "[HeaderLayout:layoutContainer] " + 
                        "Paint layout error");
            }
        }

        /**
         * Adds the specified layout component to the layout.
         */
        public void addLayoutComponent(Component comp, Object constraints) {
        }

        @Override
        public float getLayoutAlignmentX(Container target) {
            return 0;
        }

        @Override
        public float getLayoutAlignmentY(Container target) {
            return 0;
        }

        @Override
        public void invalidateLayout(Container target) {
        }
    }
}
