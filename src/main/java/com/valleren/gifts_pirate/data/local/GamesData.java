/*
 * Keeps the list of playable games fetched from the API and answers ad questions from stored ad
 * events and providers. loadGames replaces the list only after a non-empty response and filters
 * out incomplete entries before running the success action. getGamesUrls hands out that same list
 * object, so readers see later reloads. High-score coins are fetched separately and passed to the
 * caller. Ad checks look up an event by name, verify that a provider with the event's provider
 * name offers a matching placement type, and read the event's repeat count.
 */
package com.valleren.gifts_pirate.data.local;

import android.text.TextUtils;

import com.valleren.gifts_pirate.ads.settings.AdsEvent;
import com.valleren.gifts_pirate.ads.settings.AdsEvents;
import com.valleren.gifts_pirate.ads.settings.AdsPlacement;
import com.valleren.gifts_pirate.ads.settings.AdsProvider;
import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.coin.HighScoreCoins;
import com.valleren.gifts_pirate.network.model.coin.HighScoreCoinsResult;
import com.valleren.gifts_pirate.network.model.games.GamesResult;
import com.valleren.gifts_pirate.utils.Action;
import com.valleren.gifts_pirate.utils.UtilNet;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class GamesData {

    /**
     * Final, and only ever cleared and refilled rather than replaced, so references returned by
     * getGamesUrls stay current.
     */
    private final List<Game> games;

    public GamesData() {
        games = new ArrayList<>();
    }

    public void loadGames(Action action, UtilNet.OnError onError) {
        UtilNet.request(ApiManager.getGames(), result -> {
            // A null or empty response goes to onError with a bare Throwable and leaves the
            // previously loaded games untouched.
            if (result == null || result.getData() == null || result.getData().getGames() == null || result.getData().getGames().size() <= 0) {
                onError.onError(new Throwable());
                return;
            }

            games.clear();
            games.addAll(getGamesWithoutEmpty(result.getData().getGames()));
            action.invoke();
        }, onError);
    }

    /**
     * Keeps a game only if it is non-null and its url, home title, main button title and
     * instruction text are all non-empty. A game missing any of them never gets a home button.
     */
    private List<Game> getGamesWithoutEmpty(List<Game> games) {
        List<Game> result = new ArrayList<>();
        for (int i = 0; i < games.size(); i++) {
            Game game = games.get(i);
            if (game != null && !TextUtils.isEmpty(game.getUrl())
                    && !TextUtils.isEmpty(game.getHomeTitle())
                    && !TextUtils.isEmpty(game.getMainButtonTitle())
                    && !TextUtils.isEmpty(game.getInstructionText())
                    && !TextUtils.isEmpty(game.getHomeTitle())) {
                result.add(game);
            }
        }
        return result;
    }

    public List<Game> getGamesUrls() {
        return games;
    }

    /**
     * The Disposable from UtilNet.request is returned to the caller.
     */
    public Disposable loadHighScoreCoins(Consumer<List<HighScoreCoins>> onSuccess, UtilNet.OnError onError) {
        return UtilNet.request(ApiManager.getHighScoreCoins(), result -> {
            if (result == null || result.getData() == null || result.getData().getHighScoreCoins() == null || result.getData().getHighScoreCoins().size() <= 0) {
                return;
            }
            onSuccess.accept(result.getData().getHighScoreCoins());
        }, onError);
    }

    public AdsEvent getAdsEvent(AdsEvents adsEvents) {
        return Database.getAdsEventByName(adsEvents.getName());
    }

    /**
     * True as soon as any provider with the event's provider name has a placement whose type
     * equals the event's placement type. If no provider has that name, the result is false.
     */
    public boolean isValidAdsProviderAndPlacementType(AdsEvent adsEvent) {
        List<AdsProvider> adsProviders = Database.getAdsProvidersByName(adsEvent.getProviderName());
        for (AdsProvider adsProvider : adsProviders) {
            for (AdsPlacement adsPlacement : adsProvider.getPlacements()) {
                if (adsPlacement.getType().equals(adsEvent.getPlacementType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A missing event counts as 0 repeats.
     */
    public int getAdsRepeat(AdsEvents adsEvents) {
        AdsEvent adsEvent = getAdsEvent(adsEvents);
        if (adsEvent != null) {
            return adsEvent.getRepeat();
        } else {
            return 0;
        }
    }

    /**
     * Returns the repeat count only if the event exists, has status STATUS_ON, passes the provider
     * and placement check, and lists this game's slug. Otherwise it returns 0.
     */
    public int getAdsRepeatByShowInGame(Game game) {
        AdsEvent adsEvent = getAdsEvent(AdsEvents.JS_GAME_SHOW_IN_GAME);
        if (adsEvent != null && adsEvent.getStatus() == AdsEvent.STATUS_ON && isValidAdsProviderAndPlacementType(adsEvent)) {
            List<String> slugs = adsEvent.getShowInGames();
            if (slugs != null) {
                for (String slug : slugs) {
                    if (slug.equals(game.getGameSlug())) {
                        return adsEvent.getRepeat();
                    }
                }
            }
        }
        return 0;
    }

}
