/*
 * Handles the install referrer broadcast: it decodes the "referrer" extra into key/value pairs and
 * stores the utm_* values in the "appnext" preferences. utm_content becomes the static guid that
 * AppnextTrack sends, and ftrack then schedules the install call. On the first broadcast in a
 * process, the intent is also passed to this package's other enabled, exported receivers. An
 * unexpected error falls back to AppnextTrack.track and posts the stack trace to an error endpoint
 * in the background.
 */
package com.appnext.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Appnext helper class for tracing app installs
 *
 * @hide
 */
public final class ReferralReceiver extends BroadcastReceiver {


    private final static String PREFS_FILE_NAME = "appnext";

    // the parameters we store from the referral URL.
    private static final String[] EXPECTED_PARAMETERS = new String[]{"utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign"};

    /**
     * Static so AppnextTrack.get_guid sees the value parsed in this process; empty until a
     * referrer with utm_content arrives.
     */
    public static String guid = "";

    /**
     * Kept from the last onReceive so getPackage can report the package name.
     */
    Context context;

    /**
     * Process-wide, so forwarding happens only for the first broadcast after the process starts.
     */
    private static boolean first = true;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        try {

            this.context = context;

            if (first) {
                try {
                    first = false;
                    // on the first call, forward the intent to the other exported receivers of this package
                    final List<ResolveInfo> broadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
                    if (broadcastReceivers.size() > 0) {
                        // Forwarding is skipped unless this receiver is the first resolved match
                        // for the intent.
                        if (broadcastReceivers.get(0).activityInfo.name.equals(ReferralReceiver.this.getClass().getName())) {
                            for (ResolveInfo ri : broadcastReceivers) {
                                ActivityInfo info = ri.activityInfo;
                                if (info.enabled && info.exported && info.packageName.equals(context.getPackageName())) {
                                    String name = info.name;
                                    // Skipping this class prevents recursion. Every other receiver
                                    // is instantiated directly and called synchronously with the
                                    // intent retargeted to it, and its failure is ignored so the
                                    // rest still run.
                                    if (!info.name.equals(ReferralReceiver.this.getClass().getName()))
                                        try {
                                            BroadcastReceiver broadcastReceiver = (BroadcastReceiver) Class.forName(name).newInstance();
                                            intent.setClassName(context, name);
                                            broadcastReceiver.onReceive(context, intent);
                                        } catch (Throwable t) {
                                        }
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                }
            }

            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Touching the extras forces the bundle to unparcel; if that throws, the
                    // broadcast is dropped before reaching the error report.
                    extras.containsKey(null);
                }
            } catch (Throwable t) {
                return;
            }

            // the data parameters map.
            Map<String, String> params = new HashMap<>();

            String referralString;
            // we attempt to get the "referrer" string from the address.
            // if there is none or it has zero length we abort the attempt.
            referralString = intent.getStringExtra("referrer");
            if (referralString == null || referralString.length() == 0) {
                return;
            }

            // the referral string is url encoded so we have to decode it before we can use it.
            try {
                // Turns e.g. "utm_source%3Dx%26utm_content%3Dabc" into
                // "utm_source=x&utm_content=abc", which the split below needs.
                referralString = URLDecoder.decode(referralString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }

            // keep the raw referrer
            SharedPreferences.Editor spe = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();
            // Stores the undecoded extra, not the decoded string.
            spe.putString("ref", intent.getStringExtra("referrer"));
            spe.apply();

            // we have the string pairs devided with "&".
            // we devide them first to splits.
            String[] splits = referralString.split("&");
            for (String s : splits) {

                // we then devide every couple to key, value
                String[] stringPair = s.split("=", 2);
                if (stringPair.length == 2) {
                    params.put(stringPair[0], stringPair[1]);
                }

            }

            // guid is our key for everything
            if (params.get("utm_content") != null) {
                // A referrer without utm_content leaves any earlier guid unchanged.
                guid = params.get("utm_content");
            }

            storeReferralParams(context, params);
            // ftrack rather than track: the sent flag was just reset, and the new guid should go
            // out.
            AppnextTrack.ftrack(context);

        } catch (Throwable t) {
            // On error, track is used instead, which respects the sent flag.
            AppnextTrack.track(context);
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            t.printStackTrace(pw);
            String stackTrace = errors.toString();
            pw.close();
            String data = "";
            try {
                data = intent.getDataString();
            } catch (Throwable th1) {
            }
            // The AsyncTask moves the report's network call off the receiver thread.
            new PostErr("referral crash", data, stackTrace, getPackage(), getDevice(), "").execute();
        }
    }



    /**
     * Writes only the expected keys that are present, leaving older stored values for absent keys,
     * and resets appnextSent so the install call is sent again.
     */
    private static void storeReferralParams(Context context, Map<String, String> params) {
        // we log all the values we got using SharedPreferences mechanism.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : EXPECTED_PARAMETERS) {
            String value = params.get(key);
            if (value != null) {
                editor.putString(key, value);
            }
        }

        editor.putBoolean("appnextSent", false);

        // a single apply for all the writes.
        editor.apply();
    }

    private static Map<String, String> retrieveReferralParams(Context context) {
        Map<String, String> params = new HashMap<>();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        for (String key : EXPECTED_PARAMETERS) {
            String value = prefs.getString(key, null);
            if (value != null)
                params.put(key, value);
        }

        return params;
    }

    /**
     * Posts the six report fields as a form body through AppnextTrack.performURLCall; a failed
     * post is ignored and never retried.
     */
    private class PostErr extends AsyncTask<Void, Void, Void> {

        String title;
        String dataString;
        String stackTrace;
        String packageName;
        String device;
        String extra;

        public PostErr(String title, String dataString, String stackTrace, String packageName, String device, String extra) {
            this.title = title;
            this.dataString = dataString;
            this.stackTrace = stackTrace;
            this.packageName = packageName;
            this.device = device;
            this.extra = extra;
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> hp = new HashMap<String, String>();
            hp.put("e", title);
            hp.put("r", dataString);
            hp.put("y", stackTrace);
            hp.put("g", packageName);
            hp.put("p", device);
            hp.put("d", extra);
            try {
                AppnextTrack.performURLCall("https://admin.appnext.com/AdminService.asmx/ery", hp);
            } catch (Throwable th) {
            }
            return null;
        }

    }

    /**
     * Returns the URL-encoded "android <sdk> <manufacturer> <model>" string, or plain "android" if
     * UTF-8 is unsupported.
     */
    private String getDevice() {
        String deviceAndroid = "";
        String newLine = "";
        try {
            deviceAndroid += newLine + "android" + " " + Build.VERSION.SDK_INT + " " + Build.MANUFACTURER + " " + Build.MODEL;
            deviceAndroid = URLEncoder.encode(deviceAndroid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "android";
        }
        return deviceAndroid;
    }

    /**
     * Returns "" when context is unset or the call fails, so the error report still goes out.
     */
    private String getPackage() {
        try {
            return context.getPackageName();
        } catch (Throwable t) {
            return "";
        }
    }
}
