// Stand-in for a proxy interface that Realm generates, in-memory with no persistence: the field
// accessors that the model class SpinItems implements.
package io.realm;

import com.valleren.gifts_pirate.network.model.screens.spin.SpinItem;

public interface com_valleren_gifts_pirate_network_model_screens_spin_SpinItemsRealmProxyInterface {
    int realmGet$id();

    RealmList<SpinItem> realmGet$items();

    String realmGet$key();

    void realmSet$id(int id);

    void realmSet$items(RealmList<SpinItem> items);

    void realmSet$key(String key);
}
