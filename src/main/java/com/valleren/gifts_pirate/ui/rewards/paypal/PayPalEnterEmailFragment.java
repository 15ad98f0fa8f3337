/*
 * Collects a PayPal email, checks its format on the device and passes a valid address to the host
 * activity. Send trims the field and validates it with the platform email pattern. On a match it
 * hides the keyboard and calls onEnterEmailClickSendEmail; otherwise it shows the email error
 * popup and stays on the screen. Cancel calls onEnterEmailClickCloseButton, and both calls go
 * through the listener taken in onAttach, which are skipped while it is null.
 */
package com.valleren.gifts_pirate.ui.rewards.paypal;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.utils.StringUtils;

public class PayPalEnterEmailFragment extends BaseFragment<Actions.ViewPresenter> {

    /**
     * Non-null only between onAttach and onDetach, and only when the host implements
     * PayPalEnterEmailActions.
     */
    private PayPalEnterEmailActions actions;

    public static PayPalEnterEmailFragment get() {
        return new PayPalEnterEmailFragment();
    }

    public PayPalEnterEmailFragment() {
        this.screenId = ScreenID.REWARDS_PAY_PAL_EMAIL;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PayPalEnterEmailActions) {
            actions = (PayPalEnterEmailActions) context;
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

        setText(view, R.id.headerText, R.string.rpe_title);
        setText(view, R.id.body, R.string.rpe_body);

        setHint(view, R.id.editText, R.string.rpe_email_placeholder);

        setStyledButtonText(view, R.id.btSend, R.string.rpe_button_send);
        setStyledButtonText(view, R.id.btCancel, R.string.rpe_button_cancel);

        StyledButton btnSend = view.findViewById(R.id.btSend);
        btnSend.setOnClickListener(v -> {
            // The field is read when Send is clicked, so the current text is validated rather than
            // the text present when the view was built.
            EditText etEmail = view.findViewById(R.id.editText);
            // Trimming first keeps leading or trailing spaces from failing the pattern, and the
            // trimmed value is what gets passed on.
            String email = StringUtils.trimString(getText(etEmail));

            // matches() requires the whole string to be an address, so an empty field or extra
            // words fail and show the error popup.
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                hideKeyboard();
                if (actions != null) actions.onEnterEmailClickSendEmail(email);
            } else {
                launchPopup(ErrorsFragment.get(ScreenID.GIFTS_ERROR_EMAIL));
            }

        });
        setClick(view, R.id.btCancel, v -> {
            if (actions != null) actions.onEnterEmailClickCloseButton();
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pay_pal_payment_enter_email;
    }

    public interface PayPalEnterEmailActions {
        void onEnterEmailClickSendEmail(String email);

        void onEnterEmailClickCloseButton();
    }
}
