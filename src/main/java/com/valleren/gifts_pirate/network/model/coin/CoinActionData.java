/*
 * Gson-mapped response that adds the user's coin total and the coins just won to the fields it
 * inherits from ReachCap.
 */
package com.valleren.gifts_pirate.network.model.coin;

import com.valleren.gifts_pirate.network.model.screens.ReachCap;
import com.valleren.gifts_pirate.utils.NumberUtils;
import com.google.gson.annotations.SerializedName;

public class CoinActionData extends ReachCap {

    @SerializedName("total_user_coins")
    private int coinsTotal;
    /**
     * Kept as the raw JSON string; getCoinsWon converts it through NumberUtils on every call
     * instead of at parse time.
     */
    @SerializedName("coins_won")
    private String coinsWon;

    public int getCoinsTotal() {
        return coinsTotal;
    }

    public int getCoinsWon() {
        return NumberUtils.toInteger(coinsWon);
    }
}
