/*
 * Exercises how the app handles Firebase messages and a user reaching the coin maximum. setUp
 * starts a new backend and resets the app process for each test, and AppTestSupport helpers then
 * drive the screens. push builds a RemoteMessage from a type and one JSON payload and hands it
 * straight to MyFirebaseMessagingService. The tests check the system notification, the in-app
 * popups, where the Wow screens' buttons lead, the you-won coin count, and that a
 * background-thread Realm transaction closes its Realm.
 */
package com.valleren.gifts_pirate;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.firebase.MyFirebaseMessagingService;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.ui.attention.AttentionActivity;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.notification.NotificationActivity;
import com.valleren.gifts_pirate.ui.rewards.RewardsActivity;
import com.valleren.gifts_pirate.ui.wow.WowActivity;
import com.valleren.gifts_pirate.ui.you_won.YouWonActivity;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.UtilUser;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.valleren.gifts_pirate.AppTestSupport.assertStarted;
import static com.valleren.gifts_pirate.AppTestSupport.clickText;
import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.type;
import static com.valleren.gifts_pirate.AppTestSupport.visibleTexts;
import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, the you-won screen, and the max-coins (Wow) screens with what follows them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushAndWowTest {

    /**
     * Replaced for each test; the tests use it to set a user's coins and to build image URLs on
     * the backend's base URL.
     */
    private backend.BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // Called after startBackend, so the backend is already up when the app state is reset.
        AppTestSupport.freshProcess();
    }

    @Test
    public void pushPostsASystemNotificationWhoseTapOpensTheDetail() throws Exception {
        AppTestSupport.openHomeAsGuest();
        // A Push message carries its payload under notification_object, and the image URL points
        // at the test backend.
        push("Push", "notification_object", "{\"id\":7,\"title\":\"Double coins\",\"message\":\"Spin now for <b>double</b> coins.\",\"image\":\""
                + backend.getBaseUrl() + "img/E53935.png\"}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting may happen later, so the test polls until a notification exists under id 100
        // before reading it.
        runUntil("the system notification", () -> shadowOf(manager).getNotification(100) != null);
        android.app.Notification shown = shadowOf(manager).getNotification(100);
        assertEquals("Double coins", shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());

        // Sending the notification's PendingIntent acts as the user's tap and should start the
        // detail screen.
        shown.contentIntent.send();
        NotificationActivity detail = follow(NotificationActivity.class);
        // The payload's bold tags are rendered, not shown, so only the plain sentence appears.
        waitForText(detail, "Spin now for double coins.");
        assertTrue(visibleTexts(detail).contains("Double coins"));
        detail.onBackPressed();
        // Back closes the detail screen rather than leading anywhere else.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void inAppMessageIsStoredAndShowsThePopupOfItsType() {
        Activity home = AppTestSupport.openHomeAsGuest();
        // Opening Home shows a 50-coin bonus popup first; it is dismissed before the badge is
        // read.
        waitForText(home, "Bonus coins\nYou got 50 coins");
        clickText(home, "OK");
        TextView badge = home.findViewById(R.id.toolbarGiftBadge);
        // The unread count loads asynchronously, so it is polled; 3 is the count before the push.
        runUntil("the unread badge", () -> "3".contentEquals(badge.getText()));

        // An InApp message carries its payload under notification. Type 4 with coins_from_tapjoy
        // shows the offers popup, and user_total_coins, 350, becomes the local total.
        push("InApp", "notification", "{\"id\":8,\"status\":0,\"type\":\"4\",\"title\":\"Offer completed\","
                + "\"coins_from_tapjoy\":300,\"user_total_coins\":350}");
        waitForText(home, "Bonus coins\nYou got 300 coins for offers");
        assertEquals(350, Coins.get());
        // The badge moving from 3 to 4 shows the message was also stored as a notification.
        runUntil("the stored notification counted", () -> "4".contentEquals(badge.getText()));
    }

    @Test
    public void maxCoinsMessageOpensWowOfferingRewardsAndHome() {
        // A guest's first start, then signing up, as on a new phone.
        AppTestSupport.openHomeAsGuest();
        AppTestSupport.signUp("dan@example.com", "Dan", "secret4");
        // The backend's count, not the message's 10,000, sets the shown reward: 10,050 coins show
        // as USD 10.05.
        backend.setCoins("dan@example.com", 10050);
        // A type 6 InApp message is the max-coins message, and it opens WowActivity.
        push("InApp", "notification", "{\"id\":9,\"status\":0,\"type\":\"6\",\"user_total_coins\":10000,"
                + "\"reached_max_coins_count\":1,\"current_reward_value\":10.0}");
        WowActivity wow = follow(WowActivity.class);
        // The reward value comes from v2/users/me: 10,050 coins with the invitation bonus.
        waitForText(wow, "USD\u00A010.05");
        assertTrue(visibleTexts(wow).containsAll(Arrays.asList("You reached 10,000 coins", "Pick your reward now")));
        // Both buttons are checked on the same Wow screen through the activity each one starts.
        clickText(wow, "Rewards");
        assertStarted(RewardsActivity.class);
        clickText(wow, "Home");
        assertStarted(HomeActivity.class);
    }

    @Test
    public void guestAtMaxCoinsGoesFromWowToSignUpAndBackOpensAttention() {
        WowActivity wow = wowSignUpForm();
        // Back from the sign-up form opens the attention screen, whose OK leads to a screen that
        // shows Create an account.
        wow.onBackPressed();
        AttentionActivity attention = follow(AttentionActivity.class);
        clickText(attention, "OK");
        waitForText(attention, "Create an account");
    }

    @Test
    public void okOnWowSignUpCheckKeepsTheFormWhoseSignUpOpensRewards() {
        WowActivity wow = wowSignUpForm();
        type(wow, R.id.auth_et_name, "Eve");
        type(wow, R.id.auth_et_email, "eve@example.com");
        wow.findViewById(R.id.auth_bt_send).performClick();
        // This is the exact check text for an empty password. The name and email typed before it
        // must survive the popup.
        String check = "Please fill in the \"Password\" box.";
        waitForText(wow, check);
        // clickTopText picks the popup's OK on top, not another OK elsewhere on the screen.
        AppTestSupport.clickTopText(wow, "OK");
        runUntil("the popup to close", () -> !visibleTexts(wow).contains(check));
        // The check popup closes without finishing Wow, and the typed name is still in the form.
        assertFalse(wow.isFinishing());
        assertEquals("Eve", ((TextView) wow.findViewById(R.id.auth_et_name)).getText().toString());
        type(wow, R.id.auth_et_password, "secret5");
        type(wow, R.id.auth_et_password_confirm, "secret5");
        wow.findViewById(R.id.auth_bt_send).performClick();
        // With the form complete, sign-up goes on to Rewards.
        follow(RewardsActivity.class);
    }

    /** A guest's coins reached 10,000 on the backend: at start Wow leads to its sign-up form. */
    private WowActivity wowSignUpForm() {
        // A guest is keyed by the device token, so giving that token 10,000 coins makes the next
        // launch find a guest at the maximum.
        backend.setCoins(UtilUser.generateToken(), 10000);
        AppTestSupport.launch();
        WowActivity wow = follow(WowActivity.class);
        waitForText(wow, "Reach 10,000 coins");
        // USD 10 for the 10,000 coins, and 0.05 once the invitation bonus was paid before v2/users/me.
        assertTrue(visibleTexts(wow).stream().anyMatch(text -> text.matches("and win USD\u00A010(\\.05)?")));
        // Two popups come before the form, and OK dismisses each.
        clickText(wow, "OK");
        waitForText(wow, "Play more to collect more coins");
        clickText(wow, "OK");
        waitForText(wow, "Create an account");
        return wow;
    }

    @Test
    public void youWonShowsTheCoinsTheBackendPaid() {
        BaseActivity home = (BaseActivity) AppTestSupport.openHomeAsGuest();
        // The coins step that follows a finished share: v2/action pays the screen's coins.
        home.launchAdditional(257946, () -> { });
        YouWonActivity won = follow(YouWonActivity.class);
        waitForText(won, "You won 100 coins");
        // The local total must equal what v2/users/me reports, which shows the app took the
        // backend's count.
        assertEquals(ApiManager.getMe().blockingFirst().getData().getCoins(), Coins.get());
        assertTrue(visibleTexts(won).containsAll(Arrays.asList("For every 10,000 coins", "you win USD\u00A010", "/ 10,000")));
        clickText(won, "OK");
        assertTrue(won.isFinishing());
    }

    @Test
    public void transactionOffTheMainThreadClosesTheRealmItOpened() throws Exception {
        // A push arrives on the messaging thread, whose transactions each open their own Realm.
        Realm[] used = new Realm[1];
        // Runs the transaction on a new thread, so it is off the main thread. The array lets the
        // lambda hand out the Realm it was given for the check after join.
        Thread thread = new Thread(() -> Database.inTransaction(realm -> used[0] = realm));
        thread.start();
        // join makes sure the transaction has finished before the Realm's closed state is read.
        thread.join();
        assertTrue(used[0].isClosed());
    }

    /**
     * Builds the data map a Firebase delivery would carry and calls onMessageReceived on a service
     * set up by Robolectric, so the handler runs on the test thread.
     */
    private static void push(String type, String key, String json) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put(key, json);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }
}
