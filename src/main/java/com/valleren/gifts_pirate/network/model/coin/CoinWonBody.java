/*
 * Request body that Gson serializes into the number of coins won, sent as an integer under
 * coins_won.
 */
package com.valleren.gifts_pirate.network.model.coin;

import com.google.gson.annotations.SerializedName;

public class CoinWonBody {

    @SerializedName("coins_won")
    private int coinsWon;

    public CoinWonBody(int coinsWon) {
        this.coinsWon = coinsWon;
    }
}
