/*
 * Wraps Facebook login, logout and feed sharing. A caller builds an instance with withListener for
 * login or withShareListener for sharing. Login logs out, starts a read-permission login and
 * registers a LoginManager callback that forwards success or error to the listener. Listeners and
 * the share CallbackManager are held through WeakReferences, so once they are collected their
 * callbacks are silently dropped.
 */
package com.valleren.gifts_pirate.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.fragment.app.Fragment;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.widget.ShareDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FacebookHelper {
    private WeakReference<FacebookCallback<Sharer.Result>> shareCallback;
    private WeakReference<FBLoginListener> listener;
    private WeakReference<CallbackManager> shareCallbackManager;

    public static String getFBShareLink(String url) {
        return UtilUser.isLoggedIn() ? url.substring(url.indexOf("https://")) : "https://play.google.com/store/apps/details?id=com.papaya.app.pirate";
    }

    /**
     * Instance for login only; its share fields stay null.
     */
    public static FacebookHelper withListener(FBLoginListener listener) {
        FacebookHelper instance = new FacebookHelper();
        instance.listener = new WeakReference<>(listener);
        return instance;
    }

    public static FacebookHelper withShareListener(FacebookCallback<Sharer.Result> shareCallback,
                                                   CallbackManager shareCallbackManager) {
        FacebookHelper instance = new FacebookHelper();
        instance.shareCallback = new WeakReference<>(shareCallback);
        instance.shareCallbackManager = new WeakReference<>(shareCallbackManager);
        return instance;
    }

    public void login(final Fragment fragment, CallbackManager callbackManager) {
        // Logs out first so that a fresh login starts; any failure there is logged and ignored.
        try {
            LoginManager.getInstance().logOut();
        } catch (Throwable e) {
            Logger.e("", e);
        }
        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("email");
        permissionNeeds.add("public_profile");

        // The callback is registered after the login starts, and it fires only once the host
        // forwards its activity result to the same CallbackManager.
        LoginManager.getInstance().logInWithReadPermissions(fragment, permissionNeeds);
        registerCallback(callbackManager);
    }

    public void login(final Activity activity, CallbackManager callbackManager) {
        // Unlike the fragment overload, this logout is not guarded and only the email permission
        // is requested.
        LoginManager.getInstance().logOut();
        List<String> permissionNeeds = Collections.singletonList("email");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionNeeds);
        registerCallback(callbackManager);
    }

    public void logout(final Context context) {
        // Clears WebView session cookies before ending the Facebook login session.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        LoginManager.getInstance().logOut();
    }

    private void registerCallback(CallbackManager callbackManager) {
        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (listener != null) {
                            FBLoginListener fbLoginListener = listener.get();
                            if (fbLoginListener != null) {
                                fbLoginListener.onSuccessLogin(loginResult);
                            }
                        }
                    }

                    // Cancellation is ignored, so the listener hears only about success or error.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (listener != null) {
                            FBLoginListener l = listener.get();
                            if (l != null) l.onFail(exception);
                        }
                    }
                }
        );
    }

    /**
     * The dialog is hosted by whichever of Fragment or Activity the view actually is; any other
     * view returns without showing anything.
     */
    public void share(final Actions.View activity, final String linkName, final String linkDescription, final String url) {
        ShareFeedContent content = new ShareFeedContent.Builder()
                .setLink(url)
                .setLinkDescription(linkDescription)
                .setLinkName(linkName)
                .build();

        ShareDialog shareDialog;
        if (activity instanceof Fragment) {
            shareDialog = new ShareDialog((Fragment) activity);
        } else if (activity instanceof Activity) {
            shareDialog = new ShareDialog((Activity) activity);
        } else {
            return;
        }

        // The share callback is attached only while the CallbackManager is still reachable;
        // instances from withListener show the dialog with no callback.
        if (shareCallbackManager != null && shareCallbackManager.get() != null) {
            shareDialog.registerCallback(shareCallbackManager.get(), shareCallback.get());
        }
        shareDialog.show(content);
    }

    /**
     * Receives login outcomes; cancellation is not reported through it.
     */
    public interface FBLoginListener {
        void onSuccessLogin(LoginResult loginResult);
        void onFail(FacebookException exception);
    }
}
