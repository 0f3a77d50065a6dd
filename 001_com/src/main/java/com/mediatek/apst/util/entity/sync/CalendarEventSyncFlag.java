package com.mediatek.apst.util.entity.sync;

public class CalendarEventSyncFlag implements java.io.Serializable {
}
