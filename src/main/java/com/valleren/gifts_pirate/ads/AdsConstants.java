/*
 * Provider and placement names that AdsManager switches on, so settings must use these exact
 * strings.
 */
package com.valleren.gifts_pirate.ads;

public interface AdsConstants {

    String PROVIDER_AD_MOB = "adMob";
    String PROVIDER_APP_NEXT = "appNext";
    String PROVIDER_TAP_JOY = "tapjoy";

    String PLACEMENT_INTERSTITIAL = "intersticial";
    String PLACEMENT_REWARDED_VIDEO = "rewarded_video";
    String PLACEMENT_OFFERWALL = "offerwall";

}
