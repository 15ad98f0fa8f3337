// Stand-in for the Appnext SDK callback told when the stand-in interstitial is opened.
package com.appnext.core.callbacks;

public interface OnAdOpened {

    void adOpened();
}
