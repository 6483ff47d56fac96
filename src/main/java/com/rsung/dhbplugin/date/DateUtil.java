/*
 * Parses and formats dates with a pattern given on each call, building a new SimpleDateFormat
 * every time.
 */
package com.rsung.dhbplugin.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Null when s does not match pattern. */
    public static Date stringToDate(String s, String pattern) {
        try {
            // Unmatched input raises ParseException, which is turned into null.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(long millis, String pattern) {
        // millis counts from the epoch and is shown in the default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
