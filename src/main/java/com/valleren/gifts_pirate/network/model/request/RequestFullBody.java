package com.valleren.gifts_pirate.network.model.request;

/**
 * One slide's answer in the request list, serialized as "id" (the slide id), "title", "question",
 * "answer" and "type". Fields never set are left out.
 */
public class RequestFullBody {

    private final String id;
    private String title;
    private String question;
    private String answer;
    private String type;

    public RequestFullBody(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setType(String type) {
        this.type = type;
    }
}
