package com.valleren.gifts_pirate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valleren.gifts_pirate.ui.SplashActivity;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.valleren.gifts_pirate.AppTestSupport.clickText;
import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sounds from the screens data, and the install referrer kept for the Appnext tracker. */
@RunWith(RobolectricTestRunner.class)
public class SoundsAndInstallTrackingTest {

    private backend.BackendServer backend;
    private final List<DataSource> played = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
    }

    private static DataSource file(File file) {
        return DataSource.toDataSource(file.getAbsolutePath());
    }

    @Test
    public void soundsAreDownloadedOnceAndPlayedFromTheDataFolder() {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        File button = new File(folder, "ok.wav");
        File home = new File(folder, "home.wav");
        AppTestSupport.launch();
        StartActivity languages = follow(StartActivity.class);
        runUntil("the sound downloads", () -> button.exists() && home.exists());

        // Choosing the language loads the screens again, and Splash once more.
        waitForText(languages, "English");
        clickText(languages, "English");
        follow(SplashActivity.class);
        StartActivity start = follow(StartActivity.class);
        runUntil("the start screen", () -> start.findViewById(R.id.btStart) != null);

        // The start button's sound (the "ok" button's in the screens data), then Home's sound.
        start.findViewById(R.id.btStart).performClick();
        assertTrue(played.contains(file(button)));
        follow(HomeActivity.class);
        runUntil("Home's sound", () -> played.contains(file(home)));

        assertEquals(1, Collections.frequency(backend.requests(), "GET sound/ok.wav"));
        assertEquals(1, Collections.frequency(backend.requests(), "GET sound/home.wav"));
    }

    @Test
    public void installReferrerIsKeptWhereTheTrackerReadsIt() {
        AppTestSupport.launch();
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store%26utm_content%3Dclick-42%26utm_campaign%3Dpirates"));
        shadowOf(getMainLooper()).idle();

        SharedPreferences kept = app.getSharedPreferences("appnext", Context.MODE_PRIVATE);
        assertEquals("store", kept.getString("utm_source", null));
        assertEquals("click-42", kept.getString("utm_content", null));
        assertEquals("pirates", kept.getString("utm_campaign", null));
    }
}
