/*
 * Shows the screen that follows a successful PayPal reward request: fixed localized texts, a Next
 * button and a third paragraph with the support email underlined. getBody3Text builds that
 * paragraph by swapping a placeholder in the localized text for the email from the app resources
 * and underlining the inserted email. Next goes to the host through PayPalInformationActions,
 * which is held only while the fragment is attached.
 */
package com.valleren.gifts_pirate.ui.rewards.paypal;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;

public class PayPalInformationFragment extends BaseFragment<Actions.ViewPresenter> {

    /**
     * Set in onAttach when the host implements the interface and cleared in onDetach; clicks are
     * dropped while it is null.
     */
    private PayPalInformationActions actions;

    public static PayPalInformationFragment get() {
        return new PayPalInformationFragment();
    }

    public PayPalInformationFragment() {
        this.screenId = ScreenID.REWARDS_PAY_PAL_SEND;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PayPalInformationActions) {
            actions = (PayPalInformationActions) context;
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

        setText(view, R.id.headerText, R.string.rps_title);
        setText(view, R.id.body_1, R.string.rps_body_1);
        setText(view, R.id.body_2, R.string.rps_body_2);

        setStyledButtonText(view, R.id.btNext, R.string.rps_button_next);

        setClick(view, R.id.btNext, v -> {
            if (actions != null) actions.onInformationClickButtonNext();
        });

        StyledTextView tvBody3 = view.findViewById(R.id.body_3);
        // The address comes from app resources through getString, while the surrounding text comes
        // from Localization.
        String email = getString(R.string.support_email);
        tvBody3.setText(getBody3Text(email));

    }

    private Spannable getBody3Text(String email) {
        String body = Localization.get(R.string.rps_body_3);
        String marker = "{{support_email}}";

        Spannable spannable;
        // The index of the first marker in the unchanged text. Because the email replaces the
        // marker at that position, it is also where the email starts after replacement.
        int from = body.indexOf(marker);
        // Only a found marker is handled; otherwise the text is shown as loaded.
        // replace swaps every occurrence, but only the first one is underlined.
        if (from >= 0 && from < body.length()) {
            body = body.replace(marker, email);
            // The underline ends at the start plus the email length. Example: in "Write to
            // {{support_email}}" the marker starts at 9, so a 12-character email is underlined
            // from 9 to 21.
            int to = from + email.length();
            spannable = new SpannableString(body);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the underline from spreading to text inserted at
            // either edge.
            spannable.setSpan(new UnderlineSpan(), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable = new SpannableString(body);
        }
        return spannable;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pay_pal_information;
    }

    public interface PayPalInformationActions {
        void onInformationClickButtonNext();
    }
}
