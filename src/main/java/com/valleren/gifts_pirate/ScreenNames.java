/*
 * String names for app screens and in-game states, covering sign-in, main sections, game views and
 * request screens. HOME and JS_GAME_HOME share the value "Home", so a comparison by value cannot
 * tell them apart.
 */
package com.valleren.gifts_pirate;

public interface ScreenNames {

    String SPLASH = "Splash";
    String REGISTRATION = "Registration";
    String LOGIN = "Login";
    String START_GUEST = "StartGuest";
    String START_LOGIN = "StartLogin";
    String FORGOT = "Forgot";

    String HOME = "Home";
    String PROFILE = "Profile";
    String ADS = "Ads";
    String LANGUAGE = "Language";
    String MENU = "Menu";
    String REWARDS = "Rewards";

    String NOTIFICATIONS = "Notifications";

    String JS_GAME_GAME_OVER = "GameOver";
    String JS_GAME_MOST_COINS = "MostCoins";
    String JS_GAME_HOME = "Home";
    String JS_GAME_INSTRUCTION = "Instructions";

    String REACHED_MAX_COINS = "ReachedMaxCoins";
    String MAKE_REQUEST = "MakeRequest";

    String SPIN_AND_WIN="Spin&Win";
    String TRIVIA="Trivia";
}
