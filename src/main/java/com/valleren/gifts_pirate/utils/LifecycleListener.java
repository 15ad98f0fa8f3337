/*
 * Tracks activities for the whole process as a singleton registered for lifecycle callbacks.
 * Counters of created, started and resumed activities go up and down with each callback. A weak
 * reference holds the last started activity, and a list of weak references holds live activities.
 * init must run before get, which throws otherwise.
 */
package com.valleren.gifts_pirate.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valleren.gifts_pirate.ui.wow.WowActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LifecycleListener implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "LifecycleListener";

    private static final String FORMAT = "\ncreated = %d\n started = %d\n resumed = %d\n current = %s\n isForeground = %b\n isBackground = %b\n";
    private static LifecycleListener instance;
    private int created, started, resumed;
    private WeakReference<Activity> foreground = new WeakReference<>(null);
    private List<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * Registers only once; later calls do nothing, even with another Application.
     */
    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new LifecycleListener();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static LifecycleListener get() {
        if (instance == null) {
            throw new RuntimeException("LifecycleListener not initialized!");
        }
        return instance;
    }

    @Override
    public String toString() {
        Activity current = foreground.get();
        return String.format(Locale.US, FORMAT,
                created, started, resumed,
                current == null ? "none" : current.toString(),
                isForeground(),
                isBackground());
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        ++created;
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ++started;
        // The newest started activity becomes foreground. When one activity opens another, the new
        // one starts before the old one stops, so the identity check in onActivityStopped keeps
        // the new one.
        foreground = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        --resumed;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        --started;
        // Clears the reference only if the stopping activity is still the foreground one.
        if (activity == foreground.get()) {
            foreground.clear();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        --created;
        // Rebuilds the list, dropping the destroyed activity and any references already collected.
        List<WeakReference<Activity>> list = new ArrayList<>();
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && a != activity) {
                list.add(ref);
            }
        }
        activities = list;
    }

    public boolean isForeground() {
        return started > 0;
    }

    public boolean isBackground() {
        // Both checks are false when no activity has been created; isBackground needs at least one
        // created activity and none started.
        return created > 0 && started == 0;
    }

    public Activity getForegroundActivity() {
        return foreground.get();
    }

    public List<WeakReference<Activity>> getActivities() {
        // Copies the list, but the WeakReference objects inside it are shared.
        return new ArrayList<>(activities);
    }

    public boolean isWowScreenForeground() {
        // False when there is no foreground activity.
        return getForegroundActivity() instanceof WowActivity;
    }
}
