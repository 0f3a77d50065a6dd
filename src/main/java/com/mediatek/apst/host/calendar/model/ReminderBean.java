/*
 * Pairs the text shown for a reminder choice with its ICS value; toString returns only the display
 * text, so any view that renders items through toString shows the label, while the ICS value stays
 * on the object.
 */
package com.mediatek.apst.host.calendar.model;

public class ReminderBean {

    private String mReminderDisplay;

    private String mReminderICSValue;

    public ReminderBean(String display, String icsvalue) {
        this.mReminderDisplay = display;
        this.mReminderICSValue = icsvalue;
    }

    public String getReminderDisplay() {
        return mReminderDisplay;
    }

    public void setReminderDisplay(String reminderDisplay) {
        this.mReminderDisplay = reminderDisplay;
    }

    public String getReminderICSValue() {
        return mReminderICSValue;
    }

    public void setReminderICSValue(String reminderICSValue) {
        this.mReminderICSValue = reminderICSValue;
    }

    @Override
    public String toString() {
        return mReminderDisplay;
    }
}
