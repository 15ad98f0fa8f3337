/*
 * Logs to Logcat in 1000-character chunks, gated by the DEBUG constant, and forwards warnings to
 * Crashlytics when the build enables crash monitoring. With DEBUG false, e, d, v and i log
 * nothing.
 */
package com.valleren.gifts_pirate.utils;

import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.valleren.gifts_pirate.BuildConfig;

import java.util.ArrayList;

public class Logger {
    public static final boolean DEBUG = false;
    public static final String TAG = "GiftsProject: ";

    /**
     * Cuts str into pieces of size characters, the last one shorter, so 2500 characters give 1000,
     * 1000 and 500. Null becomes one placeholder line, an empty string gives an empty list, and
     * size must be positive.
     */
    private static ArrayList<String> splitString(String str, int size) {
        ArrayList<String> ret = new ArrayList<>();
        if (str == null) {
            ret.add("You want to Log.d (*null*)!");
        } else {
            String str_tmp = str;
            int remain = str.length();
            int startpos = 0;
            int newpos = 0;
            while (remain != 0) {
                if (remain >= size) {
                    //string longer than maxsize, reduce
                    remain -= size;
                    newpos += size;
                } else {
                    //the end of string : copy
                    remain = 0;
                    newpos = str_tmp.length();
                }
                ret.add(str.substring(startpos, newpos));
                startpos = newpos;
            }

        }
        return ret;
    }

    private static ArrayList<String> splitString(String str) {
        return splitString(str, 1000); // chunks of 1000 characters
    }

    public static void crashlyticsLog(String message) {
        // Sent only when BuildConfig.enableCrashMonitoring is true, whatever the value of DEBUG.
        if (BuildConfig.enableCrashMonitoring) {
            Crashlytics.log(Log.WARN, TAG, message);
        }
    }

    public static void e(String message) {
        if (DEBUG) {
            ArrayList<String> chunks = splitString(message);
            for (String chunk : chunks) {
                Log.e(TAG, chunk);
            }
        }
    }

    public static void e(String message, Throwable t) {
        if (DEBUG) {
            ArrayList<String> chunks = splitString(message);
            for (String chunk : chunks) {
                // The throwable is attached to every chunk, so its stack trace repeats for each
                // one.
                Log.e(TAG, chunk, t);
            }
        }
    }

    public static void d(String message) {
        if (DEBUG) {
            ArrayList<String> chunks = splitString(message);
            for (String chunk : chunks) {
                Log.d(TAG, chunk);
            }
        }
    }

    public static void v(String message) {
        if (DEBUG) {
            ArrayList<String> chunks = splitString(message);
            for (String chunk : chunks) {
                Log.v(TAG, chunk);
            }
        }
    }

    public static void i(String message) {
        if (DEBUG) {
            ArrayList<String> chunks = splitString(message);
            for (String chunk : chunks) {
                Log.i(TAG, chunk);
            }
        }
    }

    public static void d(Bundle extras) {
        if (DEBUG) {
            // A null bundle turns into null text, which splitString logs as the placeholder line.
            d(BundleUtils.toString(extras));
        }
    }
}
