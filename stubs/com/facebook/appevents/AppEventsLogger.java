// Stand-in for the Facebook SDK's AppEventsLogger: there is no app events backend, so events are
// dropped; only the user id is kept, so that getUserID returns what was set.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {
    private static volatile String userId;

    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String userID) {
        userId = userID;
    }

    public static String getUserID() {
        return userId;
    }

    public void logEvent(String eventName, Bundle parameters) {
    }
}
