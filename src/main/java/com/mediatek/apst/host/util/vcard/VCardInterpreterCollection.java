/*
 * Fans out each parser callback to every interpreter in the collection, in its iteration order, so
 * several interpreters can share one parse. An exception from one interpreter stops that call
 * before the later ones get it.
 */
package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.vcard.content.PropertyNode;

import java.util.Collection;

/**
 * Hands every call on to each interpreter of a collection, in its order.
 */
public class VCardInterpreterCollection implements VCardInterpreter {

    private final Collection<VCardInterpreter> mInterpreters;

    public VCardInterpreterCollection(Collection<VCardInterpreter> interpreters) {
        // The collection is kept as given and not copied, so changes made to it later also change
        // who receives the calls.
        mInterpreters = interpreters;
    }

    public void start() {
        for (VCardInterpreter i : mInterpreters) {
            i.start();
        }
    }

    public void end() {
        for (VCardInterpreter i : mInterpreters) {
            i.end();
        }
    }

    public void startEntry() {
        for (VCardInterpreter i : mInterpreters) {
            i.startEntry();
        }
    }

    public void endEntry() {
        for (VCardInterpreter i : mInterpreters) {
            i.endEntry();
        }
    }

    public void onProperty(PropertyNode property) {
        for (VCardInterpreter i : mInterpreters) {
            i.onProperty(property);
        }
    }
}
