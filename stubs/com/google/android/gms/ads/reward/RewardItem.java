// Stand-in for the Google Mobile Ads reward item: handed to onRewarded by the stand-in
// RewardedVideoAd; the app reads nothing from it, so it carries nothing.
package com.google.android.gms.ads.reward;

public final class RewardItem {

    RewardItem() {
    }
}
