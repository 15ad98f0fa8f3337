// Stand-in for the Facebook SDK's LoginManager. No Facebook sign-in screen is shown: a login
// signs in the local test account at once, with the asked-for permissions granted and a freshly
// made token, and posts the outcome to the host as an activity result (see CallbackManagerImpl).
// When the host forwards it to its CallbackManager, the registered callback gets onSuccess with
// the LoginResult; a cancelled result gives onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.LocalTestAccount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final String EXTRA_TOKEN = "com.facebook.login.token";
    private static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {}

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Nothing is kept between logins, so there is nothing to clear. */
    public void logOut() {
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        CallbackManagerImpl.postResult(fragment, CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_OK, signIn(permissions));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        CallbackManagerImpl.postResult(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_OK, signIn(permissions));
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
                callback.onError(new FacebookException("Login result carries no access token"));
            } else {
                callback.onSuccess(new LoginResult(new AccessToken(
                        data.getStringExtra(EXTRA_TOKEN),
                        data.getStringExtra(EXTRA_USER_ID),
                        data.getStringArrayListExtra(EXTRA_PERMISSIONS))));
            }
        });
    }

    private static Intent signIn(Collection<String> permissions) {
        return new Intent()
                .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""))
                .putExtra(EXTRA_USER_ID, LocalTestAccount.ID)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
    }
}
