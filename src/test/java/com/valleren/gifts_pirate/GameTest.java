/*
 * Drives the game screen end to end under Robolectric: each test reaches Home on a returning
 * device and taps a game button. It then plays the page's side by calling the registered
 * GameInterface on its own thread, and reads back the javascript: URLs the app loads into the
 * WebView, which the PageWebView shadow records in order. Coins are checked both on screen and
 * against the local backend over plain HTTP, with the app's token sent as the device header. The
 * helpers expect a fixed order: openGame, then gameIsReadyForInit, then the Start, Start and OK
 * dialogs, and only once the WebView is the topmost child is the page treated as in play.
 */
package com.valleren.gifts_pirate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonParser;
import com.valleren.gifts_pirate.ui.additional.Additional;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.ui.game.GameActivity;
import com.valleren.gifts_pirate.ui.game.GameInterface;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;
import com.valleren.gifts_pirate.ui.you_won.YouWonActivity;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static com.valleren.gifts_pirate.AppTestSupport.clickTopText;
import static com.valleren.gifts_pirate.AppTestSupport.follow;
import static com.valleren.gifts_pirate.AppTestSupport.nextStarted;
import static com.valleren.gifts_pirate.AppTestSupport.runUntil;
import static com.valleren.gifts_pirate.AppTestSupport.visibleTexts;
import static com.valleren.gifts_pirate.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing a JS game, opened from Home against the backend stand-in. The WebView runs no script
 * here, so the test plays the page's part: it calls the interface GameActivity registers on the
 * WebView from a background thread, as a WebView's JS bridge does, and reads the scripts the app
 * sends to the page from the WebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.PageWebView.class)
public class GameTest {

    /** Tap Tap gives coins after game over; Bubble Drop gives none and pays per level instead. */
    private static final String TAP_TAP = "Play", BUBBLE_DROP = "Bubble Drop";

    /** The WebView's shadow, keeping every URL loaded into it (the page's and the scripts). */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Keeps every URL in call order; the tests take index 0 as the page's own URL, and
         * scripts() filters out the javascript: entries.
         */
        final List<String> loaded = new ArrayList<>();

        @Override
        @Implementation
        protected void loadUrl(String url) {
            // Recorded before the shadow's own handling, so this list keeps the exact order of the
            // app's calls.
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    @Before
    public void setUp() {
        // Later calls to startBackend() are made only to read getBaseUrl(), which relies on them
        // handing back this same server.
        AppTestSupport.startBackend();
    }

    @Test
    public void gameOpensFromHomeAndPlayStartsThePage() {
        GameActivity game = openGame(TAP_TAP);

        // openGame kept the ad started with the game; its extras name the provider and the
        // placement type, spelled exactly as the app sends them.
        assertEquals("adMob", launchAd.getIntent().getStringExtra(Additional.ADVERTISEMENT_PROVIDER_NAME));
        assertEquals("intersticial", launchAd.getIntent().getStringExtra(Additional.ADVERTISEMENT_PLACEMENT_TYPE));
        assertTrue(launchAd.isFinishing());

        assertTrue(visibleTexts(game).containsAll(List.of("Tap Tap", "Start", "Most coins", "Back")));
        String url = pageOf(game).loaded.get(0);
        // The page is served by the backend, and fetching it checks that it refers to
        // gameInterface, so the served HTML and the bridge go together.
        assertEquals(AppTestSupport.startBackend().getBaseUrl() + "games/tap-tap/index.html", url);
        assertTrue(get(url, null).contains("gameInterface"));

        // The app sends nothing to the page until the page reports it is ready; after that, both
        // initGame and the locale call (en, second argument null) must have been loaded.
        fromPage(game, GameInterface::gameIsReadyForInit);
        assertTrue(scripts(game).containsAll(List.of("initGame();", "setLocalization(\"en\", null);")));

        // The first Start belongs to the game home and the second to the instructions; only after
        // OK on the coins-to-win popup does the WebView come to the front and resume() go out.
        clickTopText(game, "Start");
        waitForText(game, "Score points to pass levels. Every level you pass wins coins.");
        clickTopText(game, "Start");
        waitForText(game, "Collect 20 coins to win");
        clickTopText(game, "OK");
        waitForPage(game);
        assertEquals("resume();", last(scripts(game)));
    }

    @Test
    public void instructionsOpenFromThePageIconAndFromTheGameHome() {
        GameActivity game = play(TAP_TAP);

        // The page's instructions icon pauses the script and covers the page; closing the
        // instructions puts the page back and resumes it.
        fromPage(game, GameInterface::clickedInstructionsIcon);
        waitForGameScreens(game);
        assertTrue(visibleTexts(game).contains("How to play"));
        assertEquals("pause();", last(scripts(game)));
        game.findViewById(R.id.close).performClick();
        waitForPage(game);
        assertEquals("resume();", last(scripts(game)));

        // exitFromGame returns to the game home, whose Start shows the instructions again; their
        // back button then returns to the game home instead of the page.
        fromPage(game, GameInterface::exitFromGame);
        waitForGameScreens(game);
        clickTopText(game, "Start");
        waitForText(game, "How to play");
        game.findViewById(R.id.back).performClick();
        waitForText(game, "Most coins");
        assertFalse(visibleTexts(game).contains("How to play"));
    }

    @Test
    public void passedLevelsAndPointsWinCoins() {
        GameActivity game = play(BUBBLE_DROP);
        // Read after play(), so only the coins won by the calls below count.
        int before = standInCoins();

        // In Bubble Drop a passed level pays 15 coins, and the you-won screen shows the new total
        // before + 15.
        fromPage(game, GameInterface::levelPassed);
        YouWonActivity youWon = follow(YouWonActivity.class);
        waitForText(youWon, "You won 15 coins");
        waitForText(youWon, "15 coins to the next level");
        // A game level tells the coins still to win instead of the money.
        assertFalse(visibleTexts(youWon).contains("you win USD\u00A010"));
        waitForText(youWon, String.valueOf(before + 15));
        // The page comes back and resumes only once the you-won screen's result has been handed to
        // the game.
        close(youWon, game);
        waitForPage(game);
        assertEquals("resume();", last(scripts(game)));

        // wonPoints(50, 100) pays another 15, taking the total to before + 30; the backend and the
        // app's local Coins count must agree on it.
        fromPage(game, page -> page.wonPoints(50, 100));
        youWon = follow(YouWonActivity.class);
        waitForText(youWon, String.valueOf(before + 30));
        assertEquals(before + 30, standInCoins());
        assertEquals(before + 30, Coins.get());
        close(youWon, game);
        waitForPage(game);

        // Points that stay within the level reached win nothing, and the game goes on.
        fromPage(game, page -> page.wonPoints(100, 110));
        // No screen starts, and the last script is still the earlier resume(), since nothing new
        // was sent to the page.
        assertNull(nextStarted());
        assertEquals("resume();", last(scripts(game)));
    }

    @Test
    public void gameOverPaysCoinsOnlyInGamesThatGiveThem() {
        GameActivity game = play(TAP_TAP);
        int before = standInCoins();

        // Tap Tap pays 20 coins on game over through the you-won screen, and the backend count
        // rises by the same amount.
        fromPage(game, GameInterface::gameOver);
        YouWonActivity youWon = follow(YouWonActivity.class);
        waitForText(youWon, "You won 20 coins");
        waitForText(youWon, String.valueOf(before + 20));
        assertEquals(before + 20, standInCoins());
        close(youWon, game);
        // Unlike after a passed level, closing this you-won screen leaves the game's own screens
        // in front, showing the game-over choices.
        waitForGameScreens(game);
        assertTrue(visibleTexts(game).containsAll(List.of("Game over", "Play again", "Home")));
    }

    @Test
    public void gameOverWithoutCoinsOffersPlayAgainAndMostCoins() throws IOException {
        // Another device first records 20 coins won in tap-tap, giving the Most coins list the
        // entry of 20 that the end of this test looks for.
        post("v2/users/me/game/coins_won/tap-tap", "{\"coins_won\":20}", "another-player");
        GameActivity game = play(BUBBLE_DROP);
        int before = standInCoins();

        // Bubble Drop pays nothing on game over: no screen starts and the backend count stays at
        // before.
        fromPage(game, GameInterface::gameOver);
        waitForGameScreens(game);
        assertTrue(visibleTexts(game).containsAll(List.of("Game over", "Play again", "Home")));
        assertNull(nextStarted());
        assertEquals(before, standInCoins());

        clickTopText(game, "Play again");
        waitForPage(game);
        List<String> scripts = scripts(game);
        // Only the scripts after the last restartGame(); are searched, so the resume() found
        // belongs to this replay and not to the first start.
        assertTrue(scripts.subList(scripts.lastIndexOf("restartGame();"), scripts.size()).contains("resume();"));

        fromPage(game, GameInterface::gameOver);
        waitForText(game, "Home");
        // Home on the game-over screen leads back to the game home, whose Most coins list then
        // shows the other player's 20 and a 1.
        clickTopText(game, "Home");
        clickTopText(game, "Most coins");
        waitForText(game, "20");
        assertTrue(visibleTexts(game).contains("1"));
    }

    @Test
    public void backGoesToThePageOrTheGameHomeAndExitLeavesTheGame() {
        GameActivity game = play(BUBBLE_DROP);

        fromPage(game, GameInterface::gameOver);
        waitForGameScreens(game);
        // With the game-over screen in front, back goes to the game home rather than to the page.
        game.onBackPressed();
        waitForText(game, "Most coins");
        assertFalse(visibleTexts(game).contains("Game over"));

        clickTopText(game, "Start");
        clickTopText(game, "Start");
        clickTopText(game, "OK");
        waitForPage(game);
        // With the page in front, back is passed to the script as backPressed(); and the page
        // stays in front.
        game.onBackPressed();
        assertEquals("backPressed();", last(scripts(game)));
        assertTrue(pageShown(game));

        // Counting the loads first lets the check below look only at the loads that exitFromGame
        // caused.
        int loads = pageOf(game).loaded.size();
        fromPage(game, GameInterface::exitFromGame);
        waitForGameScreens(game);
        assertTrue(visibleTexts(game).contains("Most coins"));
        List<String> loaded = pageOf(game).loaded;
        // exitFromGame makes the app load the page URL again; Back on the game home then finishes
        // the activity.
        assertTrue(loaded.subList(loads, loaded.size()).contains(loaded.get(0)));
        clickTopText(game, "Back");
        assertTrue(game.isFinishing());
    }

    // ---------------------------------------------------------------- the user's path

    /** The ad the game's launch ran. */
    private static AdvertisementActivity launchAd;

    /**
     * A returning device (language chosen before): Splash, Start, its start button, Home, the
     * game's button; then the launch ad the settings ask for runs.
     */
    private static GameActivity openGame(String button) {
        // Marks the first launch as done, so the walk starts as a returning device and skips
        // choosing a language.
        Preferences.setFirstLaunch();
        AppTestSupport.launch();
        StartActivity start = follow(StartActivity.class);
        start.findViewById(R.id.btStart).performClick();
        HomeActivity home = follow(HomeActivity.class);
        waitForText(home, button);
        clickTopText(home, button);
        GameActivity game = follow(GameActivity.class);
        // The ad is started after the game; it is kept in a static field so the first test can
        // inspect its intent.
        launchAd = follow(AdvertisementActivity.class);
        return game;
    }

    /** Opens the game from Home; the page loads; Start, Start, and OK on the coins-to-win popup. */
    private static GameActivity play(String button) {
        GameActivity game = openGame(button);
        // Without gameIsReadyForInit the page is never initialised; the dialog taps then follow as
        // in the first test.
        fromPage(game, GameInterface::gameIsReadyForInit);
        clickTopText(game, "Start");
        clickTopText(game, "Start");
        clickTopText(game, "OK");
        waitForPage(game);
        return game;
    }

    /** Closes the you-won screen with its button and hands its result back, as the system does. */
    private static void close(YouWonActivity youWon, GameActivity game) {
        youWon.findViewById(R.id.bt).performClick();
        assertTrue(youWon.isFinishing());
        // Hands the you-won screen's result code and data back to the game, since Robolectric
        // needs the result delivered explicitly.
        shadowOf(game).receiveResult(youWon.getIntent(), shadowOf(youWon).getResultCode(), shadowOf(youWon).getResultIntent());
    }

    // ---------------------------------------------------------------- the page's part

    private static WebView webView(GameActivity game) {
        return game.findViewById(R.id.webView);
    }

    private static PageWebView pageOf(GameActivity game) {
        return Shadow.extract(webView(game));
    }

    /** Calls the registered interface from a background thread, as the page's script would. */
    private static void fromPage(GameActivity game, Consumer<GameInterface> call) {
        // The object is taken from the shadow under GameActivity.NAME_INTERFACE, so the call
        // reaches the same instance the app registered.
        GameInterface page = (GameInterface) shadowOf(webView(game)).getJavascriptInterface(GameActivity.NAME_INTERFACE);
        // Running the call off the main thread, as the WebView bridge does, means anything the
        // interface posts to the UI thread is queued rather than run inline.
        Thread bridge = new Thread(() -> call.accept(page), "JavaBridge");
        bridge.start();
        try {
            // join makes the call finish first, so everything it posted is already queued when the
            // looper runs.
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The condition holds at once; runUntil is used only to let the app's posted answer to the
        // page go through before the checks.
        runUntil("the app's answer to the page", () -> true);
    }

    /** The scripts the app sent to the page, in order, without the "javascript:" prefix. */
    private static List<String> scripts(GameActivity game) {
        List<String> scripts = new ArrayList<>();
        for (String url : pageOf(game).loaded) {
            // The prefix is cut so entries compare directly with strings such as resume();.
            if (url.startsWith("javascript:")) scripts.add(url.substring("javascript:".length()));
        }
        return scripts;
    }

    private static String last(List<String> list) {
        // Returns null for an empty list, so a check like last(...) against resume(); fails
        // instead of throwing.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** True when the WebView is in front of the game's screens. */
    private static boolean pageShown(GameActivity game) {
        ViewGroup root = game.findViewById(R.id.root_container);
        // The last child of root_container is drawn on top, and the page counts as shown only when
        // that child is the WebView itself.
        return root.getChildAt(root.getChildCount() - 1) == webView(game);
    }

    private static void waitForPage(GameActivity game) {
        runUntil("the page in front", () -> pageShown(game));
    }

    private static void waitForGameScreens(GameActivity game) {
        runUntil("the game's screens in front", () -> !pageShown(game));
    }

    // ---------------------------------------------------------------- the stand-in

    /** The coins the stand-in holds for this device. */
    private static int standInCoins() {
        // Sending the app's token as the device header reads the same user the app plays as.
        String me = get("v2/users/me", UtilUser.getToken());
        // The count sits at data.user_coins in the backend's JSON reply.
        return JsonParser.parseString(me).getAsJsonObject().getAsJsonObject("data").get("user_coins").getAsInt();
    }

    private static String get(String pathOrUrl, String device) {
        try {
            // Full URLs, such as the page's, are used as they are; anything else is a path under
            // the backend's base URL.
            URL url = new URL(pathOrUrl.startsWith("http") ? pathOrUrl : AppTestSupport.startBackend().getBaseUrl() + pathOrUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // When device is null no header is sent, as for the page fetch.
            if (device != null) connection.setRequestProperty("device", device);
            return read(connection);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A request of another device to the stand-in. */
    private static void post(String path, String json, String device) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppTestSupport.startBackend().getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("device", device);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The reply is read and dropped so the request completes before the test goes on; an error
        // status makes getInputStream throw IOException.
        read(connection);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // transferTo copies up to the end of the stream, and the bytes are then decoded as
            // UTF-8.
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
