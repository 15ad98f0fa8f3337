/*
 * Time helpers: millisecond constants, formatting a second count as HH:MM:SS, and a timestamp a
 * given number of seconds from now.
 */
package com.valleren.gifts_pirate.utils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class UtilDate {

    public static final long HOUR_IN_MILLIS = 60 * 60 * 1000L;
    /**
     * 24 × 3,600,000 = 86,400,000 ms.
     */
    public static final long DAY_IN_MILLIS = 24 * HOUR_IN_MILLIS;

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss Z";


    /**
     * Example: 3725 gives 01 hours, 125 remaining seconds, then 02 minutes and 05 seconds, so
     * "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
     */
    public static String toString(long sec) {
        int hours = (int) (sec / 60 / 60);
        long remainingSeconds = (sec - hours * 60 * 60);
        int minutes = (int) (remainingSeconds / 60);
        int seconds = (int) (remainingSeconds - minutes * 60);
        String h = hours < 10 ? "0" + hours : hours + "";
        String m = minutes < 10 ? "0" + minutes : minutes + "";
        String s = seconds < 10 ? "0" + seconds : seconds + "";
        return h + ":" + m + ":" + s;
    }

    private static Calendar getCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static long getCurrentTimeInMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Wall-clock time plus the delay, for example 90 seconds adds 90,000 ms.
     */
    public static long getEventDateFromNowInMillis(long seconds) {
        return getCurrentTimeInMillis() + TimeUnit.SECONDS.toMillis(seconds);
    }

}
