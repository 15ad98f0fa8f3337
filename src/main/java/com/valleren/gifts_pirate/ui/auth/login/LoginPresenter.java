/*
 * Mediates between the login view and LoginModel. View events hide the keyboard and then navigate,
 * show a validation error or start a model login, and model callbacks are forwarded back to the
 * view. The model is created through createModelInstance and receives this presenter as its
 * callback target.
 */
package com.valleren.gifts_pirate.ui.auth.login;

import android.app.AlertDialog;

import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.facebook.login.LoginResult;

public class LoginPresenter extends BasePresenter<LoginActions.View, LoginActions.Model> implements LoginActions.ViewPresenter, LoginActions.ModelPresenter {

    /* Constructors ****************************************************************************
    **************************************************************************** Constructors */

    LoginPresenter(LoginActions.View view) {
        super(view);
    }

    @Override
    protected LoginActions.Model createModelInstance() {
        return new LoginModel(this);
    }

    /* ViewPresenter ***************************************************************************
    *************************************************************************** ViewPresenter */

    @Override
    public void onLoginClick(String email, String password) {
        withView(view -> withModel(model -> {
            view.hideKeyboard();
            // Only emptiness is checked here, so an empty email or password never reaches the
            // backend; for example, a blank password with any email shows this error instead of
            // calling model.login.
            if (email.isEmpty() || password.isEmpty()) {
                view.showError("Enter your login and password, please");
            } else {
                model.login(email, password);
            }
        }));
    }

    @Override
    public void onFbLoginClick(LoginResult loginResult) {
        withView(view -> withModel(model -> {
            view.hideKeyboard();
            // The Facebook result is not checked locally; the model reports a profile without an
            // email through onFacebookWithoutEmail.
            model.fbLogin(loginResult);
        }));
    }

    @Override
    public void onSignUpClicked() {
        withView(view -> {
            view.hideKeyboard();
            view.goSignUp();
        });
    }

    @Override
    public void onForgetClicked() {
        withView(view -> {
            view.hideKeyboard();
            view.goForget();
        });
    }

    /* ModelPresenter **************************************************************************
    ************************************************************************** ModelPresenter */

    @Override
    public void onSuccessLogin() {
        withView(LoginActions.View::onSuccessLogin);
    }

    @Override
    public void onFacebookWithoutEmail() {
        // The dialog is built with the view's context and closes on its OK button; the model has
        // already hidden progress before calling this.
        withView(view -> new AlertDialog.Builder(view.getContext())
                .setTitle("Error")
                .setMessage("Something wrong! Check your facebook email!")
                .setNegativeButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show()
        );
    }
}
