// Stand-in for the Appnext SDK callback told when the stand-in interstitial is closed.
package com.appnext.core.callbacks;

public interface OnAdClosed {

    void onAdClosed();
}
