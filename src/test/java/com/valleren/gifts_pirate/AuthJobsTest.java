/*
 * Drives the app's sign-in screens end to end under Robolectric. Each test walks from the launcher
 * through the language choice and Start to LoginActivity, then acts on whichever fragment is on
 * top, and checks the stored user session, the popups and the activities started. The top and
 * topFragment helpers wait on the support fragment manager for the last visible fragment, so every
 * click hits the screen a user would see. Accounts and sessions are also created and inspected
 * over plain HTTP through call, as a second device, so each test can check what the backend holds,
 * not only what the app saved.
 */
package com.valleren.gifts_pirate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valleren.gifts_pirate.ui.SplashActivity;
import com.valleren.gifts_pirate.ui.auth.forgot.ForgotFragment;
import com.valleren.gifts_pirate.ui.auth.introduce.IntroduceFragment;
import com.valleren.gifts_pirate.ui.auth.login.LoginActivity;
import com.valleren.gifts_pirate.ui.auth.login.LoginFragment;
import com.valleren.gifts_pirate.ui.auth.sign_up.SignUpFragment;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.fragments.MessageFragment;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.logout.LogoutFragment;
import com.valleren.gifts_pirate.ui.menu.MenuActivity;
import com.valleren.gifts_pirate.ui.menu.MenuFragment;
import com.valleren.gifts_pirate.ui.start.StartActivity;
import com.valleren.gifts_pirate.utils.StarterActivity;
import com.valleren.gifts_pirate.utils.UtilUser;
import com.facebook.internal.LocalTestAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.valleren.gifts_pirate.AppTestSupport.clickText;
import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sign-up, log-in (e-mail and Facebook), forgot password, log-out and session expiry, each from
 * the screen the user starts from, through the app's own screens to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    private static int accounts;

    private backend.BackendServer backend;

    @Before
    public void setUp() {
        // Only the first call creates the server; later calls return the same one, so accounts
        // registered by earlier tests are still there.
        backend = AppTestSupport.startBackend();
    }

    @Test
    public void signUpFromStartRegistersAndOpensHome() {
        String email = newEmail();
        LoginActivity login = openLogin();
        click(top(login, LoginFragment.class), R.id.auth_bt_register);
        click(top(login, IntroduceFragment.class), R.id.bt);
        View form = top(login, SignUpFragment.class);
        fillSignUp(form, "Anna", email, "secret1", "secret1");
        click(form, R.id.auth_bt_send);

        follow(HomeActivity.class);
        assertTrue(UtilUser.isLoggedIn());
        assertEquals(email, UtilUser.getEmail());
        assertEquals("Anna", UtilUser.getUserName());
        // The stand-in keeps the account under the e-mail, with the name and the password typed.
        JsonObject user = call("POST", "v1/login", null, credentials(email, "secret1")).getAsJsonObject("user");
        assertEquals(email, user.get("email").getAsString());
        assertEquals("Anna", user.get("display_name").getAsString());
    }

    @Test
    public void signUpFormChecksAndExistingEmailShowTheirPopups() {
        String taken = register("secret1");
        LoginActivity login = openLogin();
        click(top(login, LoginFragment.class), R.id.auth_bt_register);
        click(top(login, IntroduceFragment.class), R.id.bt);
        View form = top(login, SignUpFragment.class);

        // Each case changes one field of an otherwise valid set, so each popup is tied to that
        // field; fillSignUp submits and assertPopup closes the popup, so the same form is reused
        // for the next case.
        fillSignUp(form, "", "anna@example.com", "secret1", "secret1");
        assertPopup(login, "Please fill in the \"Name\" box.");
        fillSignUp(form, "Anna", "anna@example", "secret1", "secret1");
        assertPopup(login, "Please enter a valid e-mail.");
        fillSignUp(form, "Anna", "anna@example.com", "", "");
        assertPopup(login, "Please fill in the \"Password\" box.");
        fillSignUp(form, "Anna", "anna@example.com", "secret1", "secret2");
        assertPopup(login, "The passwords do not match.");

        // With every field valid, the remaining popup is tied to the e-mail that register already
        // used, and the user must stay signed out.
        fillSignUp(form, "Anna", taken, "secret1", "secret1");
        assertPopup(login, "This e-mail is already registered. Please sign in.");
        assertFalse(UtilUser.isLoggedIn());
    }

    @Test
    public void logInByEmailStoresTheSessionAndOpensHome() {
        String email = register("secret1");
        logIn(email, "secret1");

        assertTrue(UtilUser.isLoggedIn());
        assertEquals(email, UtilUser.getEmail());
        // sessionEmail asks the backend which account owns the saved token, so this proves the
        // token is a live session for that e-mail, not just a stored string.
        assertEquals(email, sessionEmail(UtilUser.getUserToken()));
    }

    @Test
    public void logInWithEmptyPasswordOrWrongPasswordShowsPopups() {
        String email = register("secret1");
        LoginActivity login = openLogin();
        View form = top(login, LoginFragment.class);

        type(form, R.id.auth_et_email, email);
        type(form, R.id.auth_et_password, "");
        click(form, R.id.auth_bt_sign_in);
        assertPopup(login, "Please enter your password.");

        // Both fields are set again so this case does not depend on what the form kept after the
        // first popup closed.
        type(form, R.id.auth_et_email, email);
        type(form, R.id.auth_et_password, "wrong-password");
        click(form, R.id.auth_bt_sign_in);
        assertPopup(login, "The e-mail or the password is wrong.");
        assertFalse(UtilUser.isLoggedIn());
    }

    @Test
    public void logInWithFacebookStoresTheSession() {
        LoginActivity login = openLogin();
        click(top(login, LoginFragment.class), R.id.auth_bt_sign_in_facebook);

        follow(HomeActivity.class);
        assertTrue(UtilUser.isLoggedIn());
        // The expected e-mail is LocalTestAccount.EMAIL and the name is "Test User"; the session
        // is then checked against the backend as in the e-mail log-in.
        assertEquals(LocalTestAccount.EMAIL, UtilUser.getEmail());
        assertEquals("Test User", UtilUser.getUserName());
        assertEquals(LocalTestAccount.EMAIL, sessionEmail(UtilUser.getUserToken()));
    }

    @Test
    public void forgotPasswordSendsItAndReturnsToLogIn() {
        String email = register("secret1");
        LoginActivity login = openLogin();
        click(top(login, LoginFragment.class), R.id.auth_bt_forgot);
        View form = top(login, ForgotFragment.class);
        type(form, R.id.auth_et_email, email);
        click(form, R.id.auth_bt_send);

        View message = top(login, MessageFragment.class);
        assertEquals("We sent a new password to your email", text(message, R.id.message));
        click(message, R.id.bt);
        // Closing the message starts LoginActivity again, and the new instance must open on
        // LoginFragment.
        LoginActivity again = follow(LoginActivity.class);
        top(again, LoginFragment.class);
    }

    @Test
    public void forgotPasswordWithBadOrUnknownEmailShowsPopups() {
        LoginActivity login = openLogin();
        click(top(login, LoginFragment.class), R.id.auth_bt_forgot);
        View form = top(login, ForgotFragment.class);

        type(form, R.id.auth_et_email, "nobody@");
        click(form, R.id.auth_bt_send);
        assertPopup(login, "Please enter a valid e-mail.");

        type(form, R.id.auth_et_email, "nobody@example.com");
        click(form, R.id.auth_bt_send);
        View popup = top(login, ErrorsFragment.class);
        assertEquals("No account uses this e-mail.", text(popup, R.id.message));
        // Its button offers to create an account.
        click(popup, R.id.bt);
        follow(StarterActivity.class);
        top(follow(LoginActivity.class), SignUpFragment.class);
    }

    @Test
    public void starterLaunchGoesThroughTheTrampolineWithTheIntentsExtras() {
        LoginActivity login = openLogin();
        // SIGN_UP is only seen to reach LoginActivity through its effect: the new instance opens
        // on SignUpFragment instead of LoginFragment.
        StarterActivity.launch(login, LoginActivity.class, new Intent().putExtra(LoginActivity.SIGN_UP, true));
        follow(StarterActivity.class);
        top(follow(LoginActivity.class), SignUpFragment.class);
    }

    @Test
    public void logOutFromTheMenuEndsTheSessionAndRestartsAtSplash() {
        String email = register("secret1");
        HomeActivity home = logIn(email, "secret1");
        // Kept before logging out, since the app clears it; afterwards it shows whether the
        // backend still accepts the old session.
        String token = UtilUser.getUserToken();

        home.findViewById(R.id.toolbarProfile).performClick();
        MenuActivity menu = follow(MenuActivity.class);
        View menuView = top(menu, MenuFragment.class);
        assertTrue(visibleTexts(menuView.findViewById(R.id.btLogout)).contains("Log out"));
        click(menuView, R.id.btLogout);
        View ask = top(menu, LogoutFragment.class);
        assertEquals("Do you want to stay signed in?", text(ask, R.id.title));
        // Answering no to staying signed in is the path that ends the session.
        click(ask, R.id.btNo);

        follow(SplashActivity.class);
        assertFalse(UtilUser.isLoggedIn());
        // A 401 status for the old token shows the backend ended the session, not merely that the
        // app dropped its copy.
        assertEquals(401, call("POST", "v1/device/check", token, null).get("status").getAsInt());
        follow(StartActivity.class);
    }

    @Test
    public void expiredSessionShowsPopupWhoseButtonRestartsAtSplash() {
        String email = register("secret1");
        logIn(email, "secret1");
        // The session ends on the server while the app still holds it.
        call("POST", "v1/logout", UtilUser.getUserToken(), "{\"email\":\"" + email + "\"}");

        // The user comes back to the app: its first request carries the ended session.
        Activity splash = AppTestSupport.launch();
        // The launcher activity is cast to FragmentActivity so its error popup can be found
        // directly, without following another start.
        View popup = top((FragmentActivity) splash, ErrorsFragment.class);
        assertEquals("Your session has expired. Please sign in again.", text(popup, R.id.message));
        click(popup, R.id.bt);

        // The popup's button must clear the local session before the restart through Splash
        // reaches Start's returning-user text.
        assertFalse(UtilUser.isLoggedIn());
        follow(SplashActivity.class);
        StartActivity start = follow(StartActivity.class);
        AppTestSupport.waitForText(start, "Welcome back");
    }

    // ---------------------------------------------------------------- app steps

    /** A new device: Splash, the language choice, Splash again, then Start's "Sign in". */
    private static LoginActivity openLogin() {
        // Each follow consumes started intents in order and skips others, so these steps must
        // match the order in which the app starts its screens.
        AppTestSupport.launch();
        StartActivity first = follow(StartActivity.class);
        clickText(first, "English");
        follow(SplashActivity.class);
        StartActivity start = follow(StartActivity.class);
        AppTestSupport.waitForText(start, "Sign in");
        start.findViewById(R.id.btAuth).performClick();
        return follow(LoginActivity.class);
    }

    /**
     * Fails after the two-minute wait of runUntil if HomeActivity is never started, e.g. when the
     * password is wrong.
     */
    private static HomeActivity logIn(String email, String password) {
        LoginActivity login = openLogin();
        View form = top(login, LoginFragment.class);
        type(form, R.id.auth_et_email, email);
        type(form, R.id.auth_et_password, password);
        click(form, R.id.auth_bt_sign_in);
        return follow(HomeActivity.class);
    }

    private static void fillSignUp(View form, String name, String email, String password, String confirmation) {
        type(form, R.id.auth_et_name, name);
        type(form, R.id.auth_et_email, email);
        type(form, R.id.auth_et_password, password);
        type(form, R.id.auth_et_password_confirm, confirmation);
        // Submitting is part of filling, so every call sends the form; callers then read the popup
        // or follow the next screen.
        click(form, R.id.auth_bt_send);
    }

    /** Waits for the popup with the message, then closes it with its button. */
    private static void assertPopup(FragmentActivity activity, String message) {
        View popup = top(activity, ErrorsFragment.class);
        assertEquals(message, text(popup, R.id.message));
        click(popup, R.id.bt);
        // Waiting until the popup is gone keeps the next fill from hitting a covered form and
        // stops top from finding the old popup for the next check.
        runUntil("popup closed", () -> !(topFragment(activity) instanceof ErrorsFragment));
    }

    /** Waits until the fragment shown last is of the type, and returns its view. */
    private static View top(FragmentActivity activity, Class<? extends Fragment> type) {
        // The fragment must be of the type and already have a view, since getView stays null until
        // the fragment's view is created.
        runUntil(type.getSimpleName() + " on " + activity.getClass().getSimpleName(),
                () -> type.isInstance(topFragment(activity)) && topFragment(activity).getView() != null);
        // topFragment is called again because the condition lambda cannot hand out the fragment it
        // found.
        return topFragment(activity).getView();
    }

    private static Fragment topFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walks from the end, so the most recently added visible fragment wins; hidden ones are
        // skipped, and null when none is visible means top keeps waiting.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) return fragments.get(i);
        }
        return null;
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void click(View view, int id) {
        // performClick returns false when the view has no click listener, so a button that would
        // do nothing fails the test here.
        assertTrue(view.findViewById(id).performClick());
    }

    private static String text(View view, int id) {
        // Throws if no view has that id or it is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- the stand-in, as another client

    private static String newEmail() {
        // Pre-increment, so numbering starts at 1 and no two calls in one JVM share an address.
        return "user" + (++accounts) + "@example.com";
    }

    /** Registers a new account from another device and returns its e-mail. */
    private String register(String password) {
        String email = newEmail();
        // Reuses the credentials JSON and adds the username and the password confirmation the
        // registration request carries.
        JsonObject body = JsonParser.parseString(credentials(email, password)).getAsJsonObject();
        body.addProperty("username", "Bob");
        body.addProperty("password_confirmation", password);
        // Any status in the reply's data other than 200 fails the test before the app is touched.
        assertEquals(200, call("POST", "v1/registration", null, body.toString()).get("status").getAsInt());
        return email;
    }

    private static String credentials(String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        return body.toString();
    }

    /** The e-mail of the account the stand-in holds for the session. */
    private String sessionEmail(String session) {
        return call("POST", "v1/device/check", session, null).getAsJsonObject("user").get("email").getAsString();
    }

    /** One request to the stand-in; returns the "data" of its reply. */
    private JsonObject call(String method, String path, String customer, String body) {
        try {
            // The base URL is joined straight to the path, so the paths passed here carry no
            // leading slash.
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            // Each request sends its own device header, and the session token, when given, goes in
            // the customer header.
            connection.setRequestProperty("device", "other-device");
            if (customer != null) connection.setRequestProperty("customer", customer);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // HttpURLConnection throws an IOException here for an HTTP error status, which ends
            // the test as an AssertionError; the statuses the tests check are read from the
            // reply's data instead.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
            }
            // Only the data object is returned; a reply that is not a JSON object, or lacks data
            // as an object, fails here.
            return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
        } catch (IOException e) {
            // Wrapping the failure lets callers skip checked exceptions while the test still fails
            // with the cause.
            throw new AssertionError(e);
        }
    }
}
