/*
 * Defines the contract for the sign-up screen: the view shows results and moves on through goNext,
 * the presenter receives the raw input fields, and the model performs signUp and reports
 * onSuccessSignUp back.
 */
package com.valleren.gifts_pirate.ui.auth.sign_up;

import android.widget.EditText;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

interface SignUpActions {

    interface View extends Actions.View {

        void goNext();

        @Override
        void onBackPressed();
    }

    interface ViewPresenter extends Actions.ViewPresenter {

        void onSignUpClick(EditText inputEmail, EditText inputName, EditText inputPassword, EditText inputConfirmPassword);
    }

    interface Model extends Actions.Model {

        void signUp(String email, String name, String password);
    }

    interface ModelPresenter extends Actions.ModelPresenter {

        void onSuccessSignUp();
    }
}
