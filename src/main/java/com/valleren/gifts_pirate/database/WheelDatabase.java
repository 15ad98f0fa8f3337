/*
 * Tracks which spin-wheel theme is current and reads that theme's items and images from Realm.
 * init restores the theme index from preferences, and nextTheme advances it cyclically and saves
 * it back. Lookups key records by that index, or by 0 when defaultTheme is set. Until init runs,
 * themesCount is 0 and nextTheme always returns 0.
 */
package com.valleren.gifts_pirate.database;

import android.graphics.Bitmap;

import com.valleren.gifts_pirate.network.model.screens.spin.SpinItem;
import com.valleren.gifts_pirate.network.model.screens.spin.SpinItems;
import com.valleren.gifts_pirate.utils.Preferences;

import io.realm.RealmModel;

import java.util.List;

public class WheelDatabase {

    public static boolean defaultTheme;
    private static final String WHEEL_THEME = "WHEEL_THEME";
    private static int theme;
    private static int themesCount;

    public static void init(int themesCount) {
        theme = Preferences.prefs().getInt(WHEEL_THEME, 0);
        WheelDatabase.themesCount = themesCount;
    }

    /**
     * Wraps past the last theme: with themesCount 3, theme 2 advances to 3 and resets to 0. The
     * new value is saved to preferences before it is returned.
     */
    public static int nextTheme() {
        ++theme;

        if (theme >= themesCount) {
            theme = 0;
        }
        Preferences.edit(editor -> editor.putInt(WHEEL_THEME, theme));
        return theme;
    }

    public static int getCurrentTheme() {
        return theme;
    }

    public static String getCurrentThemeKey() {
        return find(SpinItems.class).getKey();
    }

    public static List<SpinItem> getSpinItems() {
        SpinItems spinItems = find(SpinItems.class);
        if (spinItems == null) {
            return null;
        }
        return spinItems.getItems();
    }

    public static Bitmap getButton() {
        DatabaseImage image = find(DatabaseImage.class, "wheel_root");
        if (image == null) {
            return null;
        }
        return image.getBitmap();
    }

    public static Bitmap getButtonOff() {
        DatabaseImage image = find(DatabaseImage.class, "wheel_root_off");
        if (image == null) {
            return null;
        }
        return image.getBitmap();
    }

    public static Bitmap getSelector() {
        DatabaseImage image = find(DatabaseImage.class, "wheel_selector");
        if (image == null) {
            return null;
        }
        return image.getBitmap();
    }

    /**
     * SpinItems records are matched by a numeric id equal to the theme index.
     */
    public static <T extends RealmModel> T find(Class<T> clazz) {
        return Database.where(clazz).equalTo("id", defaultTheme ? 0 : theme).findFirst();
    }

    /**
     * Image ids are the prefix plus the theme index, so theme 2 reads wheel_root2, and
     * defaultTheme reads wheel_root0.
     */
    private static <T extends RealmModel> T find(Class<T> clazz, String prefix) {
        return Database.where(clazz).equalTo("id", prefix + (defaultTheme ? 0 : theme)).findFirst();
    }

    // Ready once the default theme (0) has been stored.
    public static boolean isReady() {
        // Any stored SpinItems record satisfies the first check, whatever its theme, while the
        // three image checks look only at theme 0.
        return Database.where(SpinItems.class).findFirst() != null
                && Database.where(DatabaseImage.class).equalTo("id", "wheel_root0").findFirst() != null
                && Database.where(DatabaseImage.class).equalTo("id", "wheel_root_off0").findFirst() != null
                && Database.where(DatabaseImage.class).equalTo("id", "wheel_selector0").findFirst() != null;
    }

}
