/*
 * Single shared coordinator that starts AdMob, AppNext and Tapjoy from an AdsSettings object,
 * keeps one ad object per supported placement and shows ads by provider and placement name. When a
 * requested ad is not ready, it walks the configured fallback list, recursing through showAd until
 * one shows or every entry has been tried. A single AdsListener set by the caller receives the end
 * of whichever ad plays and is cleared after each ad ends. Each successful show records revenue
 * and reports an ad event.
 */
package com.valleren.gifts_pirate.ads;

import static com.valleren.gifts_pirate.ads.AdsConstants.PLACEMENT_INTERSTITIAL;
import static com.valleren.gifts_pirate.ads.AdsConstants.PLACEMENT_OFFERWALL;
import static com.valleren.gifts_pirate.ads.AdsConstants.PLACEMENT_REWARDED_VIDEO;
import static com.valleren.gifts_pirate.ads.AdsConstants.PROVIDER_AD_MOB;
import static com.valleren.gifts_pirate.ads.AdsConstants.PROVIDER_APP_NEXT;
import static com.valleren.gifts_pirate.ads.AdsConstants.PROVIDER_TAP_JOY;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.valleren.gifts_pirate.ads.settings.AdsEvent;
import com.valleren.gifts_pirate.ads.settings.AdsEvents;
import com.valleren.gifts_pirate.ads.settings.AdsFallback;
import com.valleren.gifts_pirate.ads.settings.AdsPlacement;
import com.valleren.gifts_pirate.ads.settings.AdsProvider;
import com.valleren.gifts_pirate.ads.settings.AdsSettings;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilNet;
import com.valleren.gifts_pirate.utils.events.EventLogger;
import com.google.ads.mediation.chartboost.ChartboostAdapter;
import com.google.ads.mediation.inmobi.InMobiAdapter;
import com.google.ads.mediation.tapjoy.TapjoyAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.List;

public class AdsManager {

    /**
     * Marks fallbackOffset as not yet chosen for the current chain.
     */
    private static final int NONE = -1;
    /**
     * Volatile so the double-checked lazy creation in get publishes a fully built instance to
     * other threads.
     */
    private static volatile AdsManager instance = null;

    /**
     * AdMob callbacks read this directly. It is null before setListener and after each ad ends, so
     * every callback checks for null.
     */
    AdsListener listener;

    /**
     * Ordered provider and placement pairs tried when an ad cannot be shown; null until init runs.
     */
    private List<AdsFallback> fallbacks;

    public static AdsManager get() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built once when the instance is created and reused for every interstitial load, while the
     * rewarded video builds a fresh request for each load.
     */
    private final AdRequest adMobRequest = getAdMobRequest();
    private InterstitialAd adMobInterstitial = null;
    private RewardedVideoAd adMobRewardedVideo = null;

    private Interstitial appNextInterstitial = null;

    /**
     * Package-private because CustomTJConnectListener assigns it after Tapjoy connects; null until
     * then.
     */
    TJPlacement tapjoyOfferwall = null;

    /**
     * Attaches extras for each mediated adapter and registers fixed test devices, which then
     * receive test ads.
     */
    private static AdRequest getAdMobRequest() {
        final Bundle tapjoyExtras = new TapjoyAdapter.TapjoyExtrasBundleBuilder().setDebug(false).build();
        final Bundle appLovinExtras = new AppLovinExtras.Builder().setMuteAudio(false).build();
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(TapjoyAdapter.class, tapjoyExtras)
                .addNetworkExtrasBundle(ApplovinAdapter.class, appLovinExtras)
                .addNetworkExtrasBundle(InMobiAdapter.class, new Bundle())
                .addNetworkExtrasBundle(ChartboostAdapter.class, new ChartboostAdapter.ChartboostExtrasBundleBuilder().build())
                .addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build())
                .addTestDevice("87812E2A82201FAD0EFD5D9B772B5BE1")
                .addTestDevice("F8BBD9265229D79C98160D13B2B63C7C")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
    }

    /**
     * Until this runs, every show returns false because neither ad objects nor fallbacks exist.
     * Provider names not listed in AdsConstants are ignored, and a provider listed twice is set up
     * twice.
     */
    public void init(final Context context, final AdsSettings adsSettings) {
        fallbacks = adsSettings.getFallbacks();
        final List<AdsProvider> providers = adsSettings.getProviders();
        for (final AdsProvider provider : providers) {
            switch (provider.getName()) {
                case PROVIDER_AD_MOB:
                    initAdMob(context, provider);
                    break;
                case PROVIDER_APP_NEXT:
                    initAppNext(context, provider);
                    break;
                case PROVIDER_TAP_JOY:
                    initTapJoy(context, provider);
                    break;
            }
        }
    }

    private void initAdMob(final Context context, final AdsProvider provider) {
        MobileAds.initialize(context, provider.getAppId());

        // Each placement's ad starts loading as soon as it is created so it can be ready for the
        // first show; placement types other than interstitial and rewarded video are skipped.
        for (final AdsPlacement placement : provider.getPlacements()) {
            switch (placement.getType()) {
                case PLACEMENT_INTERSTITIAL:
                    initAdMobInterstitial(context, placement.getId());
                    break;
                case PLACEMENT_REWARDED_VIDEO:
                    initAdMobRewardedVideo(context, placement.getId());
                    break;
            }
        }
    }

    private void initAdMobInterstitial(final Context context, final String id) {
        adMobInterstitial = new InterstitialAd(context);
        adMobInterstitial.setAdUnitId(id);
        adMobInterstitial.setAdListener(new AdListener() {

            // True when an ad opens and turns false once the user leaves the app through it, so
            // the later onAdClosed does not end the same ad a second time.
            private boolean open;

            {
                open = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Each closed interstitial is replaced by a fresh load so the next show finds an
                // ad ready.
                adMobInterstitial.loadAd(adMobRequest);
                if (open && listener != null) {
                    listener.safeOnAdEnd(true, false);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                open = false;
                if (listener != null) {
                    // Reports a click and ends the ad at once, because the user has left the app
                    // through it.
                    listener.safeOnAdEnd(true, true);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                open = true;
            }
        });
        adMobInterstitial.loadAd(adMobRequest);
    }

    private void initAdMobRewardedVideo(final Context context, final String id) {
        adMobRewardedVideo = MobileAds.getRewardedVideoAdInstance(context);
        adMobRewardedVideo.setUserId(id);
        adMobRewardedVideo.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdOpened() {
                // Starts loading the next rewarded video as soon as this one opens, so a later
                // show can find one loaded.
                adMobRewardedVideo.loadAd(id, getAdMobRequest());
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (listener != null) {
                    // A close is reported as not completed. If the video finished first,
                    // onRewardedVideoCompleted has already ended it and cleared the listener, so
                    // this branch is skipped.
                    listener.safeOnAdEnd(false, false);
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (listener != null) {
                    listener.safeOnAdEnd(true, false);
                }
            }

            @Override
            public void onRewarded(final RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }
        });
        adMobRewardedVideo.loadAd(id, getAdMobRequest());
    }

    /**
     * Show failures of any kind, including errors thrown by the SDK, go to the fallback chain
     * instead of propagating.
     */
    private boolean showAdMobInterstitial() {
        try {
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
                sendAdRevenueEventLog(PROVIDER_AD_MOB);
                return true;
            } else {
                return getNextFallback(PROVIDER_AD_MOB, PLACEMENT_INTERSTITIAL);
            }
        } catch (final Throwable throwable) {
            return getNextFallback(PROVIDER_AD_MOB, PLACEMENT_INTERSTITIAL);
        }
    }

    private boolean showAdMobRewardedVideo() {
        if (adMobRewardedVideo != null && adMobRewardedVideo.isLoaded()) {
            sendAdRevenueEventLog(PROVIDER_AD_MOB);
            adMobRewardedVideo.show();
            return true;
        } else {
            return getNextFallback(PROVIDER_AD_MOB, PLACEMENT_REWARDED_VIDEO);
        }
    }

    private void initAppNext(final Context context, final AdsProvider provider) {
        Appnext.init(context);

        for (final AdsPlacement placement : provider.getPlacements()) {
            if (PLACEMENT_INTERSTITIAL.equals(placement.getType())) {
                initAppNextInterstitial(context, placement.getId());
            }
        }
    }

    private void initAppNextInterstitial(final Context context, final String id) {
        appNextInterstitial = new Interstitial(context, id);
        // No-op callbacks; setListener later replaces the click, close, error and open callbacks
        // with the caller's AdsListener.
        appNextInterstitial.setOnAdLoadedCallback((bannerId, creativeType) -> {
        });
        appNextInterstitial.setOnAdErrorCallback(data -> {
        });
        appNextInterstitial.loadAd();
    }

    /**
     * Package-private so AdsListener can reload after an AppNext ad closes; does nothing before
     * the interstitial exists.
     */
    void loadAppNextAd() {
        if (appNextInterstitial != null) {
            appNextInterstitial.loadAd();
        }
    }

    private boolean showAppNextInterstitial() {
        if (appNextInterstitial != null && appNextInterstitial.isAdLoaded()) {
            sendAdRevenueEventLog(PROVIDER_APP_NEXT);
            appNextInterstitial.showAd();
            return true;
        } else {
            // Starts a load so a later request can succeed, then tries the fallback chain for this
            // one.
            loadAppNextAd();
            return getNextFallback(PROVIDER_APP_NEXT, PLACEMENT_INTERSTITIAL);
        }
    }

    private void initTapJoy(final Context context, final AdsProvider provider) {
        // The connection is asynchronous. The offerwall placement is created only after connect
        // and user id setup succeed, so until then showTapjoyOfferwall falls back.
        Tapjoy.connect(context, provider.getAppId(), null, new CustomTJConnectListener(this, provider));
    }

    private boolean showTapjoyOfferwall() {
        if (tapjoyOfferwall != null && tapjoyOfferwall.isContentAvailable()) {
            sendAdRevenueEventLog(PROVIDER_TAP_JOY);
            tapjoyOfferwall.showContent();
            return true;
        } else {
            return getNextFallback(PROVIDER_TAP_JOY, PLACEMENT_OFFERWALL);
        }
    }


    /**
     * Looks up the stored provider and placement for the reduce-time event and opens
     * AdvertisementActivity with them; if no such event is stored, nothing is shown.
     */
    public static void showReduceTimeVideo(final Activity activity) {
        final AdsEvent item = Database.getAdsEventByName(AdsEvents.MAKE_REQUEST_REDUCE_TIME.getName());
        if (item != null) {
            activity.startActivity(AdvertisementActivity.get(activity, 0, item.getProviderName(), item.getPlacementType()));

        }
    }

    /**
     * Attaches the listener to the AppNext interstitial and the Tapjoy offerwall if they already
     * exist, and stores it for AdMob callbacks; passing null detaches it. A Tapjoy placement
     * created after this call does not receive it.
     */
    public void setListener(final AdsListener listener) {
        if (appNextInterstitial != null) {
            appNextInterstitial.setOnAdClickedCallback(listener);
            appNextInterstitial.setOnAdClosedCallback(listener);
            appNextInterstitial.setOnAdErrorCallback(listener);
            appNextInterstitial.setOnAdOpenedCallback(listener);
        }
        if (tapjoyOfferwall != null) {
            tapjoyOfferwall.setVideoListener(listener);
        }
        this.listener = listener;
    }

    /**
     * Called from AdsListener.safeOnAdEnd so that callbacks arriving after an ad has ended reach
     * no listener.
     */
    void clearListeners() {
        setListener(null);
    }

    public AdsListener getListener() {
        return listener;
    }

    // fallback

    private int fallbackIndex;
    /**
     * fallbackOffset is the list position where the current chain starts, and fallbackIndex counts
     * the entries already tried. Both return to 0 and NONE when a chain ends.
     */
    private int fallbackOffset;

    {
        fallbackIndex = 0;
        fallbackOffset = NONE;
    }

    private void resetFallback() {
        fallbackIndex = 0;
        fallbackOffset = NONE;
    }

    // Shows the next fallback after the failed one; a failing show recurses back here through showAd.
    private boolean getNextFallback(final String failedProvider, final String failedPlacement) {
        // Before init there is no list, so nothing can be shown.
        if (fallbacks == null) {
            return false;
        }

        boolean showing = false;

        // Stops after as many tries as there are entries, so a list where every entry fails ends
        // instead of recursing forever; an empty list returns false at once.
        if (fallbackIndex < fallbacks.size()) {

            if (fallbackOffset == NONE) {
                fallbackOffset = 0;
                // failedProvider and failedPlacement name the ad that just failed; the chain starts
                // right after its entry. With no match, or null arguments, it starts at entry 0.
                if (failedProvider != null && failedPlacement != null) {
                    for (int i = 0, length = fallbacks.size(); i < length; i++) {
                        final AdsFallback f = fallbacks.get(i);
                        if (f.getProviderName().equals(failedProvider) && f.getPlacementType().equals(failedPlacement)) {
                            fallbackOffset = i + 1;
                            break;
                        }
                    }
                }
            }

            // Example: with entries [A, B, C] and B failed, the offset is 2, so the tries go to C
            // at (0+2)%3, then A at (1+2)%3, then B at (2+2)%3. A further failure sees index 3 and
            // returns false.
            final int index = (fallbackIndex + fallbackOffset) % fallbacks.size();
            final AdsFallback fallback = fallbacks.get(index);
            // Incremented before showAd because a failing showAd re-enters this method and must
            // see the next step.
            fallbackIndex++;
            showing = showAd(fallback.getProviderName(), fallback.getPlacementType());
        }
        // Runs on every return, inner ones included, so the next failure after this chain starts a
        // new chain from its own failed entry.
        resetFallback();

        return showing;
    }

    /**
     * Dispatches on provider, then on placement. Null names and unsupported combinations go to the
     * fallback chain with no failed entry named, so a fresh chain starts at entry 0.
     */
    public boolean showAd(@AdsProviderName final String provider, @AdsPlacementType final String placement) {
        if (provider == null || placement == null) {
            return getNextFallback(null, null);
        }

        switch (provider) {
            case PROVIDER_AD_MOB:
                switch (placement) {
                    case PLACEMENT_INTERSTITIAL:
                        return showAdMobInterstitial();
                    case PLACEMENT_REWARDED_VIDEO:
                        return showAdMobRewardedVideo();
                    default:
                        return getNextFallback(null, null);
                }
            case PROVIDER_APP_NEXT:
                switch (placement) {
                    case PLACEMENT_INTERSTITIAL:
                        return showAppNextInterstitial();
                    default:
                        return getNextFallback(null, null);
                }
            case PROVIDER_TAP_JOY:
                switch (placement) {
                    case PLACEMENT_OFFERWALL:
                        return showTapjoyOfferwall();
                    default:
                        return getNextFallback(null, null);
                }
            default:
                return getNextFallback(null, null);
        }
    }

    /**
     * Marks the ad as shown, logs revenue for the provider and reports the ad event over the
     * network; no callbacks are passed.
     */
    private void sendAdRevenueEventLog(final String provider) {
        Preferences.setAdShown(true);
        EventLogger.sendAdRevenueEvent(provider, AdsProvider.getRevenueByProvider(provider));

        UtilNet.request(ApiManager.sendAdsEvents(true), null, null);
    }

}
