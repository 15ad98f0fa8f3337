/*
 * Plain data object for one game, filled by Gson from the keys named in the SerializedName
 * annotations and usable with Java serialization. Apart from its getters, it works out how many
 * more coins a player needs for a life, based on the current balance.
 */
package com.valleren.gifts_pirate.data.model;

import com.valleren.gifts_pirate.utils.Coins;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Game implements Serializable {

    @SerializedName("game_slug")
    private String gameSlug;

    @SerializedName("url")
    private String url;

    @SerializedName("game_name")
    private String gameName;

    @SerializedName("home_title")
    private String homeTitle;

    @SerializedName("instruction_text")
    private String instructionText;

    /**
     * Keys missing from the JSON leave the int and boolean fields at 0 or false.
     */
    @SerializedName("coins_to_win")
    private int coinsToWin;

    @SerializedName("coins_to_life")
    private int coinsToLife;

    @SerializedName("main_button_title")
    private String mainButtonTitle;

    @SerializedName("landscape")
    private boolean landscape;

    @SerializedName("is_need_to_give_coins_after_game_over")
    private boolean isNeedToGiveCoinsAfterGameOver;

    @SerializedName("points_for_level_pass")
    private int pointsForLevelPass;

    public String getGameSlug() {
        return gameSlug;
    }

    public String getUrl() {
        return url;
    }

    public String getGameName() {
        return gameName;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public String getInstructionText() {
        return instructionText;
    }

    public int getCoinsToWin() {
        return coinsToWin;
    }

    public int getCoinsToLife() {
        return coinsToLife;
    }

    public String getMainButtonTitle() {
        return mainButtonTitle;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isNeedToGiveCoinsAfterGameOver() {
        return isNeedToGiveCoinsAfterGameOver;
    }

    public int getPointsForLevelPass() {
        return pointsForLevelPass;
    }

    /**
     * Subtracts the current balance from coinsToLife and floors the result at zero. With
     * coinsToLife 50 and a balance of 30 it returns 20; with a balance of 60 it returns 0.
     */
    public int getNeedCoinsForLife() {
        int coins = coinsToLife - Coins.get();
        return coins <= 0 ? 0 : coins;
    }

}
