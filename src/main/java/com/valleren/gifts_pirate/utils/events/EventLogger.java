/*
 * Routes app analytics. Each send method builds an optional Bundle under a fixed event name and
 * logs the same event to both the Facebook and Firebase loggers, and most of them also print the
 * bundle through Logger.d. setUserID forwards an id to both wrappers, while setCurrentScreen
 * reports to Firebase alone. Both loggers are created lazily on first use.
 */
package com.valleren.gifts_pirate.utils.events;

import android.app.Activity;
import android.os.Bundle;

import com.valleren.gifts_pirate.Constants;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.utils.Logger;

public class EventLogger {

    /**
     * Button click events, where each constant carries the event name sent to both loggers.
     */
    public enum BUTTON_EVENT {
        BUTTON_EVENT_PLAY_GAME("click_on_play_game"),
        BUTTON_EVENT_PLAY_TRIVIA("click_on_play_trivia"),
        BUTTON_EVENT_MAKE_REQUEST("click_on_make_request"),
        BUTTON_EVENT_SPIN_WIN("click_on_spin_win"),
        BUTTON_EVENT_MENU("click_on_menu"),
        BUTTON_EVENT_NOTIFICATION("click_on_notifications");

        private String value;

        BUTTON_EVENT(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

    }

    /**
     * Parameter keys and values used by the events below. Several events put their number under
     * VALUE_KEY and tag it with the currency code USD.
     */
    private static final String RATED_EVENT = "rated";
    private static final String RATED_CURRENCY_KEY = "currency";
    private static final String RATED_CURRENCY_VALUE = "USD";
    private static final String RATED_KEY_MAX_RATING_VALUE = "max_rating_value";
    private static final String VALUE_KEY = "value";

    private static final String COMPLETE_REGISTRATION_EVENT = "sign_up";
    private static final String COMPLETE_REGISTRATION_METHOD_KEY = "method";
    private static final String COMPLETE_REGISTRATION_METHOD_VALUE = "registration_form";

    /**
     * Public so callers can pass one of these names to sendCoinsLevelEvent, which logs the name as
     * given with no parameters.
     */
    public static final String COINS_LEVEL_EVENT_FIRST = "coins_level_25";
    public static final String COINS_LEVEL_EVENT_SECOND = "coins_level_50";
    public static final String COINS_LEVEL_EVENT_THIRD = "coins_level_75";
    public static final String COINS_LEVEL_EVENT_FOURTH = "coins_level_100";

    private static final String REVENUE_LOSS_EVENT = "revenue_loss";
    private static final String REVENUE_LOSS_CURRENCY_KEY = "currency";
    private static final String REVENUE_LOSS_CURRENCY_VALUE = "USD";

    private static final String AD_FAILED_EVENT = "ad_failed";
    private static final String MAKE_REQUEST_EVENT = "make_request";
    private static final String SPIN_AND_WIN_EVENT = "spin_and_win";
    private static final String SPIN_AND_WIN_CURRENCY_KEY = "currency";
    private static final String SPIN_AND_WIN_CURRENCY_VALUE = "USD";

    private static final String AD_REVENUE_EVENT = "ad_revenue";
    private static final String AD_REVENUE_PROVIDER_KEY = "provider";
    private static final String AD_REVENUE_CURRENCY_KEY = "currency";
    private static final String AD_REVENUE_CURRENCY_VALUE = "USD";

    /**
     * Facebook applies the id at once. Firebase applies it only if its logger already exists;
     * otherwise it reads the stored user id when first built.
     */
    public static void setUserID(String userID) {
        FacebookLogger.setUserID(userID);
        FirebaseLogger.setUserID(userID);
    }

    // Rating event
    public static void sendRatingEvent(int rating) {
        Bundle params = new Bundle();
        // The rating goes under the shared value key, alongside the maximum taken from
        // Constants.MAX_RATING_VALUE.
        params.putInt(VALUE_KEY, rating);
        params.putString(RATED_CURRENCY_KEY, RATED_CURRENCY_VALUE);
        params.putInt(RATED_KEY_MAX_RATING_VALUE, Constants.MAX_RATING_VALUE);

        Logger.d(params);

        FacebookLogger.getLogger().logEvent(RATED_EVENT, params);
        FirebaseLogger.getLogger().logEvent(RATED_EVENT, params);
    }

    // Completed registration event
    public static void sendCompletedRegistrationEvent() {
        Bundle params = new Bundle();
        params.putString(COMPLETE_REGISTRATION_METHOD_KEY, COMPLETE_REGISTRATION_METHOD_VALUE);

        Logger.d(params);

        FacebookLogger.getLogger().logEvent(COMPLETE_REGISTRATION_EVENT, params);
        FirebaseLogger.getLogger().logEvent(COMPLETE_REGISTRATION_EVENT, params);
    }

    // Button click events
    public static void sendButtonEvent(BUTTON_EVENT event) {
        String eventName = event.value();

        // No parameters here: a null Bundle goes to both loggers and nothing is printed.
        FacebookLogger.getLogger().logEvent(eventName, null);
        FirebaseLogger.getLogger().logEvent(eventName, null);
    }

    // Reached level events
    public static void sendCoinsLevelEvent(String event) {
        // The name is sent exactly as received, so any string, not only the four constants,
        // becomes an event.
        FacebookLogger.getLogger().logEvent(event, null);
        FirebaseLogger.getLogger().logEvent(event, null);
    }

    // Revenue loss event
    public static void sendRevenueLossEvent(double loss_value) {
        Bundle params = new Bundle();
        params.putDouble(VALUE_KEY, loss_value);
        params.putString(REVENUE_LOSS_CURRENCY_KEY, REVENUE_LOSS_CURRENCY_VALUE);

        Logger.d(params);

        FacebookLogger.getLogger().logEvent(REVENUE_LOSS_EVENT, params);
        FirebaseLogger.getLogger().logEvent(REVENUE_LOSS_EVENT, params);
    }

    // Ad failed event
    public static void sendAdFailedEvent() {
        // Sent with an empty Bundle rather than null, unlike the button and coins-level events.
        Bundle params = new Bundle();

        Logger.d(params);

        FacebookLogger.getLogger().logEvent(AD_FAILED_EVENT, params);
        FirebaseLogger.getLogger().logEvent(AD_FAILED_EVENT, params);
    }

    // Send make request event
    public static void sendMakeRequestEvent() {
        Bundle params = new Bundle();

        Logger.d(params);

        FacebookLogger.getLogger().logEvent(MAKE_REQUEST_EVENT, params);
        FirebaseLogger.getLogger().logEvent(MAKE_REQUEST_EVENT, params);
    }

    // Send spin and win event
    public static void sendSpinAndWinEvent(int value) {
        Bundle params = new Bundle();
        params.putInt(VALUE_KEY, value);
        params.putString(SPIN_AND_WIN_CURRENCY_KEY, SPIN_AND_WIN_CURRENCY_VALUE);

        Logger.d(params);

        FacebookLogger.getLogger().logEvent(SPIN_AND_WIN_EVENT, params);
        FirebaseLogger.getLogger().logEvent(SPIN_AND_WIN_EVENT, params);
    }

    // Send ad revenue
    public static void sendAdRevenueEvent(String provider, double revenue) {
        Bundle params = new Bundle();
        // The revenue is divided by 1000 before sending; for example, 2.5 is sent as 0.0025.
        double value = revenue / 1000;
        params.putDouble(VALUE_KEY, value);
        params.putString(AD_REVENUE_PROVIDER_KEY, provider);
        params.putString(AD_REVENUE_CURRENCY_KEY, AD_REVENUE_CURRENCY_VALUE);

        Logger.d(params);

        FacebookLogger.getLogger().logEvent(AD_REVENUE_EVENT, params);
        FirebaseLogger.getLogger().logEvent(AD_REVENUE_EVENT, params);
    }

    // Send screen
    public static void setCurrentScreen(Activity activity, String screen) {
        // The screen name falls back in order: the given name, then BaseActivity.screenName(),
        // then the simple class name. An activity that does not extend BaseActivity and is passed
        // null is reported under its class name, which is also sent as the class argument in every
        // case.
        String className = activity.getClass().getSimpleName();

        if (screen == null) {
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                screen = baseActivity.screenName();
            }
            if (screen == null) screen = className;
        }

        FirebaseLogger.getLogger().setCurrentScreen(activity, screen, className);
    }
}
