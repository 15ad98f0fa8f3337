// Stand-in for a proxy interface that Realm generates, in-memory with no persistence: the field
// accessors that the model class AdsPlacement implements.
package io.realm;

public interface com_valleren_gifts_pirate_ads_settings_AdsPlacementRealmProxyInterface {
    String realmGet$id();

    String realmGet$type();

    void realmSet$id(String id);

    void realmSet$type(String type);
}
