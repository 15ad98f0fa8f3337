/*
 * Response body for user state: MStatus fields plus coins, the max-coin flag and count, two links,
 * the current reward and redeemed cards, each under the same JSON key that User uses. The
 * User(UserApiModel) constructor copies these getters into the stored model.
 */
package com.valleren.gifts_pirate.network.model;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

public class UserApiModel extends MStatus {

    @SerializedName("user_coins")
    private int coins;

    /**
     * Kept as a raw int here; User turns it into a boolean by testing for a value above zero.
     */
    @SerializedName("user_reached_max_coins")
    private int userReachedMaxCoins;

    @SerializedName("reached_max_coins_count")
    private int reachedMaxCoinsCount;

    /**
     * Null when absent from the reply, in which case User.getLink falls back to the share link.
     */
    @SerializedName("affiliation_link")
    private String affiliationLink;

    @SerializedName("share_link")
    private String shareLink;

    @SerializedName("current_reward_value")
    private float currentRewardValue;

    @SerializedName("redeemed_cards")
    private RealmList<RedeemedCard> redeemedCards;

    public int getCoins() {
        return coins;
    }

    public int getUserReachedMaxCoins() {
        return userReachedMaxCoins;
    }

    public String getAffiliationLink() {
        return affiliationLink;
    }

    public String getShareLink() {
        return shareLink;
    }

    public float getCurrentRewardValue() {
        return currentRewardValue;
    }


    public RealmList<RedeemedCard> getRedeemedCards() {
        return redeemedCards;
    }

    public int getReachedMaxCoinsCount() {
        return reachedMaxCoinsCount;
    }
}
