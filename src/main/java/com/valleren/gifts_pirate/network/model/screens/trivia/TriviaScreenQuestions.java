/*
 * One trivia question screen as parsed from JSON, with its type, id, titles, question text, answer
 * choices, answer field layout and the texts for hint, ask-a-friend, skip and fun-fact panels. It
 * implements Parcelable so it can be passed between Android components: writeToParcel writes
 * fields in a fixed order and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The answer field layout is not part of that sequence, so an instance rebuilt
 * from a Parcel returns null from getAnswerField.
 */
package com.valleren.gifts_pirate.network.model.screens.trivia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TriviaScreenQuestions implements Parcelable {

    /**
     * Gson fills these fields by their SerializedName keys; fields without one, such as type, id
     * and question, match JSON keys of the same name.
     */
    @SerializedName("trivia_type")
    private String triviaType;
    private String type;
    private int id;
    @SerializedName("main_title")
    private String mainTitle;
    @SerializedName("question_title")
    private String questionTitle;
    @SerializedName("answer_field")
    private TriviaAnswerField answerField;
    private String question;
    @SerializedName("trivia_choices")
    private List<String> triviaChoices;
    @SerializedName("trivia_choices_sound")
    private String triviaChoicesSound;
    @SerializedName("hint_title")
    private String hintTitle;
    @SerializedName("hint_body")
    private String hintBody;
    @SerializedName("hint_back_button")
    private String hintBackButton;
    @SerializedName("ask_friend_title")
    private String askFriendTitle;
    @SerializedName("ask_friend_body")
    private String askFriendBody;
    @SerializedName("ask_friend_back_button")
    private String askFriendBackButton;
    @SerializedName("skip_title")
    private String skipTitle;
    @SerializedName("fun_fact")
    private String funFact;
    @SerializedName("ask_friend_email_text")
    private String askFriendEmailText;

    /**
     * No-argument constructor used when building from JSON; fields stay null or 0 unless the JSON
     * supplies them.
     */
    public TriviaScreenQuestions() {

    }

    public TriviaAnswerField getAnswerField() {
        return answerField;
    }

    public String getTriviaChoicesSound() {
        return triviaChoicesSound;
    }

    public String getTriviaType() {
        return triviaType;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Returns null when the JSON has no trivia_choices key.
     */
    public List<String> getTriviaChoices() {
        return triviaChoices;
    }

    public String getHintTitle() {
        return hintTitle;
    }

    public String getHintBody() {
        return hintBody;
    }

    public String getHintBackButton() {
        return hintBackButton;
    }

    public String getAskFriendTitle() {
        return askFriendTitle;
    }

    public String getAskFriendBody() {
        return askFriendBody;
    }

    public String getAskFriendBackButton() {
        return askFriendBackButton;
    }

    public String getSkipTitle() {
        return skipTitle;
    }

    public String getFunFact() {
        return funFact;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<TriviaScreenQuestions> CREATOR = new Creator<TriviaScreenQuestions>() {
        @Override
        public TriviaScreenQuestions createFromParcel(Parcel in) {
            return new TriviaScreenQuestions(in);
        }

        @Override
        public TriviaScreenQuestions[] newArray(int size) {
            return new TriviaScreenQuestions[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel writes them; a field added, removed or moved
     * in one method must change the same way in the other, or later values shift into the wrong
     * fields.
     */
    public TriviaScreenQuestions(Parcel in) {
        triviaType = in.readString();
        type = in.readString();
        id = in.readInt();
        mainTitle = in.readString();
        questionTitle = in.readString();
        question = in.readString();
        // Pairs with writeStringList; a null list written there comes back as null here.
        triviaChoices = in.createStringArrayList();
        hintTitle = in.readString();
        hintBody = in.readString();
        hintBackButton = in.readString();
        askFriendTitle = in.readString();
        askFriendBody = in.readString();
        askFriendBackButton = in.readString();
        skipTitle = in.readString();
        funFact = in.readString();
        triviaChoicesSound = in.readString();
        askFriendEmailText = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(triviaType);
        dest.writeString(type);
        dest.writeInt(id);
        dest.writeString(mainTitle);
        dest.writeString(questionTitle);
        dest.writeString(question);
        // Writes the list size and then each string, so createStringArrayList can rebuild it.
        dest.writeStringList(triviaChoices);
        dest.writeString(hintTitle);
        dest.writeString(hintBody);
        dest.writeString(hintBackButton);
        dest.writeString(askFriendTitle);
        dest.writeString(askFriendBody);
        dest.writeString(askFriendBackButton);
        dest.writeString(skipTitle);
        dest.writeString(funFact);
        dest.writeString(triviaChoicesSound);
        dest.writeString(askFriendEmailText);
    }

    public String getAskFriendEmailText() {
        return askFriendEmailText;
    }
}
