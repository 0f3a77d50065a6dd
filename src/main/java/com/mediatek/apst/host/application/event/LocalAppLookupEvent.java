/*
 * Wraps one GroupAppEntry reference; the getter returns exactly the object given to the
 * constructor.
 */
package com.mediatek.apst.host.application.event;

import com.mediatek.apst.host.application.data.GroupAppEntry;

public class LocalAppLookupEvent {
    private GroupAppEntry groupEntry;
    public LocalAppLookupEvent (GroupAppEntry groupEntry) {
        this.groupEntry = groupEntry;
    }

    public GroupAppEntry getGroupAppEntry() {
        return groupEntry;
    }
}
