/*
 * Shared values: store link prefixes, extra keys for screen, title, message, button, time and
 * number, the ad activity request code, and the 1 to 5 rating bounds.
 */
package com.valleren.gifts_pirate;

public interface Constants {
    String URI_MARKET = "market://details?id=";
    String URI_HTTP_MARKET = "https://play.google.com/store/apps/details?id=";

    String KEY_SCREEN = "KEY_SCREEN";

    String KEY_TITLE = "KEY_TITLE";
    String KEY_MESSAGE = "KEY_MESSAGE";
    String KEY_BT = "KEY_BT";

    int REQUEST_CODE_ADVERTISEMENT_ACTIVITY = 100;

    int MIN_RATING_VALUE = 1;
    int MAX_RATING_VALUE = 5;

    String KEY_TIME = "KEY_TIME";
    String KEY_NUMBER = "KEY_NUMBER";
    String NON_BREAK_SPACE_CHARACTER = "\u00A0";

}
