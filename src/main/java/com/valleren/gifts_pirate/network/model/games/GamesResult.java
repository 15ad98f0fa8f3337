/*
 * Gson-mapped status response that turns the js_games array into a list of Game objects, returned
 * as the parsed list itself, not a copy.
 */
package com.valleren.gifts_pirate.network.model.games;

import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GamesResult extends MStatus {

    @SerializedName("js_games")
    private List<Game> games;

    public List<Game> getGames() {
        return games;
    }
}
