/*
 * Holds the layout of a trivia answer as parsed from JSON: total characters and words, the
 * positions of spaces and the letters shown in advance. The list getters never return null, so
 * callers can loop over them directly without checks.
 */
package com.valleren.gifts_pirate.network.model.screens.trivia;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TriviaAnswerField {

    @SerializedName("total_characters")
    private int charactersCount;
    @SerializedName("total_words")
    private int wordsCount;
    @SerializedName("space_indexes")
    private List<Integer> spaceIndexes;
    @SerializedName("visible_letters")
    private List<TriviaVisibleLetter> visibleLetters;

    public int getCharactersCount() {
        return charactersCount;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public List<Integer> getSpaceIndexes() {
        return spaceIndexes == null ? new ArrayList<>() : spaceIndexes;
    }

    public List<TriviaVisibleLetter> getVisibleLetters() {
        return visibleLetters == null ? new ArrayList<>() : visibleLetters;
    }
}
