package com.valleren.gifts_pirate.network.model.request.requests;

/**
 * One answered question of a sent request, read from "question" and "answer".
 */
public class RequestSelection {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
