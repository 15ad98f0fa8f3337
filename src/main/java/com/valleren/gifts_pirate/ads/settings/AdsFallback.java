/*
 * Describes one entry of the fallback priority order: the provider and placement type at a given
 * position. Entries come from JSON and are stored by Realm with order as primary key, so each
 * position holds at most one entry. getAll reads every stored entry through the Database helper
 * and returns them sorted by ascending order. The public getters read through the realmGet$
 * accessors so a managed proxy can supply stored values.
 */
package com.valleren.gifts_pirate.ads.settings;

import com.valleren.gifts_pirate.database.Database;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.com_valleren_gifts_pirate_ads_settings_AdsFallbackRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class AdsFallback extends RealmObject
        implements com_valleren_gifts_pirate_ads_settings_AdsFallbackRealmProxyInterface {

    /**
     * Lower values sort first in getAll; as the primary key, a position cannot be shared by two
     * stored entries.
     */
    @PrimaryKey
    @SerializedName("order")
    private int order;

    @SerializedName("provider_name")
    private String providerName;

    @SerializedName("placement_type")
    private String placementType;

    public AdsFallback() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sorts by the Realm field name "order", so renaming the field means changing this string too;
     * stored orders 2, 0, 1 come back as 0, 1, 2.
     */
    public static List<AdsFallback> getAll() {
        return Database.findAll(AdsFallback.class).sort("order", Sort.ASCENDING);
    }

    @Override
    public String toString() {
        // hashCode is appended so separate instances with equal values can be told apart in log
        // output.
        return "order: " + getOrder()
                + ", provider_name: " + getProviderName()
                + ", placement_type: " + getPlacementType() + " @ " + hashCode();
    }

    public int getOrder() {
        return realmGet$order();
    }

    public String getProviderName() {
        return realmGet$providerName();
    }

    public String getPlacementType() {
        return realmGet$placementType();
    }

    /**
     * Proxy-interface accessors; a managed proxy overrides them to read from and write to storage.
     */
    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public String realmGet$placementType() {
        return placementType;
    }

    @Override
    public String realmGet$providerName() {
        return providerName;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }

    @Override
    public void realmSet$placementType(String placementType) {
        this.placementType = placementType;
    }

    @Override
    public void realmSet$providerName(String providerName) {
        this.providerName = providerName;
    }
}
