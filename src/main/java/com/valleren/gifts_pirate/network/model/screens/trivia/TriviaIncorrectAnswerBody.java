/*
 * Request payload carrying a screen id, an action string and an optional answer.
 */
package com.valleren.gifts_pirate.network.model.screens.trivia;

public class TriviaIncorrectAnswerBody {

    private int screen_id;
    private String action;
    private String answer;

    public TriviaIncorrectAnswerBody(int screen_id, String action, String answer) {
        this.screen_id = screen_id;
        this.action = action;
        this.answer = answer;
    }

    /**
     * Leaves answer null; the other two fields are set as given.
     */
    public TriviaIncorrectAnswerBody(int screen_id, String action) {
        this.screen_id = screen_id;
        this.action = action;
    }
}
