// Stand-in for the Tapjoy SDK entry point: reaches no server. connect and setUserID report success
// (posted to the main looper); placements are local stand-in offerwalls.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public final class Tapjoy {

    private Tapjoy() {
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, TJConnectListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onConnectSuccess);
        }
    }

    public static void setUserID(String userId, TJSetUserIDListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onSetUserIDSuccess);
        }
    }

    /** The stand-in offerwall grants no currency, so the listener is not kept. */
    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
