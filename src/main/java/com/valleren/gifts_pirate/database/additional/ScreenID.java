/*
 * Gathers the integer ids the server uses for screens and the post-action key names shared by the
 * parser and screen configs. Interface fields are implicitly static and final. makeRequestScreens
 * is therefore one shared list whose contents can still change, and getScreenConfig checks
 * membership in it to count make-request events. NO_ID is 0, which is also what
 * Resources.getIdentifier returns for an unknown name, and the parser relies on that when it drops
 * unknown text keys.
 */
package com.valleren.gifts_pirate.database.additional;

import java.util.ArrayList;

@SuppressWarnings("SpellCheckingInspection")
public interface ScreenID {

    String KEY_SCREEN_ID = "KEY_SCREEN_ID";
    /**
     * Same text as the parser's coins popup key. findSounds compares sub-field keys against it to
     * choose the title sound map.
     */
    String POST_ACTION_COINS_WON = "coins_won_popup";
    /**
     * Same text as the parser's advertisement key, which adds an ad step to a screen.
     */
    String POST_ACTION_SHOW_ADS = "show_ads_popup";

    // not available screen
    int NO_ID = 0;
    int MENU = -1;
    /* screens that count as make request forms for ads */
    ArrayList<Integer> makeRequestScreens = new ArrayList<>();
    // all available screens of the app
    int INTRODUCE = 257894;
    int START = 257892;
    int HOME = 257900;
    int CONFIRM = 257923;
    int YOU_WON = 257886;
    int YOU_WON_POPAP_SCREEN = 700517;
    int COINS = 257898;
    int LOGIN = 258304;
    int SIGN_UP = 258308;
    int COME_BACK = 257931;
    int ALMOST = 257954;
    int VIDEO = 257952;
    int CLOSE = 740518;
    int RETRY = 257929;
    int FORGOT = 258306;
    int TRIVIA_ADS = 9990000;
    /**
     * Correct-answer, incorrect-answer and time-out screens each advance the trivia ad counter in
     * getScreenConfig. The no-more-lives screen and the exit popup do not.
     */
    int TRIVIA_CORRECT_ANSWER = 738046;
    int TRIVIA_INCORRECT_ANSWER = 738045;
    int TRIVIA_NO_MORE_LIVES = 738043;
    int TRIVIA_TIME_OUT_SCREEN = 738047;
    int TRIVIA_POPUP_EXIT = 738326;
    int THANK_YOU_CUT = 257940;
    int THANK_YOU_CUT_AGAIN = 257948;
    int CROPPING = 257942;
    int SHARE_DIALOG_SHARE = 257946;
    int SHARE_DIALOG_RATE = 257937;
    int UNINSTALL_SCREEN = 257956;
    int MENU_SCREEN = 603838;
    int BUTTONS = 257960;
    /**
     * Alias of BUTTONS, so both names look up the same stored config.
     */
    int BUTTONS_SCREEN = BUTTONS;
    int REQUESTS_LIST = 257912;
    int REQUESTS_DETAILS = 257921;
    int REQUESTS_WAIT = 257919;
    int REQUESTS_STATUS = 257915;
    int REQUESTS_EMPTY = 257908;
    /**
     * Shares the value 0 with NO_ID, so getScreenConfig treats it as no screen and returns an
     * empty config that is not stored.
     */
    int REQUESTS_DETAILS_FULL = 0; // doesn't exist
    int COUNT = 258621;
    int NOTIFICATION = 258616;
    int NOTIFICATION_LIST = 258615;
    int PROFILE_COINS_AND_REWARDS = 1071213;
    int REWARDS_YOU_NEED_MORE_COINS = 1093837;
    int REWARDS_PAY_PAL_START_AGAIN = 1097021;
    int REWARDS_PAY_PAL_CONFIRM_EMAIL = 1097004;
    int REWARDS_PAY_PAL_SEND = 1097016;
    int REWARDS_PAY_PAL_EMAIL = 1096992;
    int REWARDS_GIFTS_CARDS = 1071304;
    int WON_COINS = 1071137;

    // dialog is for SHARE_DIALOG_SHARE and SHARE_DIALOG_RATE
    // screen is for SHARE_RATE and SHARE_SHARE
    int SHARE_SHARE = 257944;
    int SHARE_RATE = 257935;
    int SHARE_VIDEO = 257950;
    int SHARE_NOT_COMPLETE = 746697;
    int SHARE_QUESTION = 257933;
    int SPIN    = 257906;
    /**
     * Alias of YOU_WON_POPAP_SCREEN, so the spin popup and that screen read one stored config and
     * both advance the same counters.
     */
    int SPIN_POPUP = YOU_WON_POPAP_SCREEN;
    int WHO_WON = 257876;

    int LOGOUT = 257904;
    int DATA_LOADING = 257899;
    int GENERIC_ERROR = 738783;
    int NO_INTERNET =  740410;
    int NEW_INSTALL =  741518;
    int WOW_IMPORTANT =  742531;
    int WOW_UNAUTHORIZED =  1092810;
    int WOW_AUTHORIZED =  1092699;
    int ATTENTION =  742532;
    int UPDATE_MY_APP =  1247357;
    int FRAUD_ACTIVITY_MESSAGE =  1247281;
    int EMPTY_GIFTS_CARD_LIST = 738778;
    int SESSION_HAS_EXPIRED = 738922;
    int REGISTRATION_FIELDS_ERROR = 738937;
    int LOGIN_FIELDS_ERROR = 738938;
    int FORGOT_PASSWORD = 738947;
    int EMAIL_DOES_NOT_EXISTS = 259349;
    int EMAIL_IS_NOT_VALID_YANDEX = 742539;
    int INCORRECT_EMAIL_OR_PASSWORD = 738950;
    int PASSWORD_SENT = 739059;
    int GIFTS_ERROR_EMAIL = 738970;
    int GIFTS_ENTER_EMAIL = 738576;
    int GIFTS_CHECK_EMAIL = 738580;
    int GIFTS_IMPORTANT = 738593;
    // api errors
    int  USER_ALREADY_EXISTS = 259352;
    int  NO_MORE_COINS = 259994;
    int  TAPJOY_OFFERWALL_NOTIFICATION = 742746;

    int  DISCLAIMER = 258302;
    int  START_SIGN = 258408;
    int  LANGUAGE = 598183;
    // stub for js games
    int  JS_GAME_HOME = 858876;
    int  JS_GAME_INSTRUCTIONS = 858881;
    int  JS_GAME_MOST_COINS = 858883;
    int  JS_GAME_GAME_OVER = 858885;
    int  JS_GAME_COINS_TO_WIN = 865473;
}
