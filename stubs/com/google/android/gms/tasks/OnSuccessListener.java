// Stand-in for the Google Play Services Tasks API (com.google.android.gms.tasks): the listener a
// Task calls with its result once it has succeeded.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
