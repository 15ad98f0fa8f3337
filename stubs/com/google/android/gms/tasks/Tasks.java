// Stand-in for the Google Play Services Tasks API (com.google.android.gms.tasks.Tasks): makes the
// already-completed tasks that the other stand-ins hand out.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {}

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
