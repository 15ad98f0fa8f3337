/*
 * Realm-stored record that places one of three content kinds (advertisement, coins, uninstall) at
 * a position on a screen, under a primary key built from the screen and the position.
 */
package com.valleren.gifts_pirate.database.additional;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TypeOrder extends RealmObject {
    public static final int TYPE_ADVERTISEMENT = 0;
    public static final int TYPE_COINS = 1;
    public static final int TYPE_UNINSTALL = 2;

    @PrimaryKey
    private int id;
    private int type;
    private int order;
    private int screenID;

    public TypeOrder() {
    }

    TypeOrder(int screenID, int type, int order) {
        this.screenID = screenID;
        // The key packs screen and position into one number: screen 4 with order 2 gives 42. It
        // stays unique per pair only while order is 0 to 9.
        this.id = screenID * 10 + order;
        this.type = type;
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    public int getScreenID() {
        return screenID;
    }
}
