/*
 * Keeps the user's coin balance in Preferences and shows it on progress bars and text views.
 * Setting a balance stores it. When the previous balance was positive, it also sends a
 * revenue-loss event for increases and a coins-level event when a quarter threshold of the
 * recommended maximum is crossed.
 */
package com.valleren.gifts_pirate.utils;

import android.content.Context;
import android.os.Build;
import android.widget.ProgressBar;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.events.EventLogger;

public class Coins {
    private static final double PERCENT_25 = 0.25;
    private static final double PERCENT_50 = 0.50;
    private static final double PERCENT_75 = 0.75;
    private static final double PERCENT_100 = 1.00;

    public static int get() {
        return Preferences.getInt(Preferences.USER_COINS);
    }

    public static int getRecommendedMaxCoins() {
        return Preferences.getInt(Preferences.RECOMMENDED_MAX_COINS);
    }

    /**
     * diff is taken before the write, so it measures this change against the balance stored before
     * it.
     */
    public static void set(int coins) {
        int oldCoins = get();
        int diff = coins - oldCoins;
        Preferences.edit(editor -> editor.putInt(Preferences.USER_COINS, coins));
        // No analytics when the previous balance was zero or negative.
        if (oldCoins <= 0) {
            return;
        }
        sendRevenueLossIfNeeded(diff);
        sendCoinsLevelIfNeeded(oldCoins, diff);
    }

    public static void set(String coinsString) {
        // Null means zero; a non-numeric string throws NumberFormatException before anything is
        // stored.
        int coins = coinsString == null ? 0 : Integer.parseInt(coinsString);
        set(coins);
    }

    public static void setProgress(ProgressBar coinsBar, StyledTextView coinsValueText) {
        setProgress(coinsBar, coinsValueText, null);
    }

    public static void setProgress(ProgressBar coinsBar, StyledTextView coinsValueText, String postfix) {
        int coins = Coins.get();
        int coinsMax = Coins.getRecommendedMaxCoins();
        setCoinsProgress(coinsBar, coins, coinsMax);

        String formattedCoinsValue = NumberUtils.value(coins);
        String formattedCoinsLimitValue = NumberUtils.value(coinsMax);
        Context context = App.getApp();
        if (postfix == null) {
            coinsValueText.setText(String.format(context.getString(R.string.progress_value_two_string), formattedCoinsValue, formattedCoinsLimitValue));
        } else {
            coinsValueText.setText(String.format(context.getString(R.string.progress_value_string), formattedCoinsValue, formattedCoinsLimitValue, postfix));
        }
    }

    /**
     * oldRemainingCoins is passed as diffCoins, so the reached text counts up by that amount.
     */
    public static void setCoinsProgress(ProgressBar coinsBar, StyledTextView coinsReached, StyledTextView coinsLimit, int oldRemainingCoins) {
        int coins = Coins.get();
        int coinsMax = Coins.getRecommendedMaxCoins();
        setCoinsProgress(coinsBar, coins, coinsMax);
        setCoinsProgress(coinsReached, coins, oldRemainingCoins);
        Context context = coinsLimit.getContext();

        String formattedCoinsLimitValue = NumberUtils.value(coinsMax);
        coinsLimit.setText(String.format(context.getString(R.string.coins_limit_value_string), formattedCoinsLimitValue));
    }

    private static void setCoinsProgress(ProgressBar coinsBar, int coins, int coinsMax) {
        coinsBar.setMax(coinsMax);
        // miniPercent is one percent of the maximum, and a small positive balance is raised by it
        // so it stays visible on the bar: max 5000 gives 50, so 10 coins draw as 60. With a
        // maximum under 100 it is 0 and nothing changes.
        int miniPercent = coinsMax / 100;
        if (coins > 0 && coins < miniPercent) coins = coins + miniPercent;
        // The animated overload only exists from API 24 (Android N).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            coinsBar.setProgress(coins, true);
        } else {
            coinsBar.setProgress(coins);
        }
    }

    private static void setCoinsProgress(StyledTextView coinsText, int coins, int diffCoins) {
        // Counts up from coins minus diffCoins, clamped at 0, so coins 300 and diff 120 animate
        // 180 to 300; otherwise the value is set without animation.
        if (diffCoins > 0) {
            int newValue = coins - diffCoins;
            int stopValue = newValue < 0 ? 0 : newValue;
            coinsText.setNumberWithCountAnimation(stopValue, coins);
        } else {
            String formattedCoinsValue = NumberUtils.value(coins);
            coinsText.setText(formattedCoinsValue);
        }
    }

    /**
     * Sends at most one event per call, because each matching branch returns and the thresholds
     * are checked from highest down.
     */
    private static void sendCoinsLevelIfNeeded(int oldCoins, double diff) {
        double coins = get();
        double maxCoins = Preferences.getRecommendedMaxCoins();
        double coins25Percent = PERCENT_25 * maxCoins;
        double coins50Percent = PERCENT_50 * maxCoins;
        double coins75Percent = PERCENT_75 * maxCoins;
        double coins100Percent = PERCENT_100 * maxCoins;

        // Any decrease from an old balance above 75% reports the fourth level before any crossing
        // check runs.
        if (diff < 0 && oldCoins > coins75Percent) {
            EventLogger.sendCoinsLevelEvent(EventLogger.COINS_LEVEL_EVENT_FOURTH);
            return;
        }
        // A jump across several thresholds reports only the top one: with max 1000, going from 200
        // to 800 sends only THIRD.
        if (oldCoins < coins100Percent && coins >= coins100Percent) {
            EventLogger.sendCoinsLevelEvent(EventLogger.COINS_LEVEL_EVENT_FOURTH);
            return;
        }
        if (oldCoins < coins75Percent && coins >= coins75Percent) {
            EventLogger.sendCoinsLevelEvent(EventLogger.COINS_LEVEL_EVENT_THIRD);
            return;
        }
        if (oldCoins < coins50Percent && coins >= coins50Percent) {
            EventLogger.sendCoinsLevelEvent(EventLogger.COINS_LEVEL_EVENT_SECOND);
            return;
        }
        if (oldCoins < coins25Percent && coins >= coins25Percent) {
            EventLogger.sendCoinsLevelEvent(EventLogger.COINS_LEVEL_EVENT_FIRST);
        }
    }

    private static void sendRevenueLossIfNeeded(int diff) {
        // Only increases count. The value is minus the share of the maximum times the money value,
        // so 100 of 1000 coins at 5.0 gives -0.5.
        if (diff <= 0) return;
        // Exceptions from the preference reads or the logger are ignored, so set carries on.
        try {
            double recommendedMoneyValue = Preferences.getRecommendedMoneyValue();
            int maxCoins = Preferences.getRecommendedMaxCoins();
            double valueDiff = diff / (double) maxCoins * recommendedMoneyValue * -1D;
            EventLogger.sendRevenueLossEvent(valueDiff);
        } catch (Exception e) {
        }
    }

    /**
     * True when coins is positive and the stored count is non-negative and below coins, e.g. count
     * 3 and coins 5.
     */
    static boolean isReachedMaxCoins(int coins) {
        int reachedMaxCoinsCount = Preferences.getReachedMaxCoinsCount();
        return coins > 0 && reachedMaxCoinsCount >= 0 && reachedMaxCoinsCount < coins;
    }

}
