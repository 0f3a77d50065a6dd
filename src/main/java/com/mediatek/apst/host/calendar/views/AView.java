package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.listeners.CalendarListener;
import com.mediatek.apst.host.calendar.model.CalendarViewBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.util.CalendarConfig;
import com.mediatek.apst.host.calendar.util.CalendarEventModel;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.DateUtil;
import com.mediatek.apst.host.calendar.util.ObservableEventList;
import com.mediatek.apst.host.calendar.widget.EventArea;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

/**
 * Base of the day, week and month views: a Swing component showing the events of a
 * CalendarEventModel, whose requests go to a CalendarListener.
 */
public abstract class AView {

    protected CalendarEventModel mModel = null;

    protected CalendarListener mListener = null;

    /** The first area drawn for each event; further pieces are its children. */
    protected Map<EventViewBean, EventArea> mEventAreaHash = new HashMap<EventViewBean, EventArea>();

    private final CalendarConfig mConfig;

    /** Grid lines of the last layout, used to fit the selection to the grid. */
    private final List<JLabel> mHorizontalLines = new ArrayList<JLabel>();

    private final List<JLabel> mVerticalLines = new ArrayList<JLabel>();

    /** Shows the span being selected with the mouse. */
    private final JLabel mDragArea = new JLabel();

    public AView(CalendarConfig config) {
        mConfig = config;
        Color c = CalStaticParam.ORANGE;
        mDragArea.setBackground(new Color(c.getRed(), c.getGreen(), c.getBlue(), 130));
        mDragArea.setOpaque(true);
        mDragArea.setVisible(false);
    }

    public abstract void refreshItself() throws Exception;

    /** The Swing component showing the view. */
    public abstract JComponent getComponent();

    /** Opens the form for a new event starting at the date ("yyyy-MM-dd HH:mm"). */
    public abstract void toEditPanel(String dateStr);

    /** The time under the point of the view's panel, or null. */
    protected abstract Date getDate(int xPos, int yPos) throws Exception;

    /**
     * Rebuilds the view from the model and lays it out again.
     */
    public void refresh() throws Exception {
        refreshItself();
        getComponent().revalidate();
        getComponent().repaint();
    }

    public CalendarEventModel getModel() {
        return mModel;
    }

    public void setModel(CalendarEventModel model) {
        mModel = model;
    }

    public void setListener(CalendarListener listener) {
        mListener = listener;
    }

    public DateInterval getInterval() {
        return mModel.getInterval();
    }

    public List<CalendarViewBean> getSelectedCalendars() {
        return mModel.getSelectedCalendars();
    }

    /**
     * Height of a caption row on top of the view's panel; the date captions are in the scroll
     * pane's column header instead, so none.
     */
    protected int getCaptionRowHeight() {
        return 0;
    }

    protected int getXOffset() {
        return 0;
    }

    public void resetHorizontalLines() {
        mHorizontalLines.clear();
    }

    public void addHorizontalLine(JLabel line) {
        mHorizontalLines.add(line);
    }

    public void resetVerticalLines() {
        mVerticalLines.clear();
    }

    public void addVerticalLine(JLabel line) {
        mVerticalLines.add(line);
    }

    /**
     * Puts the selection marker on the panel, above everything else.
     */
    public void addDraggingComponents(JLayeredPane pane) {
        mDragArea.setVisible(false);
        pane.add(mDragArea, JLayeredPane.DRAG_LAYER);
    }

    /**
     * Prepares the event pane of a month cell: what is added to it is laid out top to bottom.
     */
    public void addMonthComponents(JLayeredPane pane) {
        pane.setLayout(new BorderLayout());
    }

    /**
     * Shows the selection from the pressed point to the current one, widened to the column and
     * the grid lines around it.
     */
    void showDragArea(Point from, Point to) {
        Container pane = mDragArea.getParent();
        if (pane == null) {
            return;
        }
        int left = 0;
        int right = pane.getWidth();
        for (JLabel line : mVerticalLines) {
            if (line.getX() <= from.x && line.getX() > left) {
                left = line.getX();
            }
            if (line.getX() > from.x && line.getX() < right) {
                right = line.getX();
            }
        }
        int top = 0;
        int bottom = pane.getHeight();
        for (JLabel line : mHorizontalLines) {
            if (line.getY() <= Math.min(from.y, to.y) && line.getY() > top) {
                top = line.getY();
            }
            if (line.getY() >= Math.max(from.y, to.y) && line.getY() < bottom) {
                bottom = line.getY();
            }
        }
        mDragArea.setBounds(left, top, right - left, bottom - top);
        mDragArea.setVisible(true);
    }

    /**
     * Hides the selection and returns its bounds, or null when none was shown.
     */
    Rectangle hideDragArea() {
        if (!mDragArea.isVisible()) {
            return null;
        }
        mDragArea.setVisible(false);
        return mDragArea.getBounds();
    }

    /**
     * An area for the event. Areas of editable events can be selected with a click, opened with
     * a double click and deleted with the Delete key.
     */
    protected EventArea createEventArea(Object calId, EventViewBean event) {
        EventArea area = new EventArea(event);
        area.setBackground(event.getColor() != null ? event.getColor() : mConfig.getPrimaryColor());
        String what = event.getDetails() == null || event.getDetails().getWhat() == null ? ""
                : event.getDetails().getWhat();
        if (event.getDetails() != null && !event.getDetails().isAllDay()) {
            what = new SimpleDateFormat("HH:mm").format(event.getStart()) + " " + what;
        }
        area.setHeadLine(what);
        if (event.isEditable()) {
            AreaHandler handler = new AreaHandler(calId, area);
            area.addMouseListener(handler);
            area.addKeyListener(handler);
            area.setFocusable(true);
        }
        return area;
    }

    /**
     * The events to show for the calendar, with the occurrences of repeating events, grouped by
     * the midnight of their start day.
     */
    protected Map<Date, HashSet<EventViewBean>> createEventsPerDay(CalendarViewBean cal)
            throws Exception {
        List<EventViewBean> events = new ArrayList<EventViewBean>(mModel.getMovedEvents(cal.getId()));
        CalUtil util = (CalUtil) Session.getAttribute("calUtil");
        ObservableEventList list = (ObservableEventList) Session.getAttribute("eventDataList");
        if (list != null) {
            for (Object obj : list.toArray()) {
                try {
                    events.addAll(util.getRepetitionEventList((EventViewBean) obj,
                            cal.getViewName(), getInterval()));
                } catch (Exception e) {
                    MyLogger.log(Level.SEVERE,
                            "[AView:createEventsPerDay] Repeat event error: " + obj);
                }
            }
        }
        Map<Date, HashSet<EventViewBean>> days = new HashMap<Date, HashSet<EventViewBean>>();
        for (EventViewBean event : events) {
            if (event == null
                    || !getInterval().overlap(new DateInterval(event.getStart(), event.getEnd()))) {
                continue;
            }
            Date day = DateUtil.round2Day(event.getStart());
            HashSet<EventViewBean> dayEvents = days.get(day);
            if (dayEvents == null) {
                dayEvents = new HashSet<EventViewBean>();
                days.put(day, dayEvents);
            }
            dayEvents.add(event);
        }
        return days;
    }

    /**
     * Unselects every event area of the view.
     */
    void deselectAll() {
        for (EventArea area : mEventAreaHash.values()) {
            area.setSelected(false);
            for (EventArea child : area.getChildren()) {
                child.setSelected(false);
            }
        }
    }

    /**
     * Mouse and key handling of an editable event area.
     */
    private class AreaHandler extends MouseAdapter implements KeyListener {

        private final Object mCalId;

        private final EventArea mArea;

        AreaHandler(Object calId, EventArea area) {
            mCalId = calId;
            mArea = area;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            EventViewBean event = mArea.getEvent();
            deselectAll();
            EventArea base = mEventAreaHash.get(event);
            if (base == null) {
                base = mArea;
            }
            base.setSelected(true);
            for (EventArea child : base.getChildren()) {
                child.setSelected(true);
            }
            mArea.setSelected(true);
            mArea.requestFocus();
            OperatorView form = (OperatorView) Session.getAttribute("operatorView");
            if (form != null) {
                form.setDeleteEvent(event);
            }
            if (e.getClickCount() == 2 && event.isSelectable() && mListener != null) {
                mListener.eventDoubleClick(mCalId, event, e);
                mArea.setSelected(false);
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            mArea.setCursor(new Cursor(Cursor.HAND_CURSOR));
            mArea.setToolTipText(mArea.getEvent().getToolTip());
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_DELETE && mListener != null) {
                try {
                    mListener.deleteEvent(mArea.getEvent());
                } catch (Exception ex) {
                    MyLogger.log(Level.SEVERE, "[AView:keyPressed] Delete event error");
                }
            }
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }
    }
}
