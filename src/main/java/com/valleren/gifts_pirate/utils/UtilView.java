/*
 * Static view helpers for three jobs: hiding the soft keyboard for a view's window, picking one of
 * three raw resources at random, and detaching a global layout listener. Each returns quietly when
 * the view, the listener or the system service is missing.
 */
package com.valleren.gifts_pirate.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.valleren.gifts_pirate.R;

import java.util.Random;

public class UtilView {
    public static void hideKeyboard(View view) {
        if (view == null) return;

        InputMethodManager imm = (InputMethodManager) view
                .getContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (imm == null) return;

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getProgressViewResourceId() {
        // A new Random is made on each call, and nextInt(3) yields 0, 1 or 2, so each of the three
        // resources has an equal chance.
        switch (new Random().nextInt(3)) {
            case 0:
                return R.raw.red;
            case 1:
                return R.raw.white;
            default:
                return R.raw.yellow;
        }
    }

    public static void removeOnGlobalLayoutListenerForTheView(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view == null || listener == null) return;

        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer == null) return;

        observer.removeOnGlobalLayoutListener(listener);
    }
}
