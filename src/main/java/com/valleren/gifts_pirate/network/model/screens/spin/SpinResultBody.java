/*
 * Request body that reports one spin under the keys won_coins, spinner_key and start.
 */
package com.valleren.gifts_pirate.network.model.screens.spin;

import com.google.gson.annotations.SerializedName;

public class SpinResultBody {
    @SerializedName("won_coins")
    private String coins;
    @SerializedName("spinner_key")
    private String spinnerKey;
    @SerializedName("start")
    private String start;

    /**
     * Stores every value as a string. For example, 50, "k" and true become "50", "k" and "true".
     */
    public SpinResultBody(int wonCoins, String spinnerKey, boolean started) {
        this.coins = String.valueOf(wonCoins);
        this.spinnerKey = spinnerKey;
        this.start = String.valueOf(started);
    }
}
