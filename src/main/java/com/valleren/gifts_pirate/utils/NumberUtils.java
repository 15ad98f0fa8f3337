/*
 * Formats numbers with the default locale's grouping and decimals, parses strings leniently with 0
 * as the fallback, and builds currency strings with amounts rounded to two decimals.
 */
package com.valleren.gifts_pirate.utils;

import com.valleren.gifts_pirate.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class NumberUtils {

    /**
     * Created on first use from the locale in effect at that time, then reused.
     */
    private static DecimalFormat format;

    private static DecimalFormat createDecimalFormatForLocaleDefault() {
        return (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
    }

    private static DecimalFormat format() {
        if (format == null)
            format = createDecimalFormatForLocaleDefault();
        return format;
    }

    public static String value(long value) {
        return format().format(value);
    }

    public static String value(float value) {
        return format().format(value);
    }

    /**
     * Null, empty, non-numeric or out-of-int-range input returns 0, e.g. "12a" gives 0.
     */
    public static int toInteger(String string) {
        int value = 0;
        if (string != null && string.length() > 0) {
            try {
                value = Integer.valueOf(string);
            } catch (NumberFormatException e) {
                // not a number, keep 0
            }
        }
        return value;
    }

    public static float toFloat(String string) {
        float f = 0;
        if (string != null && string.length() > 0) {
            try {
                f = Float.valueOf(string);
            } catch (NumberFormatException e) {
                // not a number, keep 0
            }
        }
        return f;
    }

    public static String toMoneyString(float moneyAmount) {
        String userCurrency = Preferences.getUserCurrency();
        // The currency from preferences, then a non-breaking space so the two do not wrap apart,
        // then the rounded amount.
        return userCurrency + Constants.NON_BREAK_SPACE_CHARACTER + value(roundMoneyValue(moneyAmount));
    }

    private static float roundMoneyValue(float moneyAmount) {
        // new BigDecimal(float) takes the float's exact binary value; scale 2 with HALF_EVEN
        // rounding turns 3.14159 into 3.14 before formatting.
        BigDecimal bigDecimal = new BigDecimal(moneyAmount).setScale(2, RoundingMode.HALF_EVEN);
        return bigDecimal.floatValue();
    }
}
