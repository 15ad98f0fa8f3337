/*
 * Carries the texts and image URL for one trivia answer screen from the trivia package to
 * TriviaAnswerFragment. It crosses the fragment Bundle through Java serialization, so every field
 * must stay serializable. The constructor and accessors are package-private, so only classes in
 * this package can build or read it. Any field may be null, and the fragment replaces an empty
 * text with its localized default.
 */
package com.valleren.gifts_pirate.ui.trivia;

import java.io.Serializable;

public class TriviaAnswerFragmentData implements Serializable {
    /**
     * Hashed together with the screen id to choose the button sound. Null means no sound is
     * played.
     */
    private String buttonParentKey;
    private String header;
    private String answerTitle;
    /**
     * Shown as body text on the wrong-answer and timeout screens. The correct-answer screen loads
     * this value as its image URL.
     */
    private String answerBody;
    /**
     * On the timeout screen, "_happy" in this URL is replaced with "_upset" before loading.
     */
    private String answerImage;
    private String continueButton;

    TriviaAnswerFragmentData() {}

    String getButtonParentKey() {
        return buttonParentKey;
    }

    void setButtonParentKey(String buttonParentKey) {
        this.buttonParentKey = buttonParentKey;
    }

    String getHeader() {
        return header;
    }

    void setHeader(String header) {
        this.header = header;
    }

    String getAnswerTitle() {
        return answerTitle;
    }

    void setAnswerTitle(String answerTitle) {
        this.answerTitle = answerTitle;
    }

    String getAnswerBody() {
        return answerBody;
    }

    void setAnswerBody(String answerBody) {
        this.answerBody = answerBody;
    }

    String getAnswerImage() {
        return answerImage;
    }

    void setAnswerImage(String answerImage) {
        this.answerImage = answerImage;
    }

    String getContinueButton() {
        return continueButton;
    }

    void setContinueButton(String continueButton) {
        this.continueButton = continueButton;
    }

    @Override
    public String toString() {
        return "TriviaAnswerFragmentData{" +
                "buttonParentKey='" + buttonParentKey + '\'' +
                ", header='" + header + '\'' +
                ", answerTitle='" + answerTitle + '\'' +
                ", answerBody='" + answerBody + '\'' +
                ", answerImage='" + answerImage + '\'' +
                ", continueButton='" + continueButton + '\'' +
                '}';
    }
}
