package com.valleren.gifts_pirate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.valleren.gifts_pirate.network.model.screens.trivia.TriviaAnswerField;

import com.valleren.gifts_pirate.ui.SplashActivity;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.ui.base.view.TriviaInput;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;
import com.valleren.gifts_pirate.ui.trivia.TriviaActivity;
import com.valleren.gifts_pirate.ui.you_won.YouWonActivity;
import com.valleren.gifts_pirate.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.nextStarted;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.visibleTexts;
import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trivia from Home's Trivia button against the backend stand-in, whose questions are, in order: a
 * choice (Pacific), true/false (True), typed (JOLLY ROGER), a choice (366), true/false and typed.
 */
@RunWith(RobolectricTestRunner.class)
public class TriviaTest {

    private static final String Q1 = "Which is the largest ocean?";
    private static final String Q2 = "A spider has eight legs.";
    private static final String Q3 = "What is the name of the pirate flag with a skull and crossbones?";
    private static final String Q4 = "How many days are there in a leap year?";

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        // A device's MediaPlayer: any data source plays (for an hour, so no loop ends during a
        // test), and a call in a wrong state reports an error instead of failing the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @Test
    public void playTrivia() {
        TriviaActivity trivia = openTrivia();
        waitForText(trivia, Q1);
        // seeded from the stand-in's trivia_params
        assertEquals(3, Preferences.getLives());
        assertEquals(2, Preferences.getHints());
        assertEquals(4, Preferences.getSkips());

        tap(trivia, "Pacific");
        waitForText(trivia, "Right answer");
        assertEquals(3, Preferences.getLives());
        // Locking and unlocking the phone starts no countdown for the answered question.
        trivia.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        trivia.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(3, Preferences.getLives());
        tap(trivia, "Continue");

        waitForText(trivia, Q2);
        tap(trivia, "False");
        waitForText(trivia, "The right answer is True.");
        assertEquals(2, Preferences.getLives());
        tap(trivia, "Continue");

        waitForText(trivia, Q3);
        runUntil("letter boxes", () -> ((ViewGroup) trivia.findViewById(R.id.triviaInput)).getChildCount() == 11);
        // Delete erases the letter typed into the last box, where focus stays.
        type(trivia, "ollyogex\br\n");
        waitForText(trivia, "Right answer");
        tap(trivia, "Continue");
        // every third answer the trivia ad event shows its ad before the next question
        watchAd(trivia);

        waitForText(trivia, Q4);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitForText(trivia, "Time is up");
        assertTrue(visibleTexts(trivia).contains("The right answer is 366."));
        assertEquals(1, Preferences.getLives());
    }

    @Test
    public void hintSkipAndAskAFriend() {
        TriviaActivity trivia = openTrivia();
        waitForText(trivia, Q1);

        tap(trivia, "Hint");
        waitForText(trivia, "It lies between Asia and the Americas.");
        assertEquals(1, Preferences.getHints());
        tap(trivia, "Back");
        runUntil("hint closed", () -> !visibleTexts(trivia).contains("It lies between Asia and the Americas."));
        assertEquals("1", text(trivia, R.id.hintNumber));

        tap(trivia, "Skip");
        waitForText(trivia, Q2);
        assertEquals(3, Preferences.getSkips());
        assertEquals("3", text(trivia, R.id.skipNumber));

        tap(trivia, "Ask a friend");
        waitForText(trivia, "A message to a friend is ready to send.");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("True or false: a spider has eight legs?", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Hints and skips ran out and the last life is lost; declining to leave, an ad gives all back. */
    @Test
    public void outOfHintsSkipsAndLivesThenAnAdRefills() {
        Preferences.setLives(1);
        Preferences.setHints(0);
        Preferences.setSkips(0);
        TriviaActivity trivia = openTrivia();
        waitForText(trivia, Q1);

        assertEquals("0", text(trivia, R.id.hintNumber));
        tap(trivia, "Hint");
        assertEquals("0", text(trivia, R.id.skipNumber));
        assertEquals(Color.GRAY, ((TextView) trivia.findViewById(R.id.skipText)).getCurrentTextColor());
        tap(trivia, "Skip");
        shadowOf(getMainLooper()).idle();
        assertFalse(visibleTexts(trivia).contains("It lies between Asia and the Americas."));
        assertTrue(visibleTexts(trivia).contains(Q1));

        tap(trivia, "Atlantic");
        waitForText(trivia, "Wrong answer");
        assertEquals(0, Preferences.getLives());
        tap(trivia, "Continue");
        waitForText(trivia, "No more lives");

        trivia.findViewById(R.id.bt).performClick();
        waitForText(trivia, "Do you want to leave the trivia?");
        tap(trivia, "No");
        waitForText(trivia, "No more lives");
        assertFalse(visibleTexts(trivia).contains("Do you want to leave the trivia?"));

        tap(trivia, "Watch a video");
        watchAd(trivia);
        waitForText(trivia, Q2);
        assertEquals(3, Preferences.getLives());
        assertEquals(2, Preferences.getHints());
        assertEquals(4, Preferences.getSkips());
    }

    @Test
    public void sharingRefillsLives() {
        Preferences.setLives(0);
        TriviaActivity trivia = openTrivia();
        waitForText(trivia, "No more lives");

        tap(trivia, "Share");
        runUntil("share dialog", () -> trivia.getSupportFragmentManager().findFragmentByTag("share_app") != null);
        DialogFragment dialog = (DialogFragment) trivia.getSupportFragmentManager().findFragmentByTag("share_app");
        runUntil("share dialog shown", () -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.fb_share).performClick();

        // the share reward (screen 257946's coins popup) comes first, then the lives
        YouWonActivity won = follow(YouWonActivity.class);
        won.findViewById(R.id.bt).performClick();
        shadowOf(trivia).receiveResult(won.getIntent(), shadowOf(won).getResultCode(), null);
        waitForText(trivia, Q1);
        assertEquals(3, Preferences.getLives());
    }

    /** A wrong answer costs one life, also when its screen is built again as the phone turns. */
    @Test
    public void wrongAnswerCostsOneLifeAcrossATurn() {
        TriviaActivity trivia = openTrivia();
        waitForText(trivia, Q1);
        tap(trivia, "Atlantic");
        waitForText(trivia, "Wrong answer");
        assertEquals(2, Preferences.getLives());

        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, Preferences.getLives());
    }

    @Test
    public void closingWithNoLivesLeavesTrivia() {
        Preferences.setLives(0);
        TriviaActivity trivia = openTrivia();
        waitForText(trivia, "No more lives");

        trivia.findViewById(R.id.bt).performClick();
        waitForText(trivia, "Do you want to leave the trivia?");
        tap(trivia, "Yes");
        runUntil("trivia closed", trivia::isFinishing);
    }

    /** A second answer given before the row's next layout replaces the first instead of adding its boxes. */
    @Test
    public void answerGivenTwiceBeforeLayoutBuildsOneRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TriviaInput input = new TriviaInput(activity);
        activity.setContentView(input);
        TriviaAnswerField field = new Gson().fromJson(
                "{\"total_characters\":3,\"total_words\":1,\"visible_letters\":[{\"index\":0,\"letter\":\"S\"}]}",
                TriviaAnswerField.class);
        input.updateAnswer(field);
        input.updateAnswer(field);
        runUntil("letter boxes", () -> input.getChildCount() > 0);
        assertEquals(3, input.getChildCount());
    }

    // ---------------------------------------------------------------- helpers

    /** The controller of the trivia screen openTrivia opened. */
    private static ActivityController<TriviaActivity> controller;

    /** From a new device's start through the language choice and Start to Home, then Home's Trivia button. */
    private static TriviaActivity openTrivia() {
        AppTestSupport.launch();
        StartActivity language = follow(StartActivity.class);
        waitForText(language, "English");
        tap(language, "English");
        follow(SplashActivity.class);
        StartActivity start = follow(StartActivity.class);
        waitForText(start, "Start");
        tap(start, "Start");
        HomeActivity home = follow(HomeActivity.class);
        waitForText(home, "Trivia");
        tap(home, "Trivia");
        controller = AppTestSupport.followController(TriviaActivity.class);
        return controller.get();
    }

    /** Lets the ad stand-in's ad run to its end and hands its result back to the host. */
    private static void watchAd(Activity host) {
        AdvertisementActivity ad = follow(AdvertisementActivity.class);
        runUntil("end of the ad", ad::isFinishing);
        shadowOf(host).receiveResult(ad.getIntent(), shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the shown view with this text, or the nearest clickable view holding it. */
    private static void tap(Activity activity, String text) {
        View view = AppTestSupport.findTopText(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("No \"" + text + "\" in " + visibleTexts(activity));
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** Types the characters as key presses into the focused field; '\n' is the Enter key, '\b' the Delete key. */
    private static void type(Activity activity, String text) {
        KeyCharacterMap keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (char c : text.toCharArray()) {
            KeyEvent[] events = c == '\n'
                    ? new KeyEvent[] {new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER),
                            new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)}
                    : c == '\b'
                    ? new KeyEvent[] {new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL),
                            new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)}
                    : keys.getEvents(new char[] {c});
            for (KeyEvent event : events) activity.dispatchKeyEvent(event);
        }
    }
}
