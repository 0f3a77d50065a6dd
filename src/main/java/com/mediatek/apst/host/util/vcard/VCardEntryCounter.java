/*
 * Counts entries by bumping one counter on each endEntry call and ignoring every other callback.
 */
package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.vcard.content.PropertyNode;

/**
 * Counts the entries that reach their END:VCARD.
 */
public class VCardEntryCounter implements VCardInterpreter {

    private int mCount;

    public void start() {
    }

    public void end() {
    }

    public void startEntry() {
    }

    public void endEntry() {
        // The parser calls endEntry only for an END:VCARD that closes an open entry, so stray END
        // lines are not counted.
        mCount++;
    }

    public void onProperty(PropertyNode property) {
    }

    public int getCount() {
        return mCount;
    }
}
