/*
 * Response model that extends MStatus with the outcome of a spin: the user's coins, whether a coin
 * cap was reached, a reached-cap count, and whether to show an ad. Gson maps each value from a
 * snake_case JSON key.
 */
package com.valleren.gifts_pirate.network.model.screens;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.valleren.gifts_pirate.utils.NumberUtils;
import com.google.gson.annotations.SerializedName;

public class ReachCap extends MStatus {

    @SerializedName("user_coins")
    private int userCoins;
    @SerializedName("spin_result")
    private String spinResult;
    @SerializedName("user_reach_max_coins_cap")
    private boolean capReached;
    @SerializedName("is_need_to_show_ad")
    private boolean isNeedToShowAd;
    @SerializedName("reached_max_coins_count")
    private int reachedMaxCoinsCount;

    public boolean isCapReached() {
        return capReached;
    }

    public int getUserCoins() {
        return userCoins;
    }

    /**
     * The spin result arrives as a string, and NumberUtils.toInteger converts it on every call
     * rather than once when the JSON is parsed.
     */
    public int getSpinResult() {
        return NumberUtils.toInteger(spinResult);
    }

    public boolean isNeedToShowAd() {
        return isNeedToShowAd;
    }

    public int getReachedMaxCoinsCount() {
        return reachedMaxCoinsCount;
    }
}
