// Stand-in for the Google Mobile Ads rewarded video: plays no video. loadAd reports loaded; show
// reports opened, started, completed, the reward and closed, each posted to the main looper.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Replays the rewarded video callback sequence without a network; unlike the real SDK, it ignores
 * the user id, ad unit and request, and never reports a load failure.
 */
public final class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setUserId(String userId) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
            }
        });
        post(() -> {
            if (listener != null) {
                listener.onRewardedVideoStarted();
            }
        });
        post(() -> {
            if (listener != null) {
                listener.onRewardedVideoCompleted();
            }
        });
        post(() -> {
            if (listener != null) {
                listener.onRewarded(new RewardItem());
            }
        });
        post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
