/*
 * Tells whether the calling thread is the main thread by comparing its Looper with the main
 * Looper; a thread without a Looper gets false.
 */
package com.valleren.gifts_pirate.utils;

import android.os.Looper;

public class LooperUtils {

    public static boolean isInMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        return mainLooper != null && mainLooper.equals(Looper.myLooper());
    }
}
