/*
 * Sends the reset request through ApiManager.forgotPassword inside BaseModel.waitingRequest. In
 * its result callback it tells the presenter the request completed, without reading the result
 * value.
 */
package com.valleren.gifts_pirate.ui.auth.forgot;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.ui.base.BaseModel;

public class ForgotModel extends BaseModel<ForgotActions.ModelPresenter> implements ForgotActions.Model {

    ForgotModel(ForgotActions.ModelPresenter presenter) {
        super(presenter);
    }

    @Override
    public void forgotPass(String email) {
        waitingRequest(ApiManager.forgotPassword(email), result -> withPresenter(ForgotActions.ModelPresenter::onRequestComplete));
    }
}
