/*
 * Assorted static helpers for starting an intent only when an activity can handle it, posting work
 * to the main looper, reading the device's Android ID, checking for the Play Store package, and
 * hex-encoding an MD5 digest.
 */
package com.valleren.gifts_pirate.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.valleren.gifts_pirate.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    public static void launchIntentSafe(Context context, Intent intent, Action onFailed) {
        if (context == null) return;

        // resolveActivity returns null when no installed activity matches, so onFailed runs
        // instead of startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            onFailed.invoke();
        } else {
            context.startActivity(intent);
        }
    }

    public static void onMainThread(Runnable runnable) {
        // A new Handler is made on every call, and post returns at once. The runnable runs later
        // on the main thread, even when the caller is already on it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static void onMainThreadDelayed(long ms, Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, ms);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean gappsInstalled() {
        Context context = App.getApp();
        // With no App context the check is skipped and true is returned. Only a
        // NameNotFoundException for the Play Store package gives false.
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII input the digest
            // depends on that charset.
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0..255, and the padding gives two
                // digits per byte. For example, byte -1 becomes "ff" and byte 10 becomes "0a", so
                // 16 digest bytes make 32 characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case callers get an empty string.
        return "";
    }
}
