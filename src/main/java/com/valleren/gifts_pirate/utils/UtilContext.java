package com.valleren.gifts_pirate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valleren.gifts_pirate.App;

/**
 * Facts about the installed app, read from the package manager under the app's own package name.
 */
public final class UtilContext {

    private UtilContext() {
    }

    /**
     * The versionName of the installed app, or null when it cannot be read.
     */
    public static String getAppVersion() {
        Context context = App.getApp();
        if (context == null) return null;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Like getAppVersion, but "" instead of null, so a query parameter built from it is never
     * dropped.
     */
    public static String getAppVersionOrEmptyString() {
        String version = getAppVersion();
        return version != null ? version : "";
    }
}
