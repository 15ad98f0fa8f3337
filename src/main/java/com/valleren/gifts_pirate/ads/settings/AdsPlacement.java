/*
 * Holds one placement of an ad provider: an id, which is the Realm primary key, and a type string,
 * read from the JSON keys id and type. AdsProvider keeps a list of these. The getters go through
 * the realmGet$ accessors so a managed proxy supplies the stored values.
 */
package com.valleren.gifts_pirate.ads.settings;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_valleren_gifts_pirate_ads_settings_AdsPlacementRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AdsPlacement extends RealmObject
        implements com_valleren_gifts_pirate_ads_settings_AdsPlacementRealmProxyInterface {

    /**
     * As the primary key, an id can belong to only one stored placement, even across different
     * providers.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    public AdsPlacement() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String toString() {
        // The type is printed before the id, each on its own line after the default Object text.
        return super.toString() + "\n" +
                "type: " + getType() + "\n" +
                "id: " + getId();
    }

    public String getType() {
        return realmGet$type();
    }

    public String getId() {
        return realmGet$id();
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
