/*
 * Finishes Tapjoy setup after the SDK connects. It sets the user id and, once that succeeds,
 * creates each offerwall placement of the provider, requests its content and stores it on
 * AdsManager. A failure at either step leaves the offerwall unset, so AdsManager keeps falling
 * back for that placement.
 */
package com.valleren.gifts_pirate.ads;

import com.valleren.gifts_pirate.ads.settings.AdsPlacement;
import com.valleren.gifts_pirate.ads.settings.AdsProvider;
import com.valleren.gifts_pirate.utils.UtilUser;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.Tapjoy;

import java.lang.ref.WeakReference;

public class CustomTJConnectListener implements TJConnectListener {

	/**
	 * Weak references, so this pending callback does not keep the manager or provider reachable;
	 * if either has been collected, no placement is set up.
	 */
	private final WeakReference<AdsManager> adsManager;
    private final WeakReference<AdsProvider> adsProvider;

    public CustomTJConnectListener(final AdsManager adsManager, final AdsProvider adsProvider) {
        this.adsManager = new WeakReference<>(adsManager);
        this.adsProvider = new WeakReference<>(adsProvider);
    }

    @Override
    public void onConnectSuccess() {
        Tapjoy.setUserID(UtilUser.getUserId(), new TJSetUserIDListener() {
            @Override
            public void onSetUserIDSuccess() {

                Tapjoy.setEarnedCurrencyListener((currencyName, currencyAmount) -> {
                });

                final CustomTJPlacementListener tapjoyPlacementListener = new CustomTJPlacementListener();

                final AdsManager manager = adsManager.get();
                final AdsProvider provider = adsProvider.get();
                if (manager != null && provider != null) {
                    for(final AdsPlacement placement : provider.getPlacements()){
                        if (AdsConstants.PLACEMENT_OFFERWALL.equals(placement.getType())) {
                            // With several offerwall placements, each one replaces the previous
                            // one and the last stays on the manager; all of them share one
                            // placement listener.
                            manager.tapjoyOfferwall = Tapjoy.getPlacement(placement.getId(), tapjoyPlacementListener);
                            manager.tapjoyOfferwall.requestContent();
                        }
                    }
                }
            }

            @Override
            public void onSetUserIDFailure(String message) {
            }
        });
    }

    @Override
    public void onConnectFailure() {

    }

}
