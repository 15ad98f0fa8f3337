/*
 * Top-level trivia response parsed by Gson: the question screens, a language string and the game
 * parameters, plus whatever MStatus contributes.
 */
package com.valleren.gifts_pirate.network.model.screens.trivia;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TriviaData extends MStatus {

    private List<TriviaScreenQuestions> screens;
    private String language;
    @SerializedName("trivia_params")
    private TriviaParams triviaParams;

    public TriviaData() {
    }

    /**
     * Returns null, not an empty list, when the response has no screens key.
     */
    public List<TriviaScreenQuestions> getScreens() {
        return screens;
    }

    public String getLanguage() {
        return language;
    }

    public TriviaParams getTriviaParams() {
        return triviaParams;
    }
}
