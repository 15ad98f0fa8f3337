// Stand-in for the Appnext SDK callback told when the interstitial is clicked; nobody clicks the
// stand-in ad, so it is never called.
package com.appnext.core.callbacks;

public interface OnAdClicked {

    void adClicked();
}
