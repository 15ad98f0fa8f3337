/*
 * Describes one home-screen button: either a game button that carries its Game, or a fixed feature
 * button with its own text and no game.
 */
package com.valleren.gifts_pirate.data.model;

import javax.annotation.Nullable;

public class ButtonModel {

    public enum TYPE {
        GAME, SPIN_AND_WIN, TRIVIA, REQUESTS
    }

    private final TYPE type;
    private final String buttonText;
    @Nullable
    private final Game game;

    public ButtonModel(TYPE type, String buttonText) {
        this.type = type;
        this.buttonText = buttonText;
        this.game = null;
    }

    public ButtonModel(Game game) {
        // A null main button title becomes an empty string, so getButtonText never returns null
        // for game buttons.
        String buttonText = game.getMainButtonTitle() == null ? "" : game.getMainButtonTitle();
        this.type = TYPE.GAME;
        this.buttonText = buttonText;
        this.game = game;
    }

    public TYPE getType() {
        return type;
    }

    public String getButtonText() {
        return buttonText;
    }

    @Nullable
    public Game getGame() {
        return game;
    }
}
