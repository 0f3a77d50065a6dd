/*
 * Wraps a list of ApplicationEntry objects with add, remove, indexed access, size and clear.
 * setAppEntries keeps the caller's list object itself, so later changes made on either side are
 * shared.
 */
package com.mediatek.apst.host.application.data;

import java.util.ArrayList;

public class GroupAppEntry {
    private ArrayList<ApplicationEntry> appEntries;

    public GroupAppEntry() {
        appEntries = new ArrayList<ApplicationEntry>();
    }

    public void setAppEntries(ArrayList<ApplicationEntry> entries) {
        appEntries = entries;
    }

    public ArrayList<ApplicationEntry> getAppEntries() {
        return appEntries;
    }

    /**
     * Add, remove and get skip the list when it is null, and get then returns null; size and clear
     * have no such check.
     */
    public void addAppEntry(ApplicationEntry entry) {
        if (appEntries != null) {
            appEntries.add(entry);
        }
    }

    public void removeAppEntry(ApplicationEntry entry) {
        if (appEntries != null) {
            appEntries.remove(entry);
        }
    }

    public void removeAppEntry(int index) {
        if (appEntries != null) {
            appEntries.remove(index);
        }
    }

    public ApplicationEntry getAppEntry(int index) {
        if (appEntries != null) {
            return appEntries.get(index);
        }
        return null;
    }

    public int getMembersNumber() {
        return appEntries.size();
    }

    public void clear() {
        appEntries.clear();
    }
}
