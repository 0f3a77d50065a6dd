/*
 * Pairs a repetition text with its origin value; toString returns only the repetition text, so a
 * view that renders items through toString shows that text while the origin value stays available
 * through its getter.
 */
package com.mediatek.apst.host.calendar.model;

public class RepetitionBean {

    private String repetition;

    private String originRepetition;

    public RepetitionBean(String repetition, String origin) {
        this.repetition = repetition;
        this.originRepetition = origin;
    }

    public String getRepetition() {
        return repetition;
    }

    public void setRepetition(String repetition) {
        this.repetition = repetition;
    }

    public String getOriginRepetition() {
        return originRepetition;
    }

    public void setOriginRepetition(String originRepetition) {
        this.originRepetition = originRepetition;
    }

    @Override
    public String toString() {
        return repetition;
    }
}
