/*
 * Holds one lazily created Facebook AppEventsLogger and keeps the SDK's static user id in step.
 * The first getLogger call applies the stored user id.
 */
package com.valleren.gifts_pirate.utils.events;

import androidx.annotation.Nullable;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.utils.UtilUser;
import com.facebook.appevents.AppEventsLogger;

public class FacebookLogger {

    private static AppEventsLogger logger = null;

    private FacebookLogger() {}

    public static AppEventsLogger getLogger() {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(App.getApp());
            AppEventsLogger.setUserID(UtilUser.getUserId());
        }
        return logger;
    }

    static void setUserID(@Nullable String userID) {
        // A non-null id equal to the current one is skipped, while null is always passed on.
        if (userID == null || !userID.equals(AppEventsLogger.getUserID())) {
            AppEventsLogger.setUserID(userID);
        }
    }
}
