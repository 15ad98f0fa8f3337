/*
 * Converts a server screen description into the text and image values an answer screen shows, and
 * lowers the stored life count. getTriviaAnswerFragmentData looks at each field's key. Fields
 * whose keys belong to different screen variants (correct, incorrect, time-out and no-more-lives)
 * are folded into one set of slots: header, title, body, image and button. decrementLives reads
 * the life count from Preferences and writes it back one lower, stopping at zero.
 */
package com.valleren.gifts_pirate.ui.trivia;

import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.utils.Logger;
import com.valleren.gifts_pirate.utils.Preferences;

/**
 * Package-private helpers for trivia screens, holding no state of their own.
 */
class TriviaUtils {
    private static final String TAG = "TriviaUtils";


    /**
     * Field keys as sent by the server, each matched literally by the switch below.
     */
    private static final String CORRECT_ANSWER_IMAGE = "trivia_ia_correct_answer_image";
    private static final String IA_HEADER = "trivia_ia_header";
    private static final String CORRECT_ANSWER_TITLE = "trivia_ca_answer_title";
    private static final String CORRECT_ANSWER_BODY = "trivia_ca_answer_body";
    private static final String QTO_ANSWER_IMAGE = "trivia_qto_correct_answer_image";
    private static final String INCORRECT_ANSWER_TITLE = "trivia_ia_incorrect_answer_title";
    private static final String CA_HEADER = "trivia_ca_header";
    private static final String INCORRECT_ANSWER_BODY = "trivia_ia_correct_answer_body";
    private static final String NML_ANSWER_TITLE = "trivia_nml_title";
    private static final String QTO_ANSWER_TITLE = "trivia_qto_correct_answer_title";
    private static final String INCORRECT_BUTTON_TEXT = "trivia_ia_continue_button";
    private static final String CORRECT_BUTTON_TEXT = "trivia_ca_continue_button";
    private static final String QTO_BUTTON_TEXT = "trivia_qto_continue_button";
    private static final String NML_BUTTON_TEXT_AD = "trivia_nml_button_ad";
    private static final String QTO_HEADER = "trivia_qto_header";
    private static final String QTO_ANSWER_BODY = "trivia_qto_correct_answer_body";
    private static final String NML_HEADER = "trivia_nml_header";

    /**
     * Every slot starts as an empty string, so a screen missing a key yields "" rather than null.
     * Example: fields trivia_ca_header="Well done" and trivia_ca_continue_button="Next" give
     * header "Well done", continueButton "Next", and empty title, body, image and buttonParentKey.
     */
    static TriviaAnswerFragmentData getTriviaAnswerFragmentData(MScreen screen) {
        String header = "";
        String answerTitle = "";
        String answerBody = "";
        String answerImage = "";
        String continueButton = "";
        String buttonParentKey = "";

        // Fields are read in order, so when two keys feed the same slot, the later one wins.
        for (MField field : screen.getFields()) {
            // Every field value is logged, including ones the switch ignores.
            Logger.d("DATA = " + field.getValue());
            // Keys not listed are skipped, since there is no default case. A null key would throw
            // a NullPointerException from the String switch.
            switch (field.getKey()) {
                case IA_HEADER:
                    header = field.getValue();
                    break;
                case CA_HEADER:
                    header = field.getValue();
                    break;
                case QTO_HEADER:
                    header = field.getValue();
                    break;
                case NML_HEADER:
                    header = field.getValue();
                    break;
                case INCORRECT_ANSWER_TITLE:
                    answerTitle = field.getValue();
                    break;
                case CORRECT_ANSWER_TITLE:
                    answerTitle = field.getValue();
                    break;
                case NML_ANSWER_TITLE:
                    answerTitle = field.getValue();
                    break;
                case QTO_ANSWER_TITLE:
                    answerTitle = field.getValue();
                    break;
                case INCORRECT_ANSWER_BODY:
                    answerBody = field.getValue();
                    break;
                case CORRECT_ANSWER_BODY:
                    answerBody = field.getValue();
                    break;
                case QTO_ANSWER_BODY:
                    answerBody = field.getValue();
                    break;
                case CORRECT_ANSWER_IMAGE:
                    answerImage = field.getValue();
                    break;
                case QTO_ANSWER_IMAGE:
                    answerImage = field.getValue();
                    break;
                // Only the incorrect-answer button records its key as buttonParentKey. Every other
                // button leaves it empty.
                case INCORRECT_BUTTON_TEXT:
                    continueButton = field.getValue();
                    buttonParentKey = field.getKey();
                    break;
                case CORRECT_BUTTON_TEXT:
                    continueButton = field.getValue();
                    break;
                case QTO_BUTTON_TEXT:
                    continueButton = field.getValue();
                    break;
                case NML_BUTTON_TEXT_AD:
                    continueButton = field.getValue();
                    break;
            }
        }

        // The data object is built only after the loop, so each slot holds the last matching
        // value.
        TriviaAnswerFragmentData data = new TriviaAnswerFragmentData();
        data.setHeader(header);
        data.setAnswerTitle(answerTitle);
        data.setAnswerBody(answerBody);
        data.setAnswerImage(answerImage);
        data.setContinueButton(continueButton);
        data.setButtonParentKey(buttonParentKey);
        return data;
    }

    /**
     * Floors at zero: 2 becomes 1, 1 becomes 0, and 0 is not written back at all.
     */
    public static void decrementLives(){
        int livesNumber = Preferences.getLives();
        if(livesNumber > 0) {
            livesNumber--;
            Preferences.setLives(livesNumber);
        }

    }
}
