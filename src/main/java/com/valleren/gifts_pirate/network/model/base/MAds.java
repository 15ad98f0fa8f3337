/*
 * MAds is one advertising setting parsed from JSON by Gson and stored as a Realm object keyed by
 * user id. The @SerializedName fields map the server's snake_case keys. saveToRealm and
 * getFromRealm both key on the same user id, so a setting saved for a user can be read back for
 * that user.
 */
package com.valleren.gifts_pirate.network.model.base;

import com.valleren.gifts_pirate.database.Database;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MAds extends RealmObject {

    @PrimaryKey
    private String id;
    @SerializedName("provider_name")
    private String providerName;
    @SerializedName("placement_type")
    private String placementType;
    /**
     * Has no annotation or setter, so it is filled only from a JSON key named exactly "repeat".
     */
    private String repeat;
    /**
     * Filled from the "show_ad" key; the getter is named getShow rather than isShow.
     */
    @SerializedName("show_ad")
    private boolean show;

    public void setPlacementType(String placementType) {
        this.placementType = placementType;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getPlacementType() {
        return placementType;
    }

    public String getRepeat() {
        return repeat;
    }

    public boolean getShow() {
        return show;
    }

    /**
     * The id is set from the user id before the transaction, so the stored row is keyed by user.
     * Any row already under that id is deleted first, so the insert does not hit Realm's duplicate
     * primary key error and each user keeps at most one row.
     */
    public void saveToRealm(String userId) {
        setId(userId);
        Database.inTransaction(realm -> {
            realm.where(MAds.class).equalTo("id", userId).findAll().deleteAllFromRealm();
            realm.insert(this);
        });
    }

    /**
     * Realm's findFirst returns null when no row has this id.
     */
    public static MAds getFromRealm(String userId) {
        return Database.where(MAds.class).equalTo("id", userId).findFirst();
    }

    @Override
    public String toString() {
        return "MAds{" +
                "id='" + id + '\'' +
                ", providerName='" + providerName + '\'' +
                ", placementType='" + placementType + '\'' +
                ", repeat='" + repeat + '\'' +
                ", show=" + show +
                '}';
    }
}
