/*
 * Spin-wheel entry stored in Realm, with a title, a color and a numeric id. The public getters and
 * setId go through the realmGet$/realmSet$ accessors. A managed Realm proxy overrides those
 * accessors to read and write the database, while an unmanaged instance uses the plain fields.
 */
package com.valleren.gifts_pirate.network.model.screens.spin;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_valleren_gifts_pirate_network_model_screens_spin_SpinItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SpinItem extends RealmObject
        implements com_valleren_gifts_pirate_network_model_screens_spin_SpinItemRealmProxyInterface {

    @PrimaryKey
    private static int id1;
    private String title;
    private String color;
    private int id;

    public SpinItem() {
        // A managed proxy needs its object context set up before use; a plain instance skips this
        // step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        id1++;
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getColor() {
        return realmGet$color();
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    @Override
    public String toString() {
        return "SpinItem{" +
                "id: " + realmGet$id() +
                ", title: " + realmGet$title() +
                ", color: " + realmGet$color() +
                "}";
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
