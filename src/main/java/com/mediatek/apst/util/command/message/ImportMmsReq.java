package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RawBlockRequest;
import com.mediatek.apst.util.entity.message.Mms;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Imports whole MMS. The raw bytes are blocks as GetMmsDataRsp carries them: a 4-byte count
 * followed by that many MMS in the form of Mms.writeAllWithVersion; an old export file may hold
 * several such blocks one after another. isLastImport marks the last request of an import.
 */
public class ImportMmsReq extends RawBlockRequest {

    private static final long serialVersionUID = 1L;

    private boolean isBackup;

    private boolean isLastImport;

    public ImportMmsReq() {
        super(256);
    }

    public boolean getIsBackup() {
        return isBackup;
    }

    public void setIsBackup(boolean isBackup) {
        this.isBackup = isBackup;
    }

    public boolean getIsLastImport() {
        return isLastImport;
    }

    public void setIsLastImport(boolean isLastImport) {
        this.isLastImport = isLastImport;
    }

    /**
     * Reads every block of the raw bytes, until fewer than 4 bytes are left.
     */
    public ArrayList<Mms> getAll(int version) {
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        ArrayList<Mms> result = new ArrayList<Mms>();
        while (src.remaining() >= 4) {
            int count = src.getInt();
            for (int i = 0; i < count; i++) {
                Mms mms = new Mms();
                mms.readAllWithVersion(src, version);
                result.add(mms);
            }
        }
        return result;
    }
}
