package com.mediatek.apst.host.contact.event;

/**
 * Sent when data rows were added to or deleted from a raw contact. Its listeners take the
 * notice alone and read nothing from it.
 */
public class ChangeRawContactDataEvent {
}
