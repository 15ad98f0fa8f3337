/*
 * Shows the email the user entered and asks them to confirm it before a PayPal reward is sent. The
 * email travels in the fragment arguments from get. It is read once in onViewCreated and captured
 * by the Yes handler, so Yes reports exactly the address that was displayed. Both buttons go to
 * the host through PayPalConfirmationEmailActions, which is taken in onAttach and cleared in
 * onDetach.
 */
package com.valleren.gifts_pirate.ui.rewards.paypal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;

import java.util.Locale;
import java.util.regex.Pattern;

public class PayPalConfirmationEmailFragment extends BaseFragment<Actions.ViewPresenter> {

    private static final String EXTRA_EMAIL = "email";

    /**
     * Set only when the host context implements the interface and null after onDetach, so every
     * click checks it first and does nothing while it is null.
     */
    private PayPalConfirmationEmailActions actions;

    /**
     * The required way to create this fragment: getEmail throws when the argument is missing or
     * empty, so a fragment built with the plain constructor fails in onViewCreated.
     */
    public static PayPalConfirmationEmailFragment get(String email) {
        PayPalConfirmationEmailFragment fragment = new PayPalConfirmationEmailFragment();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_EMAIL, email);
        fragment.setArguments(extras);
        return fragment;
    }

    public PayPalConfirmationEmailFragment() {
        this.screenId = ScreenID.REWARDS_PAY_PAL_CONFIRM_EMAIL;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PayPalConfirmationEmailActions) {
            actions = (PayPalConfirmationEmailActions) context;
        }
    }

    @Override
    public void onDetach() {
        actions = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String email = getEmail();

        setText(view, R.id.headerText, R.string.rpce_title);
        setStyledButtonText(view, R.id.btYes, R.string.rpce_button_yes);
        setStyledButtonText(view, R.id.btNo, R.string.rpce_button_no);

        setClick(view, R.id.btYes, v -> {
            if (actions != null) actions.onConfirmationEmailClickButtonYes(email);
        });
        setClick(view, R.id.btNo, v -> {
            if (actions != null) actions.onConfirmationEmailClickButtonNo();
        });

        StyledTextView tvBody1 = view.findViewById(R.id.body_1);
        StyledTextView tvBody2 = view.findViewById(R.id.body_2);
        StyledTextView tvEmail = view.findViewById(R.id.email);

        // The email sits in its own view between the two body parts, wrapped in double quotes;
        // Locale.US keeps the formatting independent of the device locale.
        tvEmail.setText(String.format(Locale.US, "\"%s\"", email));

        // Pattern.quote is needed because split takes a regex and the marker's braces are regex
        // metacharacters. Example: "Send to {{paypal_email}} now?" splits into "Send to " and "
        // now?", which are placed around the email view.
        String[] body = Localization.get(R.string.rpce_body).split(Pattern.quote("{{paypal_email}}"));
        // Without the marker, the whole text goes to body_1 and body_2 keeps its layout text.
        // Split drops a trailing empty piece, so a marker at the very end also leaves body_2
        // untouched.
        if (body.length > 0) {
            tvBody1.setText(body[0]);
        }
        if (body.length > 1) {
            tvBody2.setText(body[1]);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pay_pal_confirmation_email;
    }

    /**
     * Returns the non-empty email argument; null arguments, a missing key or an empty string all
     * end in a RuntimeException.
     */
    private String getEmail() {
        Bundle extras = getArguments();
        if (extras != null) {
            String email = extras.getString(EXTRA_EMAIL, null);
            if (email != null && email.length() > 0) {
                return email;
            }
        }
        throw new RuntimeException("Need set arguments");
    }

    public interface PayPalConfirmationEmailActions {
        void onConfirmationEmailClickButtonYes(String email);

        void onConfirmationEmailClickButtonNo();
    }

}
