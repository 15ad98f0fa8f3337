package com.valleren.gifts_pirate.ui.language;

/**
 * One selectable language: its native name, its code and its button colour as "#RRGGBB".
 */
class LanguageModel {

    private final String language;
    private final String languageCode;
    private final String languageColor;

    LanguageModel(String language, String languageCode, String languageColor) {
        this.language = language;
        this.languageCode = languageCode;
        this.languageColor = languageColor;
    }

    String getLanguage() {
        return language;
    }

    String getLanguageCode() {
        return languageCode;
    }

    String getLanguageColor() {
        return languageColor;
    }
}
