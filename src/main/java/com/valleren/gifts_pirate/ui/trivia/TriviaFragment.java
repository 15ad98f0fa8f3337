/*
 * Shows one trivia question from a parcelled TriviaScreenQuestions and collects the answer as a
 * choice grid, a true/false pair or free text, depending on the trivia type. A CountDownTimer
 * drives the toolbar's circle timer. Its state is shared by startTimer, pauseTimer and a
 * phone-unlock receiver: timer, the last shown seconds and timerRunning. Hints, skips and lives
 * are read from Preferences, and the hint count is written back on each use. Answers, timeouts,
 * skips, hints and ask-friend requests go to the host activity through Actions. startTimer must
 * have run in onViewCreated before any pauseTimer call, because pauseTimer cancels the timer field
 * directly.
 */
package com.valleren.gifts_pirate.ui.trivia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.screens.trivia.TriviaScreenQuestions;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.view.TriviaInput;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.PhoneUnlockedReceiver.IPhoneUnlockedListener;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.Thrower;

import java.util.List;
import java.util.UnknownFormatConversionException;
import java.util.concurrent.TimeUnit;

public class TriviaFragment extends BaseFragment<com.valleren.gifts_pirate.ui.base.interfaces.Actions.ViewPresenter> {

    public static final String TAG = "TriviaActivity";

    private static final String TYPE_TEXT = "text";
    private static final String TYPE_CHOICE = "choice";
    private static final String TYPE_BOOLEAN_CHOICE = "boolean_choice";

    private TriviaScreenQuestions screen;
    private Actions actions;

    private CountDownTimer timer;
    /**
     * The last whole seconds shown by onTick. The no-argument startTimer resumes from this value
     * after a pause or screen off.
     */
    private int seconds; // in seconds
    /**
     * True from start until a pause or the finish. A screen off cancels the timer without clearing
     * this flag, so an unlock can still restart the countdown.
     */
    private boolean timerRunning;


    private com.valleren.gifts_pirate.utils.PhoneUnlockedReceiver phoneUnlockedReceiver;

    /**
     * number is zero-based and is shown plus one in the title. time is the countdown length in
     * seconds.
     */
    public static TriviaFragment get(TriviaScreenQuestions screen, int number, int time) {
        Bundle extras = new Bundle();
        extras.putParcelable("KEY_SCREEN", screen);
        extras.putInt("KEY_NUMBER", number);
        extras.putInt("KEY_TIME", time);

        TriviaFragment fragment = new TriviaFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public TriviaFragment() {
        screenId = 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_trivia;
    }

    public interface Actions {
        void skipQuestion();
        void onAnswer(int id, String answer);
        void onTimeOut(int id);
        void showHintOrAskDialog(String message, String continueButton);
        void startAskFriend(String emailText);
    }

    @Override
    public void onAttach(Context context) {
        // If the host does not implement Actions, answers, timeouts and skips are dropped, and a
        // timeout takes no life.
        if (context instanceof Actions) {
            actions = (Actions) context;
        }

        registerPhoneUnlockedReceiver();

        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        unregisterPhoneUnlockedReceiver();
        actions = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View v) {
        Bundle extras = getArguments();
        if (extras == null) {
            throw Thrower.extraKeysNotFound();
        }

        screen = extras.getParcelable("KEY_SCREEN");
        if (screen == null) {
            throw Thrower.extraKeysNotFound();
        }
        setText(v, R.id.askFriendText, screen.getAskFriendTitle());
        setText(v, R.id.question, screen.getQuestion());

        String questionTitle;
        try {
            // A title such as "Question %d" with KEY_NUMBER 2 becomes "Question 3". A title with
            // an unknown conversion is shown as it is. Other format errors are not caught here.
            questionTitle = String.format(screen.getQuestionTitle(), extras.getInt("KEY_NUMBER") + 1);
        } catch (UnknownFormatConversionException e) {
            questionTitle = screen.getQuestionTitle();
        }
        setText(v, R.id.questionTitle, questionTitle);
        // Pauses first so the countdown does not run out while the ask-friend flow and its dialog
        // are open.
        v.findViewById(R.id.btAsk).setOnClickListener(view -> {
            pauseTimer();
            if (actions != null) {
                actions.startAskFriend(screen.getAskFriendEmailText());
                actions.showHintOrAskDialog(screen.getAskFriendBody(), screen.getAskFriendBackButton());
            }
        });
        initHints(v);
        initSkips(v);

        int timerSeconds = extras.getInt("KEY_TIME");
        withToolbar(toolbar -> {
            if (toolbar.getVisibility() == View.GONE) {
                toolbar.setVisibility(View.VISIBLE);
            }
            // Pauses before going back so that onFinish cannot report a timeout for a question the
            // user has left.
            toolbar.showBackArrowButton(() -> {
                pauseTimer();
                super.onBackPressed();
            });
            toolbar.showHeart(Preferences.getLives());
            toolbar.setMaxTimeProgress(timerSeconds);
        });

        // Started before the answer UI is built, so an unknown trivia type still gets a running
        // countdown.
        startTimer(timerSeconds);

        // Switching on a null type throws NullPointerException. An unrecognised type shows no
        // answer controls.
        switch (screen.getTriviaType()) {
            case TYPE_CHOICE: {
                RecyclerView recyclerView = v.findViewById(R.id.recyclerListAnswers);
                recyclerView.setAdapter(
                        new TriviaAnswerAdapter(
                                screen.getTriviaChoices(), (t, view) -> onAnswer(t), screen.getTriviaChoicesSound()
                        )
                );
                // Two columns, and the decoration sets each row to half the list height, so four
                // choices fill the list as a 2x2 grid.
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.addItemDecoration(new TriviaGridItemDecoration());
                break;
            }

            case TYPE_BOOLEAN_CHOICE: {
                ConstraintLayout container = v.findViewById(R.id.screen_true_false);
                container.setVisibility(View.VISIBLE);

                // Needs at least two choices. Index 0 labels the true button and index 1 the false
                // button.
                List<String> choices = screen.getTriviaChoices();
                StyledTextView trueButton = container.findViewById(R.id.btTrue);
                initBooleanChoiceButton(trueButton, choices.get(0), R.color.colorTrue);

                StyledTextView falseButton = container.findViewById(R.id.btFalse);
                initBooleanChoiceButton(falseButton, choices.get(1), R.color.colorFalse);
                break;
            }

            case TYPE_TEXT: {
                TriviaInput input = v.findViewById(R.id.triviaInput);
                // The listener removes itself and clears the field after the first submit, so a
                // second submit cannot send another answer.
                input.setListener(s -> {
                    onAnswer(s);

                    input.setListener(null);
                    input.updateAnswer(null);
                });
                input.updateAnswer(screen.getAnswerField());
                input.setVisibility(View.VISIBLE);
                View space = v.findViewById(R.id.space);
                // Enlarges the spacer under the questions to the trivia_bottom_space_for_input
                // dimension, but only for text questions.
                space.getLayoutParams().height = (int) getResources().getDimension(R.dimen.trivia_bottom_space_for_input);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps onFinish from reporting a timeout and taking a life after the view
        // is gone.
        pauseTimer();
    }


    /**
     * Pausing first means a running countdown cannot also fire onTimeOut for the question that was
     * just answered.
     */
    private void onAnswer(String answer) {
        pauseTimer();
        showProgressView();
        if (actions != null) {
            actions.onAnswer(screen.getId(), answer);
        }
    }

    private void initHints(View v) {
        View hintButton = v.findViewById(R.id.btHint);
        ImageView hintCircle = v.findViewById(R.id.circle);
        View dividerStartMargin = v.findViewById(R.id.dividerStart);
        StyledTextView hintNumber = v.findViewById(R.id.hintNumber);
        StyledTextView hintText = v.findViewById(R.id.hintText);
        String text = screen.getHintBody();
        // The hint controls appear only when the hint body is non-empty. The same body text is
        // what the dialog shows.
        if (text != null && !text.equals("")) {
            hintButton.setVisibility(View.VISIBLE);
            hintCircle.setVisibility(View.VISIBLE);
            dividerStartMargin.setVisibility(View.VISIBLE);
            hintNumber.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            hintNumber.setText(String.valueOf(Preferences.getHints()));
            hintText.setText(decodeString(screen.getHintTitle()));

            hintButton.setOnClickListener(view -> {
                // A hint is used only when the stored count is above zero. For example, 3 becomes
                // 2, is saved and shown, the timer pauses and the dialog opens. At 0 the tap does
                // nothing and the timer keeps running.
                int hints = Preferences.getHints();
                if (hints > 0) {
                    Preferences.setHints(--hints);
                    hintNumber.setText(String.valueOf(hints));
                    pauseTimer();
                    if (actions != null) {
                        actions.showHintOrAskDialog(text, screen.getHintBackButton());
                    }
                }
            });
        } else {
            hintButton.setVisibility(View.GONE);
            hintCircle.setVisibility(View.GONE);
            dividerStartMargin.setVisibility(View.GONE);
            hintNumber.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        }
    }

    private void initSkips(View v) {
        int skips = Preferences.getSkips();

        StyledTextView skipText = v.findViewById(R.id.skipText);
        StyledTextView skipNumber = v.findViewById(R.id.skipNumber);

        skipText.setText(decodeString(screen.getSkipTitle()));
        skipNumber.setText(String.valueOf(skips));

        // The count only changes the colour. The skip click below calls skipQuestion whatever the
        // count is, and nothing here lowers the stored skips.
        if (skips > 0) {
            initSkip(skipText, skipNumber, Color.WHITE, null);
        } else {
            PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            initSkip(skipText, skipNumber, Color.GRAY, filter);
        }

        v.findViewById(R.id.btSkip).setOnClickListener(view -> {
            if (actions != null) {
                actions.skipQuestion();
            }
        });
    }

    /**
     * A null filter clears any tint left on the title's compound drawables. The grey MULTIPLY
     * filter darkens them.
     */
    private void initSkip(StyledTextView title, StyledTextView count, int color, PorterDuffColorFilter filter) {
        title.setTextColor(color);
        count.setTextColor(color);

        for (Drawable d : title.getCompoundDrawables()) {
            if (d != null) {
                d.setColorFilter(filter);
            }
        }
    }

    /**
     * Each button starts transparent. A tap fills it with its own colour and then submits its
     * label as the answer.
     */
    private void initBooleanChoiceButton(StyledTextView button, String text, final int color) {
        button.setBackgroundColor(ContextCompat.getColor(button.getContext(), R.color.colorTransparent));
        button.setText(text);
        button.setOnClickListener(v -> {
            button.setBackgroundColor(ContextCompat.getColor(button.getContext(), color));
            onAnswer(text);
        });
    }

    private static class TriviaGridItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // each row takes half of the list height
            ((GridLayoutManager.LayoutParams) view.getLayoutParams()).height = parent.getHeight() / 2;
        }
    }


    public void startTimer() {
        startTimer(seconds);
    }

    public void startTimer(int timerSeconds) {
        if (timer != null) {
            timer.cancel();
        }

        // The extra second makes the first tick, about 30999 ms for 30 seconds, floor to 30 rather
        // than 29. Any earlier timer is cancelled first so two countdowns never run at once.
        timer = new CountDownTimer((timerSeconds + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows all the seconds left, so 75000 ms gives 75.
                seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                withToolbar(toolbar -> toolbar.showCircleTimer(seconds));
            }

            @Override
            public void onFinish() {
                // Cleared first so that a later unlock does not restart a countdown that has
                // already ended.
                timerRunning = false;
                if (actions != null) {
                    actions.onTimeOut(screen.getId());
                    TriviaUtils.decrementLives();
                    withToolbar(toolbar -> toolbar.showHeart(Preferences.getLives()));
                }
            }
        };
        timer.start();
        timerRunning = true;
    }

    private void pauseTimer() {
        // The seconds field is left unchanged, so startTimer() resumes from the last value shown.
        timer.cancel();
        timerRunning = false;
    }

    private void registerPhoneUnlockedReceiver() {
        // The same instance is kept so unregistering matches what was registered. Screen off
        // pauses the countdown; unlocking resumes it from the last displayed seconds, if it was
        // running.
        Context context = getContext();
        if (context != null) {
            phoneUnlockedReceiver = com.valleren.gifts_pirate.utils.PhoneUnlockedReceiver.register(context, phoneUnlockedReceiver, new IPhoneUnlockedListener() {
                @Override
                public void onPhoneScreenOff() {
                    timer.cancel();
                }

                @Override
                public void onPhoneScreenOn() {
                    if (timerRunning) startTimer();
                }
            });
        }
    }

    private void unregisterPhoneUnlockedReceiver() {
        Context context = getContext();
        if (context != null) {
            // Passes the instance stored at register time, which is what lets the system match the
            // registration.
            com.valleren.gifts_pirate.utils.PhoneUnlockedReceiver.unregister(context, phoneUnlockedReceiver);
        }
    }

    /**
     * Screen off pauses the countdown. Unlocking resumes it from the last displayed seconds, if it
     * was running.
     */
    public class PhoneUnlockedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null)
                return;

            switch (action) {
                // ACTION_USER_PRESENT arrives after the keyguard is dismissed, not when the screen
                // turns on.
                case Intent.ACTION_USER_PRESENT:
                    if (timerRunning) startTimer();
                    break;

                case Intent.ACTION_SCREEN_OFF:
                    timer.cancel();
                    break;
            }
        }
    }
}
