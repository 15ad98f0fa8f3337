/*
 * Contract for the sign-in screen. The view forwards email and password, or a Facebook
 * LoginResult, to ViewPresenter, which calls Model.login or Model.fbLogin. The model answers
 * through ModelPresenter with onSuccessLogin or onFacebookWithoutEmail, and the View interface
 * provides the navigation hooks.
 */
package com.valleren.gifts_pirate.ui.auth.login;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.facebook.login.LoginResult;

interface LoginActions {

    interface View extends Actions.View {

        void onSuccessLogin();
        void goForget();
        void goSignUp();
        @Override
        void onBackPressed();
    }

    interface ViewPresenter extends Actions.ViewPresenter {

        void onLoginClick(String login, String pass);

        void onFbLoginClick(LoginResult result);

        void onSignUpClicked();

        void onForgetClicked();

    }

    interface Model extends Actions.Model {

        void login(String login, String pass);

        void fbLogin(LoginResult result);

    }

    interface ModelPresenter extends Actions.ModelPresenter {

        void onSuccessLogin();

        void onFacebookWithoutEmail();

    }

}
