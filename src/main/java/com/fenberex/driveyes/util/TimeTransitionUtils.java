/*
 * Converts between date-time strings and epoch milliseconds with SimpleDateFormat, using the
 * yyyy-MM-dd HH:mm:ss pattern unless another is given. It also turns a timestamp string into a
 * short Chinese label of how long ago it was. convert parses the string with transition(String),
 * subtracts it from the current time, and compares the difference against the fixed-length unit
 * constants to pick the label.
 */
package com.fenberex.driveyes.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTransitionUtils {

    public static final long _1s = 1000L;
    public static final long _1m = _1s * 60;
    public static final long _1h = _1m * 60;
    public static final long _1d = _1h * 24;
    public static final long _1w = _1d * 7;
    /**
     * A month is taken as exactly 30 days, and a year as 365 days with no leap day.
     */
    public static final long _1M = _1d * 30;
    public static final long _1y = _1d * 365;

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public TimeTransitionUtils() {
    }

    // string to long
    public static long transition(String time) {
        return transition(time, DEFAULT_FORMAT);
    }

    public static long transition(String time, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        long tran;
        try {
            Date date = simpleDateFormat.parse(time);
            tran = date.getTime();
        } catch (ParseException e) {
            // Unparseable input returns 0, the epoch, instead of throwing. convert then sees an
            // age of decades and falls through to the yyyy年 branch.
            tran = 0;
        }
        return tran;
    }

    // long to string
    public static String transition(long time, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    public static String getCurrentTime() {
        long time = System.currentTimeMillis();
        return format(time);
    }

    public static String format(long time) {
        return transition(time, DEFAULT_FORMAT);
    }

    public static String convert(String createTime) {
        String ret;
        if (TextUtils.isEmpty(createTime)) {
            ret = null;
        } else {
            long time = transition(createTime);
            // For example, a time 90 minutes ago gives 5,400,000 ms. That is not below _1h
            // (3,600,000) but is below _1d, so integer division gives 1 and the label is "1小时以前".
            // A future time gives a negative offset, which is below _1m, so it shows "刚刚".
            long offsetTime = System.currentTimeMillis() - time;
            String timeStr;
            if (offsetTime < _1m) {
                ret = "刚刚";
            } else if (offsetTime < _1h) {
                timeStr = String.valueOf(offsetTime / _1m);
                ret = timeStr + "分钟以前";
            } else if (offsetTime < _1d) {
                timeStr = String.valueOf(offsetTime / _1h);
                ret = timeStr + "小时以前";
            } else if (offsetTime < _1w) {
                timeStr = String.valueOf(offsetTime / _1d);
                ret = timeStr + "天以前";
            } else if (offsetTime < _1y) {
                ret = transition(time, "MM月dd日");
            } else {
                ret = transition(time, "yyyy年");
            }
        }
        return ret;
    }

}
