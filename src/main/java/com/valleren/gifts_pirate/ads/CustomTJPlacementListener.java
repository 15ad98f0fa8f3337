/*
 * Reacts to Tapjoy placement callbacks, but acts only when a placement's content is dismissed. At
 * that point it asks the same placement to load new content and tells the app's current ads
 * listener, read from AdsManager, that the ad has ended. All other callbacks are left empty.
 */
package com.valleren.gifts_pirate.ads;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

public class CustomTJPlacementListener implements TJPlacementListener {
    @Override
    public void onRequestSuccess(TJPlacement placement) {
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
    }

    @Override
    public void onContentReady(TJPlacement placement) {
    }

    @Override
    public void onContentShow(TJPlacement placement) {
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        // The reload starts before the listener is told, so it happens even when no listener is
        // set.
        placement.requestContent();
        AdsListener listener = AdsManager.get().listener;
        // The listener can be null, for example when nothing is waiting on an ad, so it is checked
        // before use.
        if (listener != null) {
            listener.safeOnAdEnd(false, false);
        }
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
    }
}
