/*
 * Turns AppNext and Tapjoy ad callbacks into two hooks that subclasses implement, onAdStart and
 * onAdEnd. A click flag is tracked between open and close. An error becomes a start followed by an
 * end. Every end first detaches listeners from AdsManager.
 */
package com.valleren.gifts_pirate.ads;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

public abstract class AdsListener implements OnAdClicked, OnAdClosed, OnAdError, OnAdLoaded, OnAdOpened, TJPlacementVideoListener {

    /**
     * Reset when an ad opens and passed on as the clicked flag when it closes.
     */
    private boolean clicked;

    @Override
    public void adClicked() {
        clicked = true;
    }

    @Override
    public void onAdClosed() {
        safeOnAdEnd(true, clicked);
        // Reloads the AppNext interstitial after it closes so the next show has content ready.
        AdsManager.get().loadAppNextAd();
    }

    @Override
    public void adError(final String data) {
        onAdError(data);
    }

    @Override
    public void adOpened() {
        clicked = false;
        onAdStart();
    }

    @Override
    public void adLoaded(final String bannerId, final AppnextAdCreativeType creativeType) {

    }

    @Override
    public void onVideoStart(final TJPlacement placement) {
        onAdStart();
    }

    @Override
    public void onVideoError(final TJPlacement placement, final String data) {
        onAdError(data);
    }

    @Override
    public void onVideoComplete(final TJPlacement placement) {
        safeOnAdEnd(true, false);
    }

    public void safeOnAdEnd(final boolean completed, final boolean clicked) {
        // Clearing first means later callbacks from the same ad find no listener, and a listener
        // set inside onAdEnd is not wiped afterwards.
        AdsManager.get().clearListeners();
        onAdEnd(completed, clicked);
    }

    public abstract void onAdStart();

    public abstract void onAdEnd(final boolean completed, final boolean clicked);

    private void onAdError(final String data) {
        // An error still emits a start and a completed end, so a subscriber waiting for onAdEnd is
        // released.
        onAdStart();
        safeOnAdEnd(true, false);
    }

    private static final String TAG = "AdsListener";
    private static final String TAG_APP_NEXT = TAG + "_AppNext";

}
