// Stand-in for a proxy interface that Realm generates, in-memory with no persistence: the field
// accessors that the model class SpinItem implements.
package io.realm;

public interface com_valleren_gifts_pirate_network_model_screens_spin_SpinItemRealmProxyInterface {
    String realmGet$title();

    String realmGet$color();

    int realmGet$id();

    void realmSet$title(String title);

    void realmSet$color(String color);

    void realmSet$id(int id);
}
