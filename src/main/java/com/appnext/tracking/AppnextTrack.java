/*
 * Sends a one-time install tracking call, plus separate post-install action calls, to a remote
 * endpoint. track checks the persisted "appnextSent" flag in the "appnext" preferences; ftrack
 * stores the context, warms the advertising ID on a background thread and schedules
 * trackingRunnable on the main looper. Each run hands notifyServer to a new thread and reposts
 * itself every 20 seconds until the flag is set or the context is cleared. All state is static and
 * shared, and callbacks are cleared before each post, so at most one run is queued.
 */
package com.appnext.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Appnext tracking library
 *
 * @hide
 */
public final class AppnextTrack {
    /**
     * Runs on the main looper, so the blocking network call goes to a new thread; reposting makes
     * a failed attempt retry 20 seconds later.
     */
    private static Runnable trackingRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyServer("v5");
                }
            }).start();
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(trackingRunnable, BASE_DELAY);
        }
    };
    /**
     * Shared by ftrack, postInstall and notifyServer; nulled after a successful send so later runs
     * stop at the first check.
     */
    private static Context context;
    /**
     * Cached advertising ID; an empty string means unresolved, so getAdsID repeats the lookup
     * until it finds a non-empty value.
     */
    private static String adsID = "";
    private static Handler handler;

    /**
     * Retry interval in milliseconds; ftrack's first delay works out to 3 × 20000 / 20 = 3000 ms.
     */
    private static final long BASE_DELAY = 20 * 1000l;

    /**
     * sends an Appnext tracking call to the server. If already got a successful tracking call it will be ignored.
     *
     * @param context the context of the app.
     */
    public static synchronized void track(Context context) {

        // storeReferralParams resets this flag to false when a new referrer arrives, which
        // re-enables sending.
        final SharedPreferences p = context.getSharedPreferences("appnext", Context.MODE_PRIVATE);
        if (p.getBoolean("appnextSent", false)) {

            return;

        } else {

            ftrack(context);
        }

    }

    /**
     * Package-private so ReferralReceiver can schedule a send directly, skipping track's sent-flag
     * check; nothing is scheduled while no guid is known.
     */
    static synchronized void ftrack(final Context context) {

        AppnextTrack.context = context;
        if (get_guid(AppnextTrack.context).equals("")) {
            return;
        }

        // The ID lookup may block, so it runs off the caller's thread and fills the adsID cache
        // that notifyServer reads later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAdsID(AppnextTrack.context);
            }
        }).start();

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Repeated calls restart the 3-second countdown instead of stacking runnables.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(trackingRunnable, 3 * BASE_DELAY / 20L);

    }

    /**
     * Runs on a worker thread; any Throwable, including a non-200 response, is swallowed, so the
     * flag stays unset and the next run retries.
     */
    private static void notifyServer(String actionName) {
        // nothing to send any more: stop the retry loop
        if (context == null || context.getSharedPreferences("appnext", Context.MODE_PRIVATE).getBoolean("appnextSent", false)) {
            handler.removeCallbacksAndMessages(null);
            return;

        }


        try {

            String didSha = getAdsID(context);

            HashMap<String, String> hp = new HashMap<>();
            hp.put("did", didSha);
            hp.put("pak", context.getPackageName());
            hp.put("guid", get_guid(context));

            performURLCall("https://admin.appnext.com/AdminService.asmx/sit", hp);
            // Reached only when performURLCall returns, which happens only on HTTP 200.
            context.getSharedPreferences("appnext", Context.MODE_PRIVATE).edit().putBoolean("appnextSent", true).apply();
            handler.removeCallbacksAndMessages(null);
            context = null;

        } catch (Throwable t) {
        }
    }

    private static String getDevice() {
        try {
            return URLEncoder.encode("android " + Build.VERSION.SDK_INT + " " + Build.MANUFACTURER + " " + Build.MODEL,
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "android";
        }
    }

    /**
     * Post Install appnext track
     *
     * @param cont       the application context
     * @param actionName the action name to be try.
     */
    public static void postInstall(final Context cont, final String actionName) {
        // The install call is scheduled first, so posting an action also starts the one-time
        // install track if it hasn't succeeded yet.
        track(cont);
        if (cont == null || actionName == null) {
            Log.v("AppnextTrack", "postInstall: context and action cannot be null");
            return;
        }

        final Context context = cont;
        AppnextTrack.context = context;

        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyPost(context, actionName);
            }
        }).start();

    }

    /**
     * Sends the action as a GET with clickid set to the encoded guid; there is no retry and no
     * sent flag, so every postInstall call sends again.
     */
    private static void notifyPost(final Context mContext, final String mActionName) {
        String guid = get_guid(mContext);

        if (guid.equals("")) {
            return;
        }

        try {
            performURLCall("https://admin.appnext.com/PostInstall.aspx?clickid=" + URLEncoder.encode(guid, "UTF-8") + "&action=" + URLEncoder.encode(mActionName, "UTF-8"), null);
        } catch (Throwable t) {
        }

    }


    /**
     * should return a string with the url content or exception if error.
     */
    static String performURLCall(String queryURL, HashMap<String, String> data) throws IOException {
        // Uses a form-encoded POST when data is non-null and a plain GET otherwise; 8-second
        // connect and read timeouts bound the blocking.
        HttpURLConnection urlConnection = null;
        BufferedWriter writer = null;
        OutputStream os = null;
        try {
            URL url = new URL(queryURL);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(8000);
            int timeoutConnection = 8000;
            urlConnection.setConnectTimeout(timeoutConnection);
            urlConnection.setDoInput(true);

            if (data != null) {
                // configure URLConnection...
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);

                // write data to your outputstream and continue working on the urlConnection
                os = urlConnection.getOutputStream();
                writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(data));
                writer.flush();
            }

            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200 becomes an HttpRetryException, and the body is read only
            // on 200.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                String responseMessage = urlConnection.getResponseMessage();
                throw new HttpRetryException(responseMessage, responseCode);
            }
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
            return sb.toString();
        } finally {
            // Each cleanup step has its own catch, so a null writer or stream (a GET never opens
            // them) or a failing close doesn't skip the rest.
            try {
                urlConnection.disconnect();
            } catch (Throwable th) {
            }
            try {
                writer.flush();
                writer.close();
            } catch (Throwable th2) {
            }

            try {
                os.close();
            } catch (Throwable th4) {
            }
        }
    }

    /**
     * Joins encoded pairs in HashMap order with & only between them, e.g. {did=x, pak=a.b} gives
     * "did=x&pak=a.b".
     */
    private static String getPostDataString(HashMap<String, String> params) {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }

        return result.toString();
    }

    /**
     * Synchronized so the warm-up thread and notifyServer don't resolve the ID at the same time.
     * It tries AdsIDHelper when the Google Play services client class is present, then
     * AppnextGpsHelper, then AppnextAdvertisingIdClient, falling through on an empty result.
     */
    private static synchronized String getAdsID(Context con) {
        if (!adsID.equals("")) {
            return adsID;
        }

        String adsIDprocess = "";
        boolean isAndroidAdsLibAvailable = true;
        try {
            // check if ads lib exist
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        } catch (ClassNotFoundException e) {
            isAndroidAdsLibAvailable = false;
        }

        if (isAndroidAdsLibAvailable) {
            adsIDprocess = AdsIDHelper.getIdThread(con);
        }

        if (adsIDprocess == null || adsIDprocess.equals("")) {
            adsIDprocess = AppnextGpsHelper.getAdvertisingId(con);

            if (adsIDprocess.equals("")) {
                try {
                    // This ID is returned only when limit ad tracking is off, and it skips the
                    // cache, so the whole lookup runs again on the next call.
                    if (!AppnextAdvertisingIdClient.getAdvertisingIdInfo(con).isLimitAdTrackingEnabled()) {
                        return AppnextAdvertisingIdClient.getAdvertisingIdInfo(con).getId();

                    }
                } catch (Throwable t2) {
                    adsIDprocess = "";
                }
            }
        }

        adsID = adsIDprocess;

        return adsID;
    }

    /**
     * Prefers the guid ReferralReceiver parsed in this process over the stored utm_content; ""
     * means callers have nothing to send.
     */
    private static String get_guid(Context con) {
        // try and get the the guid from the broadcast receiver.
        if (ReferralReceiver.guid != null && !ReferralReceiver.guid.equals("")) {
            return ReferralReceiver.guid;
        }

        SharedPreferences p = con.getSharedPreferences("appnext", Context.MODE_PRIVATE);
        String temp_guid = p.getString("utm_content", "");
        return temp_guid;
    }

}
