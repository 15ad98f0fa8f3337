/*
 * Describes one ad network as configured from JSON: its name, which is the Realm primary key, an
 * app id, its placements and a revenue value. Static helpers query stored providers through the
 * Database helper. getAll returns every provider, getByName finds one by exact name, and
 * getRevenueByProvider reads that provider's revenue on top of getByName. Instance getters read
 * through the realmGet$ accessors so managed proxies supply stored values.
 */
package com.valleren.gifts_pirate.ads.settings;

import com.valleren.gifts_pirate.database.Database;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_valleren_gifts_pirate_ads_settings_AdsProviderRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Arrays;
import java.util.List;

public class AdsProvider extends RealmObject
        implements com_valleren_gifts_pirate_ads_settings_AdsProviderRealmProxyInterface {

    /**
     * Being the primary key, a name can belong to only one stored provider, and getByName depends
     * on it.
     */
    @PrimaryKey
    @SerializedName("name")
    private String name;

    @SerializedName("app_id")
    private String appId;

    @SerializedName("placements")
    private RealmList<AdsPlacement> placements;

    @SerializedName("revenue")
    private int revenue;

    public AdsProvider() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String toString() {
        // placements must be non-null here because toArray is called on it directly.
        return super.toString() + "\n"
                + "name: " + getName() + "\n"
                + "appId: " + getAppId() + "\n"
                + "placements: " + Arrays.toString(getPlacements().toArray()) + "\n"
                + "revenue: " + getRevenue();
    }

    public static List<AdsProvider> getAll() {
        return Database.findAll(AdsProvider.class);
    }

    /**
     * equalTo matches the name exactly and case-sensitively; findFirst returns null when no
     * provider has that name.
     */
    public static AdsProvider getByName(String name) {
        return Database.where(AdsProvider.class)
                .equalTo("name", name)
                .findFirst();
    }

    /**
     * The provider must exist: for an unknown name getByName returns null, and calling getRevenue
     * on it throws a NullPointerException.
     */
    public static int getRevenueByProvider(String providerName) {
        return AdsProvider.getByName(providerName).getRevenue();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getAppId() {
        return realmGet$appId();
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it change this
     * provider's placements.
     */
    public List<AdsPlacement> getPlacements() {
        return realmGet$placements();
    }

    public int getRevenue() {
        return realmGet$revenue();
    }

    @Override
    public String realmGet$appId() {
        return appId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public RealmList realmGet$placements() {
        return placements;
    }

    @Override
    public int realmGet$revenue() {
        return revenue;
    }

    @Override
    public void realmSet$appId(String appId) {
        this.appId = appId;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$placements(RealmList placements) {
        this.placements = placements;
    }

    @Override
    public void realmSet$revenue(int revenue) {
        this.revenue = revenue;
    }
}
