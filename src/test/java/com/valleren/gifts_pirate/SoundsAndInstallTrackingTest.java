/*
 * Checks sound playback and install-referrer handling under Robolectric, with ShadowMediaPlayer
 * hooks installed in setUp that record each data source the app prepares and each player it
 * creates. The first test follows the launch through language choice, the close dialogs and Home,
 * then asserts on those records which files played from the app's files folder, and on backend
 * requests that each sound was fetched once. The second drives one player through the shadow clock
 * to its release, and the third broadcasts an install referrer and reads back the shared
 * preferences where it was stored.
 */
package com.valleren.gifts_pirate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valleren.gifts_pirate.audio.AudioManager;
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
import java.time.Duration;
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
    /**
     * Synchronized lists filled by the shadow hooks and read by assertions and runUntil
     * conditions.
     */
    private final List<DataSource> played = Collections.synchronizedList(new ArrayList<>());
    private final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // Every source is reported as 60,000 ms long, which is why the one-time test idles a full
        // minute to reach the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Builds the DataSource for a file path the same way, so equality with the recorded sources
     * works.
     */
    private static DataSource file(File file) {
        return DataSource.toDataSource(file.getAbsolutePath());
    }

    @Test
    public void soundsAreDownloadedOnceAndPlayedFromTheDataFolder() {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        File button = new File(folder, "ok.wav");
        File home = new File(folder, "home.wav");
        File no = new File(folder, "no.wav");
        AppTestSupport.launch();
        StartActivity languages = follow(StartActivity.class);
        // Waits until all three files exist in the files folder, so the later checks that sounds
        // play from those files start from a finished download.
        runUntil("the sound downloads", () -> button.exists() && home.exists() && no.exists());

        // Choosing the language loads the screens again, and Splash once more.
        waitForText(languages, "English");
        clickText(languages, "English");
        follow(SplashActivity.class);
        StartActivity start = follow(StartActivity.class);
        runUntil("the start screen", () -> start.findViewById(R.id.btStart) != null);

        // No on the close dialog plays the "no" sound.
        start.onBackPressed();
        waitForText(start, "Do you want to close the app?");
        clickText(start, "No");
        runUntil("the \"no\" sound", () -> played.contains(file(no)));

        // The start button's sound (the "ok" button's in the screens data), then Home's sound.
        start.findViewById(R.id.btStart).performClick();
        // Checked at once with no wait, so the start button's sound must begin within the click
        // itself.
        assertTrue(played.contains(file(button)));
        HomeActivity homeScreen = follow(HomeActivity.class);
        runUntil("Home's sound", () -> played.contains(file(home)));

        // Yes on Home's close dialog: its sound replaces the "no" sound, which stops.
        waitForText(homeScreen, "Bonus coins\nYou got 50 coins");
        clickText(homeScreen, "OK");
        homeScreen.onBackPressed();
        waitForText(homeScreen, "Do you want to close the app?");
        clickText(homeScreen, "Yes");
        // No player holding the no sound may still be STARTED once Yes was tapped.
        assertTrue(players.stream().noneMatch(player -> file(no).equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED));

        // Counted over the whole run, including the second pass through Splash, so exactly one GET
        // per file shows the reload reused the downloaded files.
        assertEquals(1, Collections.frequency(backend.requests(), "GET sound/ok.wav"));
        assertEquals(1, Collections.frequency(backend.requests(), "GET sound/home.wav"));
    }

    @Test
    public void aOneTimeSoundPlaysToItsEndAndIsReleased() {
        // The player is created here, so it is the first one recorded; idling the looper a minute
        // covers the 60,000 ms length set in setUp.
        AudioManager.playSoundOneTime(backend.getBaseUrl() + "sound/ok.wav");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Robolectric's shadow only reaches END after release, so this shows the player was
        // released and not just completed.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void installReferrerIsKeptWhereTheTrackerReadsIt() {
        AppTestSupport.launch();
        Context app = RuntimeEnvironment.getApplication();
        // Addressed to the app's own package; the referrer extra is percent-encoded as the store
        // sends it.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store%26utm_medium%26utm_content%3Dclick-42%26utm_campaign%3Dpirates%26utm_term%3Dcoins%3D100"));
        // Idling the main looper delivers the broadcast before the preferences are read.
        shadowOf(getMainLooper()).idle();

        // Each utm value is stored decoded, so utm_term keeps its inner equals sign as coins=100.
        SharedPreferences kept = app.getSharedPreferences("appnext", Context.MODE_PRIVATE);
        assertEquals("store", kept.getString("utm_source", null));
        assertEquals("click-42", kept.getString("utm_content", null));
        assertEquals("pirates", kept.getString("utm_campaign", null));
        assertEquals("coins=100", kept.getString("utm_term", null));
    }
}
