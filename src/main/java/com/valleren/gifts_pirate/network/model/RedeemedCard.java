/*
 * Realm record for one redeemed card, with type, value and date read from JSON.
 */
package com.valleren.gifts_pirate.network.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RedeemedCard extends RealmObject {

    @PrimaryKey
    private int id;

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private float value;

    @SerializedName("date")
    private String date;

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    /**
     * Lets the caller assign the primary key; two cards given the same id would share one Realm
     * key.
     */
    public void setId(int id) {
        this.id = id;
    }
}
