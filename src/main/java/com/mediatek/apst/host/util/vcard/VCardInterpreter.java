package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.vcard.content.PropertyNode;

/**
 * Receives what a vCard parser finds, in file order.
 */
public interface VCardInterpreter {

    /** Called once when the parsing starts. */
    void start();

    /** Called once when the whole input has been parsed. */
    void end();

    /** Called at each BEGIN:VCARD. */
    void startEntry();

    /** Called at each END:VCARD. */
    void endEntry();

    /** Called with each property line of the current entry, BEGIN and END excepted. */
    void onProperty(PropertyNode property);
}
