/*
 * Drives the rewards screens end to end under Robolectric against a backend that each test
 * instance starts, then checks what that backend recorded. Each test reaches Home as a guest or as
 * a freshly signed-up player through guestOnHome or signedUp, seeds that player's coins on the
 * backend, and opens the level list through rewardsFrom. Sends are checked two ways:
 * server.giftsOf for the user id must hold exactly the expected delivery, and Coins.get must equal
 * the backend's count once the price is taken. closeError dismisses a failure popup and waits for
 * it to vanish, so the next action reaches the form.
 */
package com.valleren.gifts_pirate;

import android.view.View;

import com.valleren.gifts_pirate.ui.auth.login.LoginActivity;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.menu.MenuActivity;
import com.valleren.gifts_pirate.ui.profile.ProfileActivity;
import com.valleren.gifts_pirate.ui.rewards.RewardsActivity;
import com.valleren.gifts_pirate.ui.rewards.RewardsEnterEmailFragment;
import com.valleren.gifts_pirate.ui.rewards.RewardsYouNeedMoreCoinsActivity;
import com.valleren.gifts_pirate.ui.rewards.paypal.PayPalPaymentActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import static com.valleren.gifts_pirate.AppTestSupport.clickText;
import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.type;
import static com.valleren.gifts_pirate.AppTestSupport.visibleTexts;
import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;

/**
 * Gift cards and PayPal from Home's profile button, Coins, then Rewards, against the backend
 * stand-in: the cards' percentages come from the coins it keeps, and a send takes the price.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsTest {

    /**
     * A field initializer, so JUnit's new instance for each test method gets its own backend
     * before any screen launches; the helpers seed coins through this same reference.
     */
    private final backend.BackendServer server = AppTestSupport.startBackend();

    /**
     * Signs up with 6000 coins, redeems the first card and sends it to a friend's address, then
     * checks both sides after returning to Home.
     */
    @Test
    public void giftCardFromProfile() {
        HomeActivity home = signedUp("mary@example.com", 6000);
        RewardsActivity rewards = rewardsFrom(home);
        clickText(rewards, "Redeem");
        waitForText(rewards, "Where shall we send it?");
        type(rewards, R.id.editText, "friend@example.com");
        clickText(rewards, "Send");
        waitForText(rewards, "Your gift card is on its way");
        clickText(rewards, "OK");
        follow(HomeActivity.class);
        // Read only after sign-up, because before it the player had no stored user id.
        String id = UtilUser.getUserId();
        assertEquals(Collections.singletonList("gift-5 to friend@example.com"), server.giftsOf(id));
        // Compares against the backend's count rather than a fixed number, so the check holds
        // whatever price the backend charged.
        assertEquals(server.coinsOf(id), Coins.get());
    }

    /**
     * An address without an at sign, then too few coins on the backend, must each end in the Not
     * sent popup with the form still usable; only the third send reaches the backend.
     */
    @Test
    public void wrongEmailAndZeroCoinsAnswerShowTheErrorAndTheFormServesAgain() {
        HomeActivity home = signedUp("john@example.com", 6000);
        RewardsActivity rewards = rewardsFrom(home);
        clickText(rewards, "Redeem");
        waitForText(rewards, "Where shall we send it?");
        type(rewards, R.id.editText, "friend.example.com");
        clickText(rewards, "Send");
        closeError(rewards);

        // The coins were spent elsewhere after the list was loaded: the stand-in answers 0.
        String id = UtilUser.getUserId();
        // Seeded by email now that the player is signed up, whereas signedUp seeded the guest
        // under the generated token.
        server.setCoins("john@example.com", 100);
        type(rewards, R.id.editText, "friend@example.com");
        clickText(rewards, "Send");
        closeError(rewards);
        // The form fragment is found by its simple class name used as tag; a progress overlay left
        // visible would cover the field the retry below types into.
        View progress = rewards.getSupportFragmentManager()
                .findFragmentByTag(RewardsEnterEmailFragment.class.getSimpleName()).getView()
                .findViewById(R.id.progressBackground);
        assertEquals("the form's progress overlay no longer covers it", View.GONE, progress.getVisibility());

        // The field still holds the valid address from the second attempt, so this retry sends it
        // without retyping.
        server.setCoins("john@example.com", 6000);
        clickText(rewards, "Send");
        waitForText(rewards, "Your gift card is on its way");
        // One entry only, so neither failed attempt was recorded as a gift.
        assertEquals(Collections.singletonList("gift-5 to friend@example.com"), server.giftsOf(id));
    }

    /**
     * With 1000 coins the first card shows 80% to redeem, and tapping it opens the need-more-coins
     * screen instead of the send form.
     */
    @Test
    public void cardBelowFullAsksForMoreCoins() {
        HomeActivity home = guestOnHome();
        // Must run after guestOnHome created the guest's token and before rewardsFrom, because the
        // card percentages are loaded when Rewards opens.
        server.setCoins(UtilUser.generateToken(), 1000);
        RewardsActivity rewards = rewardsFrom(home);
        clickText(rewards, "80% to redeem");
        waitForText(follow(RewardsYouNeedMoreCoinsActivity.class), "You need more coins");
    }

    /**
     * With 12000 coins, pages from Easy through Better and Best to Cash, redeems the cash card by
     * PayPal and walks the confirmation screens back to Home.
     */
    @Test
    public void payPalFromTheCashCard() {
        HomeActivity home = signedUp("ann@example.com", 12000);
        RewardsActivity rewards = rewardsFrom(home);
        String shown = "Easy";
        // Each step waits until the new level is shown and the previous one has gone, so the next
        // nextLevel click starts from a settled page and Redeem finally lands on Cash.
        for (String level : new String[]{"Better", "Best", "Cash"}) {
            String previous = shown;
            rewards.findViewById(R.id.nextLevel).performClick();
            runUntil(level, () -> visibleTexts(rewards).contains(level) && !visibleTexts(rewards).contains(previous));
            shown = level;
        }
        clickText(rewards, "Redeem");
        PayPalPaymentActivity payPal = follow(PayPalPaymentActivity.class);
        type(payPal, R.id.editText, "ann.paypal@example.com");
        clickText(payPal, "Send");
        // The confirmation quotes the typed address in double quotes before asking for Yes.
        waitForText(payPal, "\"ann.paypal@example.com\"");
        clickText(payPal, "Yes");
        waitForText(payPal, "Your payment is being processed");
        clickText(payPal, "Next");
        waitForText(payPal, "Start again");
        clickText(payPal, "Home");
        follow(HomeActivity.class);
        String id = UtilUser.getUserId();
        // The delivery goes to the address typed on the PayPal screen, not to the sign-up email.
        assertEquals(Collections.singletonList("paypal-10 to ann.paypal@example.com"), server.giftsOf(id));
        assertEquals(server.coinsOf(id), Coins.get());
    }

    /** A returning player who has chosen a language: Splash, the guest start screen, Home. */
    private static HomeActivity guestOnHome() {
        Preferences.setFirstLaunch();
        AppTestSupport.launch();
        follow(StartActivity.class).findViewById(R.id.btStart).performClick();
        return follow(HomeActivity.class);
    }

    /** Home's profile button, the menu's Coins, then the profile's Rewards; waits for the cards. */
    private static RewardsActivity rewardsFrom(HomeActivity home) {
        // Each tap is made on the screen returned by the previous follow, so the three steps must
        // keep this order.
        home.findViewById(R.id.toolbarProfile).performClick();
        clickText(follow(MenuActivity.class), "Coins");
        clickText(follow(ProfileActivity.class), "Rewards");
        RewardsActivity rewards = follow(RewardsActivity.class);
        // Waiting for the first level's title means the cards have loaded before a caller taps
        // Redeem.
        waitForText(rewards, "Easy");
        return rewards;
    }

    /**
     * A guest with the coins taps a card at 100 %: logged out, the app asks to sign up first, and
     * the sign-up it opens leads, signed in, to Home.
     */
    private HomeActivity signedUp(String email, int coins) {
        HomeActivity home = guestOnHome();
        // Seeded before Rewards opens, so the first card loads at full and its Redeem triggers the
        // sign-up prompt.
        server.setCoins(UtilUser.generateToken(), coins);
        RewardsActivity rewards = rewardsFrom(home);
        clickText(rewards, "Redeem");
        waitForText(rewards, "Sign up first");
        clickText(rewards, "Sign up");
        LoginActivity signUp = follow(LoginActivity.class);
        type(signUp, R.id.auth_et_name, "Player");
        type(signUp, R.id.auth_et_email, email);
        type(signUp, R.id.auth_et_password, "secret1");
        type(signUp, R.id.auth_et_password_confirm, "secret1");
        // All four fields, with password and confirmation equal, are filled before the send button
        // is pressed.
        signUp.findViewById(R.id.auth_bt_send).performClick();
        return follow(HomeActivity.class);
    }

    /**
     * The wait for the popup to disappear keeps the caller's next type or click from landing on
     * the popup instead of the form.
     */
    private static void closeError(RewardsActivity rewards) {
        waitForText(rewards, "Not sent");
        clickText(rewards, "OK");
        runUntil("the error popup to close", () -> !visibleTexts(rewards).contains("Not sent"));
    }
}
