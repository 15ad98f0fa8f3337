/*
 * Exercises screens a signed-in user reaches; before each test a new backend is started and
 * freshProcess runs, then each test signs up its own account and launches the app. The profile
 * test redeems a card directly through ApiManager and checks what the profile shows; the language
 * test switches to Spanish from the menu and restarts the kept Home controller to see it reload;
 * the inbox test checks ordering, read status on the backend and the detail view. status reads the
 * backend through ApiManager, buttons collects Home's tile texts, and followController builds the
 * started activity itself so its lifecycle can be driven.
 */
package com.valleren.gifts_pirate;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.notification.Notification;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.menu.MenuActivity;
import com.valleren.gifts_pirate.ui.notification.NotificationActivity;
import com.valleren.gifts_pirate.ui.profile.ProfileActivity;
import com.valleren.gifts_pirate.ui.rewards.RewardsActivity;
import com.valleren.gifts_pirate.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static com.valleren.gifts_pirate.AppTestSupport.clickText;
import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.nextStarted;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.visibleTexts;
import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Profile, language and the notification inbox of a signed-in user, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignedInTest {

    private backend.BackendServer backend;

    @Before
    public void setUp() {
        // A new backend per test, followed by freshProcess, so each test signs up against empty
        // backend state.
        backend = AppTestSupport.startBackend();
        AppTestSupport.freshProcess();
    }

    @Test
    public void profileShowsCoinsRewardAndRedeemedCardsFromTheBackend() {
        AppTestSupport.signUp("ana@example.com", "Ana", "secret1");
        backend.setCoins("ana@example.com", 7000);
        // blockingFirst waits for the redeem to finish, so the profile already lists it when the
        // app launches.
        ApiManager.sendGiftRewards("gift-5", "ana@example.com").blockingFirst();
        AppTestSupport.launch();
        HomeActivity home = follow(HomeActivity.class);
        home.findViewById(R.id.toolbarProfile).performClick();
        Activity menu = follow(MenuActivity.class);
        waitForText(menu, "Log out");
        clickText(menu, "Coins");
        Activity profile = follow(ProfileActivity.class);
        waitForText(profile, "Redeemed rewards");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Expects 2,050 of 10,000 coins left, worth USD 2.05, one redeemed reward dated today as
        // Gift card 5 worth USD 5; the currency texts carry a non-breaking space, and today uses
        // the same yyyy-MM-dd US format.
        assertTrue(visibleTexts(profile).containsAll(Arrays.asList("2,050 / 10,000", "USD\u00A02.05", "1", today, "Gift card 5", "USD\u00A05")));
        clickText(profile, "Rewards");
        // nextStarted returns the intent the Rewards tap queued, so only its target class is
        // checked and Rewards is never built.
        Intent next = nextStarted();
        assertEquals(RewardsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void choosingSpanishReloadsScreensNewsAndGames() {
        AppTestSupport.signUp("bea@example.com", "Bea", "secret2");
        AppTestSupport.launch();
        // Built through followController so the test can later stop and restart this same Home
        // instance, as when it sits behind the menu.
        ActivityController<HomeActivity> homeScreen = followController(HomeActivity.class);
        HomeActivity home = homeScreen.get();
        waitForText(home, "Trivia");
        home.findViewById(R.id.toolbarProfile).performClick();
        // Stopped while the menu is in front, so the restart below exercises Home's reload on
        // return.
        homeScreen.pause().stop();
        Activity menu = follow(MenuActivity.class);
        clickText(menu, "Language");
        clickText(menu, "Español");
        waitForText(menu, "Idioma");
        assertTrue(visibleTexts(menu).containsAll(Arrays.asList("Ajustes", "Monedas", "Salir")));
        assertEquals("es", Preferences.getLanguage());
        menu.findViewById(R.id.btBack).performClick();
        assertTrue(menu.isFinishing());

        // The same Home instance resumes; the Spanish texts below are awaited on it, so the reload
        // must happen in place.
        homeScreen.restart().resume();
        waitForText(home, "Gira la rueda para ganar monedas.");
        assertTrue(visibleTexts(home).contains("Gana monedas y regalos"));
        // Trivia is not offered in Spanish.
        assertEquals(Arrays.asList("Treasure Dig", "Play", "Bubble Drop", "Gira y gana", "Solicitudes"), buttons(home));
    }

    @Test
    public void inboxListsNewestFirstMarksReadAndOpensLongOnes() {
        AppTestSupport.signUp("cid@example.com", "Cid", "secret3");
        AppTestSupport.launch();
        HomeActivity home = follow(HomeActivity.class);
        TextView badge = home.findViewById(R.id.toolbarGiftBadge);
        // contentEquals compares the CharSequence TextView returns; a new account is expected to
        // have three unread notifications.
        runUntil("the unread badge", () -> "3".contentEquals(badge.getText()));
        home.findViewById(R.id.toolbarGiftImage).performClick();
        Activity inbox = follow(NotificationActivity.class);
        waitForText(inbox, "Notifications");
        List<String> texts = visibleTexts(inbox);
        List<String> titles = Arrays.asList("Weekly tips", "New game", "Welcome");
        // Filtering the screen texts down to the three titles keeps only their order, newest
        // first, whatever other texts sit between them.
        assertEquals(titles, texts.stream().filter(titles::contains).collect(Collectors.toList()));

        clickText(inbox, "New game");
        // Status 1 is read; tapping this one marks it on the backend while the inbox stays on the
        // list, as the next step relies on.
        runUntil("notification 2 read on the backend", () -> status(2) == 1);
        // The list cuts the long message short; a tap opens it whole on the detail screen.
        clickText(inbox, "Weekly tips");
        waitForText(inbox, "Notification");
        assertFalse(visibleTexts(inbox).contains("New game"));
        // The text that followed Weekly tips on the list must also appear on the detail screen.
        assertTrue(visibleTexts(inbox).contains(texts.get(texts.indexOf("Weekly tips") + 1)));
        // Opening the detail also marked Weekly tips, id 3, as read.
        assertEquals(1, status(3));
    }

    /**
     * Fetches the full list through ApiManager, blocking until it answers, and returns -1 when no
     * notification has the given id.
     */
    private static int status(int id) {
        for (Notification n : ApiManager.getNotifications().blockingFirst().getData().getNotifications()) {
            if (n.getId() == id) return n.getStatus();
        }
        return -1;
    }

    /**
     * Gathers the visible texts of each RecyclerView child in child order; only children currently
     * laid out are seen.
     */
    private static List<String> buttons(Activity home) {
        ViewGroup list = home.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.addAll(visibleTexts(list.getChildAt(i)));
        return texts;
    }

    /** Like AppTestSupport.follow, but keeps the controller to move the screen through its lifecycle. */
    private static <T extends Activity> ActivityController<T> followController(Class<T> type) {
        // A one-element array lets the lambda pass the matching intent out.
        Intent[] found = new Intent[1];
        runUntil("start of " + type.getSimpleName(), () -> {
            Intent intent;
            // Takes started intents one by one until one targets the wanted class; intents for
            // other classes are skipped.
            while ((intent = nextStarted()) != null) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // setup creates, starts and resumes the activity, and the controller is returned so
        // callers can drive later lifecycle steps.
        return Robolectric.buildActivity(type, found[0]).setup();
    }
}
