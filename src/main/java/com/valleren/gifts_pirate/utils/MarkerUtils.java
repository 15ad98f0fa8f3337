/*
 * Fills {{...}} placeholders in localized strings with formatted numbers, money amounts or a share
 * link, and turns coin placeholders in text into inline drawable icons. The replace helpers either
 * take a ready message or fetch one by string resource through Localization, then substitute every
 * literal occurrence of the marker. Icon markers are compiled once into a pattern-to-drawable map
 * in the static block. getTextWithIcon wraps the text in a Spannable and lets addIcon cover each
 * match with an ImageSpan, so the marker characters stay in the text but are drawn as the icon.
 */
package com.valleren.gifts_pirate.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import androidx.annotation.StringRes;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.locale.Localization;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarkerUtils {

    public static final String COINS_TO_WIN_TARGET = "{{coins_to_win}}";
    public static final String YELLOW_COINS = "{{yellow_coins}}";
    public static final String RED_COINS = "{{red_coins}}";
    public static final String SUPPORT_EMAIL = "{{support_email}}";
    public static final String PAY_PAL_EMAIL = "{{paypal_email}}";
    public static final String MAX_COINS = "{{max_coins}}";
    public static final String RESET_COINS = "{{reset_coins}}";
    /**
     * Package-private like TAPJOY_COINS_VALUE below; Notifications replaces these in popup bodies
     * with the summed coin count.
     */
    static final String AFFILIATION_COINS_VALUE = "{{AFFILIATION_COINS_VALUE}}";

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * Keys are quoted patterns so the braces match literally, and values are drawable resource
     * ids; only the static block fills it.
     */
    private static final Map<Pattern, Integer> icons = new HashMap<>();
    static final String TAPJOY_COINS_VALUE = "{{TAPJOY_COINS_VALUE}}";
    private static final String WIN_MONEY = "{{win_money}}";
    private static final String COINS_TO_WIN = "{{coins_to_win}}";
    private static final String COINS_TO_LIFE_CLIENT = "{{coins_to_life_client}}";
    private static final String WON_COINS = "{{won_coins}}";
    private static final String SHARE_LINK = "{{share_link}}";

    // load icons
    static {
        // Runs after the icons field above is initialized, since static initializers run in
        // textual order; placing this block above that field would leave the map null here.
        addPattern(YELLOW_COINS, R.drawable.ic_coins_2);
        addPattern(RED_COINS, R.drawable.ic_coins_red);
    }

    public static String replaceMarkerShareLink(String message, String shareLink) {
        return message.replace(SHARE_LINK, shareLink);
    }

    /**
     * Replaces every occurrence of the marker with the reward formatted using the default locale's
     * grouping, e.g. 1500 becomes 1,500 under an English locale.
     */
    public static String replaceMarker(String marker, String message, int reward) {
        return message.replace(marker, NumberUtils.value(reward));
    }

    public static String replaceMarker(String marker, @StringRes int strId, int reward) {
        return replaceMarker(marker, Localization.get(strId), reward);
    }

    public static String replaceMarkerWonCoins(@StringRes int strId, int reward) {
        return replaceMarker(WON_COINS, strId, reward);
    }

    public static String replaceMarkerMaxCoins(@StringRes int strId, int reward) {
        return replaceMarker(MAX_COINS, strId, reward);
    }

    public static String replaceMarkerMaxCoins(String message, int value) {
        return replaceMarker(MAX_COINS, message, value);
    }

    public static String replaceMarkerWinMoney(@StringRes int strId, float moneyAmount) {
        return replaceMarkerWinMoney(Localization.get(strId), moneyAmount);
    }

    /**
     * The marker gets the user's currency prefix and an amount rounded to two decimals by
     * NumberUtils.toMoneyString.
     */
    public static String replaceMarkerWinMoney(String message, float moneyAmount) {
        return message.replace(WIN_MONEY, NumberUtils.toMoneyString(moneyAmount));
    }

    public static String replaceMarkerCoinsToWin(@StringRes int strId, int coins) {
        return replaceMarker(COINS_TO_WIN, strId, coins);
    }

    public static String replaceMarkerCoinsToLifeClient(@StringRes int strId, int coins) {
        return replaceMarker(COINS_TO_LIFE_CLIENT, strId, coins);
    }

    private static void addPattern(String pattern, int iconId) {
        // Pattern.quote keeps { and } from being read as regex quantifiers.
        icons.put(Pattern.compile(Pattern.quote(pattern)), iconId);
    }

    /**
     * Replaces every known marker in the text with its icon span
     */
    private static boolean addIcon(Context context, Spannable spannable) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : icons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                // ImageSpans lying wholly inside the match are dropped so the marker is not
                // covered twice; if any span overlapping the match reaches outside it, this match
                // is left as it is.
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end())
                        spannable.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }
                if (set) {
                    hasChanges = true;
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the icon
                    // span.
                    spannable.setSpan(new ImageSpan(context, entry.getValue(),
                            ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return hasChanges;
    }

    public static Spannable getTextWithIcon(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        // The boolean from addIcon is not used here; text without markers comes back as a
        // Spannable with no icon spans added.
        addIcon(context, spannable);
        return spannable;
    }
}
