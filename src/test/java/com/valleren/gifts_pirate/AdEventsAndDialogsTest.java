/*
 * Robolectric tests that drive the app through its screens against the backend from
 * AppTestSupport.startBackend, begun again before each test. They check that trivia opens an
 * interstitial on its third answer and then counts from zero, and that an AdMob interstitial
 * closed after an earlier one left the app finishes at once. They also check that the rate and
 * share dialogs start the expected intents. Helper activities are registered so implicit intents
 * resolve and get recorded. nextStarted consumes the recorded intents, so each check drains them
 * after the action that produced them.
 */
package com.valleren.gifts_pirate;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdListener;
import com.valleren.gifts_pirate.ads.AdsConstants;
import com.valleren.gifts_pirate.ads.AdsManager;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.ui.base.dialogs.RateDialogFragment;
import com.valleren.gifts_pirate.ui.base.dialogs.ShareDialogFragment;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.request.RequestActivity;
import com.valleren.gifts_pirate.ui.requests.RequestsActivity;
import com.valleren.gifts_pirate.ui.trivia.TriviaActivity;
import com.valleren.gifts_pirate.ui.you_won.YouWonActivity;
import com.valleren.gifts_pirate.utils.Preferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.valleren.gifts_pirate.AppTestSupport.clickText;
import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.nextStarted;
import static com.valleren.gifts_pirate.AppTestSupport.returnResult;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An ad event's repeat count (trivia answers), and the rate and share dialogs from the screens
 * that open them, with the stand-in's data as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventsAndDialogsTest {

    /**
     * Created in setUp for every test. Its recorded requests let a test wait for a call the app
     * made, such as the ad revenue report.
     */
    private backend.BackendServer backend;
    /**
     * Read from the backend's rules; every shared text is expected to end with this link.
     */
    private String shareLink;

    /**
     * Set once for the class, before any test creates an activity that plays sound.
     */
    @BeforeClass
    public static void emulateMediaPlayer() {
        // A MediaPlayer used out of order reports an error, as on a device, instead of throwing.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
    }

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        shareLink = backend.rules().get("share_link").getAsString();
        // Every media source reports a 60 000 ms duration and no preparation delay, so screen
        // sounds prepare and play without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /**
     * Starts as a guest, taps start and waits for the Trivia entry, which is the point every test
     * begins from.
     */
    private static HomeActivity home() {
        AppTestSupport.startAsGuest().findViewById(R.id.btStart).performClick();
        HomeActivity home = follow(HomeActivity.class);
        waitForText(home, "Trivia");
        return home;
    }

    /** An app on the device that handles the action (and scheme), such as a mail app. */
    private static void installHandler(String name, String action, String scheme) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Robolectric resolves an implicit intent only when some activity declares a matching
        // filter. These component names need no code behind them.
        ComponentName component = new ComponentName("org.example." + name, "org.example." + name + ".Main");
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit startActivity intents carry CATEGORY_DEFAULT and match only filters that
        // declare it, so without this line nothing would resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // With a null scheme the filter has no data part, as ACTION_CHOOSER needs.
        if (scheme != null) filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(component, filter);
    }

    /**
     * Pops started intents until one has the given action, discarding those before it. It fails
     * once the queue is empty.
     */
    private static Intent nextStartedOf(String action) {
        Intent intent;
        while ((intent = nextStarted()) != null) {
            if (action.equals(intent.getAction())) return intent;
        }
        throw new AssertionError("Nothing started " + action);
    }

    /**
     * Waits for the question, picks the choice, then taps Continue so the next question can load.
     */
    private static void answer(TriviaActivity trivia, String question, String choice) {
        waitForText(trivia, question);
        clickText(trivia, choice);
        waitForText(trivia, "Continue");
        clickText(trivia, "Continue");
    }

    /**
     * Drains the whole queue of started intents and reports whether any of them targeted
     * AdvertisementActivity.
     */
    private static boolean adStarted() {
        Intent intent;
        boolean found = false;
        while ((intent = nextStarted()) != null) {
            // The |= lets the loop keep emptying the queue after a match, so a later check sees
            // only newer intents.
            found |= intent.getComponent() != null && intent.getComponent().getClassName().equals(AdvertisementActivity.class.getName());
        }
        return found;
    }

    @Test
    public void triviaShowsItsAdEveryThirdAnswerThenCountsAgain() {
        HomeActivity home = home();
        clickText(home, "Trivia");
        TriviaActivity trivia = follow(TriviaActivity.class);
        answer(trivia, "Which is the largest ocean?", "Pacific");
        answer(trivia, "A spider has eight legs.", "True");
        waitForText(trivia, "What is the name of the pirate flag with a skull and crossbones?");
        // After two answers the count is still below the repeat count, so no ad may have started.
        assertTrue(!adStarted());

        // The third answer (a timed-out question) reaches the trivia event's repeat count of 3.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Advancing the main looper by 31 seconds lets the question's timer run out without real
        // waiting.
        waitForText(trivia, "Time is up");
        clickText(trivia, "Continue");
        AdvertisementActivity ad = follow(AdvertisementActivity.class);
        // Hands the ad activity's result back to trivia, which answers by reporting the shown ad.
        returnResult(trivia, ad);
        // runUntil keeps the app running until the backend has recorded this exact query.
        runUntil("the shown ad's report", () -> backend.requests().contains("GET v1/events/ad_revenue?ad_rev=1&ad_failed=0"));

        // The counter started again, so the next answer goes on without an ad.
        answer(trivia, "How many days are there in a leap year?", "366");
        // The previous adStarted call drained the queue, so only intents started since then count
        // here.
        waitForText(trivia, "The Sun is a planet.");
        assertTrue(!adStarted());
    }

    /** The listener the app gave its AdMob interstitial, which the ads SDK calls back. */
    private static AdListener adMobInterstitialListener() {
        // Reads the private adMobInterstitial field of the AdsManager instance, then that object's
        // adListener, by reflection. Renaming either field turns this into an AssertionError.
        try {
            java.lang.reflect.Field interstitial = AdsManager.class.getDeclaredField("adMobInterstitial");
            interstitial.setAccessible(true);
            Object ad = interstitial.get(AdsManager.get());
            java.lang.reflect.Field listener = ad.getClass().getDeclaredField("adListener");
            listener.setAccessible(true);
            return (AdListener) listener.get(ad);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void interstitialClosedAfterAnEarlierOneLeftTheAppEndsItsAd() {
        HomeActivity home = home();
        // Built once and used to start both ad activities below.
        Intent show = AdvertisementActivity.get(home, 0, AdsConstants.PROVIDER_AD_MOB, AdsConstants.PLACEMENT_INTERSTITIAL);
        // The user taps the first interstitial and leaves the app through it, then comes back and
        // closes it.
        AdvertisementActivity first = Robolectric.buildActivity(AdvertisementActivity.class, show).create().get();
        // Calls the listener the way the ads SDK would when the ad sends the user out of the app.
        adMobInterstitialListener().onAdLeftApplication();
        assertTrue(first.isFinishing());
        // Runs the posted work from the first activity's finish before the second one starts.
        shadowOf(getMainLooper()).idle();

        // The next interstitial is closed as usual, which ends it at once.
        AdvertisementActivity second = Robolectric.buildActivity(AdvertisementActivity.class, show).setup().get();
        // setup() has already taken the second activity through resume, and it is finishing
        // without any further listener call.
        assertTrue(second.isFinishing());
    }

    @Test
    public void rateDialogReportsTheStarsChosen() {
        // Without a market handler the store intent would not resolve, and the last assertion
        // expects the market URI.
        installHandler("store", Intent.ACTION_VIEW, "market");
        HomeActivity home = home();
        clickText(home, "Requests");
        RequestsActivity requests = follow(RequestsActivity.class);
        // The button appears only after the requests screen has loaded, so the test waits for it
        // instead of reading it at once.
        runUntil("the requests screen", () -> requests.findViewById(R.id.bt) != null);
        requests.findViewById(R.id.bt).performClick();
        RequestActivity request = follow(RequestActivity.class);
        waitForText(request, "Gift card");
        clickText(request, "Gift card");
        waitForText(request, "Yes");
        clickText(request, "Yes");
        waitForText(request, "Tell us more about it.");
        // The answer field is found by walking the window's views rather than by id.
        EditText text = findEditText(request.getWindow().getDecorView());
        text.setText("A red bike");
        // The Done editor action submits the text, as the keyboard's Done key would.
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        waitForText(request, "OK");
        clickText(request, "OK");
        // Another request has to wait; rating the app shortens the wait.
        waitForText(request, "Would you like to make another request?");
        request.findViewById(R.id.btYes).performClick();
        waitForText(request, "Rate us");
        request.findViewById(R.id.btYes).performClick();

        // The rate and share dialogs both use the tag share_app, so the type check picks out the
        // rate dialog.
        runUntil("the rate dialog", () -> request.getSupportFragmentManager().findFragmentByTag("share_app") instanceof RateDialogFragment);
        DialogFragment dialog = (DialogFragment) request.getSupportFragmentManager().findFragmentByTag("share_app");
        View view = dialog.requireView();
        // Submits while no star is chosen yet.
        view.findViewById(R.id.bt).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue("no star chosen keeps the dialog open", dialog.getDialog() != null && dialog.getDialog().isShowing());

        ((ViewGroup) view.findViewById(R.id.stars)).getChildAt(4).performClick();
        // Child index 4 of stars is the fifth star, chosen on the line above.
        view.findViewById(R.id.bt).performClick();
        shadowOf(getMainLooper()).idle();
        // After a rating the dialog has removed itself from the fragment manager.
        assertNull(request.getSupportFragmentManager().findFragmentByTag("share_app"));
        // Five stars open the app's store page.
        Intent store = nextStartedOf(Intent.ACTION_VIEW);
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());
    }

    /**
     * Depth-first search that returns the first shown EditText, or null if there is none.
     */
    private static EditText findEditText(View view) {
        // Hidden fields are skipped, so a field on a screen that is not showing is never picked.
        if (view instanceof EditText && view.isShown()) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void shareDialogSharesBySmsMailChooserAndFacebook() {
        // One handler per share route, so each intent the dialog starts resolves and is recorded.
        installHandler("sms", Intent.ACTION_VIEW, "sms");
        installHandler("mail", Intent.ACTION_SENDTO, "mailto");
        installHandler("chooser", Intent.ACTION_CHOOSER, null);
        HomeActivity home = home();
        // With zero lives, trivia opens on its no-lives screen, which holds the share button.
        Preferences.setLives(0);
        clickText(home, "Trivia");
        TriviaActivity trivia = follow(TriviaActivity.class);
        waitForText(trivia, "No more lives");

        clickShare(trivia, R.id.smsButton);
        // The SMS route sends an sms: URI with the text in the sms_body extra.
        Intent sms = nextStartedOf(Intent.ACTION_VIEW);
        assertEquals("sms", sms.getData().getScheme());
        assertEquals("Get gifts with me: " + shareLink, sms.getStringExtra("sms_body"));

        clickShare(trivia, R.id.emailButton);
        Intent mail = nextStartedOf(Intent.ACTION_SENDTO);
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals("Get gifts with me: " + shareLink, mail.getStringExtra(Intent.EXTRA_TEXT));

        clickShare(trivia, R.id.chatAppButton);
        // The chat route wraps an ACTION_SEND in a chooser, so the text sits on the inner intent.
        Intent chooser = nextStartedOf(Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Get gifts with me: " + shareLink, send.getStringExtra(Intent.EXTRA_TEXT));

        // Facebook's share stand-in reports the share done: the share reward screen (257946)
        // pays its coins, then the lives are refilled and the trivia goes on.
        clickShare(trivia, R.id.fb_share);
        // Sharing to Facebook ends on the reward screen rather than in a recorded intent.
        YouWonActivity won = follow(YouWonActivity.class);
        waitForText(won, "You won 100 coins");
        won.findViewById(R.id.bt).performClick();
        // Closing the reward screen returns its result to trivia, which refills the lives and goes
        // on.
        returnResult(trivia, won);
        waitForText(trivia, "Which is the largest ocean?");
        assertEquals(3, Preferences.getLives());
    }

    /**
     * Opens the share dialog from trivia, taps the given route, then idles the main looper so the
     * route's work runs before the caller checks the started intents.
     */
    private static void clickShare(TriviaActivity trivia, int button) {
        trivia.findViewById(R.id.shareApp).performClick();
        runUntil("the share dialog", () -> trivia.getSupportFragmentManager().findFragmentByTag("share_app") instanceof ShareDialogFragment);
        DialogFragment dialog = (DialogFragment) trivia.getSupportFragmentManager().findFragmentByTag("share_app");
        assertNotNull(dialog);
        dialog.requireView().findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
