// Stand-in for the Google Play Services Tasks API (com.google.android.gms.tasks.Task). The
// stand-in services answer at once, so a Task here is always complete and successful. Listeners
// are not called inside the add call: like the real API, they are posted to the main looper, and
// an activity-scoped listener is dropped when its activity has been destroyed by then.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed()) listener.onSuccess(result);
        });
        return this;
    }

    /** The stand-in's tasks never fail, so the listener is never called. */
    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return this;
    }
}
