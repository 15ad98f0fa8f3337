/*
 * Contract for the password-reset screen. The view's send tap goes to ViewPresenter.onSendClick,
 * the presenter calls Model.forgotPass, and the model reports back through
 * ModelPresenter.onRequestComplete.
 */
package com.valleren.gifts_pirate.ui.auth.forgot;

import android.widget.EditText;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

interface ForgotActions {

    interface View extends Actions.View {
    }

    interface ViewPresenter extends Actions.ViewPresenter {
        void onSendClick(EditText mail);
    }

    interface Model extends Actions.Model {
        void forgotPass(String mail);
    }

    interface ModelPresenter extends Actions.ModelPresenter {
        void onRequestComplete();
    }
}
