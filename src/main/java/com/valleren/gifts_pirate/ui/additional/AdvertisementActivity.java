/*
 * Shows one ad from a named provider and placement, then closes and returns the order given as its
 * result. It wraps the listener already in AdsManager, so earlier callers still get start and end
 * events. onResume uses two flags to detect an ad that never started or that left without ending,
 * and it schedules a delayed close message. The Chartboost lifecycle calls pass each activity
 * lifecycle step on to that SDK.
 */
package com.valleren.gifts_pirate.ui.additional;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chartboost.sdk.Chartboost;
import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ads.AdsListener;
import com.valleren.gifts_pirate.ads.AdsManager;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.Thrower;
import com.valleren.gifts_pirate.utils.UtilNet;
import com.valleren.gifts_pirate.utils.events.EventLogger;

public class AdvertisementActivity extends BaseActivity {
    private static final int MSG_NEED_CLOSE_ACTIVITY = 1;
    /**
     * Milliseconds to wait on resume for an ad that was requested but has not started.
     */
    private static final int DELAY_BEFORE_START_ADS = 1000;
    /**
     * Milliseconds to wait on resume after an ad has started, before treating it as ended.
     */
    private static final int DELAY_AFTER_START_ADS = 700;

    /**
     * All three extras are required, and initView stops through Thrower.extra when any of them is
     * missing.
     */
    public static Intent get(Context context, int order, String providerName, String placementName) {
        return new Intent(context, AdvertisementActivity.class)
                .putExtra(Additional.ORDER, order)
                .putExtra(Additional.ADVERTISEMENT_PROVIDER_NAME, providerName)
                .putExtra(Additional.ADVERTISEMENT_PLACEMENT_TYPE, placementName);
    }

    /**
     * True from a successful showAd call until onAdStart or the close message.
     */
    private boolean isAdStartProcessing = false;
    private boolean isAdStarted = false;

    /**
     * Closing by timeout reports an end with canShow true and videoWatchedFully false, then goes
     * back.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_NEED_CLOSE_ACTIVITY) {
                isAdStarted = false;
                isAdStartProcessing = false;
                // Skips the report and the back step if the activity is already closing.
                if (!isFinishing()) {
                    AdsListener listener = AdsManager.get().getListener();
                    if (listener != null) listener.safeOnAdEnd(true, false);
                    onBackPressed();
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutResId() {
        return R.layout.advertisement_activity;
    }

    @Override
    protected void initView() {
        // Cleared before showAd, so afterwards it tells whether an ad was marked shown during this
        // attempt.
        Preferences.setAdShown(false);
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra(Additional.ORDER)
                || !intent.hasExtra(Additional.ADVERTISEMENT_PLACEMENT_TYPE)
                || !intent.hasExtra(Additional.ADVERTISEMENT_PROVIDER_NAME)) Thrower.extra();
        else {
            final int order = intent.getIntExtra(Additional.ORDER, 0);
            final String providerName = intent.getStringExtra(Additional.ADVERTISEMENT_PROVIDER_NAME);
            final String placementName = intent.getStringExtra(Additional.ADVERTISEMENT_PLACEMENT_TYPE);
            // The order is set as the result code before the ad starts, so every close path
            // returns it.
            setResult(order);
            showProgressView();
            AdsManager adsManager = AdsManager.get();
            adsManager.setListener(new AdsListener() {
                // Captured when the wrapper is built, so the previous listener is chained and not
                // lost.
                final AdsListener listener = adsManager.getListener();

                @Override
                public void onAdStart() {
                    if (isAdStartProcessing) {
                        isAdStartProcessing = false;
                        // A started ad cancels the pending timeout that would otherwise close the
                        // activity.
                        handler.removeCallbacksAndMessages(null);
                    }
                    isAdStarted = true;
                    // Posted to the main looper so hiding the progress view runs on the main
                    // thread whatever thread calls onAdStart.
                    new Handler(Looper.getMainLooper()).post(() -> hideProgressView());
                    if (listener != null) listener.onAdStart();
                }

                @Override
                public void onAdEnd(boolean canShow, boolean videoWatchedFully) {
                    isAdStarted = false;
                    handler.removeCallbacksAndMessages(null);
                    // The tapjoy offerwall shows a notice fragment; every other ad closes the
                    // activity.
                    if (isTapJoyOfferWall()) launchFragment(new AdsOfferwallFragment());
                    else finish();
                    if (listener != null) listener.safeOnAdEnd(canShow, videoWatchedFully);
                }
            });
            // When showAd fails, a failure event and an ads event are sent only if no ad was
            // marked shown, and the activity then goes back.
            if (!adsManager.showAd(providerName, placementName)) {
                if (!Preferences.isAdShown()) {
                    EventLogger.sendAdFailedEvent();
                    UtilNet.request(ApiManager.sendAdsEvents(false), null, null);
                }
                onBackPressed();
            } else isAdStartProcessing = true;
        }

    }

    @Override
    public String screenName() {
        return "Ads";
    }

    @Override
    public void onBackPressed() {
        // Finishes only when Chartboost does not handle the back press itself.
        if (!Chartboost.onBackPressed()) finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Chartboost.onResume(this);

        // Returning here while waiting for the ad to start closes after 1000 ms unless onAdStart
        // cancels it; returning after a started ad, except the offerwall, closes after 700 ms
        // unless onAdEnd comes first.
        if (isAdStartProcessing) {
            showProgressView();
            handler.sendEmptyMessageDelayed(MSG_NEED_CLOSE_ACTIVITY, DELAY_BEFORE_START_ADS);
        } else if (isAdStarted && !isTapJoyOfferWall()) {
            showProgressView();
            handler.sendEmptyMessageDelayed(MSG_NEED_CLOSE_ACTIVITY, DELAY_AFTER_START_ADS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    /**
     * True only when the provider is exactly "tapjoy" and the placement exactly "offerwall".
     */
    private boolean isTapJoyOfferWall() {
        final Intent intent = getIntent();
        return intent != null
                && "tapjoy".equals(intent.getStringExtra(Additional.ADVERTISEMENT_PROVIDER_NAME))
                && "offerwall".equals(intent.getStringExtra(Additional.ADVERTISEMENT_PLACEMENT_TYPE));
    }
}
