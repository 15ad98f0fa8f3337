/*
 * Application entry point that keeps a process-wide handle to itself, starts lifecycle tracking
 * and, when the build flag allows, crash reporting. onCreate must run before getApp returns
 * anything but null; the other helpers read system services or package data when called.
 */
package com.valleren.gifts_pirate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.valleren.gifts_pirate.utils.InternetConnection;
import com.valleren.gifts_pirate.utils.LifecycleListener;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class App extends MultiDexApplication {

	/**
	 * Set in onCreate, so it is null before the application object has been created.
	 */
	private static App app;

	public static App getApp() {
		return (app);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before LifecycleListener.init so that code run from init can already call getApp.
		app = (this);
		LifecycleListener.init(this);
		if(BuildConfig.enableCrashMonitoring) {
			Fabric.with(this, new Crashlytics());
		}
	}

	private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

	public boolean checkInternet(){
		return InternetConnection.checkConnection(getApplicationContext());
	}

	/**
	 * True only when a process named after this package has foreground importance; a null process
	 * list or no match gives false.
	 */
	public static boolean isAppRunning(final Context context) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		if (procInfos != null)
		{
			for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
				if (processInfo.processName.equals(context.getPackageName())) {
					if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Digests the signing certificates of the app package.
	 */
	public void generateHash(){
		// Each signing certificate is fed into its own SHA digest; a missing package or algorithm
		// is silently ignored.
		try {
			PackageInfo info = getPackageManager().getPackageInfo("com.valleren.gifts_pirate",PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
	}

}
