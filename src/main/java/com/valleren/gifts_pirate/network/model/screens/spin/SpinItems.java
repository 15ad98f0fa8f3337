/*
 * Realm-stored set of spin-wheel items, identified by an int primary key and also holding a string
 * key. setItems numbers each item from the set's id, so setId must be called before setItems. With
 * the default id of 0, the items get ids 0, 1, 2 and so on.
 */
package com.valleren.gifts_pirate.network.model.screens.spin;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_valleren_gifts_pirate_network_model_screens_spin_SpinItemsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class SpinItems extends RealmObject
        implements com_valleren_gifts_pirate_network_model_screens_spin_SpinItemsRealmProxyInterface {

    @PrimaryKey
    int id;
    private RealmList<SpinItem> items;
    private String key;

    public SpinItems() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<SpinItem> getItems() {
        return realmGet$items();
    }

    /**
     * Replaces any current list with a fresh RealmList instead of appending to it. For example, a
     * set with id 3 and three items gives them ids 30, 31 and 32. Ids differ between sets only
     * while each set holds at most ten items: set 3 index 10 gives 40, the same as set 4 index 0.
     * A null list throws NullPointerException.
     */
    public void setItems(List<SpinItem> items) {
        realmSet$items(new RealmList<>());
        for (int i = 0, size = items.size(); i < size; i++) {
            SpinItem item = items.get(i);
            // Item ids are derived from this set's id so they stay unique across sets
            item.setId(realmGet$id() * 10 + i);
            realmGet$items().add(item);
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    @Override
    public String toString() {
        return "SpinItems{" +
                "id: " + realmGet$id() +
                ", items: " + realmGet$items().toString() +
                ", key: " + realmGet$key() +
                "}";
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public RealmList<SpinItem> realmGet$items() {
        return items;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$items(RealmList<SpinItem> items) {
        this.items = items;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }
}
