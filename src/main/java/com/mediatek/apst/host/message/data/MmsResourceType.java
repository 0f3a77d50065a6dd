package com.mediatek.apst.host.message.data;

import java.util.HashMap;

/**
 * File name suffixes for the MMS part content types that are written to files. The table is
 * filled when the class loads; the display code recognises parts by these suffixes.
 */
public class MmsResourceType {
	public static final HashMap<String, String> TYPE2SUFFIX = new HashMap<String, String>();

	static {
		TYPE2SUFFIX.put("audio/midi", ".mid");
		TYPE2SUFFIX.put("audio/wav", ".wav");
		TYPE2SUFFIX.put("audio/aiff", ".aiff");
		TYPE2SUFFIX.put("audio/basic", ".au");
		TYPE2SUFFIX.put("image/gif", ".gif");
		TYPE2SUFFIX.put("image/jpeg", ".jpg");
		TYPE2SUFFIX.put("image/png", ".png");
		TYPE2SUFFIX.put("image/x-ms-bmp", ".bmp");
		TYPE2SUFFIX.put("application/x-bmp", ".bmp");
		TYPE2SUFFIX.put("application/smil", ".smil");
	}
}
