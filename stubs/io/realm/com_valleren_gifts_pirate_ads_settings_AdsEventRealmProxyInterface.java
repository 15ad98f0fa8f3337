// Stand-in for a proxy interface that Realm generates, in-memory with no persistence: the field
// accessors that the model class AdsEvent implements.
package io.realm;

public interface com_valleren_gifts_pirate_ads_settings_AdsEventRealmProxyInterface {
    String realmGet$name();

    int realmGet$repeat();

    String realmGet$providerName();

    String realmGet$placementType();

    int realmGet$status();

    RealmList<String> realmGet$showInGames();

    void realmSet$name(String name);

    void realmSet$repeat(int repeat);

    void realmSet$providerName(String providerName);

    void realmSet$placementType(String placementType);

    void realmSet$status(int status);

    void realmSet$showInGames(RealmList<String> showInGames);
}
