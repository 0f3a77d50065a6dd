package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for the parts (text, images, sounds...) of one MMS.
 */
public class GetMmsResourceReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private long mmsId;

    public GetMmsResourceReq() {
        super(256);
    }

    public long getMmsId() {
        return mmsId;
    }

    public void setMmsId(long mmsId) {
        this.mmsId = mmsId;
    }
}
