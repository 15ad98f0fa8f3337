// Stand-in for a proxy interface that Realm generates, in-memory with no persistence: the field
// accessors that the model class AdsSettings implements.
package io.realm;

import com.valleren.gifts_pirate.ads.settings.AdsEvent;
import com.valleren.gifts_pirate.ads.settings.AdsFallback;
import com.valleren.gifts_pirate.ads.settings.AdsProvider;

public interface com_valleren_gifts_pirate_ads_settings_AdsSettingsRealmProxyInterface {
    int realmGet$id();

    RealmList<AdsProvider> realmGet$providers();

    RealmList<AdsFallback> realmGet$fallbacks();

    RealmList<AdsEvent> realmGet$events();

    void realmSet$id(int id);

    void realmSet$providers(RealmList<AdsProvider> providers);

    void realmSet$fallbacks(RealmList<AdsFallback> fallbacks);

    void realmSet$events(RealmList<AdsEvent> events);
}
