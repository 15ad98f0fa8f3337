// Stand-in for the Tapjoy SDK placement video listener: the stand-in offerwall plays no video, so
// it is never called.
package com.tapjoy;

public interface TJPlacementVideoListener {

    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String message);

    void onVideoComplete(TJPlacement placement);
}
