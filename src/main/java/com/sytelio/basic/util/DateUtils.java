package com.sytelio.basic.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting with the patterns of Type.
 */
public class DateUtils {

    public enum Type {
        yyyy_MM_dd_SPACE_HH_mm("yyyy-MM-dd HH:mm"),
        yyyy_MM_dd_SPACE_HH_mm_ss("yyyy-MM-dd HH:mm:ss");

        public final String pattern;

        Type(String pattern) {
            this.pattern = pattern;
        }
    }

    public static String getDateToString(Date date, Type type) {
        return new SimpleDateFormat(type.pattern, Locale.CHINA).format(date);
    }

    /**
     * @return the time in milliseconds, or 0 when text is empty or does not match the pattern
     */
    public static long getStringToLong(String text, Type type) {
        if (Utils.isEmpty(text)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(type.pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
