// Stand-in for the Chartboost SDK: the app only forwards activity lifecycle calls; no Chartboost
// ad is ever open, so nothing happens and the back press is never consumed.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {

    private Chartboost() {
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
