package com.mediatek.apst.util.entity.media;

import java.io.Serializable;

/**
 * A media file or media directory on the phone: its path and its content type, one bit of
 * CONTENT_TYPE_* so that types can be combined into masks.
 */
public class MediaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int CONTENT_TYPE_VIDEO = 0x00000008;

    public static final int CONTENT_TYPE_AUDIO = 0x00000010;

    public static final int CONTENT_TYPE_IMAGE = 0x00000040;

    private String path;

    private int contentType;

    public MediaInfo(String path, int contentType) {
        this.path = path;
        this.contentType = contentType;
    }

    public MediaInfo() {
        this(null, 0);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
