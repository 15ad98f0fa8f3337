/*
 * Notification record that Gson fills from server JSON and Realm stores locally, keyed by id.
 * Besides display text (title, message, image, type) it carries coin amounts credited from outside
 * sources, the user's total and cap state, and a reward value. Status is the one field with a
 * setter, so it is the one meant to change after parsing.
 */
package com.valleren.gifts_pirate.network.model.notification;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Notification extends RealmObject {

    /**
     * These match the Java field names status and type, so they can be passed where Realm expects
     * a field name in a query.
     */
    public static final String STATUS = "status";
    public static final String TYPE = "type";

    /**
     * Realm treats id as the primary key, so two notifications with the same id map to one stored
     * object.
     */
    @PrimaryKey
    private int id;
    private int status;
    private String title;
    private String message;
    private String image;
    private String type;
    /**
     * Snake_case JSON keys are mapped explicitly here; the fields above have no annotation and
     * rely on the JSON keys matching their Java names.
     */
    @SerializedName("coins_from_tapjoy")
    private int coinsFromTapjoy;
    @SerializedName("coins_from_affiliation_link")
    private int coinsFromAffiliationLink;
    @SerializedName("user_total_coins")
    private int userTotalCoins;
    @SerializedName("user_reach_max_coins_cap")
    private int userReachMaxCoinsCap;
    @SerializedName("reached_max_coins_count")
    private int reachedMaxCoinsCount;
    @SerializedName("current_reward_value")
    private float currentRewardValue;

    /**
     * Realm requires a public no-argument constructor for RealmObject subclasses.
     */
    public Notification() {
        // empty
    }

    @Override
    public String toString() {
        // Only some fields go into this text; affiliation-link coins, reached count and reward
        // value are left out.
        return "{id: " + id + ", status: " + status + ", title: " + title + ", message: " + message + ", image: " + image + ", type: " + type + ", coins_from_tapjoy: " + coinsFromTapjoy + ", userTotalCoins: " + userTotalCoins + ", getUserReachMaxCoinsCap: " + userReachMaxCoinsCap + "}";
    }

    public int getCoinsFromTapjoy() {
        return coinsFromTapjoy;
    }

    public int getCoinsFromAffiliationLink() {
        return coinsFromAffiliationLink;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * On a Realm-managed instance this setter must run inside a write transaction.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public int getUserTotalCoins() {
        return userTotalCoins;
    }

    public int getUserReachMaxCoinsCap() {
        return userReachMaxCoinsCap;
    }

    public int getReachedMaxCoinsCount() {
        return reachedMaxCoinsCount;
    }

    public float getCurrentRewardValue() {
        return currentRewardValue;
    }
}
