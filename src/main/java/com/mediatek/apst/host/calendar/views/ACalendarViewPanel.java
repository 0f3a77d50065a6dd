/*
 * Base for calendar views that CalendarPanel puts into its card layout: each view is keyed by
 * getViewName, switched to through getButton, and receives calendar and date callbacks as a
 * listener.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.listeners.DateListener;
import com.mediatek.apst.host.calendar.listeners.EventBaseListener;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton;

import java.util.HashSet;

import javax.swing.JPanel;

public abstract class ACalendarViewPanel extends JPanel implements
        DateListener, EventBaseListener {
    private static final long serialVersionUID = 1L;

    public ACalendarViewPanel() {
        // Non-opaque so the parent's wallpaper shows through.
        this.setOpaque(false);
    }

    public abstract AntiAliasedJToggleButton getButton();

    public abstract String getViewName();

    public abstract HashSet<EventViewBean> getEvents();

    public abstract AView getView();
}
