/*
 * Checks that an ad step whose provider and fallback providers are all missing from the ads
 * settings still lets the user through. serveData edits the served data once for the class: it
 * adds a show_ads field to one screen and sets a fallback list that names only unconfigured
 * providers. The test then taps Start as a guest. It expects the ad screen to finish at once, Home
 * to follow, and the backend to get a failure report and no revenue report.
 */
package com.valleren.gifts_pirate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.returnResult;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An ad step whose provider, and every fallback's provider, is missing from app settings: the
 * failure is reported and the app moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class NoAdTest {

    @BeforeClass
    public static void serveData() {
        // The lambda changes the parsed JSON before it is served as no-ad-data. Because this runs
        // in @BeforeClass, every test in the class sees the changed data.
        AppTestSupport.serveData("no-ad-data", data -> {
            // Appends a show_ads field naming appNext to screen 257892's fields array, which turns
            // that screen into an ad step.
            AppTestSupport.screenIn(data, 257892).getAsJsonArray("fields").add(JsonParser.parseString(
                    "{\"key\":\"show_ads_popup\",\"type\":\"show_ads\",\"order\":\"1\",\"provider_name\":\"appNext\",\"placement_type\":\"intersticial\"}"));
            // Only AdMob is set up, and it is not among the fallbacks.
            JsonObject ads = data.getAsJsonObject("app_settings").getAsJsonObject("ads_settings");
            // Sets the fallbacks to tapjoy and then appNext, and neither is configured, so no
            // provider in the chain can resolve.
            ads.add("fallback_priority_order", JsonParser.parseString("["
                    + "{\"order\":1,\"provider_name\":\"tapjoy\",\"placement_type\":\"offerwall\"},"
                    + "{\"order\":2,\"provider_name\":\"appNext\",\"placement_type\":\"intersticial\"}]"));
        });
    }

    @Test
    public void adStepWithNoAdReportsTheFailureAndGoesOn() {
        backend.BackendServer backend = AppTestSupport.startBackend();
        StartActivity start = AppTestSupport.startAsGuest();
        start.findViewById(R.id.btStart).performClick();
        AdvertisementActivity ad = follow(AdvertisementActivity.class);
        // Checking isFinishing right after follow shows the screen gave up while it was being
        // created, not after waiting for an ad.
        assertTrue("the ad screen leaves at once", ad.isFinishing());
        // Passes the ad screen's result back to StartActivity, which moves the flow on to Home.
        returnResult(start, ad);
        follow(HomeActivity.class);
        // The report arrives asynchronously, so the recorded requests are polled for the ad_rev=0,
        // ad_failed=1 form.
        runUntil("the failed ad's report", () -> backend.requests().contains("GET v1/events/ad_revenue?ad_rev=0&ad_failed=1"));
        assertFalse(backend.requests().contains("GET v1/events/ad_revenue?ad_rev=1&ad_failed=0"));
    }
}
