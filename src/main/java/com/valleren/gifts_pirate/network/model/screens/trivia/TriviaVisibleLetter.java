/*
 * One entry of the visible_letters list: a letter string with the word and index values it belongs
 * to.
 */
package com.valleren.gifts_pirate.network.model.screens.trivia;

public class TriviaVisibleLetter {

    private int word;
    private int index;
    private String letter;

    public int getWord() {
        return word;
    }

    public int getIndex() {
        return index;
    }

    public String getLetter() {
        return letter;
    }
}
