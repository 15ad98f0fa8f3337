/*
 * Coordinates logout: a view click goes to the model's network request, and the success callback
 * here deletes the Firebase instance ID, clears the stored user data and relaunches the splash
 * activity. The deletion runs asynchronously on an io thread, so clearing data and launching
 * happen without waiting for it, and its outcome is only logged.
 */
package com.valleren.gifts_pirate.ui.logout;

import com.valleren.gifts_pirate.ui.SplashActivity;
import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.utils.Logger;
import com.valleren.gifts_pirate.utils.UtilUser;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LogoutPresenter extends BasePresenter<LogoutActions.View, LogoutActions.Model> implements LogoutActions.ViewPresenter, LogoutActions.ModelPresenter {

  LogoutPresenter(LogoutActions.View view) {
    super(view);
  }

  @Override
  protected LogoutActions.Model createModelInstance() {
    return new LogoutModel(this);
  }

  @Override
  public void logout() {
    withModel(LogoutActions.Model::logout);
  }

  @Override
  public void onLogoutSuccess() {
    // Everything below runs only while a view is attached to this presenter.
    withView(view -> {
      Single.fromCallable(() -> {
        // Only whether a token exists is logged, never the token itself
        Logger.d("before : " + (FirebaseInstanceId.getInstance().getToken() != null ? "token present" : "no token"));
        // deleteInstanceId is a blocking call, which is why the Single is subscribed on
        // Schedulers.io rather than the main thread.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        Logger.d("after : " + (FirebaseInstanceId.getInstance().getToken() != null ? "token present" : "no token"));

        // An RxJava Single cannot emit null, so a placeholder object is returned just to signal
        // completion.
        return new Object();

      }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object o) throws Exception {
          Logger.d("success delete ");
        }
      }, e -> {
        Logger.d(e.getMessage());
        Logger.d("error delete ");
      });


      // This runs right after subscribe returns, usually before the deletion has finished.
      UtilUser.clearUserData();
      view.launchTask(SplashActivity.class);
    });
  }
}
