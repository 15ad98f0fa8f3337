/*
 * One leaderboard entry as Gson maps it; coin count, user id and user name are all kept as
 * strings, so callers must parse the count before comparing or summing.
 */
package com.valleren.gifts_pirate.network.model.coin;

import com.google.gson.annotations.SerializedName;

public class HighScoreCoins {

    @SerializedName("user_coins")
    private String userCoins;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;

    public String getUserCoins() {
        return userCoins;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
