package com.valleren.gifts_pirate;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valleren.gifts_pirate.audio.WheelAudioManager;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.ui.base.view.wheel.WheelLayout;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.spin_and_win.SpinAndWinActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;
import com.valleren.gifts_pirate.ui.you_won.YouWonActivity;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.valleren.gifts_pirate.AppTestSupport.clickText;
import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Spin & Win from Home: the wheel built from the screens data, a tap on its centre button, the
 * stop on the prize the stand-in chose, the ad the answer asks for, and the you-won screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpinAndWinTest {

    @Test
    public void spinFromHomePaysThePrizeTheServerChose() {
        backend.BackendServer server = AppTestSupport.startBackend();
        HomeActivity home = openHome();
        clickText(home, "Spin and win");
        SpinAndWinActivity spin = follow(SpinAndWinActivity.class);
        // The six segments of the spinner field on 257906.
        assertTrue(visibleTexts(spin).containsAll(java.util.Arrays.asList("10", "20", "50", "5", "100", "25")));
        WheelLayout wheel = spin.findViewById(R.id.spin_and_win_wheel);
        // Child 1 is the centre button, enabled once v1/spin_result has given the prize.
        runUntil("the wheel to be armed", () -> wheel.getChildAt(1).isEnabled());
        int before = server.coinsOf(UtilUser.getUserId());

        // A tap on the centre button; the wheel turns in real time until it stops on the prize.
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0));
        // The stand-in asks for an ad with every spin; the ad stand-in shows and closes it.
        AdvertisementActivity ad = follow(AdvertisementActivity.class);
        runUntil("the ad to close", ad::isFinishing);
        shadowOf(spin).receiveResult(ad.getIntent(), shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());

        YouWonActivity won = follow(YouWonActivity.class);
        int prize = won.getIntent().getIntExtra(YouWonActivity.EXTRA_YOU_WON_COINS, -1);
        int after = server.coinsOf(UtilUser.getUserId());
        assertEquals("the wheel stops on the prize the stand-in paid", after - before, prize);
        assertEquals(after, Coins.get());
        assertTrue(visibleTexts(won).contains("You won " + prize + " coins"));
    }

    @Test
    public void wheelSoundLoopingWhenTheThemeChangesEndsAndIsReleased() {
        AppTestSupport.startBackend();
        List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        HomeActivity home = openHome();
        clickText(home, "Spin and win");
        SpinAndWinActivity spin = follow(SpinAndWinActivity.class);
        // While the wheel turns fast it loops its tick sound (as WheelLayout does); the player
        // leaves the wheel turning.
        WheelAudioManager.get().play(WheelAudioManager.TYPE.SELECTION, true);
        MediaPlayer ticking = players.stream().filter(player -> player.isLooping() && player.isPlaying()).findFirst().orElseThrow(AssertionError::new);
        spin.finish();

        // Spin and win again: the wheel moves to the next theme.
        clickText(home, "Spin and win");
        follow(SpinAndWinActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the old theme's sound ends and is released", ShadowMediaPlayer.State.END, shadowOf(ticking).getState());
    }

    /** A returning player who has chosen a language: Splash, the guest start screen, Home. */
    private static HomeActivity openHome() {
        Preferences.setFirstLaunch();
        AppTestSupport.launch();
        follow(StartActivity.class).findViewById(R.id.btStart).performClick();
        return follow(HomeActivity.class);
    }
}
