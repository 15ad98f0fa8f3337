/*
 * Checks a guest's way through Home under Robolectric with native graphics: which game buttons
 * Home lists and what each one opens, the coin check on a paid game, and the toolbar's menu and
 * disclaimer icons. Two further checks stand alone: StyledTextView's state colours and compound
 * drawables, and hiding the news on the splash screen. Each test starts the backend and resets the
 * process first, then reaches Home either through openHomeAsGuest or step by step from launch.
 */
package com.valleren.gifts_pirate;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

import com.valleren.gifts_pirate.ui.SplashActivity;
import com.valleren.gifts_pirate.ui.auth.login.LoginActivity;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.ui.disclaimer.DisclaimerActivity;
import com.valleren.gifts_pirate.ui.game.GameActivity;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.menu.MenuActivity;
import com.valleren.gifts_pirate.ui.profile.ProfileActivity;
import com.valleren.gifts_pirate.ui.requests.RequestsActivity;
import com.valleren.gifts_pirate.ui.spin_and_win.SpinAndWinActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;
import com.valleren.gifts_pirate.ui.trivia.TriviaActivity;
import com.valleren.gifts_pirate.ui.you_won.YouWonActivity;
import com.valleren.gifts_pirate.utils.Coins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valleren.gifts_pirate.AppTestSupport.assertStarted;
import static com.valleren.gifts_pirate.AppTestSupport.clickText;
import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.visibleTexts;
import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A guest's Home, its toolbar, the menu and the disclaimer, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        // Runs after the backend has started, so no test depends on what an earlier one left in
        // the app.
        AppTestSupport.freshProcess();
    }

    @Test
    public void homeOpensEachScreenShowsNewsAndAsksBeforeLeaving() {
        Activity home = AppTestSupport.openHomeAsGuest();
        // The invitation coins of the notifications loaded at start show first.
        waitForText(home, "Bonus coins\nYou got 50 coins");
        // The bonus popup has to be closed before Home's buttons are read and tapped.
        clickText(home, "OK");
        // The expected order is the on-screen order, taken from the visible texts of each child of
        // the recycler view.
        assertEquals(Arrays.asList("Treasure Dig", "Play", "Bubble Drop", "Spin and win", "Trivia", "Requests"), buttons(home));
        waitForText(home, "Spin the wheel to win coins.");
        waitForText(home, "Answer trivia questions to test what you know.");

        // Treasure Dig costs 100 coins a life, more than a new guest has.
        clickText(home, "Treasure Dig");
        waitForText(home, "No more coins");
        // The missing amount is worked out from the guest's local coins: with 50 coins, for
        // example, the text reads Collect 50 coins to play again.
        assertTrue(visibleTexts(home).contains("Collect " + (100 - Coins.get()) + " coins to play again"));
        // Back closes the no-coins dialog and leaves Home in place for the taps below.
        home.onBackPressed();

        clickText(home, "Play");
        // Each tap is checked against the screen it should start, one after the other on the same
        // Home.
        assertStarted(GameActivity.class);
        clickText(home, "Spin and win");
        assertStarted(SpinAndWinActivity.class);
        clickText(home, "Trivia");
        assertStarted(TriviaActivity.class);
        clickText(home, "Requests");
        assertStarted(RequestsActivity.class);
        home.findViewById(R.id.toolbarProfile).performClick();
        assertStarted(MenuActivity.class);
        home.findViewById(R.id.toolbarGiftImage).performClick();
        // For a guest, the gift icon leads to log in.
        assertStarted(LoginActivity.class);

        // Back on Home itself asks before leaving, and Yes finishes the activity.
        home.onBackPressed();
        waitForText(home, "Do you want to close the app?");
        clickText(home, "Yes");
        assertTrue(home.isFinishing());
    }

    @Test
    public void gameGreyForWantOfCoinsOpensWhenHomeShowsAgainWithTheCoins() {
        // This test walks in by hand, choosing English first, because it needs Home's controller
        // to drive Home's lifecycle.
        AppTestSupport.launch();
        clickText(follow(StartActivity.class), "English");
        follow(SplashActivity.class);
        clickText(follow(StartActivity.class), "Start");
        // The controller is kept, not just the activity, so Home can be paused, stopped, restarted
        // and resumed as if the user left and came back.
        ActivityController<HomeActivity> shown = AppTestSupport.followController(HomeActivity.class);
        HomeActivity home = shown.get();
        waitForText(home, "Bonus coins\nYou got 50 coins");
        clickText(home, "OK");
        clickText(home, "Treasure Dig");
        waitForText(home, "No more coins");
        home.onBackPressed();

        // Coins won away from Home: the share step's you-won screen pays 100.
        home.launchAdditional(257946, () -> { });
        // Home is paused and stopped before the you-won screen is followed, as when another screen
        // covers it.
        shown.pause().stop();
        YouWonActivity won = follow(YouWonActivity.class);
        waitForText(won, "You won 100 coins");
        clickText(won, "OK");
        // After restart and resume, the 100 coins won are enough for Treasure Dig, so the same tap
        // now starts the game instead of the dialog.
        shown.restart().resume();
        clickText(home, "Treasure Dig");
        assertStarted(GameActivity.class);
    }

    @Test
    public void menuOpensProfileLanguagesAndLogInForAGuest() {
        Activity home = AppTestSupport.openHomeAsGuest();
        home.findViewById(R.id.toolbarProfile).performClick();
        Activity menu = follow(MenuActivity.class);
        waitForText(menu, "Settings");
        // In the menu, Coins opens the profile and Log in or sign up opens login, while Language
        // opens a chooser inside the menu itself.
        clickText(menu, "Coins");
        assertStarted(ProfileActivity.class);
        clickText(menu, "Log in or sign up");
        assertStarted(LoginActivity.class);
        clickText(menu, "Language");
        waitForText(menu, "Choose your language");
        assertTrue(visibleTexts(menu).containsAll(Arrays.asList("English", "Español")));
    }

    @Test
    public void disclaimerIconOpensTheDisclaimer() {
        AppTestSupport.launch();
        clickText(follow(StartActivity.class), "English");
        follow(SplashActivity.class);
        StartActivity start = follow(StartActivity.class);
        // Waiting for Welcome ensures Start's layout, with its toolbar icon, is in place before
        // the tap.
        waitForText(start, "Welcome");
        start.findViewById(R.id.toolbarDisclaimer).performClick();
        Activity disclaimer = follow(DisclaimerActivity.class);
        waitForText(disclaimer, "Coins have no cash value until they are redeemed for a gift card.");
        assertTrue(visibleTexts(disclaimer).contains("Disclaimer"));
        // Only the screens that ask for it show the icon.
        assertFalse(disclaimer.findViewById(R.id.toolbarDisclaimer).isShown());
    }

    /** The news banner's hide call on a screen that has no banner (the splash screen has no layout). */
    @Test
    public void hidingTheNewsWhereNoBannerIsShownDoesNothing() {
        SplashActivity splash = (SplashActivity) AppTestSupport.launch();
        // Passing is the whole check: the call must not throw on a screen that has no layout.
        splash.hideNews();
    }

    /**
     * Styled labels: text colours that follow the pressed state still follow it once drawn, and a
     * size set for the compound drawables keeps a left drawable from the layout.
     */
    @Test
    public void styledLabelsKeepStateColoursAndLeftDrawables() {
        // A bare Activity gives the labels a context without any of the app's screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StyledTextView label = new StyledTextView(activity);
        // Yellow when pressed and white otherwise; the empty state set matches every state, so it
        // has to come last.
        label.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {Color.YELLOW, Color.WHITE}));
        label.setText("Play");
        label.measure(0, 0);
        label.layout(0, 0, label.getMeasuredWidth(), label.getMeasuredHeight());
        // Drawing once before pressing checks that a draw does not fix the colour at the unpressed
        // white.
        label.draw(new Canvas(Bitmap.createBitmap(label.getMeasuredWidth(), label.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        label.setPressed(true);
        // After setPressed(true), the current colour must follow the state list to yellow.
        assertEquals(Color.YELLOW, label.getCurrentTextColor());

        // Built from attributes as if inflated from a layout: a left drawable plus a
        // compoundDrawableHeight of 20px.
        StyledTextView sized = new StyledTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableLeft, "@android:drawable/ic_media_previous")
                .addAttribute(R.attr.compoundDrawableHeight, "20px")
                .build());
        assertNotNull(sized.getCompoundDrawables()[0]);
        // Index 0 of getCompoundDrawables is the left drawable; its bounds must be 20 px high, the
        // height the attribute asked for.
        assertEquals(20, sized.getCompoundDrawables()[0].getBounds().height());
    }

    private static List<String> buttons(Activity home) {
        ViewGroup list = home.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        // Each child's visible texts are added in child order, so a child with more than one text
        // adds all of them.
        for (int i = 0; i < list.getChildCount(); i++) texts.addAll(visibleTexts(list.getChildAt(i)));
        return texts;
    }
}
