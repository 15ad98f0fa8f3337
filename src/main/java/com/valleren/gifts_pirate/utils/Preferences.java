/*
 * Wraps the app's default SharedPreferences with key constants and typed getters and setters, each
 * with its own default for a missing key. Most setters go through edit(), which passes an Editor
 * to an Edit callback and then saves the change; a few write straight to an editor with apply(). A
 * string list is stored under one key prefix as a count entry plus one entry per index, and the
 * private list helpers read, clear and rewrite those entries together.
 */
package com.valleren.gifts_pirate.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valleren.gifts_pirate.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Preferences {

    public static final String USER_LANGUAGE = "USER_LANGUAGE";
    /**
     * The stored key for this constant is "USER_COINS_LIMIT", not its own name, so anything that
     * reads or writes this value by a literal key must use that string.
     */
    public static final String RECOMMENDED_MAX_COINS = "USER_COINS_LIMIT";
    public static final String RECOMMENDED_MONEY_VALUE = "RECOMMENDED_MONEY_VALUE";
    public static final String USER_CURRENCY = "USER_CURRENCY";
    public static final String KEY_FIRST_LAUNCH = "is_first_launch";
    public static final String SUCCESSFUL_SHARE_AFTER_REQUEST = "successfulShareAfterRequest";
    public static final String SHARE_FROM_TRIVIA = "shareFromTrivia";
    public static final String SKIPS = "skips";
    public static final String HINTS = "hints";
    public static final String LIVES = "lives";
    public static final String COINS_TO_WIN = "coins_to_win";
    public static final String SPIN_AND_WIN_QUANTITY = "spin_and_win_quantity";
    public static final String AD_SHOWN_STATE = "ad_shown_state";
    public static final String MAKE_REQUEST_SHARE_OR_RATE_SUCCESS = "make_request_share_or_success";
    public static final String MAKE_REQUEST_AD_SHOWN = "make_request_ad_shown";
    public static final String MAKE_REQUEST_TIMER_LESS_THEN_LIMIT = "make_request_timer_less_then_limit";
    public static final String REACHED_MAX_COINS_COUNT = "reached_max_coins_count";
    /**
     * Used only as a suffix after a level number, so each level has its own stored sound index
     * (see keyScreenSoundIndex).
     */
    public static final String SCREEN_SOUND_INDEX = "_screen_sound_index";
    public static final String PREFERENCE_THANK_YOU_AGAIN = "PREFERENCE_THANK_YOU_AGAIN";

    public static final String USER_COINS = "USER_COINS";
    public static final String SP_KEY_EMAIL = "sp_email";
    public static final String SP_FCM_TOKEN = "sp_fcm";
    public static final String SP_KEY_USER_NAME = "sp_username";
    public static final String SP_OVERLAY = "sp_overlay";
    public static final String SP_MIN_TIME = "sp_min_time";
    public static final String SP_KEY_TOKEN = "token_key";
    public static final String SP_KEY_USER_ID = "SP_KEY_USER_ID";
    public static final String SP_KEY_USER_TOKEN = "user_token_key";
    public static final String SP_KEY_REGISTERED = "SP_KEY_REGISTERED";
    public static final String IS_USER_LOGIN = "IS_USER_LOGIN";
    /**
     * Default returned by getLives() and getScreenSoundIndex() when nothing is stored, so callers
     * can tell a missing value from a stored 0.
     */
    public static final int INVALID = -1;

    /**
     * Every getter and setter here goes through this default preferences file, opened with the
     * context returned by App.getApp().
     */
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp());
    }

    /**
     * The callback only stages changes on the editor. apply() then queues the write, and commit()
     * writes it on the calling thread and returns a result that is ignored here. If the callback
     * throws, neither call runs and nothing staged is saved.
     */
    public static void edit(Edit function) {
        SharedPreferences.Editor editor = prefs().edit();
        function.edit(editor);
        editor.apply();
        editor.commit();
    }

    /**
     * The generic getters use fixed defaults: false, 0 and "" here and below.
     */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean bool) {
        edit(editor -> editor.putBoolean(key, bool));
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        edit(editor -> editor.putInt(key, value));
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    /**
     * Layout example: key "k" with ["x", "y"] stores k_count=2, k_0="x" and k_1="y". The old
     * entries are cleared first, so a shorter new list leaves no stale indexed entries behind.
     * Each put runs its own edit() call.
     */
    private static void putStringList(String key, List<String> values) {
        clearStringList(key);
        edit(editor -> editor.putInt(key + "_count", values.size()));
        for (int i = 0; i < values.size(); i++) {
            int finalI = i;
            edit(editor -> editor.putString(key + "_" + finalI, values.get(finalI)));
        }
    }


    /**
     * Reads the current count before removing anything, so it knows how many indexed entries
     * exist. Nothing is removed when there is no list or the count is 0.
     */
    private static void clearStringList(String key) {
        List<String> copy = getStringList(key);
        if (copy != null) {
            edit(editor -> editor.remove(key + "_count"));
            for (int i = 0; i < copy.size(); i++) {
                int finalI = i;
                edit(editor -> editor.remove(key + "_" + finalI));
            }
        }
    }

    /**
     * Returns null, not an empty list, when the count is missing or 0. An indexed entry that is
     * missing is read as "".
     */
    private static List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        int size = prefs().getInt(key + "_count", 0);
        if (size == 0) {
            return null;
        } else {
            for (int i = 0; i < size; i++) {
                list.add(prefs().getString(key + "_" + i, ""));
            }
        }
        return list;
    }

    public static void setLanguage(String language) { edit(editor -> editor.putString(USER_LANGUAGE, language));}

    /**
     * Only an absent value falls back to the device locale's language, and that fallback is not
     * saved. A stored empty string is returned as it is.
     */
    public static String getLanguage(){
        String language = prefs().getString(USER_LANGUAGE, null);
        if (language == null) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    /**
     * Only getters exist in this class for the recommended-coins, money and currency keys, so they
     * return 0, 0 and "" until some other code writes them.
     */
    public static int getRecommendedMaxCoins() {
        return prefs().getInt(RECOMMENDED_MAX_COINS, 0);
    }

    public static float getRecommendedMoneyValue() {
        return prefs().getFloat(RECOMMENDED_MONEY_VALUE, 0);
    }

    public static String getUserCurrency() {
        return prefs().getString(USER_CURRENCY, "");
    }

    /**
     * Defaults to true, so it reports a first launch until setFirstLaunch() stores false.
     */
    public static boolean isFirstLaunch() {
        return prefs().getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch() {
        edit(editor -> editor.putBoolean(KEY_FIRST_LAUNCH, false));
    }

    public static void setSuccessfulShareAfterRequestFlow(boolean successfulShareAfterRequest) {
        edit(editor -> editor.putBoolean(SUCCESSFUL_SHARE_AFTER_REQUEST, successfulShareAfterRequest));
    }

    public static boolean isShareFromTrivia() {
        return prefs().getBoolean(SHARE_FROM_TRIVIA, false);
    }

    public static void setShareFromTrivia(boolean successfulShareFromTrivia) {
        edit(editor -> editor.putBoolean(SHARE_FROM_TRIVIA, successfulShareFromTrivia));
    }

    public static boolean isSuccessfulShareAfterRequestFlow() {
        return prefs().getBoolean(SUCCESSFUL_SHARE_AFTER_REQUEST, false);
    }

    public static void setLives(int lives) {
        edit(editor -> editor.putInt(LIVES, lives));
    }

    /**
     * Unlike getHints() and getSkips(), which default to 0, this returns INVALID (-1) when no
     * value is stored. The overloads below let the caller choose the default.
     */
    public static int getLives() {
        return prefs().getInt(LIVES, INVALID);
    }

    public static int getLives(int default_value) {
        return prefs().getInt(LIVES, default_value);
    }

    public static void setHints(int hints) {
        edit(editor -> editor.putInt(HINTS, hints));
    }

    public static int getHints() {
        return prefs().getInt(HINTS, 0);
    }

    public static int getHints(int default_value) {
        return prefs().getInt(HINTS, default_value);
    }

    public static void setSkips(int skips) {
        edit(editor -> editor.putInt(SKIPS, skips));
    }

    public static int getSkips() {
        return prefs().getInt(SKIPS, 0);
    }

    public static int getSkips(int default_value) {
        return prefs().getInt(SKIPS, default_value);
    }

    public static void setSpinAndWinQuantity(int spinAndWinQuantity) {
        edit(editor -> editor.putInt(SPIN_AND_WIN_QUANTITY, spinAndWinQuantity));
    }

    public static int getSpinAndWinQuantity() {
        return prefs().getInt(SPIN_AND_WIN_QUANTITY, 0);
    }

    public static void setAdShown(boolean shown) {
        edit(editor -> editor.putBoolean(AD_SHOWN_STATE, shown));
    }

    public static boolean isAdShown() {
        return prefs().getBoolean(AD_SHOWN_STATE, false);
    }

    public static void setMakeRequestShareOrRateSuccess(boolean shareOrRateSuccess) {
        edit(editor -> editor.putBoolean(MAKE_REQUEST_SHARE_OR_RATE_SUCCESS, shareOrRateSuccess));
    }

    public static boolean isMakeRequestShareOrRateSuccess() {
        return prefs().getBoolean(MAKE_REQUEST_SHARE_OR_RATE_SUCCESS, false);
    }

    public static void setMakeRequestAdShown(boolean makeRequestAdShown) {
        edit(editor -> editor.putBoolean(MAKE_REQUEST_AD_SHOWN, makeRequestAdShown));
    }

    public static boolean isMakeRequestAdShown() {
        return prefs().getBoolean(MAKE_REQUEST_AD_SHOWN, false);
    }

    public static void setMakeRequestTimerLessThenLimit(boolean lessThenLimit) {
        edit(editor -> editor.putBoolean(MAKE_REQUEST_TIMER_LESS_THEN_LIMIT, lessThenLimit));
    }

    public static boolean isMakeRequestTimerLessThenLimit() {
        return prefs().getBoolean(MAKE_REQUEST_TIMER_LESS_THEN_LIMIT, false);
    }

    /**
     * Returns -1 when nothing is stored. UtilUser.clearUserData() removes this key, so it returns
     * -1 again after that.
     */
    public static int getReachedMaxCoinsCount() {
        return prefs().getInt(REACHED_MAX_COINS_COUNT, -1);
    }

    /**
     * Writes with apply() directly instead of going through edit(), so the write is only queued
     * and there is no synchronous commit.
     */
    public static void setReachedMaxCoinsCount(int coinsCount) {
        prefs().edit().putInt(REACHED_MAX_COINS_COUNT, coinsCount).apply();
    }

    /**
     * Example: level 3 gives the key "3_screen_sound_index".
     */
    private static String keyScreenSoundIndex(int level) {
        return level + SCREEN_SOUND_INDEX;
    }

    public static int getScreenSoundIndex(int level) {
        return prefs().getInt(keyScreenSoundIndex(level), INVALID);
    }

    public static void setScreenSoundIndex(int level, int index) {
        prefs().edit().putInt(keyScreenSoundIndex(level), index).apply();
    }

    /**
     * Callback used by edit(). It should only stage changes on the editor it receives, because
     * edit() saves them afterwards.
     */
    public interface Edit {
        void edit(SharedPreferences.Editor editor);
    }

}
