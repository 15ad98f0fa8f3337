package com.valleren.gifts_pirate.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

/**
 * Checking for network connectivity.
 */
public class InternetConnection {

    /**
     *
     * @return true if there's a network connection, otherwise false.
     */
    public static boolean checkConnection(final Context context) {
        // Only checks that an active network exists, and its connected state is not consulted.
        // Throws if the service is unavailable.
        ConnectivityManager connMgr = (ConnectivityManager) Objects.requireNonNull(context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null;
    }

}
