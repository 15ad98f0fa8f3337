/*
 * Keeps one lazily created FirebaseAnalytics instance, tagged with the stored user id when first
 * built.
 */
package com.valleren.gifts_pirate.utils.events;

import androidx.annotation.Nullable;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.utils.UtilUser;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseLogger {

    private static FirebaseAnalytics logger = null;

    private FirebaseLogger() {}

    public static FirebaseAnalytics getLogger() {
        if (logger == null) {
            logger = FirebaseAnalytics.getInstance(App.getApp());
            logger.setUserId(UtilUser.getUserId());
        }
        return logger;
    }

    static void setUserID(@Nullable String userID) {
        // Before the first getLogger call the id is dropped here, and getLogger then reads
        // UtilUser.getUserId() instead.
        if (logger != null) {
            logger.setUserId(userID);
        }
    }
}
