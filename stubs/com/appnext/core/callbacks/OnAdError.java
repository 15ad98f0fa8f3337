// Stand-in for the Appnext SDK callback told when the interstitial fails to load; the stand-in
// never fails, so it is never called.
package com.appnext.core.callbacks;

public interface OnAdError {

    void adError(String error);
}
