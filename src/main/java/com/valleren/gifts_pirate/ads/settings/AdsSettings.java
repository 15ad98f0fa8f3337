/*
 * Is the root of the ad configuration: one record holding the providers, the fallback priority
 * order and the event rules, each parsed from JSON and stored by Realm. The constructor sets id to
 * 0, and id is the primary key, so settings built this way all map to a single stored record. get
 * reads the first stored settings and returns an unmanaged deep copy. Changes to that copy, such
 * as reordering fallbacks with sort, do not write to the database.
 */
package com.valleren.gifts_pirate.ads.settings;

import com.valleren.gifts_pirate.database.Database;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_valleren_gifts_pirate_ads_settings_AdsSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdsSettings extends RealmObject
        implements com_valleren_gifts_pirate_ads_settings_AdsSettingsRealmProxyInterface {

    /**
     * Has no SerializedName, and every instance built by the constructor gets the same value.
     */
    @PrimaryKey
    private int id;

    @SerializedName("providers")
    private RealmList<AdsProvider> providers;

    @SerializedName("fallback_priority_order")
    private RealmList<AdsFallback> fallbacks;

    @SerializedName("events")
    private RealmList<AdsEvent> events;

    /**
     * Returns null when no settings are stored yet; otherwise copyFromRealm detaches the record
     * together with its providers, fallbacks and events lists.
     */
    public static AdsSettings get() {
        AdsSettings settings = Database.where(AdsSettings.class).findFirst();
        if (settings == null) {
            return null;
        }
        Realm realm = settings.getRealm();
        return realm.copyFromRealm(settings);
    }

    @Override
    public String toString() {
        // All three lists must be non-null, since toArray is called on each one.
        return super.toString() + "\n"
                + "providers: " + Arrays.toString(getProviders().toArray()) + "\n"
                + "fallbacks: " + Arrays.toString(getFallbacks().toArray()) + "\n"
                + "events: " + Arrays.toString(getEvents().toArray());
    }

    public AdsSettings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Gives every new instance the same key, so there is only ever one settings record.
        realmSet$id(0);
    }

    public List<AdsProvider> getProviders() {
        return realmGet$providers();
    }

    public List<AdsFallback> getFallbacks() {
        return realmGet$fallbacks();
    }

    public List<AdsEvent> getEvents() {
        return realmGet$events();
    }

    /**
     * Sorts fallbacks in place by ascending order, e.g. orders 3, 1, 2 become 1, 2, 3;
     * Integer.compare avoids the overflow a subtraction of two orders could cause, and fallbacks
     * must be non-null.
     */
    public void sort() {
        Collections.sort(getFallbacks(), (f1, f2) ->
                Integer.compare(f1.getOrder(), f2.getOrder()));
    }

    @Override
    public RealmList realmGet$events() {
        return events;
    }

    @Override
    public RealmList realmGet$fallbacks() {
        return fallbacks;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public RealmList realmGet$providers() {
        return providers;
    }

    @Override
    public void realmSet$events(RealmList events) {
        this.events = events;
    }

    @Override
    public void realmSet$fallbacks(RealmList fallbacks) {
        this.fallbacks = fallbacks;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$providers(RealmList providers) {
        this.providers = providers;
    }
}
