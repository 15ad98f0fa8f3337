/*
 * Realm-stored copy of the user's coin, reward, link and redeemed-card state, using the same JSON
 * keys as UserApiModel. The copying constructor turns an API reply into this object, and getLink
 * reads the stored row back.
 */
package com.valleren.gifts_pirate.network.model;

import com.valleren.gifts_pirate.database.Database;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {

    @PrimaryKey
    private int id = 0;

    @SerializedName("user_coins")
    private int coins;

    @SerializedName("user_reached_max_coins")
    private int userReachedMaxCoins;

    @SerializedName("reached_max_coins_count")
    private int reachedMaxCoinsCount;

    @SerializedName("affiliation_link")
    private String affiliationLink;

    @SerializedName("share_link")
    private String shareLink;

    @SerializedName("current_reward_value")
    private float currentRewardValue;

    @SerializedName("redeemed_cards")
    private RealmList<RedeemedCard> redeemedCards;

    public User() {
    }

    public User(UserApiModel user) {
        this.id = 0;
        this.coins = user.getCoins();
        this.userReachedMaxCoins = user.getUserReachedMaxCoins();
        this.affiliationLink = user.getAffiliationLink();
        this.shareLink = user.getShareLink();
        this.currentRewardValue = user.getCurrentRewardValue();
        // The reply's card list is assigned directly, not rebuilt.
        this.redeemedCards = user.getRedeemedCards();
        this.reachedMaxCoinsCount = user.getReachedMaxCoinsCount();
    }

    public int getCoins() {
        return coins;
    }

    public boolean isUserReachedMaxCoins() {
        // The API sends an int flag, and any positive value reads as true: 1 or 3 gives true,
        // while 0 or a negative value gives false.
        return userReachedMaxCoins > 0;
    }

    /**
     * Reads the first stored User and returns an empty string when none exists. Otherwise it
     * returns the affiliation link, falling back to the share link when that is null; the share
     * link can itself be null, so the result may be null.
     */
    public static String getLink(){
        User user = Database.where(User.class).findFirst();
        if (user == null){
            return "";
        }
        String link = user.affiliationLink;
        if (link == null){
            link = user.shareLink;
        }
        return link;
    }

    public float getCurrentRewardValue() {
        return currentRewardValue;
    }

    public void setCurrentRewardValue(float currentRewardValue) {
        this.currentRewardValue = currentRewardValue;
    }


    public RealmList<RedeemedCard> getRedeemedCards() {
        return redeemedCards;
    }

    public int getReachedMaxCoinsCount() {
        return reachedMaxCoinsCount;
    }
}
