/*
 * Gson-mapped status response describing a coin target. The total and to-win amounts stay raw
 * strings while the reached count arrives as an integer, and every getter returns its value
 * unconverted.
 */
package com.valleren.gifts_pirate.network.model.coin;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

public class CoinsToWin extends MStatus {

    @SerializedName("total_coins")
    private String totalCoins;

    @SerializedName("coins_to_win")
    private String coinsToWin;

    /**
     * Stays 0 when the key is absent, since Gson leaves unset primitive fields at their default.
     */
    @SerializedName("reached_max_coins_count")
    private int reachedMaxCoinsCount;

    public String getTotalCoins() {
        return totalCoins;
    }

    public String getCoinsToWin() {
        return coinsToWin;
    }

    public int getReachedMaxCoinsCount() {
        return reachedMaxCoinsCount;
    }
}
