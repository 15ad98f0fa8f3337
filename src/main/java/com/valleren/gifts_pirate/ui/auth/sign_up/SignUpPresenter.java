/*
 * Validates the sign-up form again on the presenter side and starts SignUpModel.signUp when the
 * input passes; after the model reports success, it tells the view to move on after a short wait.
 * Mismatched passwords and an invalid email open a localized message screen in the view's stack,
 * while any other failure shows a plain error.
 */
package com.valleren.gifts_pirate.ui.auth.sign_up;

import android.widget.EditText;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.ui.fragments.MessageFragment;
import com.valleren.gifts_pirate.utils.StringUtils;
import com.valleren.gifts_pirate.utils.UtilValidator;

public class SignUpPresenter extends BasePresenter<SignUpActions.View, SignUpActions.Model> implements SignUpActions.ViewPresenter, SignUpActions.ModelPresenter {

    /* Constructors ****************************************************************************
    **************************************************************************** Constructors */

    SignUpPresenter(SignUpActions.View view) {
        super(view);
    }

    @Override
    protected SignUpActions.Model createModelInstance() {
        return new SignUpModel(this);
    }

    /* ViewPresenter ***************************************************************************
    *************************************************************************** ViewPresenter */

    @Override
    public void onSignUpClick(EditText emailInput, EditText nameInput, EditText passwordInput, EditText confirmPasswordInput) {
        withView(view -> {
            view.hideKeyboard();

            // Only the email is trimmed; name and passwords are compared and sent as typed, so a
            // trailing space in a password counts.
            String email = StringUtils.trimString(emailInput.getText().toString());
            String name = nameInput.getText().toString();
            String password = passwordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();

            // A password mismatch is reported before email validity; for example, a bad email with
            // differing passwords shows only the password message.
            if (!confirmPassword.equals(password)) {
                view.launchFragmentInStack(MessageFragment.get(0, Localization.get(R.string.auth_title_failure), Localization.get(R.string.auth_message_passwords_not_equals)));
            } else if (!UtilValidator.isValidEmail(email)) {
                view.launchFragmentInStack(MessageFragment.get(0, Localization.get(R.string.auth_title_failure), Localization.get(R.string.auth_message_mail_invalid)));
            } else if (UtilValidator.isValidEmail(email) && !name.isEmpty() && !password.isEmpty() && confirmPassword.equals(password)) {
                withModel(model -> model.signUp(email, name, password));
            } else {
                view.showError("Please, fill data correctly");
            }
        });
    }

    /* ModelPresenter **************************************************************************
    ************************************************************************** ModelPresenter */

    @Override
    public void onSuccessSignUp() {
        // Navigation through goNext is postponed with withDelay instead of running directly from
        // the model callback.
        withDelay(300L, () -> withView(SignUpActions.View::goNext));
    }
}
