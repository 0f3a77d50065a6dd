package com.mediatek.apst.host.calendar.model;

import java.awt.Color;
import java.util.List;

/**
 * Base bean of a calendar group, with abstract operations on its events.
 */
public abstract class EventBaseBean {

    // Group name
    private String mMailName;

    // Account name in group
    private String mAccountName;

    private Color mAccountColor;

    private Long mId;

    private boolean mShowing;

    /**
     * Selection is kept apart from mShowing, so a group can be selected while hidden.
     */
    private boolean mSelected;

    /**
     * Leaves the group inactive: mShowing keeps its default of false until setActive(true) is
     * called.
     */
    public EventBaseBean(String mailname) {
        mMailName = mailname;
    }

    /**
     * Like the one-argument constructor, this leaves id and color null and the group inactive.
     */
    public EventBaseBean(String mailname, String accountname) {
        mMailName = mailname;
        mAccountName = accountname;
    }

    public EventBaseBean(Long id, String mailname, String accountname,
            Color color) {
        mId = id;
        mMailName = mailname;
        mAccountName = accountname;
        mAccountColor = color;
        // Only this constructor starts a group active; the other two leave isActive() false.
        mShowing = true;
    }

    public void setMailName(String value) {
        mMailName = value;
    }

    public String getMailName() {
        return mMailName;
    }

    public void setAccountName(String value) {
        mAccountName = value;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setColor(Color color) {
        mAccountColor = color;
    }

    public Color getColor() {
        return mAccountColor;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Long getId() {
        return mId;
    }

    /**
     * Whether the calendar group is active (shown) or not.
     */
    public boolean isActive() {
        return mShowing;
    }

    public void setActive(boolean showing) {
        mShowing = showing;
    }

    @Override
    public String toString() {
        // Gives e.g. "Work (me) true"; a null name or account prints as "null".
        StringBuffer sb = new StringBuffer();
        sb.append(mMailName).append(" (").append(mAccountName).append(") ")
                .append(isActive());

        return sb.toString();
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean select) {
        this.mSelected = select;
    }

    /**
     * Add an event with the PC account name.
     * 
     * @param calendarId
     * @param eventBean
     */
    public abstract List<EventViewBean> addEventToPC(String calendarId,
            EventViewBean eventBean);

    /**
     * Add an event on the phone.
     * 
     * @param key
     * @param eventBean
     */
    public abstract List<EventViewBean> addEvent(String key,
            EventViewBean eventBean);

    /**
     * Delete an event.
     * 
     * @param eventId
     * @param eventBean
     */
    public abstract void deleteEvent(long eventId, EventViewBean eventBean);

    /**
     * Save an event.
     * 
     * @param eventBean
     */
    public abstract List<EventViewBean> saveEvent(EventViewBean eventBean);

    public abstract List<EventViewBean> getEvent();
}
