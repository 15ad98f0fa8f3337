/*
 * Language code constants, and checks of the language stored in Preferences against them.
 */
package com.valleren.gifts_pirate.utils;

public class LanguageUtils {
    public static final String KOREAN = "ko";
    public static final String JAPANESE = "ja";
    public static final String CHINESE = "zh";
    public static final String HINDI = "hi";
    public static final String SPANISH = "es";
    public static final String ITALIAN = "it";

    public static boolean isChineseCurrentLang() {
        // Preferences.getLanguage() must be non-null because equals is called on it; the
        // comparison is case-sensitive.
        return Preferences.getLanguage().equals(CHINESE);
    }

    public static boolean isSpanish() {
        return Preferences.getLanguage().equals(SPANISH);
    }

    public static boolean isItalian() {
        return Preferences.getLanguage().equals(ITALIAN);
    }
}
