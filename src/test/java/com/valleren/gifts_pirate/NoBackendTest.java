/*
 * Launches the app with the backend URL pointed at a local port where nothing listens, and checks
 * that the splash screen ends in the no-internet popup.
 */
package com.valleren.gifts_pirate;

import android.app.Activity;

import com.valleren.gifts_pirate.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertTrue;

/** The launcher activity starts and, with no backend listening, ends in the no-internet popup. */
@RunWith(RobolectricTestRunner.class)
public class NoBackendTest {

    @Test
    public void launcherWithoutBackendShowsNoInternetPopup() {
        // Set before launch, so the requests made at startup go to the address with no backend.
        System.setProperty("backend.url", "http://127.0.0.1:9/");
        Activity splash = AppTestSupport.launch();
        assertTrue(splash instanceof SplashActivity);
        // Waits for the popup's title, since the failed request and the popup come asynchronously.
        waitForText(splash, "Whoops!");
    }
}
