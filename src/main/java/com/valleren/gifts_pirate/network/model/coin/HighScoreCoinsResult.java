/*
 * Gson-mapped status response whose highscore array becomes a list of HighScoreCoins entries,
 * returned as the same list instance the parser built.
 */
package com.valleren.gifts_pirate.network.model.coin;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HighScoreCoinsResult extends MStatus {

    @SerializedName("highscore")
    private List<HighScoreCoins> highScoreCoins;

    public List<HighScoreCoins> getHighScoreCoins() {
        return highScoreCoins;
    }
}
