/*
 * Stores and clears the signed-in user's identity in Preferences, keeps the event logger's user ID
 * in step, and reads and updates the Realm User record. A generated UUID token also serves as a
 * fallback identity: it is used for the user ID and guest name when nothing else is stored.
 */
package com.valleren.gifts_pirate.utils;

import android.text.TextUtils;

import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.network.model.User;
import com.valleren.gifts_pirate.utils.events.EventLogger;

import io.realm.Realm;

import java.util.UUID;

import static com.valleren.gifts_pirate.utils.Preferences.IS_USER_LOGIN;
import static com.valleren.gifts_pirate.utils.Preferences.REACHED_MAX_COINS_COUNT;
import static com.valleren.gifts_pirate.utils.Preferences.SP_FCM_TOKEN;
import static com.valleren.gifts_pirate.utils.Preferences.SP_KEY_EMAIL;
import static com.valleren.gifts_pirate.utils.Preferences.SP_KEY_REGISTERED;
import static com.valleren.gifts_pirate.utils.Preferences.SP_KEY_TOKEN;
import static com.valleren.gifts_pirate.utils.Preferences.SP_KEY_USER_ID;
import static com.valleren.gifts_pirate.utils.Preferences.SP_KEY_USER_NAME;
import static com.valleren.gifts_pirate.utils.Preferences.SP_KEY_USER_TOKEN;
import static com.valleren.gifts_pirate.utils.Preferences.SP_OVERLAY;
import static com.valleren.gifts_pirate.utils.Preferences.USER_COINS;

public class UtilUser {

    public static void clearUserData() {
        // On an Android Editor, putString with null removes the key. So the email, name, tokens
        // and IDs become absent, and getToken() will produce a fresh UUID afterwards.
        // SP_KEY_REGISTERED and IS_USER_LOGIN are left unchanged.
        Preferences.edit(e -> {
            e
                .putString(SP_KEY_EMAIL, null)
                .putString(SP_KEY_USER_NAME, null)
                .putString(SP_FCM_TOKEN, null)
                .putString(SP_OVERLAY, null)
                .putString(SP_KEY_TOKEN, null)
                .putString(SP_KEY_USER_ID, null)
                .putString(SP_KEY_USER_TOKEN, null)
                .putInt(USER_COINS, 0);
            e.remove(REACHED_MAX_COINS_COUNT);
        });

        EventLogger.setUserID(null);
    }

    public static void clearUserCoins(){
        Preferences.edit(e -> e.putInt(USER_COINS, 0));
    }

    /**
     * Based on whether a user token is stored. isUserLogin() instead reads a separate flag set by
     * save(), so the two can disagree after clearUserData().
     */
    public static boolean isLoggedIn() {
        return !Preferences.prefs().getString(SP_KEY_USER_TOKEN, "").isEmpty();
    }

    public static boolean isUserLogin() {
        return Preferences.prefs().getBoolean(IS_USER_LOGIN, false);
    }

    public static boolean isRegistered() {
        return Preferences.prefs().getBoolean(SP_KEY_REGISTERED, false);
    }

    public static void save(String email, String name, String userID, String userToken) {
        // Defaults both registered and logged-in to true.
        save(email, name, userID, userToken, true, true);
    }

    public static void save(String email, String name, String userID, String userToken, boolean isRegistered, boolean isLogin) {
        Preferences.edit(e -> e
                .putString(SP_KEY_EMAIL, email)
                .putString(SP_KEY_USER_ID, userID)
                .putString(SP_KEY_USER_NAME, name)
                .putString(SP_KEY_USER_TOKEN, userToken)
                .putBoolean(SP_KEY_REGISTERED, isRegistered)
                .putBoolean(IS_USER_LOGIN, isLogin));

        EventLogger.setUserID(userID);
    }

    public static String getEmail() {
        return Preferences.prefs().getString(SP_KEY_EMAIL, null);
    }

    public static String getUserName() {
        return Preferences.prefs().getString(SP_KEY_USER_NAME, null);
    }

    /**
     * With a stored name N, "Hello" becomes "N, Hello". An empty or absent name leaves the line
     * unchanged.
     */
    public static String prefixName(String greetings_line) {
        String name = getUserName();
        if (!TextUtils.isEmpty(name)) {
            greetings_line = name + ", " + greetings_line;
        }
        return greetings_line;
    }

    public static String generateGuestName() {
        // Uses the first 4 characters of the token. getToken()'s fallback UUID is not saved, so
        // until generateToken() stores one, each call can give a different name. A stored token
        // shorter than 4 characters throws.
        return "Guest_" + getToken().substring(0, 4);
    }

    // Keeps the stored token unless it is too short to be a UUID, then saves it
    public static String generateToken() {
        String token = getToken();
        // A UUID string is 36 characters, so a fresh one always passes this check. For example, a
        // stored 12-character value is replaced. The value is written back on every call, which
        // makes getToken()'s unsaved fallback permanent.
        if (token.length() < 30) {
            token = generateNewToken();
        }
        final String finalToken = token;
        Preferences.edit(e -> e.putString(SP_KEY_TOKEN, finalToken));
    return token;
    }

    public static String getUserId() {
        // With no stored user ID this falls back to getToken(), which may be an unsaved random
        // UUID.
        return Preferences.prefs().getString(SP_KEY_USER_ID, getToken());
    }

    public static String getUserToken() {
        return Preferences.prefs().getString(SP_KEY_USER_TOKEN, "");
    }

    public static String getToken() {
        // The default argument is evaluated first, so a new UUID is created on every call even
        // when a token is stored.
        return Preferences.prefs().getString(SP_KEY_TOKEN, generateNewToken());
    }

    public static String generateNewToken() {
        return UUID.randomUUID().toString();
    }

    public static User getUser() {
        User user = Database.where(User.class).findFirst();
        if (user != null) {
            // copyFromRealm returns an unmanaged copy, so the caller can use it after the Realm
            // closes, but changes to it are not saved.
            return user.getRealm().copyFromRealm(user);
        }
        return null;
    }

    public static void setCurrentRewardValue(float currentRewardValue) {
        User user = Database.where(User.class).findFirst();
        if (user != null) {
            Realm realm = user.getRealm();
            // Realm only allows changes to a managed object inside a write transaction on that
            // object's own Realm. If there is no user, nothing is written.
            realm.beginTransaction();
            user.setCurrentRewardValue(currentRewardValue);
            realm.commitTransaction();
        }
    }

}
