// Stand-in for Crashlytics (Fabric kit): there is no crash-reporting service, so log lines meant
// for crash reports are dropped.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(int priority, String tag, String msg) {
    }
}
