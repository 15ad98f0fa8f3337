/*
 * Holds process-wide app data behind one lazily created instance: the game list and the
 * home-screen state objects it owns, plus lookups into the Realm database, localized strings and
 * preferences. getHomeButtonsData turns the games currently held by GamesData into home-screen
 * buttons, followed by fixed feature buttons, so its output depends on whether games have been
 * loaded yet. Screen sound lists are read from stored screen records, while the chosen sound index
 * for each screen lives in preferences.
 */
package com.valleren.gifts_pirate.data;

import android.text.TextUtils;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ads.settings.AdsSettings;
import com.valleren.gifts_pirate.data.local.GamesData;
import com.valleren.gifts_pirate.data.local.HomeScreenData;
import com.valleren.gifts_pirate.data.model.ButtonModel;
import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.utils.LanguageUtils;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.StringUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class DataManager {

    /**
     * Volatile so that the double-checked locking in get() never hands another thread a partly
     * constructed instance.
     */
    private static volatile DataManager instance;

    private final GamesData gamesData;
    private HomeScreenData homeScreenData;

    /**
     * Reads instance once without locking, then checks again inside the class lock, so only the
     * first caller constructs it.
     */
    public static DataManager get() {
        DataManager localInstance = instance;
        if (localInstance == null) {
            synchronized (DataManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new DataManager();
                }
            }
        }
        return localInstance;
    }

    private DataManager() {
        gamesData = new GamesData();
        homeScreenData = new HomeScreenData();
    }

    public String getString(int resId) {
        String string = Localization.get(resId);
        return StringUtils.decodeString(string);
    }

    public GamesData games() {
        return gamesData;
    }

    public HomeScreenData homeScreen() {
        return homeScreenData;
    }

    /**
     * The order is every loaded game, then spin, then trivia unless it is hidden, then requests.
     * With two games and an Italian locale the array is game, game, spin, requests. Before games
     * load, only the fixed buttons appear.
     */
    public ButtonModel[] getHomeButtonsData() {
        List<ButtonModel> buttons = new ArrayList<>();
        List<Game> gamesUrls = gamesData.getGamesUrls();
        for (Game gameUrl : gamesUrls) {
            buttons.add(new ButtonModel(gameUrl));
        }
        String spinText = Localization.get(R.string.home_button_spin);
        buttons.add(new ButtonModel(ButtonModel.TYPE.SPIN_AND_WIN, spinText));
        
        if (!needHideTrivia()) {
            String triviaText = Localization.get(R.string.home_button_trivia);
            buttons.add(new ButtonModel(ButtonModel.TYPE.TRIVIA, triviaText));
        }
        
        String requestText = Localization.get(R.string.home_button_request);
        buttons.add(new ButtonModel(ButtonModel.TYPE.REQUESTS, requestText));

        return buttons.toArray(new ButtonModel[]{});
    }

    public AdsSettings getAdsSettings() {
        AdsSettings query = Database.where(AdsSettings.class).findFirst();
        // copyFromRealm returns an unmanaged copy, so the settings stay readable after the Realm
        // is closed or when they are used from another thread.
        return query == null ? null : query.getRealm().copyFromRealm(query);
    }

    private boolean needHideTrivia() {
        return LanguageUtils.isItalian() || LanguageUtils.isSpanish();
    }

    /**
     * Returns null when the screen, its sound_collection field or its values are missing or empty.
     * Otherwise it returns the values minus blank entries, so [a, "", b] gives [a, b], and an
     * all-blank list gives an empty list rather than null.
     */
    public List<String> getScreenSounds(int screenId) {
        MScreen screen = Database.getScreenById(screenId);
        if (screen != null) {
            MField field = screen.findField("sound_collection");
            if (field != null) {
                RealmList<String> values = field.getValues();
                if (values != null && values.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (String value : values) {
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        list.add(value);
                    }
                    return list;
                }
            }
        }
        return null;
    }

    public int getScreenSoundIndex(int screenId) {
        return Preferences.getScreenSoundIndex(screenId);
    }

    public void setScreenSoundIndex(int screenId, int id) {
        Preferences.setScreenSoundIndex(screenId, id);
    }
}
