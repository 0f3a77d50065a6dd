package com.mediatek.apst.host.util.vcard;

/**
 * The parser for vCard 3.0 (RFC 2426) text. Lines, folding and TYPE= parameters are read as by
 * {@link VCardParser_V21}; this parser takes VERSION 3.0, and 2.1 too so that a file mixing both
 * can be read in one pass. Value escapes are undone by {@link VCardEntryConstructor}.
 */
public class VCardParser_V30 extends VCardParser_V21 {

    public VCardParser_V30() {
        super(null);
    }

    @Override
    protected boolean isValidVersion(String version) {
        return "3.0".equals(version) || super.isValidVersion(version);
    }
}
