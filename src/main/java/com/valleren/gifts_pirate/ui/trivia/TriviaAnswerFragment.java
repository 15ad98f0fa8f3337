/*
 * Shows the outcome screen after a trivia question: a wrong answer, a correct answer or a timeout,
 * chosen by the screen id in the fragment arguments. The static get method packs that id and a
 * serializable TriviaAnswerFragmentData into the arguments, and onViewCreated reads them back and
 * runs one branch that sets the header colour, texts and image. Any empty text falls back to a
 * localized default. The continue button label can also come from the BUTTONS screen fields. Both
 * continue buttons share one listener, which plays a sound and calls closeAnswer on the host
 * activity if that activity implements Actions.
 */
package com.valleren.gifts_pirate.ui.trivia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.audio.AudioManager;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.Thrower;

import java.util.Objects;

public class TriviaAnswerFragment extends BaseFragment<com.valleren.gifts_pirate.ui.base.interfaces.Actions.ViewPresenter> {

    private static final String TAG = "TriviaAnswerFragment";

    private static final String KEY_DATA = "data";
    private static final String KEY_SCREEN_ID = "screenId";
    private static final String KEY_CONTINUE_BUTTON = "continue";
    /**
     * Argument flag that records whether the wrong-answer life has already been taken for this
     * fragment instance.
     */
    private static final String KEY_LIFE_TAKEN = "lifeTaken";

    private ImageView image;
    private ConstraintLayout backgroundHeader;
    private StyledTextView answerBody;

    /**
     * Set only when the host context implements Actions, and cleared in onDetach, so a click after
     * detach reaches no one.
     */
    private Actions fragmentEventListener = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_trivia_answer;
    }

    public interface Actions {
        void closeAnswer();
    }

    /**
     * The screen id decides which branch onViewCreated runs: TRIVIA_INCORRECT_ANSWER,
     * TRIVIA_CORRECT_ANSWER or TRIVIA_TIME_OUT_SCREEN.
     */
    public static TriviaAnswerFragment get(int screenId, TriviaAnswerFragmentData data) {
        TriviaAnswerFragment fragment = new TriviaAnswerFragment();
        Bundle extra = new Bundle();
        extra.putInt(KEY_SCREEN_ID, screenId);
        extra.putSerializable(KEY_DATA, data);
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Actions still shows the screen, but the continue buttons
        // then only play their sound.
        if (context instanceof Actions) {
            this.fragmentEventListener = (Actions) context;
        }
    }

    @Override
    public void onDetach() {
        this.fragmentEventListener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View v) {
        Bundle extra = getArguments();
        // The returns stop setup before any view lookup, so the code below never reads a missing
        // Bundle or a null data object.
        if (extra == null) {
            Thrower.extra();
            return;
        }

        final TriviaAnswerFragmentData data = (TriviaAnswerFragmentData) extra.getSerializable(KEY_DATA);
        if (data == null) {
            Thrower.extra();
            return;
        }
        // Stored in the inherited screenId field, which is then used both for the branch switch
        // and for the button sound id.
        screenId = extra.getInt(KEY_SCREEN_ID);

        image = v.findViewById(R.id.image);
        backgroundHeader = v.findViewById(R.id.headerBackground);
        answerBody = v.findViewById(R.id.answerBody);
        // Sets the header offset and the image visibility to a known state before a branch fills
        // in the content.
        backgroundHeader.setTranslationY(0f);
        image.setVisibility(View.VISIBLE);

        // There is no default case, so any other id leaves the texts and image unset but still
        // wires up the buttons.
        switch (screenId) {
            case ScreenID.TRIVIA_INCORRECT_ANSWER: // incorrect answer
                onViewCreatedIncorrectAnswer(v, data);
                // Lives are taken here only for a wrong answer. A timeout already costs a life in
                // TriviaFragment's timer onFinish. The decrement comes before showHeart so the
                // toolbar shows the new count. The arguments keep that the life was taken, so a
                // view built again for the same answer takes none.
                if (!extra.getBoolean(KEY_LIFE_TAKEN)) {
                    extra.putBoolean(KEY_LIFE_TAKEN, true);
                    TriviaUtils.decrementLives();
                }
                withToolbar(toolbar -> toolbar.showHeart(Preferences.getLives()));
                break;
            case ScreenID.TRIVIA_CORRECT_ANSWER: // correct answer
                onViewCreatedCorrectAnswer(v, data);
                break;
            case ScreenID.TRIVIA_TIME_OUT_SCREEN: // question timed out
                onViewCreatedTimeOutScreen(v, data);
                break;
        }

        // One listener serves both btContinue and bt. The sound id is screenId plus the hash of
        // the parent key, in int arithmetic, so it may be negative. A null key skips the sound but
        // still closes the screen.
        View.OnClickListener listener = view -> {
            String parentKey = data.getButtonParentKey();
            if (parentKey != null) {
                AudioManager.playButtonSound(screenId + parentKey.hashCode());
            }

            if (fragmentEventListener != null) {
                fragmentEventListener.closeAnswer();
            }
        };

        setClick(v, R.id.btContinue, listener);
        setClick(v, R.id.bt, listener);
    }

    /**
     * Uses the same red header as a wrong answer. The body stays visible to show the correct
     * answer, with the qto string defaults.
     */
    private void onViewCreatedTimeOutScreen(View v, TriviaAnswerFragmentData data) {
        backgroundHeader.setBackground(getDrawable(R.drawable.background_trivia_header_incorrect));
        answerBody.setVisibility(View.VISIBLE);
        setHeader(v, stringProcessing(data.getHeader(), R.string.trivia_qto_header));
        setAnswerTitle(v, stringProcessing(data.getAnswerTitle(), R.string.trivia_qto_correct_answer_title));
        setAnswerBody(v, stringProcessing(data.getAnswerBody(), R.string.trivia_qto_correct_answer_body));
        setContinueButtonText(v, stringContinueButtonProcessing(data.getContinueButton(), R.string.trivia_qto_continue_button));
        String imageUrl = data.getAnswerImage();
        if (imageUrl != null) {
            // Only this branch sets an error drawable, so a failed image load shows
            // pic_trivia_light.
            RequestOptions placeholder = new RequestOptions().error(R.drawable.pic_trivia_light);
            // Swaps the mood in the URL, for example ".../pirate_happy.png" becomes
            // ".../pirate_upset.png". URLs without "_happy" load unchanged.
            imageUrl = imageUrl.replace("_happy", "_upset");
            Glide.with(Objects.requireNonNull(getContext())).load(imageUrl).apply(placeholder).into(image);
        }
    }

    private void onViewCreatedIncorrectAnswer(View v, TriviaAnswerFragmentData data) {
        backgroundHeader.setBackground(getDrawable(R.drawable.background_trivia_header_incorrect));
        answerBody.setVisibility(View.VISIBLE);
        setHeader(v, stringProcessing(data.getHeader(), R.string.trivia_ia_header));
        setAnswerTitle(v, stringProcessing(data.getAnswerTitle(), R.string.trivia_ia_incorrect_answer_title));
        setAnswerBody(v, stringProcessing(data.getAnswerBody(), R.string.trivia_ia_correct_answer_body));
        setContinueButtonText(v, stringContinueButtonProcessing(data.getContinueButton(), R.string.trivia_ia_continue_button));
        String imageUrl = data.getAnswerImage();
        if (imageUrl != null) {
            Glide.with(Objects.requireNonNull(getContext())).load(imageUrl).into(image);
        }
    }

    /**
     * Hides the body view and never sets its text. The image URL here is read from the data's
     * answerBody field, not from answerImage.
     */
    private void onViewCreatedCorrectAnswer(View v, TriviaAnswerFragmentData data) {
        backgroundHeader.setBackground(getDrawable(R.drawable.background_trivia_header_correct));
        answerBody.setVisibility(View.GONE);
        setHeader(v, stringProcessing(data.getHeader(), R.string.trivia_ca_header));
        setAnswerTitle(v, stringProcessing(data.getAnswerTitle(), R.string.trivia_ca_answer_title));
        setContinueButtonText(v, stringContinueButtonProcessing(data.getContinueButton(), R.string.trivia_ca_continue_button));
        String imageUrl = data.getAnswerBody();
        if (imageUrl != null) {
            Glide.with(Objects.requireNonNull(getContext())).load(imageUrl).into(image);
        }
    }

    /**
     * The four setters below only map each text to its view id, so a layout change needs an edit
     * in just one place.
     */
    private void setHeader(View v, String text) {
        setText(v, R.id.headerText, text);
    }

    private void setAnswerTitle(View v, String text) {
        setText(v, R.id.head, text);
    }

    private void setAnswerBody(View v, String text) {
        setText(v, R.id.answerBody, text);
    }

    private void setContinueButtonText(View v, String text) {
        setStyledButtonText(v, R.id.btContinue, text);
    }

    /**
     * Throws NullPointerException through requireNonNull if it is called while the fragment has no
     * context.
     */
    private Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(Objects.requireNonNull(getContext()), id);
    }

    /**
     * Both null and "" count as empty. For example, a null header on a wrong answer becomes
     * Localization.get(R.string.trivia_ia_header).
     */
    private String stringProcessing(String text, @StringRes int defaultText) {
        if (TextUtils.isEmpty(text)) {
            return Localization.get(defaultText);
        }
        return text;
    }

    /**
     * Fallback order for the button label: the data's own text, then the first non-empty
     * "continue" field of screen BUTTONS, then the localized default. An empty "continue" field
     * does not stop the search. Field keys must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    private String stringContinueButtonProcessing(String text, @StringRes int defaultText) {
        if (TextUtils.isEmpty(text)) {
            MScreen scr = MScreen.getById(ScreenID.BUTTONS);
            if (scr != null) {
                for (MField field : scr.getFields()) {
                    String value;
                    // Any key other than "continue" falls through the switch without effect, and
                    // the loop moves on to the next field.
                    switch (field.getKey()) {
                        case KEY_CONTINUE_BUTTON:
                            value = field.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                return value;
                            }
                            break;
                    }
                }
            }

            // Reached when the BUTTONS screen is missing, or when it has no non-empty "continue"
            // field.
            return Localization.get(defaultText);
        } else {
            return text;
        }
    }
}
