/*
 * Turns errors into blocking dialogs for an activity. showError(Throwable) sends null,
 * NullPointerException and GlideException to the connection-error dialog, and sends other errors
 * by message to showError(String). That method handles an expired token separately. Each dialog
 * can only be closed with its OK button, which then runs the given Action.
 */
package com.valleren.gifts_pirate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.engine.GlideException;
import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ui.SplashActivity;

public class UtilAlert {

    /**
     * Static for the whole process. It starts true and is cleared after the first token-expiry
     * retry on SplashActivity.
     */
    private  static boolean flag = true;

    public static void showError(Activity activity, Throwable err) {
        if (err != null) err.printStackTrace();
        // A throwable whose localized message is null or empty still ends in the connection-error
        // dialog, through showError(String).
        if (err != null && !(err instanceof NullPointerException) && !(err instanceof GlideException))
            showError(activity, err.getLocalizedMessage());
        else
            noInternetConnection(activity, activity::finish);
    }

    public static void showError(Activity activity, String err) {
        if (err == null || err.length() == 0)
            noInternetConnection(activity, activity::finish);
        else if (err.equals("Token not valid")) {

            // The first time a "Token not valid" error reaches a live SplashActivity, loading is
            // restarted and no dialog is shown. On every later occasion, and on any other
            // activity, the user data is cleared and SplashActivity is started in a new, cleared
            // task.
            if(!flag || !activity.getClass().equals(SplashActivity.class) || activity.isFinishing() || activity.isDestroyed() ) {
            error(activity, "Your session has expired. Please log in again.", () -> {
                UtilUser.clearUserData();
                Intent i = new Intent(activity, SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(i);
                activity.finish();
            });
          }else {
                ((SplashActivity)activity).restartLoading();
                flag = false;
            }
        }else
            error(activity, err, activity::finish);
    }

    public static void noInternetConnection(Activity activity, Action action) {
        alert(activity, "Connection error!", "Please connect to the Internet to continue using app!", action);
    }

    public static void error(Context context, String message, Action action) {
        // A finishing activity gets no dialog, so the Action never runs.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setNeutralButton(R.string.ok, (dialog, id) -> {
                    dialog.dismiss();
                    action.invoke();
                }).create().show();
    }

    public static void alert(Activity activity, String title, String message, Action action) {
        if (activity.isFinishing()) return;
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setNeutralButton(R.string.ok, (dialog, id) -> {
                    dialog.dismiss();
                    // When the message equals the enter_correct_email string, OK only closes the
                    // dialog and the Action is skipped.
                    if(!message.equals(activity.getResources().getString(R.string.enter_correct_email)))
                        action.invoke();
                }).create();
        alertDialog.show();
    }

}
