/*
 * Response model that extends MStatus with the user's coin total, read from the "total_user_coins"
 * key. The total stays 0 when that key is absent.
 */
package com.valleren.gifts_pirate.network.model.reward;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

public class RewardTotalCoins extends MStatus {
    @SerializedName("total_user_coins")
    private int coinsTotal;

    public int getCoinsTotal() {
        return coinsTotal;
    }
}
