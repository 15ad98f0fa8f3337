/*
 * Realm-stored flags for the intro: whether to show it and whether it may be skipped. The primary
 * key is chosen by the caller through setId before the object is saved.
 */
package com.valleren.gifts_pirate.database.intro;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class IntroSettings extends RealmObject {

    @PrimaryKey
    private int id;

    private boolean show;
    private boolean skip;

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

}
