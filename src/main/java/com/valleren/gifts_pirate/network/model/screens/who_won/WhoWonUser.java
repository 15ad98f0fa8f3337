/*
 * Realm-stored record of an email, image and message; email is the primary key, so Realm keeps at
 * most one row per email.
 */
package com.valleren.gifts_pirate.network.model.screens.who_won;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WhoWonUser extends RealmObject {

    @PrimaryKey
    private String email;
    private String image;
    private String message;

    public WhoWonUser() {}

    public String getImage() {
        return image;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }
}
