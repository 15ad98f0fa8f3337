/*
 * Registers a new account through the backend and completes the session on success. The returned
 * id and token are saved with the entered email and name, and the Firebase messaging token is
 * stored and sent. Only after that token request answers are user data loaded and the presenter
 * told of success. The progress view shown in signUp is hidden at the end of that chain.
 */
package com.valleren.gifts_pirate.ui.auth.sign_up;

import android.text.TextUtils;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.auth.SignUpData;
import com.valleren.gifts_pirate.network.model.base.MApi;
import com.valleren.gifts_pirate.ui.base.BaseModel;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.dataloading.DataLoader;
import com.valleren.gifts_pirate.utils.Logger;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilUser;
import com.valleren.gifts_pirate.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

public class SignUpModel extends BaseModel<SignUpActions.ModelPresenter> implements SignUpActions.Model {

    SignUpModel(SignUpActions.ModelPresenter presenter) {
        super(presenter);
    }

    @Override
    public void signUp(String email, String name, String password) {
        withPresenter(Actions.ModelPresenter::showProgressView);
        request(ApiManager.signUp(name, email, password), api -> processSignUpResponse(email, name, api));
    }

    private void processSignUpResponse(String email, String name, MApi<SignUpData> api) {
        UtilUser.clearUserCoins();

        SignUpData data = api.getData();
        // Email and name come from the form because the response data supplies only the id and
        // user token here.
        UtilUser.save(email, name, data.getId(), data.getUserToken());

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendToken(refreshedToken);
    }

    private void sendToken(String token) {
        // An empty token is logged together with whether Google Play services are present, for
        // example ending in "NOT installed" when they are absent, and the flow then continues with
        // that token anyway.
        if (TextUtils.isEmpty(token)) {
            boolean isGoogleServicesInstalled = Utils.gappsInstalled();
            Logger.crashlyticsLog("SignUp: token is empty, Google Play services " + (isGoogleServicesInstalled ? "" : "NOT") + " installed");
        }

        Preferences.edit(editor -> editor.putString(Preferences.SP_FCM_TOKEN, token));

        request(ApiManager.sendFcmToken(token), api -> {
            new DataLoader()
                    .loadUserData(
                            () -> withPresenter(presenter -> {
                                presenter.hideProgressView();
                                presenter.onSuccessSignUp();
                            }),
                            this::onError
                    );
        });
    }
}
