/*
 * Game settings read from the trivia_params JSON object: counts of hints, lives, skips and
 * questions per game, the default answer time and a background sound string. Any missing numeric
 * key stays 0 and a missing sound stays null, since Gson leaves fields at their Java defaults.
 */
package com.valleren.gifts_pirate.network.model.screens.trivia;

import com.google.gson.annotations.SerializedName;

public class TriviaParams {

    @SerializedName("number_of_hints")
    private int numberOfHints;
    @SerializedName("number_of_lives")
    private int numberOfLives;
    @SerializedName("number_of_skips")
    private int numberOfSkips;
    @SerializedName("default_time_to_answer")
    private int defaultTimeToAnswer;
    @SerializedName("number_of_questions_in_game")
    private int numberOfQuestionsInGame;
    @SerializedName("background_sound")
    private String backgroundSound;


    public int getNumberOfHints() {
        return numberOfHints;
    }

    public int getNumberOfLives() {
        return numberOfLives;
    }

    public int getNumberOfSkips() {
        return numberOfSkips;
    }

    public int getDefaultTimeToAnswer() {
        return defaultTimeToAnswer;
    }

    public int getNumberOfQuestionsInGame() {
        return numberOfQuestionsInGame;
    }

    public String getBackgroundSound() {
        return backgroundSound;
    }
}
