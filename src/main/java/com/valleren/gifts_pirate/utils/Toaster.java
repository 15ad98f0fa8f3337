/*
 * Shows a single app-wide toast, replacing the previous one instead of queuing behind it.
 */
package com.valleren.gifts_pirate.utils;

import android.widget.Toast;

import com.valleren.gifts_pirate.App;

public class Toaster {

    private static Toast toast;

    public static void show(String text) {
        if (toast != null) {
            toast.cancel();
        }
        // Text longer than 50 characters gets LENGTH_LONG. A null text throws on length().
        toast = Toast.makeText(App.getApp(), text, text.length() > 50 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

}
