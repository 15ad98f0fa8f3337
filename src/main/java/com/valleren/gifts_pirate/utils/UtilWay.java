/*
 * Chooses the first activity class to open: WowActivity when the stored user's reached-max coins
 * count calls for it, HomeActivity for a logged-in user, and StartActivity otherwise.
 */
package com.valleren.gifts_pirate.utils;

import com.valleren.gifts_pirate.network.model.User;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;
import com.valleren.gifts_pirate.ui.wow.WowActivity;

public class UtilWay {

    public static Class start() {
        if (UtilWay.needStatWowScreen())
            return WowActivity.class;

        return UtilUser.isLoggedIn()
                ? HomeActivity.class
                : StartActivity.class;
    }

    //  INTERNAL STATEMENTS

    private static boolean needStatWowScreen() {
        User user = UtilUser.getUser();
        if (user == null) return false;

        int reachedMax = user.getReachedMaxCoinsCount();

        // When logged out, the count is saved to Preferences and any positive value shows the wow
        // screen. When logged in, Coins.isReachedMaxCoins decides, and the count is saved only on
        // a true result.
        if (!UtilUser.isLoggedIn()) {
            Preferences.setReachedMaxCoinsCount(reachedMax);

            return reachedMax > 0;
        }

        if (Coins.isReachedMaxCoins(reachedMax)) {
            Preferences.setReachedMaxCoinsCount(reachedMax);

            return true;
        }

        return false;
    }

}
