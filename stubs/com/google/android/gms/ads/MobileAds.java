// Stand-in for Google Mobile Ads (legacy API): no ad network is reached; initialisation does
// nothing and the rewarded video instance is a local stand-in.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private static final RewardedVideoAd REWARDED_VIDEO_AD = new RewardedVideoAd();

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }

    /** One rewarded video object per process, as the app expects a shared instance. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return REWARDED_VIDEO_AD;
    }
}
