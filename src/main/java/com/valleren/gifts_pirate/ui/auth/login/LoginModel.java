/*
 * Carries out email and Facebook sign-in for the login screen and reports back to its presenter.
 * Both paths show the progress view, call the backend login endpoint and hand the response to
 * processLoginResponse. That method stores the user, pushes the Firebase messaging token and loads
 * user data before hiding progress and signalling success. The Facebook path first asks the Graph
 * API for the profile, so the backend receives the email and names along with the access token.
 */
package com.valleren.gifts_pirate.ui.auth.login;

import android.os.Bundle;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.auth.LoginData;
import com.valleren.gifts_pirate.network.model.auth.User;
import com.valleren.gifts_pirate.network.model.base.MApi;
import com.valleren.gifts_pirate.ui.base.BaseModel;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.dataloading.DataLoader;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilUser;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;

public class LoginModel extends BaseModel<LoginActions.ModelPresenter> implements LoginActions.Model {

    LoginModel(LoginActions.ModelPresenter presenter) {
        super(presenter);
    }

    @Override
    public void login(String email, String password) {
        withPresenter(Actions.ModelPresenter::showProgressView);
        request(ApiManager.login(email, password), api -> processLoginResponse(api));
    }

    @Override
    public void fbLogin(LoginResult loginResult) {
        withPresenter(Actions.ModelPresenter::showProgressView);

        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
            try {
                // A profile without an email cannot be sent to the backend, so the flow stops
                // here: progress is hidden and the presenter is told to warn the user.
                if (!object.has("email")) {
                    withPresenter(presenter -> {
                        presenter.hideProgressView();
                        presenter.onFacebookWithoutEmail();
                    });
                    return;
                }

                request(ApiManager.fbLogin(
                        object.getString("email"),
                        object.getString("first_name"),
                        object.getString("last_name"),
                        loginResult.getAccessToken().getToken()
                        ), api -> processLoginResponse(api)
                );
            } catch (Exception e) {
                // Catches failures such as a missing first_name or last_name, which make getString
                // throw, and routes them to onError.
                onError(e);
            }
        });

        Bundle parameters = new Bundle();
        // The callback reads email, first_name and last_name, so those fields are requested
        // explicitly here.
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void processLoginResponse(MApi<LoginData> api) {
        // Coin values are cleared before the new user's identity is saved.
        UtilUser.clearUserCoins();

        User user = api.getData().getUser();
        UtilUser.save(user.getEmail(), user.getDisplayName(), user.getId(), user.getUserToken());

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The token request has no callback, so user data loading below starts without waiting for
        // it.
        sendToken(refreshedToken);

        new DataLoader()
                .loadUserData(
                        () -> withPresenter(presenter -> {
                            presenter.hideProgressView();
                            presenter.onSuccessLogin();
                        }),
                        this::onError
                );
    }

    private void sendToken(String token) {
        Preferences.edit(editor -> editor.putString(Preferences.SP_FCM_TOKEN, token));

        request(ApiManager.sendFcmToken(token));
    }

}
