package com.valleren.gifts_pirate;

import android.content.Intent;

import com.valleren.gifts_pirate.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;

/** The launcher activity starts and, with no backend listening, ends in the no-internet popup. */
@RunWith(RobolectricTestRunner.class)
public class NoBackendTest {

    @Test
    public void launcherWithoutBackendShowsNoInternetPopup() {
        System.setProperty("backend.url", "http://127.0.0.1:9/");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitForText(splash, "Whoops!");
    }
}
