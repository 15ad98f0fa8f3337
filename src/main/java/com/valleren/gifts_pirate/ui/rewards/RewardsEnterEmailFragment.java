/*
 * Collects an email address for the chosen reward. The screen texts come from the
 * GIFTS_ENTER_EMAIL fields, and the send button checks the address against Android's email
 * pattern. A valid address goes to the hosting activity through Events while a local progress
 * overlay covers the form, and the host is expected to call hideProgressView when its answer
 * arrives. An invalid address opens an error popup instead.
 */
package com.valleren.gifts_pirate.ui.rewards;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.utils.StringUtils;
import com.valleren.gifts_pirate.utils.UtilView;

public class RewardsEnterEmailFragment extends BaseFragment<Actions.ViewPresenter> {

    private static final String KEY_HEAD = "rewards_hufy_title";
    private static final String KEY_BODY = "rewards_hufy_body";
    private static final String KEY_HINT = "rewards_hufy_email_placeholder";
    private static final String KEY_BTN = "rewards_hufy_send_button";

    /**
     * Set in onAttach only when the host implements Events and cleared in onDetach, so a send
     * while detached, or under a host without Events, does nothing.
     */
    private Events events = null;
    /**
     * Fade animations loaded once in onViewCreated and reused by every show and hide.
     */
    private Animation animationIn;
    private Animation animationOut;
    private View progressBackground = null;
    private ImageView progressView = null;

    public static RewardsEnterEmailFragment get() {
        return new RewardsEnterEmailFragment();
    }

    public RewardsEnterEmailFragment() {
        screenId = ScreenID.GIFTS_ENTER_EMAIL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_enter_email;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Events) {
            events = (Events) context;
        }
    }

    @Override
    public void onDetach() {
        events = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields whose keys match none of the four cases are ignored, and a key that never appears
        // leaves that view with its layout text.
        for (MField field: MScreen.getById(screenId).getFields()) {
            switch (field.getKey()) {
                case KEY_HEAD:
                    setText(view, R.id.headerText, field.getValue());
                    break;
                case KEY_BODY:
                    setText(view, R.id.body, field.getValue());
                    break;
                case KEY_HINT:
                    setHint(view, R.id.editText, field.getValue());
                    break;
                case KEY_BTN:
                    setStyledButtonText(view, R.id.btSend, field.getValue());
                    break;
            }
        }

        StyledButton sendButton = view.findViewById(R.id.btSend);
        sendButton.setOnClickListener(view1 -> {
            // The text is read at click time, so anything typed after the view is built is used.
            String email = getText(view.findViewById(R.id.editText));
            checkEmail(email);
        });

        setClick(view, R.id.bt, view1 -> onBackPressed());

        animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        progressBackground = view.findViewById(R.id.progressBackground);
        if (progressBackground != null) {
            // The overlay consumes every touch while shown, so the form and its buttons cannot be
            // tapped during a send.
            progressBackground.setOnTouchListener((v, event) -> true);
        }
        progressView = view.findViewById(R.id.progressView);
    }

    private void checkEmail(String emailText) {
        // The text passes through StringUtils.trimString before matching; when the pattern fails,
        // the entered text never reaches the host.
        String email = StringUtils.trimString(emailText);
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

            // With a valid address but no Events host, the keyboard stays open and no progress
            // appears.
            if (events != null) {
                hideKeyboard();
                showProgressView();
                events.sendEmail(email);
            }

        } else {
            launchPopup(ErrorsFragment.get(ScreenID.GIFTS_ERROR_EMAIL));
        }
    }

    @Override
    public void showProgressView() {
        // Each part switches only from GONE to VISIBLE, so a second call while shown neither
        // restarts the fade nor reloads the animated image through Glide.
        if (progressBackground != null && progressBackground.getVisibility() == View.GONE) {
            progressBackground.setVisibility(View.VISIBLE);
            progressBackground.startAnimation(animationIn);
        }
        if (progressView != null && progressView.getVisibility() == View.GONE) {
            Glide.with(this).load(UtilView.getProgressViewResourceId()).into(progressView);
            progressView.setVisibility(View.VISIBLE);
            progressView.startAnimation(animationIn);
        }
    }

    @Override
    public void hideProgressView() {
        // Mirror of showProgressView: only visible parts are hidden, so calling it when nothing is
        // shown does nothing.
        if (progressBackground != null && progressBackground.getVisibility() == View.VISIBLE) {
            progressBackground.setVisibility(View.GONE);
            progressBackground.startAnimation(animationOut);
        }
        if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
            progressView.startAnimation(animationOut);
        }
    }

    /**
     * Implemented by the hosting activity to receive an address that has already passed the
     * pattern check.
     */
    public interface Events {
        void sendEmail (String email);
    }
}
