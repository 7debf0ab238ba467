// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: formatting a time in milliseconds as
// m:ss-style text ("05:03", or "1:02:03" from an hour up).
package com.shuyu.gsyvideoplayer.utils;

import java.util.Locale;

public class CommonUtil {

    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
