/*
 * Helpers for passing a Game between screens and deriving values from it. buildArgs stores the
 * game under one key, and getGame reads it back from a fragment's arguments or an activity's
 * intent, failing fast if it is missing. The other methods derive an analytics screen name from
 * the game's name and map the stored language setting to a request code.
 */
package com.valleren.gifts_pirate.ui.game;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.StringUtils;

public class GameUtils {

    private static final String EXTRA_GAME = "game";

    /**
     * Stores the game as a Serializable under "game". Activities must put it in their intent
     * extras under the same key for getGame(Activity) to find it.
     */
    public static Bundle buildArgs(Game game) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_GAME, game);
        return bundle;
    }

    /**
     * Throws a RuntimeException instead of returning null, so a screen started without a game
     * fails immediately.
     */
    static Game getGame(Activity activity) {
        Game game = (Game) activity.getIntent().getSerializableExtra(EXTRA_GAME);
        if (game == null) {
            throw new RuntimeException("Need put game into extra");
        }
        return game;
    }

    static Game getGame(Fragment fragment) {
        Bundle args = fragment.getArguments();
        // Missing arguments are treated like a missing game and lead to the same exception.
        Game game = args != null ? (Game) args.getSerializable(EXTRA_GAME) : null;
        if (game == null) {
            throw new RuntimeException("Need put game into extra");
        }
        return game;
    }

    /**
     * Unlike getGame, a missing game here gives null instead of an exception.
     */
    static String getGameScreenNameEvent(Activity act) {
        Game game = (Game) act.getIntent().getSerializableExtra(EXTRA_GAME);
        return getGameScreenNameEvent(game);
    }

    static String getGameScreenNameEvent(Fragment fragment) {
        Bundle args = fragment.getArguments();
        Game game = args != null ? (Game) args.getSerializable(EXTRA_GAME) : null;
        return getGameScreenNameEvent(game);
    }

    private static String getGameScreenNameEvent(Game game) {
        if (game != null) {
            String name = StringUtils.convertToTitleCaseIteratingChars(game.getGameName());
            if (name != null) {
                // All spaces are removed from the title-cased name, so "Treasure Hunt" becomes
                // "TreasureHunt".
                return name.replaceAll(" ", "");
            }
        }
        return null;
    }

    /**
     * Only "pb" is renamed, to "pt". Six codes pass through unchanged, and any other stored
     * language falls back to "en".
     */
    public static String languageParams() {
        String language = Preferences.getLanguage();
        String result;
        switch (language) {
            case "pb":
                result = "pt";
                break;
            case "zh":
                result = "zh";
                break;
            case "ja":
                result = "ja";
                break;
            case "ko":
                result = "ko";
                break;

            case "ru":
                result = "ru";
                break;
            case "hi":
                result = "hi";
                break;
            default:
                result = "en";
        }
        return result;
    }
}
