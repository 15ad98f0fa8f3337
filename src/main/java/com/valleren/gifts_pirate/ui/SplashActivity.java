/*
 * Boot screen that first registers a device token and sends the language, then loads settings,
 * screen buttons and presenter data, and finally opens the next screen. Each network call goes
 * through request, so every subscription sits in one CompositeDisposable that onDestroy clears.
 * Control moves through chained callbacks: the token callback calls sendLanguage, which loads
 * settings, which starts the presenter and requests the button screen. The three flags are shared
 * state, and processingAfterRequests runs its delayed navigation only once all of them are true.
 * An affiliate install report can also be sent when a dynamic link carrying an affiliate id opened
 * the app.
 */
package com.valleren.gifts_pirate.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.appnext.tracking.AppnextTrack;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.auth.SetDeviceTokenData;
import com.valleren.gifts_pirate.network.model.auth.User;
import com.valleren.gifts_pirate.network.model.base.MApi;
import com.valleren.gifts_pirate.network.model.settings.AppSettings;
import com.valleren.gifts_pirate.network.model.settings.VersionControl;
import com.valleren.gifts_pirate.ui.base.BaseViewActivity;
import com.valleren.gifts_pirate.ui.dataloading.DataLoader;
import com.valleren.gifts_pirate.ui.update_app.UpdateMyAppActivity;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilContext;
import com.valleren.gifts_pirate.utils.UtilNet;
import com.valleren.gifts_pirate.utils.UtilUser;
import com.valleren.gifts_pirate.utils.UtilWay;
import com.valleren.gifts_pirate.utils.Utils;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class SplashActivity extends BaseViewActivity<SplashActions.ViewPresenter> implements SplashActions.View {

    /**
     * Not final, because restartLoading replaces it after disposing the old container.
     */
    private CompositeDisposable compositeSubscription = new CompositeDisposable();
    Handler handler = null;
    /**
     * Completion flags that processingAfterRequests checks together; they are never reset here.
     */
    private boolean languageLoaded = false;
    private boolean screensLoaded = false;
    private boolean dataLoaded = false;
    /**
     * Kept so the delayed navigation can check the version-control flags; stays null if settings
     * never load.
     */
    private AppSettings appSettings;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Localization.clear();

        // Starts the chain: the token response saves the user and only then sends the language.
        request(ApiManager.setToken(UtilUser.generateToken()), new Consumer<MApi<SetDeviceTokenData>>() {
            @Override
            public void accept(MApi<SetDeviceTokenData> mApiSetDeviceTokenData) {
                saveUser(mApiSetDeviceTokenData.getData().getUser());
                sendLanguage();
            }
        });

        AppnextTrack.track(getApplicationContext());
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, data -> {
                    if (data == null) return;
                    // Only links that carry an affiliate_link_id query parameter produce an
                    // install report; the response is ignored.
                    String affiliateId = data.getLink().getQueryParameter("affiliate_link_id");
                    if (affiliateId != null) {
                        request(ApiManager.affiliateInstalled(affiliateId, Utils.getDeviceId(SplashActivity.this)), mApiNull -> {
                        });
                    }
                })
                .addOnFailureListener(this, e -> {
                });
        super.onCreate(savedInstanceState);
    }

    /**
     * A disposed CompositeDisposable rejects and disposes anything added later, so a new one is
     * made before the token request is added.
     */
    public void restartLoading() {
        UtilUser.clearUserData();
        compositeSubscription.dispose();
        compositeSubscription = new CompositeDisposable();

        request(ApiManager.setToken(UtilUser.generateToken()), new Consumer<MApi<SetDeviceTokenData>>() {
            @Override
            public void accept(MApi<SetDeviceTokenData> mApiSetDeviceTokenData) {
                saveUser(mApiSetDeviceTokenData.getData().getUser());
                sendLanguage();
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onViewCreated() {

    }

    private void sendLanguage() {
        request(ApiManager.setLanguage(Preferences.getLanguage()), mApiNull -> {
            // Set before settings load, so it is already true by the time the screen callback runs
            // processingAfterRequests.
            languageLoaded = true;

            DataLoader.loadSettings(UtilContext.getAppVersionOrEmptyString(), appSettings -> {
                SplashActivity.this.appSettings = appSettings;
                // The presenter starts data loading only after settings arrive, and its success
                // later sets dataLoaded.
                withPresenter(SplashActions.ViewPresenter::startLoading);
                requestScreen(ScreenID.BUTTONS);
            }, SplashActivity.this::showError);

            String fcmToken = FirebaseInstanceId.getInstance().getToken();
            // The FCM token is sent only when it differs from the last one saved, so an unchanged
            // token is not sent again on every launch.
            if (fcmToken != null && !fcmToken.equals(Preferences.getString(Preferences.SP_FCM_TOKEN))) {
                sendToken(fcmToken);
            }
        });

    }

    private void requestScreen(int id) {
        request(ApiManager.getScreenSettings(id), mScreenMApi -> {
            // The screen response body is not used; only the completion matters here.
            screensLoaded = true;
            processingAfterRequests();
        });

    }

    private <T> void request(Observable<T> observable, Consumer<T> callback) {
        // Errors from every request go to showError, and the disposable is kept so onDestroy can
        // cancel the call.
        compositeSubscription.add(UtilNet.request(observable, callback, this::showError));
    }


    @Override
    public void checkAppState() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests and the delayed launch so neither runs after the activity is
        // gone.
        compositeSubscription.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected SplashActions.ViewPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public void setDataLoaded() {
        dataLoaded = true;
        processingAfterRequests();
    }

    /**
     * With a null user, id and token are stored as null; with an empty token only the id is kept;
     * only a non-empty token saves every field and passes true as the last flag. The current
     * registration state is passed back unchanged.
     */
    private void saveUser(User user) {
        if (user == null) {
            UtilUser.save(null, null, null, null, UtilUser.isRegistered(), false);
        } else if (TextUtils.isEmpty(user.getUserToken())) {
            UtilUser.save(null, null, user.getId(), null, UtilUser.isRegistered(), false);
        } else {
            UtilUser.save(user.getEmail(), user.getDisplayName(), user.getId(), user.getUserToken(), UtilUser.isRegistered(), true);
        }
    }

    private void sendToken(String fcmToken) {
        // Saved before the request completes, so the comparison in sendLanguage sees the new token
        // even if sending fails.
        Preferences.edit(editor -> editor.putString(Preferences.SP_FCM_TOKEN, fcmToken));
        // No callback is given, so the response is not handled.
        request(ApiManager.sendFcmToken(fcmToken), null);
    }

    @Override
    public String screenName() {
        return "Splash";
    }

    /**
     * Called from both the screen callback and setDataLoaded, so it acts on whichever of those
     * finishes last.
     */
    private void processingAfterRequests() {
        if (screensLoaded && dataLoaded && languageLoaded) {
            handler = new Handler();
            // Waits 500 ms before moving on.
            handler.postDelayed(() -> {
                if (appSettings != null) {
                    VersionControl versionControl = appSettings.getVersionControl();
                    // A notify or force update flag routes to the update screen with the force
                    // flag passed along, and the normal start route is skipped.
                    if (versionControl.isNotifyUpdateApp() || versionControl.isForceUpdateApp()) {
                        launchTask(UpdateMyAppActivity.class, UpdateMyAppActivity.bundle(versionControl.isForceUpdateApp()));
                        return;
                    }
                }
                // Reached when settings are null or neither update flag is set.
                launchTask(UtilWay.start());
            }, 500);
        }
    }

    @Override
    public void unlockButtons() {

    }

    @Override
    public void updateTimer(long timeInMillis) {

    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public boolean hasLoadingAdditional() {
        return false;
    }
}
