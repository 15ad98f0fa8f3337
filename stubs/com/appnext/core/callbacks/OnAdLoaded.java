// Stand-in for the Appnext SDK callback told when the stand-in interstitial is loaded.
package com.appnext.core.callbacks;

import com.appnext.core.AppnextAdCreativeType;

public interface OnAdLoaded {

    void adLoaded(String bannerId, AppnextAdCreativeType creativeType);
}
