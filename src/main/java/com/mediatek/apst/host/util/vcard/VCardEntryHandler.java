package com.mediatek.apst.host.util.vcard;

/**
 * Receives the entries a {@link VCardEntryConstructor} builds.
 */
public interface VCardEntryHandler {

    void onStart();

    void onEntryCreated(VCardEntry entry);

    void onEnd();
}
