/*
 * Gson-mapped status response that reports the user's coin balance, read from users_coins,
 * alongside the inherited MStatus fields.
 */
package com.valleren.gifts_pirate.network.model.coin;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

public class CoinReduceData extends MStatus {

    @SerializedName("users_coins")
    private int coins;

    public int getCoins() {
        return coins;
    }
}
