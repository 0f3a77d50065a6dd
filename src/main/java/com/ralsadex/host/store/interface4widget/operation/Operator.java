package com.ralsadex.host.store.interface4widget.operation;

/**
 * Conversions of the texts the store sends.
 */
public class Operator {

    /**
     * Reads the number at the start of a text such as "3.5", "3.5MB" or " 12 ". Gives 0 when the
     * text is null or does not start with a number.
     */
    public static double convertStringToDouble(String str) {
        if (str == null) {
            return 0;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*([-+]?\\d*\\.?\\d+)").matcher(str);
        return m.find() ? Double.parseDouble(m.group(1)) : 0;
    }
}
