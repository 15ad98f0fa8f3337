/*
 * Realm row that maps one string resource id to its replacement text. The package-private
 * constructor serves Localization.put, and Realm uses the public no-argument one.
 */
package com.valleren.gifts_pirate.database.locale;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LocalizationObject extends RealmObject {
    @PrimaryKey
    private int id;
    private String value;

    public LocalizationObject() {

    }

    LocalizationObject(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
