/*
 * Shows the registration form, fills its title, message and field hints from the server-provided
 * screen texts, and validates input locally before passing the fields to SignUpPresenter.
 * Validation failures open an error popup built from the REGISTRATION_FIELDS_ERROR screen. When
 * the presenter reports success, goNext logs a completed-registration event and hands control to
 * the host through FragmentEventListener. That listener is captured in onAttach and dropped in
 * onDetach.
 */
package com.valleren.gifts_pirate.ui.auth.sign_up;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.utils.StringUtils;
import com.valleren.gifts_pirate.utils.events.EventLogger;

public class SignUpFragment extends BaseFragment<SignUpActions.ViewPresenter> implements SignUpActions.View {

    /**
     * Keys matched against the fields of the SIGN_UP screen; each one selects which view receives
     * that field's value.
     */
    private static final String KEY_TITLE = "auth_title_register";
    private static final String KEY_MESSAGE = "auth_message_register";
    private static final String KEY_EMAIL_HINT = "register_auth_hint_email";
    private static final String KEY_NAME_HINT = "register_auth_hint_name";
    private static final String KEY_PASSWORD_HINT = "register_auth_hint_password";
    private static final String KEY_CONFIRM_PASSWORD_HINT = "register_auth_hint_password_confirm";

    /**
     * Set only when the host context implements FragmentEventListener; it is null otherwise and
     * after detach.
     */
    private FragmentEventListener fragmentEventListener;

    /* Fields **********************************************************************************
    ********************************************************************************** Fields */

    private EditText emailInput;
    private EditText nameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;

    /* Constructors ****************************************************************************
    **************************************************************************** Constructors */

    public SignUpFragment() {
        // screenId selects which server-defined screen texts onViewCreated reads.
        screenId = ScreenID.SIGN_UP;
    }

    /* LifeCycle *******************************************************************************
    ******************************************************************************* LifeCycle */

    @Override
    public void onViewCreated(View view) {
        MScreen screen = MScreen.getById(screenId);
        // A field whose key matches none of the constants falls through the switch, which has no
        // default, and is ignored.
        for (MField field : screen.getFields()) {
            switch (field.getKey()) {
                case KEY_TITLE:
                    withToolbar(toolbar -> {
                        toolbar.reset();
                        toolbar.showBigTitle(field.getValue(), 1);
                    });
                    break;
                case KEY_MESSAGE:
                    setText(view, R.id.auth_message, field.getValue());
                    break;
                case KEY_EMAIL_HINT:
                    setHint(view, R.id.auth_et_email, field.getValue());
                    break;
                case KEY_NAME_HINT:
                    setHint(view, R.id.auth_et_name, field.getValue());
                    break;
                case KEY_PASSWORD_HINT:
                    setHint(view, R.id.auth_et_password, field.getValue());
                    break;
                case KEY_CONFIRM_PASSWORD_HINT:
                    setHint(view, R.id.auth_et_password_confirm, field.getValue());
                    break;
            }
        }

        // The click listener reads the input fields only when a click arrives, and by then the
        // assignments below in this same block have already run.
        withPresenter(presenter -> {
            view.findViewById(R.id.auth_bt_send).setOnClickListener(v -> {
                if(checkFields()) {
                    presenter.onSignUpClick(emailInput, nameInput, passwordInput, confirmPasswordInput);
                }
            });

            emailInput = view.findViewById(R.id.auth_et_email);
            nameInput = view.findViewById(R.id.auth_et_name);
            passwordInput = view.findViewById(R.id.auth_et_password);
            confirmPasswordInput = view.findViewById(R.id.auth_et_password_confirm);
        });
    }

    /**
     * Checks name, email, password, confirmation and equality in that order, shows a popup for the
     * first failure and returns false; the email is trimmed before it is matched against Android's
     * email pattern. For example, password abc with confirmation abd passes every emptiness check
     * and fails only at the equality step.
     */
    private boolean checkFields() {
        if (nameInput.getText().length() == 0) {
            // The field's own hint is passed along with the text key, so the popup can refer to
            // whichever field is empty; the password checks below reuse the same key with their
            // own hints.
            launchPopup(ErrorsFragment.get(ScreenID.REGISTRATION_FIELDS_ERROR, "register_fe_name_text", nameInput.getHint().toString()));
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(StringUtils.trimString(emailInput.getText().toString())).matches()) {
            launchPopup(ErrorsFragment.get(ScreenID.REGISTRATION_FIELDS_ERROR, "register_fe_email_text"));
            return false;
        } else if (passwordInput.getText().toString().length() == 0) {
            launchPopup(ErrorsFragment.get(ScreenID.REGISTRATION_FIELDS_ERROR, "register_fe_name_text", passwordInput.getHint().toString()));
            return false;
        } else if (confirmPasswordInput.getText().toString().length() == 0) {
            launchPopup(ErrorsFragment.get(ScreenID.REGISTRATION_FIELDS_ERROR, "register_fe_name_text", confirmPasswordInput.getHint().toString()));
            return false;
        } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            launchPopup(ErrorsFragment.get(ScreenID.REGISTRATION_FIELDS_ERROR, "register_fe_passwords_text"));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the listener leave it null, which makes goNext do nothing.
        if (context instanceof FragmentEventListener) {
            fragmentEventListener = (FragmentEventListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener before super.onDetach keeps goNext from calling into a detached
        // host.
        fragmentEventListener = null;
        super.onDetach();
    }

    @Override
    protected SignUpActions.ViewPresenter createPresenter() {
        return new SignUpPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_signup;
    }

    @Override
    protected String screenName() {
        return "Registration";
    }

    /* View ************************************************************************************
    ************************************************************************************ View */

    @Override
    public void goNext() {
        // The registration event is logged only when a listener is present, so a sign-up without a
        // host listener is neither logged nor advanced.
        if (fragmentEventListener != null) {
            EventLogger.sendCompletedRegistrationEvent();
            fragmentEventListener.goNext();
        }
    }

    /**
     * Implemented by the host context to move on from the sign-up screen after a successful
     * registration.
     */
    public interface FragmentEventListener {
        void goNext();
    }
}
