/*
 * Holds one screen slide parsed from JSON. Gson maps the snake_case keys through the annotations,
 * while id and type match keys of the same names. The class has only getters, so its values come
 * only from deserialization, and the answer list is null when the JSON lacks that key.
 */
package com.valleren.gifts_pirate.network.model.screens;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Slide {

    private int id;
    @SerializedName("main_title")
    private String mainTitle;
    @SerializedName("question_type")
    private String questionType;
    @SerializedName("request_choices_sound")
    private String requestChoicesSound;
    /**
     * Possible answers to the question, kept in the order the JSON array lists them.
     */
    @SerializedName("request_question_answer")
    private List<String> requestQuestionAnswer;
    @SerializedName("request_question_body")
    private String requestQuestionBody;
    @SerializedName("request_question_title")
    private String requestQuestionTitle;
    private String type;

    public int getId() {
        return id;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getType() {
        return type;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getRequestQuestionTitle() {
        return requestQuestionTitle;
    }

    public String getRequestQuestionBody() {
        return requestQuestionBody;
    }

    public List<String> getRequestQuestionAnswer() {
        return requestQuestionAnswer;
    }

    public String getRequestChoicesSound() {
        return requestChoicesSound;
    }
}
