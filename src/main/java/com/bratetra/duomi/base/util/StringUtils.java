package com.bratetra.duomi.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Text helpers for counts, relative times and ids.
 */
public class StringUtils {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 0 when the time (ms) falls on today, 1 on yesterday, 2 for anything earlier or later.
     */
    public static int getDateToType(long time) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        if (time >= today && time < day.getTimeInMillis()) {
            return 0;
        }
        day.add(Calendar.DAY_OF_MONTH, -2);
        return time >= day.getTimeInMillis() && time < today ? 1 : 2;
    }

    /**
     * A new random id (32 hex digits), used once per install as the device code.
     */
    public static String getDeviceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * "刚刚", "n分钟前", "n小时前", "n天前" for a "yyyy-MM-dd HH:mm:ss" time; from 30 days on, the
     * date itself. Text that does not parse is returned unchanged.
     */
    public static String getTimeAgo(String time) {
        if (time == null) {
            return "";
        }
        long t;
        try {
            t = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return time;
        }
        long minutes = (System.currentTimeMillis() - t) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return getTimeComment(time);
    }

    /**
     * The date part ("yyyy-MM-dd") of a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static String getTimeComment(String time) {
        if (time == null) {
            return "";
        }
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /**
     * zeroText for 0 (a label such as "评论"), "1.2w" style from 10000 on, else the number.
     */
    public static String getTransformationCount(int count, String zeroText) {
        if (count <= 0) {
            return zeroText;
        }
        if (count >= 10000) {
            return String.format(Locale.CHINA, "%.1fw", count / 10000.0);
        }
        return String.valueOf(count);
    }

    /**
     * Sales count as text, "1.2万" style from 10000 on.
     */
    public static String getTransformationSellCount(int count) {
        if (count >= 10000) {
            return String.format(Locale.CHINA, "%.1f万", count / 10000.0);
        }
        return String.valueOf(count);
    }

    /**
     * Items joined with commas; null gives "".
     */
    public static String join(List<String> list) {
        return list == null ? "" : android.text.TextUtils.join(",", list);
    }
}
