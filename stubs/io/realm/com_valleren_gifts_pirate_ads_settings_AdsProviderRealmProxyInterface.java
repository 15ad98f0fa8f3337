// Stand-in for a proxy interface that Realm generates, in-memory with no persistence: the field
// accessors that the model class AdsProvider implements.
package io.realm;

import com.valleren.gifts_pirate.ads.settings.AdsPlacement;

public interface com_valleren_gifts_pirate_ads_settings_AdsProviderRealmProxyInterface {
    String realmGet$name();

    String realmGet$appId();

    RealmList<AdsPlacement> realmGet$placements();

    int realmGet$revenue();

    void realmSet$name(String name);

    void realmSet$appId(String appId);

    void realmSet$placements(RealmList<AdsPlacement> placements);

    void realmSet$revenue(int revenue);
}
