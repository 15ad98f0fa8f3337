/*
 * Serves localized strings by Android string resource id from a Realm table of overrides. When no
 * override exists, it falls back to the bundled resources. put converts escape sequences and then
 * inserts or updates a row inside a transaction. get looks the row up and formats it. clear
 * deletes every override, so all later lookups fall back to the resources.
 */
package com.valleren.gifts_pirate.database.locale;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.database.Database;

import java.util.MissingFormatArgumentException;

public class Localization {
    public static void clear() {
        Database.inTransaction(realm -> {
            realm.delete(LocalizationObject.class);
        });
    }

    public static String get(int id, Object... args) {
        LocalizationObject localizationObject = Database.where(LocalizationObject.class)
                .equalTo("id", id)
                .findFirst();
        // With no stored override for this id, the app's own resource text is used, formatted with
        // the same args.
        if (localizationObject == null) {
            return App.getApp().getString(id, args);
        }

        return tryFormat(localizationObject.getValue(), args);
    }

    public static void put(int id, String value) {
        // Turns literal backslash-n and backslash-apostrophe sequences, as written in
        // resource-style text, into a real newline and apostrophe before storing.
        String handledValue = value.replace("\\n", "\n")
                .replace("\\'", "'");

        Database.inTransaction(realm -> {
            // The lookup runs inside the same transaction, so the insert-or-update choice sees
            // current data and the same id never gets two rows.
            LocalizationObject localizationObject = realm.where(LocalizationObject.class)
                    .equalTo("id", id)
                    .findFirst();

            if (localizationObject == null)
                realm.insert(new LocalizationObject(id, handledValue));
            else
                localizationObject.setValue(handledValue);
        });
    }

    /**
     * A stored pattern with more specifiers than supplied args, such as "%s of %s" with one arg,
     * comes back unformatted instead of throwing. Other format errors are not caught here and
     * still propagate.
     */
    private static String tryFormat(String value, Object... args) {
        try {
            return String.format(value, args);
        } catch (MissingFormatArgumentException e) {
            e.printStackTrace();
        }

        return value;
    }
}
