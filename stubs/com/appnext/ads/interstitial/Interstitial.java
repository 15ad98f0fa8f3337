// Stand-in for the Appnext interstitial: shows no ad. loadAd reports loaded; showAd reports opened
// and then closed. Callbacks are posted to the main looper and go to whichever callback is set
// when they run.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public final class Interstitial {

    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClosed onAdClosed;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    /** The stand-in never fails to load, so the error callback is not kept. */
    public void setOnAdErrorCallback(OnAdError callback) {
    }

    /** Nobody clicks the stand-in ad, so the click callback is not kept. */
    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void loadAd() {
        post(() -> {
            loaded = true;
            if (onAdLoaded != null) {
                onAdLoaded.adLoaded(placementId, AppnextAdCreativeType.STATIC);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(() -> {
            if (onAdOpened != null) {
                onAdOpened.adOpened();
            }
        });
        post(() -> {
            if (onAdClosed != null) {
                onAdClosed.onAdClosed();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
