package com.valleren.gifts_pirate;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valleren.gifts_pirate.ads.AdsListener;
import com.valleren.gifts_pirate.ads.AdsManager;
import com.valleren.gifts_pirate.ui.additional.Additional;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.ui.additional.UninstallActivity;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;
import com.valleren.gifts_pirate.ui.you_won.YouWonActivity;
import com.valleren.gifts_pirate.utils.Coins;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.returnResult;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The "additional" sequence the screens data hangs on the guest start screen: an ad, the coins
 * popup and the uninstall popup run in their order before the app opens Home; the ad fallback
 * order from app settings, and the Tapjoy offerwall's own ending.
 */
@RunWith(RobolectricTestRunner.class)
public class AdditionalStepsTest {

    private static final String AD_SHOWN = "GET v1/events/ad_revenue?ad_rev=1&ad_failed=0";
    private static final String AD_FAILED = "GET v1/events/ad_revenue?ad_rev=0&ad_failed=1";

    private backend.BackendServer backend;
    private final List<DataSource> played = new ArrayList<>();

    @BeforeClass
    public static void serveData() {
        AppTestSupport.serveData("additional-steps-data", data -> {
            AppTestSupport.screenIn(data, 257892).getAsJsonArray("fields").addAll(JsonParser.parseString("["
                    + "{\"key\":\"show_ads_popup\",\"type\":\"show_ads\",\"order\":\"1\",\"provider_name\":\"adMob\",\"placement_type\":\"intersticial\"},"
                    + "{\"key\":\"coins_won_popup\",\"type\":\"popup\",\"order\":\"2\",\"value\":\"150\"},"
                    + "{\"key\":\"uninstall_popup\",\"type\":\"popup\",\"order\":\"3\",\"sub_fields\":["
                    + "{\"key\":\"sound_button\",\"type\":\"sound\",\"value\":\"{base}/sound/uninstall.wav\"}]}]").getAsJsonArray());
            // AdMob's interstitial (not its rewarded video), Appnext and Tapjoy are set up. The
            // fallbacks are listed out of order.
            JsonObject ads = data.getAsJsonObject("app_settings").getAsJsonObject("ads_settings");
            ads.add("providers", JsonParser.parseString("["
                    + "{\"name\":\"adMob\",\"app_id\":\"stand-in-app\",\"revenue\":1,\"placements\":["
                    + "{\"id\":\"stand-in-interstitial\",\"type\":\"intersticial\"}]},"
                    + "{\"name\":\"appNext\",\"app_id\":\"stand-in-appnext\",\"revenue\":1,\"placements\":["
                    + "{\"id\":\"stand-in-appnext-interstitial\",\"type\":\"intersticial\"}]},"
                    + "{\"name\":\"tapjoy\",\"app_id\":\"stand-in-tapjoy\",\"revenue\":1,\"placements\":["
                    + "{\"id\":\"stand-in-offerwall\",\"type\":\"offerwall\"}]}]"));
            ads.add("fallback_priority_order", JsonParser.parseString("["
                    + "{\"order\":2,\"provider_name\":\"appNext\",\"placement_type\":\"intersticial\"},"
                    + "{\"order\":1,\"provider_name\":\"adMob\",\"placement_type\":\"rewarded_video\"},"
                    + "{\"order\":3,\"provider_name\":\"adMob\",\"placement_type\":\"intersticial\"}]"));
        });
    }

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
    }

    @Test
    public void startButtonRunsAdCoinsAndUninstallStepsThenOpensHome() {
        StartActivity start = AppTestSupport.startAsGuest();
        File uninstallSound = new File(RuntimeEnvironment.getApplication().getFilesDir(), "uninstall.wav");
        runUntil("the uninstall sound download", uninstallSound::exists);
        int coinsBefore = Coins.get();
        start.findViewById(R.id.btStart).performClick();

        // 1: the screen's ad, from the stand-in, which opens and closes it at once.
        AdvertisementActivity ad = follow(AdvertisementActivity.class);
        assertEquals("adMob", ad.getIntent().getStringExtra(Additional.ADVERTISEMENT_PROVIDER_NAME));
        assertEquals("intersticial", ad.getIntent().getStringExtra(Additional.ADVERTISEMENT_PLACEMENT_TYPE));
        assertTrue("the ad closed", ad.isFinishing());
        returnResult(start, ad);
        runUntil("the shown ad's report", () -> backend.requests().contains(AD_SHOWN));

        // 2: the coins popup, with the coins the stand-in paid for this screen.
        YouWonActivity won = follow(YouWonActivity.class);
        waitForText(won, "You won 150 coins");
        assertEquals(coinsBefore + 150, Coins.get());
        won.findViewById(R.id.bt).performClick();
        returnResult(start, won);

        // 3: the uninstall popup, with its texts and its sound played from the downloaded file.
        UninstallActivity uninstall = follow(UninstallActivity.class);
        waitForText(uninstall, "Before you go");
        assertTrue(played.contains(DataSource.toDataSource(uninstallSound.getAbsolutePath())));
        uninstall.findViewById(R.id.bt).performClick();
        returnResult(start, uninstall);

        follow(HomeActivity.class);
        assertFalse(backend.requests().contains(AD_FAILED));
    }

    @Test
    public void missingAdFallsBackInSettingsOrderAndOfferwallEndsOnItsThankYou() {
        AppTestSupport.startAsGuest();
        List<String> calls = new ArrayList<>();
        AdsManager.get().setListener(new AdsListener() {
            @Override
            public void onAdStart() {
                calls.add("start");
            }

            @Override
            public void onAdEnd(boolean completed, boolean clicked) {
                calls.add("end");
            }
        });
        // AdMob's rewarded video is not set up, so the next fallback after it in order (Appnext,
        // whose ad reports its start, not AdMob's interstitial, which follows it in the list as
        // sent) is shown.
        Activity ad = Robolectric.buildActivity(AdvertisementActivity.class,
                AdvertisementActivity.get(RuntimeEnvironment.getApplication(), 1, "adMob", "rewarded_video")).setup().get();
        runUntil("the ad to end", ad::isFinishing);
        assertEquals(List.of("start", "end"), calls);
        runUntil("the shown ad's report", () -> backend.requests().contains(AD_SHOWN));
        assertFalse(backend.requests().contains(AD_FAILED));

        // Asked for by name, the Tapjoy offerwall is followed by its thank-you screen, whose
        // button leaves.
        Activity offerwall = Robolectric.buildActivity(AdvertisementActivity.class,
                AdvertisementActivity.get(RuntimeEnvironment.getApplication(), 1, "tapjoy", "offerwall")).setup().get();
        waitForText(offerwall, "Offers");
        assertFalse(offerwall.isFinishing());
        AppTestSupport.clickText(offerwall, "OK");
        assertTrue(offerwall.isFinishing());
    }
}
