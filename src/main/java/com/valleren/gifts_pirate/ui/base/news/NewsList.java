/*
 * Realm-persisted list of news served round-robin: getNextNews returns the item at the stored
 * index, wraps to the start once past the end, and writes the following index back in a Realm
 * transaction so the position is kept in the database.
 */
package com.valleren.gifts_pirate.ui.base.news;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class NewsList extends RealmObject {
    @PrimaryKey
    private int id;
    private int index;

    public RealmList<News> getList() {
        return list;
    }

    public void setList(List<News> list) {
        this.list = new RealmList<>();
        this.list.addAll(list);
    }

    private RealmList<News> list;


    /**
     * No setter changes id, so every instance has primary key 0 and Realm can hold at most one
     * stored NewsList.
     */
    public NewsList() {
        this.id = 0;
        this.index = 0;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    public News getNextNews() {
        // A RealmList whose object was deleted or whose Realm is closed is not valid, so null is
        // returned instead of reading it.
        if (list.isValid()) {
            int size = list.size();
            if (size == 0)
                return null;
            // Example: with size 3 and stored index 3 this picks 0, returns item 0 and stores 1.
            final int index = this.index >= size ? 0 : this.index;
            // The index is written in a transaction because managed Realm fields can only change
            // inside one.
            getRealm().executeTransaction(realm -> setIndex(index + 1));
            return list.get(index);
        } else {
            return null;
        }
    }
}
