/*
 * Finds the fragment currently shown in an activity, preferring the one in a given container, and
 * pops the whole back stack.
 */
package com.valleren.gifts_pirate.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentManagerUtils {
    public static Fragment getVisibleFragment(FragmentActivity activity, int containerId) {
        Fragment topFragment = activity.getSupportFragmentManager().findFragmentById(containerId);
        // An empty or hidden container falls back to scanning all fragments.
        if (topFragment == null || !topFragment.isVisible()) {
            return getVisibleFragment(activity);
        }
        return topFragment;
    }

    public static Fragment getVisibleFragment(FragmentActivity activity) {
        List<Fragment> allFragments = activity.getSupportFragmentManager().getFragments();
        // Returns the first visible fragment in the manager's list order, or null if none is
        // visible.
        for (Fragment fragment : allFragments) {
            if (fragment == null) continue;
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    public static String fragmentTostring(Fragment fragment) {
        if (fragment == null) {
            return "fragment is NULL";
        }

        return fragment.getClass().getCanonicalName() + ", isVisible= " + fragment.isVisible();
    }

    @SuppressWarnings("unused")
    public static void popBackStackAllFragments(FragmentActivity activity) {
        if (activity.isFinishing()) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        // popBackStack is asynchronous, so the count does not drop during the loop and one pop is
        // queued per entry; 3 entries queue 3 pops.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }
}
