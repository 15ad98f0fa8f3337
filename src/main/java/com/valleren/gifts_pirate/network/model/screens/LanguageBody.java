/*
 * Request body holding one language string, which is set once in the constructor and has no
 * getter.
 */
package com.valleren.gifts_pirate.network.model.screens;

public class LanguageBody {
    private String language;

    public LanguageBody(String language) {
        this.language = language;
    }
}
