package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * Mouse handling of the empty grid of a day or week view: a click unselects the events, a
 * double click opens the form for a new event at that half hour, and dragging selects a span
 * that opens the form for a new event from its start to its end.
 */
public class TSTMouseListener extends MouseAdapter {

    private Point mPressed = null;

    @Override
    public void mousePressed(MouseEvent e) {
        AView view = findView(e);
        if (view != null) {
            view.deselectAll();
            mPressed = e.getPoint();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        AView view = findView(e);
        if (view != null && mPressed != null) {
            view.showDragArea(mPressed, e.getPoint());
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        AView view = findView(e);
        Point pressed = mPressed;
        mPressed = null;
        if (view == null) {
            return;
        }
        Rectangle span = view.hideDragArea();
        if (span != null && span.height > 0) {
            openForm(view, pressed.x, span.y, span.y + span.height);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        AView view = findView(e);
        if (view != null && e.getClickCount() == 2) {
            openForm(view, e.getX(), e.getY(), -1);
        }
    }

    /**
     * Opens the form at the half hour under the top point; a bottom point sets the end time too.
     */
    private void openForm(AView view, int x, int top, int bottom) {
        try {
            Date start = view.getDate(x, top);
            if (start == null) {
                return;
            }
            OperatorView.isThisForm = true;
            view.toEditPanel(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(toHalfHour(start)));
            Date end = bottom < 0 ? null : view.getDate(x, bottom - 1);
            OperatorView form = (OperatorView) Session.getAttribute("operatorView");
            if (end != null && form != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(toHalfHour(end));
                cal.add(Calendar.MINUTE, 30);
                form.getEndTimeComb().setSelectedItem(
                        new SimpleDateFormat("HH:mm").format(cal.getTime()));
            }
        } catch (Exception ex) {
            MyLogger.log(Level.SEVERE, "[TSTMouseListener:openForm] Open event form error");
        }
    }

    private static Date toHalfHour(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) < 30 ? 0 : 30);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * The view of the calendar panel whose component holds the event's source.
     */
    private static AView findView(MouseEvent e) {
        CalendarPanel panel = (CalendarPanel) Session.getAttribute("calendarPanel");
        if (panel == null) {
            return null;
        }
        for (ACalendarViewPanel viewPanel : panel.getCalendarViews().values()) {
            AView view = viewPanel.getView();
            if (view != null
                    && SwingUtilities.isDescendingFrom(e.getComponent(), view.getComponent())) {
                return view;
            }
        }
        return null;
    }
}
