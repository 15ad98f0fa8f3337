/*
 * MScreen is a stored screen definition with an int id, a type string and its top-level MField
 * list. Screens arrive from the network inside MData or MDataSingle and are saved one at a time
 * with saveToRealm. They are read back by id or by type through Database queries.
 */
package com.valleren.gifts_pirate.network.model.base;

import com.valleren.gifts_pirate.database.Database;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class MScreen extends RealmObject {

    @PrimaryKey
    private int id;
    private RealmList<MField> fields;
    private String type;

    /**
     * Deletes any row with the same id before inserting, so saving again replaces the stored
     * screen instead of duplicating the primary key.
     */
    public void saveToRealm() {
        Database.inTransaction(realm -> {
            realm.where(MScreen.class).equalTo("id", id).findAll().deleteAllFromRealm();
            realm.insert(this);
        });
    }

    /**
     * When several screens share a type, this returns whichever Realm yields first, or null if
     * there are none.
     */
    public static MScreen getFirstByType(String type) {
        return Database.where(MScreen.class).equalTo("type", type).findFirst();
    }

    public static MScreen getById(int id) {
        return Database.where(MScreen.class).equalTo("id", id).findFirst();
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public List<MField> getFields() {
        return fields;
    }

    /**
     * Searches only the top-level fields, comparing keys with equals. It returns null when nothing
     * matches.
     */
    public MField findField(String key) {
        for (MField field : fields) {
            if (field.getKey().equals(key))
                return field;
        }
        return null;
    }

    @Override
    public String toString() {
        return "MScreen{" +
                "id: " + id +
                ", type: " + type +
                ", fields: " + fields.toString() +
                '}';
    }
}
