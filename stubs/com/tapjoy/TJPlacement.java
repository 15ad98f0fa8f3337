// Stand-in for the Tapjoy SDK placement (offerwall): shows nothing. requestContent reports request
// success and content ready; showContent reports content show and then content dismiss. Each
// callback is posted to the main looper.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public final class TJPlacement {

    private final TJPlacementListener listener;
    private boolean contentAvailable;

    TJPlacement(String name, TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        post(() -> {
            if (listener != null) {
                listener.onRequestSuccess(this);
            }
        });
        post(() -> {
            contentAvailable = true;
            if (listener != null) {
                listener.onContentReady(this);
            }
        });
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public void showContent() {
        if (!contentAvailable) {
            return;
        }
        contentAvailable = false;
        post(() -> {
            if (listener != null) {
                listener.onContentShow(this);
            }
        });
        post(() -> {
            if (listener != null) {
                listener.onContentDismiss(this);
            }
        });
    }

    /** The offerwall plays no video, so the video listener is not kept. */
    public void setVideoListener(TJPlacementVideoListener videoListener) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
