package com.mediatek.apst.host.util.vcard.text;

/**
 * String helpers of the vCard classes.
 */
public class TextUtils {

    /**
     * @return true when the text is null or has no characters.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
