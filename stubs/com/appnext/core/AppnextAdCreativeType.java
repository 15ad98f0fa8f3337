// Stand-in for the Appnext creative type: the stand-in interstitial is a static (non-video) ad.
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC
}
