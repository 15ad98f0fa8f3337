/*
 * Realm-persisted news item with an integer primary key; it has no setters, and its getters expose
 * the title, message and time value.
 */
package com.valleren.gifts_pirate.ui.base.news;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class News extends RealmObject {
    @PrimaryKey
    private int id;
    private int time;
    private String title;
    private String message;
    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public News() {
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getTime() {
        return time;
    }
}
