/*
 * Covers the launch chain from SplashActivity to the start, Home or update screen, against a
 * backend started before each test whose rules carry the latest and minimum app versions. Each
 * test sets stored state (first launch, saved session, language) or raises a version rule,
 * launches, then follows the chain with follow and checks texts or started intents.
 * restoreVersions puts both versions back to 3.0 and 1.0 after each test, so a raise made for the
 * update tests does not carry into the next one.
 */
package com.valleren.gifts_pirate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.auth.SignUpData;
import com.valleren.gifts_pirate.ui.SplashActivity;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;
import com.valleren.gifts_pirate.ui.update_app.UpdateMyAppActivity;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilAlert;
import com.valleren.gifts_pirate.utils.UtilUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.nextStarted;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.visibleTexts;
import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start chain, through SplashActivity and the backend stand-in. The README's start command
 * runs newDeviceLandsOnStart: it prints the screen the chain opens and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChainTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void restoreVersions() {
        // The update tests raise these to 3.1; resetting them here keeps later tests out of the
        // update prompt.
        backend.rules().addProperty("latest_app_version", "3.0");
        backend.rules().addProperty("min_app_version", "1.0");
    }

    @Test
    public void newDeviceLandsOnStart() {
        // launch returns the first activity created, which must be Splash on a device with no
        // stored state.
        assertTrue(AppTestSupport.launch() instanceof SplashActivity);
        StartActivity start = follow(StartActivity.class);
        System.out.println("Screen: " + start.getClass().getName());
        System.out.println("Texts: " + visibleTexts(start));
        // Renders the start screen to a PNG; NATIVE graphics mode gives real pixels to draw.
        AppTestSupport.writePng(start, "target/start-screen.png");
        assertTrue(visibleTexts(start).contains("Choose your language"));
    }

    @Test
    public void storedSessionLandsOnHome() {
        // Signs up directly through ApiManager and saves the returned id and token, so launch
        // finds a stored session and goes straight to Home.
        SignUpData user = ApiManager.signUp("Ann", "ann@example.com", "secret").blockingFirst().getData();
        UtilUser.save("ann@example.com", "Ann", user.getId(), user.getUserToken());

        AppTestSupport.launch();
        follow(HomeActivity.class);
        assertTrue(UtilUser.isLoggedIn());
    }

    @Test
    public void choosingLanguageThenGuestStartOpensHome() {
        AppTestSupport.launch();
        StartActivity start = follow(StartActivity.class);
        waitForText(start, "English");
        // Each language's button in its own colour.
        RecyclerView languages = start.findViewById(R.id.language_list);
        // First row green, second red, read as the solid color of the GradientDrawable in each
        // button image.
        assertEquals(0xFF2E7D32, buttonColor(languages, 0));
        assertEquals(0xFFC62828, buttonColor(languages, 1));
        // Choosing the language restarts the chain through Splash, which the next lines follow and
        // whose stored results they check.
        start.findViewById(R.id.language_text).performClick();

        follow(SplashActivity.class);
        assertEquals("en", Preferences.getLanguage());
        assertFalse(Preferences.isFirstLaunch());
        StartActivity again = follow(StartActivity.class);
        // On the second pass the language prompt is gone and the guest start button leads to Home.
        assertFalse(visibleTexts(again).contains("Choose your language"));
        again.findViewById(R.id.btStart).performClick();
        follow(HomeActivity.class);
    }

    /** An expired session seen on Splash starts the chain again from a new token. */
    @Test
    public void expiredSessionOnSplashRunsTheChainAgain() {
        SplashActivity splash = (SplashActivity) AppTestSupport.launch();
        // Showing the Token not valid error on Splash must restart the chain; reaching
        // StartActivity again is the check.
        UtilAlert.showError(splash, "Token not valid");
        follow(StartActivity.class);
    }

    /** A registered user's start screen, not stored yet, sends the user through Splash, which loads it. */
    @Test
    public void registeredUserWithoutTheStartScreenGoesThroughSplash() {
        Preferences.setFirstLaunch();
        // Saves a user with no email, name, id or token and only the two flags, so no start screen
        // is stored for StartActivity to show.
        UtilUser.save(null, null, null, null, true, false);
        // Built directly rather than through launch, so StartActivity comes first and must hand
        // the chain back to Splash.
        Robolectric.buildActivity(StartActivity.class).setup();
        follow(SplashActivity.class);
        waitForText(follow(StartActivity.class), "Welcome back");
    }

    @Test
    public void updatePromptOffersStoreOrGoingOn() {
        // Only the latest version is raised, above the app's own, so the update is optional and
        // both buttons appear.
        backend.rules().addProperty("latest_app_version", "3.1");
        AppTestSupport.launch();
        UpdateMyAppActivity update = follow(UpdateMyAppActivity.class);
        // Waits until the skip button is shown, meaning the prompt has laid out both choices.
        runUntil("update buttons", () -> shown(update, R.id.buttonWithoutUpdate));

        update.findViewById(R.id.buttonUpdate).performClick();
        // The store intent is a VIEW whose data ends with the package name, so it opens this app's
        // listing.
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith(update.getPackageName()));

        // Skipping the update continues the chain to the start screen.
        update.findViewById(R.id.buttonWithoutUpdate).performClick();
        follow(StartActivity.class);
    }

    @Test
    public void forcedUpdateHasNoWayPast() {
        // Raising the minimum as well makes the update mandatory, so the skip button must stay
        // hidden.
        backend.rules().addProperty("min_app_version", "3.1");
        backend.rules().addProperty("latest_app_version", "3.1");
        AppTestSupport.launch();
        UpdateMyAppActivity update = follow(UpdateMyAppActivity.class);
        runUntil("update button", () -> shown(update, R.id.buttonUpdate));
        assertFalse(shown(update, R.id.buttonWithoutUpdate));

        update.onBackPressed();
        assertTrue(update.isFinishing());
        // Back finishes the prompt and starts nothing, so the app closes instead of continuing the
        // chain.
        assertEquals(null, nextStarted());
    }

    private static int buttonColor(RecyclerView list, int position) {
        // getChildAt matches adapter positions only while the list is not scrolled, as it is right
        // after the screen opens.
        ImageView image = list.getChildAt(position).findViewById(R.id.bt_x_image);
        return ((GradientDrawable) image.getDrawable()).getColor().getDefaultColor();
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is false if the view or any ancestor is not visible, so a button in a hidden
        // container counts as not shown.
        return view != null && view.isShown();
    }
}
