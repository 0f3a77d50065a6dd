package com.mediatek.apst.host.calendar.util;

/**
 * A span between a start and an end value.
 */
public interface Interval {

    Object getStart();

    Object getEnd();

    /**
     * Whether the two spans share any instant. An empty span counts as the single instant at its
     * start.
     */
    boolean overlap(Interval other);
}
