// Stand-in for a proxy interface that Realm generates, in-memory with no persistence: the field
// accessors that the model class AdsFallback implements.
package io.realm;

public interface com_valleren_gifts_pirate_ads_settings_AdsFallbackRealmProxyInterface {
    int realmGet$order();

    String realmGet$providerName();

    String realmGet$placementType();

    void realmSet$order(int order);

    void realmSet$providerName(String providerName);

    void realmSet$placementType(String placementType);
}
