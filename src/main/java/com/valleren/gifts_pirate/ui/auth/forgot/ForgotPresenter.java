/*
 * Mediates the forgot-password flow between ForgotFragment and ForgotModel. A send tap is
 * validated here before any network call. On completion it pushes a confirmation message whose
 * button leads to LoginActivity.
 */
package com.valleren.gifts_pirate.ui.auth.forgot;

import android.widget.EditText;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.auth.login.LoginActivity;
import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.fragments.MessageFragment;
import com.valleren.gifts_pirate.utils.StringUtils;
import com.valleren.gifts_pirate.utils.UtilValidator;

public class ForgotPresenter extends BasePresenter<ForgotActions.View, ForgotActions.Model> implements ForgotActions.ViewPresenter, ForgotActions.ModelPresenter {

    ForgotPresenter(ForgotActions.View view) {
        super(view);
    }

    @Override
    protected ForgotActions.Model createModelInstance() {
        return new ForgotModel(this);
    }

    @Override
    public void onSendClick(EditText mail) {
        withView(view -> {
            view.hideKeyboard();
            // The email is read from the field at tap time and passed through
            // StringUtils.trimString before validation, so the string that is validated is the
            // same one that is sent.
            String email = StringUtils.trimString(mail.getText().toString());
            if (UtilValidator.isValidEmail(email)) {
                withModel(model -> model.forgotPass(email));
            } else {
                // Invalid input never reaches the model; instead a popup shows the
                // login_fe_email_text entry from the FORGOT_PASSWORD error screen.
                view.launchPopup(ErrorsFragment.get(ScreenID.FORGOT_PASSWORD, "login_fe_email_text"));
            }
        });
    }

    @Override
    public void onRequestComplete() {
        withView(view -> {
            MessageFragment f = MessageFragment.get(ScreenID.PASSWORD_SENT, Localization.get(R.string.password_sent_title), Localization.get(R.string.password_sent_body), Localization.get(R.string.password_sent_ok_button));
            // The confirmation button opens LoginActivity instead of popping the back stack, so
            // the user lands back on the sign-in screen.
            f.setButtonClickListener(v -> view.launchActivity(LoginActivity.class));
            view.launchFragmentInStack(f);
        });
    }
}
