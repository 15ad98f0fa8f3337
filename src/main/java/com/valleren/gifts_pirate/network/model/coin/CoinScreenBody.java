/*
 * Request body that Gson serializes into a single post id under the key post_id.
 */
package com.valleren.gifts_pirate.network.model.coin;

import com.google.gson.annotations.SerializedName;

public class CoinScreenBody {

    @SerializedName("post_id")
    private int id;

    public CoinScreenBody(int id) {
        this.id = id;
    }
}
