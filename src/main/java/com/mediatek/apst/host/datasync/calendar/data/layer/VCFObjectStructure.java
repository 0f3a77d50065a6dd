package com.mediatek.apst.host.datasync.calendar.data.layer;

/**
 * A person as the Outlook layer holds it: a name and an e-mail address, in buffers the Outlook
 * bridge appends to.
 */
public class VCFObjectStructure {

    public StringBuffer name = new StringBuffer();

    public StringBuffer email = new StringBuffer();
}
