// Stand-in for the Google Play Services Tasks API (com.google.android.gms.tasks): the listener a
// Task calls with the exception once it has failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
