/*
 * Runs an HTML/JavaScript game in a WebView that shares a FrameLayout with a native fragment
 * container, and brings one or the other to the front as the player moves between native screens
 * and live play. The page calls back through the @JavascriptInterface methods registered under
 * NAME_INTERFACE. All of them except liveLose move to the main thread, then drive GameControls,
 * which sends JavaScript commands back to the page. Level passes and point thresholds count toward
 * configured ad repeat values: reaching one launches an ad, otherwise the server is asked for
 * coins won. Finished ads and screens report back through onActivityResult by request code, while
 * isShowJSGame gates pausing and resuming across the lifecycle, screen lock and the in-game ad
 * timer.
 */
package com.valleren.gifts_pirate.ui.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ads.settings.AdsEvent;
import com.valleren.gifts_pirate.ads.settings.AdsEvents;
import com.valleren.gifts_pirate.data.local.GamesData;
import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.coin.CoinsToWin;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.you_won.YouWonActivity;
import com.valleren.gifts_pirate.utils.Action;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.CustomTimer;
import com.valleren.gifts_pirate.utils.FragmentManagerUtils;
import com.valleren.gifts_pirate.utils.IOnBackPressed;
import com.valleren.gifts_pirate.utils.LifecycleListener;
import com.valleren.gifts_pirate.utils.Logger;
import com.valleren.gifts_pirate.utils.LooperUtils;
import com.valleren.gifts_pirate.utils.NumberUtils;
import com.valleren.gifts_pirate.utils.PhoneUnlockedReceiver;
import com.valleren.gifts_pirate.utils.events.EventLogger;

public class GameActivity extends BaseActivity implements GameInterface,
        GameHomeFragment.IGameHomeActions,
        GameInstructionsFragment.IGameInstructionsActions,
        GameMostCoinsFragment.IGameMostCoinsActions,
        GameOverFragment.IGameOverActions,
        GameCoinsToWinOrYouWonFragment.IGameCoinsToWinOrYouWonActions,
        CustomTimer.IListener,
        PhoneUnlockedReceiver.IPhoneUnlockedListener {

    /**
     * The page's JavaScript reaches this activity under this name, and onDestroy removes the
     * bridge by the same name.
     */
    public static final String NAME_INTERFACE = "gameInterface";

    /**
     * onActivityResult dispatches on these codes; REQUEST_CODE_SHOW_ADS has no case there, so a
     * plain ad only restarts the in-game timer on return.
     */
    private static final int REQUEST_CODE_SHOW_ADS = 1,
            REQUEST_CODE_LEVEL_PASSED = 2, REQUEST_CODE_POINTS_FOR_PASS_LEVEL = 3,
            REQUEST_CODE_SHOW_YOU_WON = 4,
            REQUEST_CODE_SHOW_ADS_FOR_GIVE_COINS_AFTER_GAME_OVER = 5;
    private static final int HIDE_JS_GAME_DELAYED = 300; // in millis

    /**
     * Read from the inherited dataManager during construction, before onCreate runs.
     */
    private final GamesData gamesData = dataManager.games();
    private final GameControls gameControls = new GameControls();
    /**
     * Counts down adsGameShowInGameRepeatSeconds; when it finishes, onCustomTimerFinish shows the
     * in-game ad.
     */
    private final CustomTimer timer = new CustomTimer();

    private FrameLayout rootContainer, contentContainer;
    private WebView webView;
    private Game game;

    private PhoneUnlockedReceiver unlockedReceiver;

    /**
     * Coins the next server request awards; after a level-based win it is replaced with the
     * server's new value.
     */
    private int coinsToWin;
    /**
     * Holds -1 until onCreate reads the configured value; any value of zero or less keeps the
     * timer from starting.
     */
    private int adsGameShowInGameRepeatSeconds = -1;
    /**
     * Both counters start at 1 and increase on each qualifying event; when a counter equals the
     * configured repeat, an ad is shown and the counter resets to 1. With a repeat of 3, events
     * one and two request coins directly, and event three shows the ad, whose result then requests
     * coins.
     */
    private int adsGameLevelWonCounter = 1;
    private int adsGamePointsForPassLevelCounter = 1;

    private String gameScreenNameEvent;

    /**
     * Set only when the runnable posted by showJSGame runs, but cleared at once by hideJSGame.
     */
    private boolean isShowJSGame = false;
    /**
     * needBackStack records a pop that threw IllegalStateException so that onResume retries it.
     * skipAfterOnActivityResult stops the next onResume from resuming a game that a coins request
     * has just paused.
     */
    private boolean needBackStack, skipAfterOnActivityResult;

    /**
     * Asynchronous pop; if the fragment manager refuses it, the pop is deferred to onResume.
     */
    private void popBackStack() {
        try {
            getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e){
            needBackStack = true;
        }
    }

    private void popBackStackImmediate() {
        try {
            getSupportFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e){
            needBackStack = true;
        }
    }

    /**
     * JavascriptInterface calls arrive on a WebView thread, not the UI thread, so bridge callbacks
     * route their work through here.
     */
    private void mainThread(Action action) {
        if (LooperUtils.isInMainThread())
            action.invoke();
        else
            runOnUiThread(action::invoke);
    }

    /**
     * Reloading the URL resets the page, so the init flag is cleared until the page calls
     * gameIsReadyForInit again.
     */
    private void loadGame() {
        if (webView == null) return;

        webView.loadUrl(game.getUrl());
        gameControls.loadGame();
    }

    private void showJSGame() {
        // Copies the fields into locals so the posted lambda uses exactly the views that passed
        // the null check.
        WebView webView = this.webView;
        FrameLayout rootContainer = this.rootContainer;

        if (webView == null || rootContainer == null) return;

        webView.post(() -> {
            isShowJSGame = true;
            rootContainer.bringChildToFront(webView);
            // The screen name is computed once and reused for later shows.
            if (gameScreenNameEvent == null)
                gameScreenNameEvent = GameUtils.getGameScreenNameEvent(this);
            EventLogger.setCurrentScreen(this, gameScreenNameEvent);
        });
    }

    private void hideJSGame() {
        // The flag drops at once so lifecycle and bridge callbacks treat the game as hidden. The
        // actual view swap waits HIDE_JS_GAME_DELAYED ms and is skipped if the activity is
        // finishing.
        isShowJSGame = false;
        FrameLayout rootContainer = this.rootContainer;
        FrameLayout contentContainer = this.contentContainer;

        if (rootContainer == null || contentContainer == null) return;

        rootContainer.postDelayed(() -> {
            if (isFinishing()) return;
            rootContainer.bringChildToFront(contentContainer); // show only content_container
        }, HIDE_JS_GAME_DELAYED);
    }

    private void pauseJSGame() {
        // The page and the timer are paused together, so the in-game ad countdown runs only while
        // the game plays.
        gameControls.pauseMusic(webView);
        gameControls.pause(webView);
        timer.pause();
    }

    private void resumeJSGame() {
        gameControls.playMusic(webView);
        gameControls.resume(webView);
        timer.resume();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        game = GameUtils.getGame(this);
        coinsToWin = game.getCoinsToWin();
        // The orientation is requested before super.onCreate inflates the layout.
        if (game.isLandscape())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // a missing or broken WebView makes the layout inflation fail; show an error popup instead
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            // Every exception is caught here, but only those whose message mentions "webview" open
            // the error popup. The views looked up below may then be null, which the later null
            // checks allow for.
            if (e.getMessage() != null && e.getMessage().contains("webview"))
                launchPopup(ErrorsFragment.get(ScreenID.GENERIC_ERROR));
        }
        webView = findViewById(R.id.webView);
        rootContainer = findViewById(R.id.root_container);
        contentContainer = findViewById(R.id.content_container);

        adsGameShowInGameRepeatSeconds = gamesData.getAdsRepeatByShowInGame(game);

        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Exposes this activity's @JavascriptInterface methods to page scripts as the object
            // named by NAME_INTERFACE.
            webView.addJavascriptInterface(this, NAME_INTERFACE);
            // Setting a WebViewClient keeps navigation inside this WebView instead of handing URLs
            // to another app.
            webView.setWebViewClient(new WebViewClient() {});
            webView.setWebChromeClient(new WebChromeClient() {});
            loadGame();
        }
        // Screen off and on callbacks pause and resume the ad timer.
        unlockedReceiver = PhoneUnlockedReceiver.register(this, unlockedReceiver, this);
        timer.setListener(this);

        showAdsEvent(gamesData.getAdsEvent(AdsEvents.JS_GAME_LAUNCH));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_game;
    }

    @Override
    protected void initView() {
        launchFragment(GameHomeFragment.get(game));
    }

    @Override
    protected void onPause() {
        // Only a visible game is paused at the page level, while webView.onPause always pauses the
        // WebView itself.
        if (isShowJSGame) pauseJSGame();

        if (webView != null) webView.onPause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries a pop that failed earlier; a second failure is ignored.
        if (needBackStack) {
            needBackStack = false;
            try {
                getSupportFragmentManager().popBackStackImmediate();
            } catch (IllegalStateException e){
            }
        }

        // After a level or points ad, requestWinCoins has already paused the game, so resuming is
        // skipped once while the coins request and the You Won screen run.
        if (isShowJSGame && !skipAfterOnActivityResult)
            resumeJSGame();

        if (this.webView != null) webView.onResume();
        skipAfterOnActivityResult = false;
    }

    @Override
    protected void onDestroy() {
        WebView webView = this.webView;
        if (webView != null) {
            // The bridge is removed before the WebView is destroyed.
            webView.removeJavascriptInterface(NAME_INTERFACE);
            webView.clearCache(true);
            webView.destroy();
        }
        PhoneUnlockedReceiver.unregister(this, unlockedReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The visible fragment gets the first chance at back. If it does not consume it, back goes
        // to the page while the game shows; otherwise the default handling runs.
        Fragment fragment = FragmentManagerUtils.getVisibleFragment(this, R.id.activity_content);
        if (!(fragment instanceof IOnBackPressed
                && ((IOnBackPressed) fragment).onFragmentBackPressed())) {
            if (isShowJSGame)
                gameControls.backPressed(webView);
            else
                super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity restarts the in-game ad countdown while the game is showing.
        if (isShowJSGame) showEventJSGameInGameWithDelay();

        switch (requestCode) {
            // After a level or points ad, coins are requested along with a new coins-to-win value.
            case REQUEST_CODE_LEVEL_PASSED:
            case REQUEST_CODE_POINTS_FOR_PASS_LEVEL:
                skipAfterOnActivityResult = true;
                requestWinCoinsWithLevels();
                break;
            case REQUEST_CODE_SHOW_YOU_WON:
                // Passing true lets games that pay after game over move on to the game-over
                // screen.
                onGameCoinsToWinOrYouWonClickOkButton(true);
                break;
            case REQUEST_CODE_SHOW_ADS_FOR_GIVE_COINS_AFTER_GAME_OVER:
                // After the game-over ad, coins are awarded without taking a new coins-to-win
                // value.
                requestWinCoinsWithOutLevels();
                break;
        }
    }

    @Override
    public void onGameHomeClickStartButton() {
        // The true flag marks instructions opened from home, and false marks those opened from the
        // in-game icon.
        launchFragmentInStack(GameInstructionsFragment.get(game, true));
        showAdsEvent(gamesData.getAdsEvent(AdsEvents.JS_GAME_INSTRUCTION_LOAD));
    }

    @Override
    public void onGameHomeClickMostCoinsButton() {
        launchFragmentInStack(GameMostCoinsFragment.get(game));
    }

    @Override
    public void onGameHomeClickBackButton() {
        finish();
    }

    @Override
    public void onGameInstructionsClickStartButton() {
        // A finished round restarts first. If the page is already initialized, the coins-to-win
        // popup shows first and its OK resumes play. Otherwise the game is brought forward now,
        // and gameIsReadyForInit shows the popup once the page is ready.
        if (gameControls.isGameOver()) gameControls.restartGame(webView);
        popBackStack();
        showAdsEvent(gamesData.getAdsEvent(AdsEvents.JS_GAME_STARTS));

        if (gameControls.isGameInit())
            showCoinsToWin(coinsToWin);
        else {
            showJSGame();
            resumeJSGame();
        }
    }

    @Override
    public void onGameInstructionsClickBackButton() {
        onBackPressed();
    }

    @Override
    public void onGameInstructionsClickCloseButton() {
        // Instructions closed here were opened from the in-game icon, so play resumes straight
        // away.
        popBackStackImmediate();
        showJSGame();
        resumeJSGame();
    }

    @Override
    public void onGameMostCoinsClickBackButton() {
        popBackStackImmediate();
    }

    @Override
    public void onGameOverClickPlayAgainButton() {
        popBackStackImmediate();
        gameControls.restartGame(webView);
        showJSGame();
        resumeJSGame();
        showAdsEvent(gamesData.getAdsEvent(AdsEvents.JS_GAME_PLAY_AGAIN));
    }

    @Override
    public void onGameOverClickHomeButton() {
        popBackStackImmediate();
    }

    @Override
    public void onGameCoinsToWinOrYouWonClickOkButton(boolean isShowAds) {
        // isShowAds is true only on return from You Won; the popup's OK and back pass false. In
        // that case, games that pay after game over swap to the game-over screen. Otherwise the
        // game restarts if it was over, comes to the front, the popup is popped and the ad timer
        // restarts.
        if (game.isNeedToGiveCoinsAfterGameOver() && isShowAds) {
            popBackStack();
            launchFragmentInStack(GameOverFragment.get(game));
            pauseJSGame();
            hideJSGame();
        } else {
            if (gameControls.isGameOver()) gameControls.restartGame(webView);
            showJSGame();
            resumeJSGame();
            popBackStackImmediate();

            showEventJSGameInGameWithDelay();
        }
    }

    @Override
    public void onCustomTimerFinish() {
        showAdsEvent(gamesData.getAdsEvent(AdsEvents.JS_GAME_SHOW_IN_GAME));
    }

    @Override public void onPhoneScreenOff() {
        timer.pause();
    }

    @Override public void onPhoneScreenOn() {
        // Screen off always pauses the timer, but it resumes only when the game is in front and
        // initialized.
        if (isShowJSGame && gameControls.isGameInit()) timer.resume();
    }

    @Override
    @JavascriptInterface
    public void gameIsReadyForInit() {
        // Runs once the page is ready: it initializes and localizes the game. A game not in front
        // is paused and silenced to wait behind native screens; otherwise the coins-to-win popup
        // opens.
        mainThread(() -> {
            String languageParams = GameUtils.languageParams();
            gameControls.initGame(webView);
            gameControls.setLocalization(webView, languageParams);

            if (!isShowJSGame) {
                pauseJSGame();
                gameControls.stopMusic(webView);
            } else
                showCoinsToWin(coinsToWin);
        });
    }

    @Override
    @JavascriptInterface
    public void exitFromGame() {
        mainThread(() -> {
            hideJSGame();
            pauseJSGame();
            // Reloading clears the init flag, so the next start goes through the full init path.
            loadGame();
        });
    }

    @Override
    @JavascriptInterface
    public void clickedInstructionsIcon() {
        mainThread(() -> {
            launchFragmentInStack(GameInstructionsFragment.get(game, false));
            pauseJSGame();
            hideJSGame();
        });
    }

    @Override
    @JavascriptInterface
    public void wonPoints(int oldPoints, int newPoints) {
        // The difference is computed on the bridge thread. Nothing happens if the threshold is
        // zero or less, the old points are zero or less, or no points were gained.
        final int pointsForPassLevel = game.getPointsForLevelPass();
        final int points = newPoints - oldPoints;

        mainThread(() -> {
            if (pointsForPassLevel <= 0 || oldPoints <= 0 || points <= 0) return;

            // Levels are points divided by the threshold and truncated, and only crossing a
            // multiple counts. With threshold 100, going from 180 to 230 gives 1 then 2, so it
            // counts; going from 20 to 80 gives 0 and returns.
            int newRestlessLevels = (int) ((float) newPoints / (float) pointsForPassLevel);
            if (newRestlessLevels <= 0) return;

            int oldRestlessLevels = (int) ((float) oldPoints / (float) pointsForPassLevel);
            if (newRestlessLevels != oldRestlessLevels) {
                int adsRepeat = gamesData.getAdsRepeat(AdsEvents.JS_POINTS_FOR_PASS_LEVEL);
                if (adsGamePointsForPassLevelCounter == adsRepeat) {
                    showAdsEventPointsForPassLevel();
                    adsGamePointsForPassLevelCounter = 1;
                } else {
                    adsGamePointsForPassLevelCounter++;
                    requestWinCoinsWithLevels();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void liveLose(int liveLoseByLevel) { /* Do nothing */ }

    @Override
    @JavascriptInterface
    public void levelPassed() {
        mainThread(() -> {
            int adsRepeat = gamesData.getAdsRepeat(AdsEvents.JS_GAME_LEVEL_WON);
            if (adsGameLevelWonCounter == adsRepeat) {
                showAdsEventLevelWon();
                adsGameLevelWonCounter = 1;
            } else {
                adsGameLevelWonCounter++;
                requestWinCoinsWithLevels();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void gameOver() {
        mainThread(() -> {
            // The round is marked over even while hidden, so the next start or OK restarts it.
            gameControls.gameOver();

            if (!isShowJSGame) return;

            // Games that pay after game over show the level-won ad with the game-over request
            // code, whose result requests coins; with no such ad configured, coins are requested
            // directly.
            if (game.isNeedToGiveCoinsAfterGameOver()) {
                AdsEvent adsEvent = gamesData.getAdsEvent(AdsEvents.JS_GAME_LEVEL_WON);
                if (adsEvent != null)
                    showAdsEvent(adsEvent, REQUEST_CODE_SHOW_ADS_FOR_GIVE_COINS_AFTER_GAME_OVER);
                else
                    requestWinCoinsWithOutLevels();
            } else {
                launchFragmentInStack(GameOverFragment.get(game));
                pauseJSGame();
                hideJSGame();
            }
        });
    }

    private void requestWinCoinsWithLevels() {
        requestWinCoins(true);
    }

    private void requestWinCoinsWithOutLevels() {
        requestWinCoins(false);
    }

    /**
     * Shows progress, pauses the game and posts the current coinsToWin. On success it stores the
     * total coins and shows You Won with the old value. Only the level path adopts the server's
     * new coinsToWin. Errors go to showError.
     */
    private void requestWinCoins(boolean isCoinsToWinResponse) {
        showProgressView();
        pauseJSGame();
        request(ApiManager.coinsWon(game, coinsToWin), mApi -> {
            CoinsToWin currentCoins = mApi.getData();
            Coins.set(currentCoins.getTotalCoins());
            int currentCoinsToWin = coinsToWin;
            if (isCoinsToWinResponse) {
                coinsToWin = NumberUtils.toInteger(currentCoins.getCoinsToWin());
                showYouWonCoinsAndCoinsToWin(currentCoinsToWin, coinsToWin);
            } else
                showYouWonCoins(currentCoinsToWin);
            hideProgressView();
        }, this::showError);
    }

    private void showCoinsToWin(int coinsToWin) {
        // The game hides and pauses because the popup covers it.
        launchFragmentInStack(GameCoinsToWinOrYouWonFragment.getCoinsToWin(coinsToWin));
        hideJSGame();
        pauseJSGame();
    }

    private void showYouWonCoins(int coinsToWin) {
        LifecycleListener instance = LifecycleListener.get();
        // No You Won screen opens while LifecycleListener reports isWowScreenForeground, so no
        // REQUEST_CODE_SHOW_YOU_WON result follows.
        if (instance.isWowScreenForeground()) return;

        Intent intent = YouWonActivity.getIntent(this, coinsToWin);
        intent.putExtra(YouWonActivity.EXTRA_ORIENTATION_LANDSCAPE, game.isLandscape());
        launchActivityForResult(intent, REQUEST_CODE_SHOW_YOU_WON);
    }

    private void showYouWonCoinsAndCoinsToWin(int coinsToWin, int newCoinsToWin) {
        LifecycleListener instance = LifecycleListener.get();
        if (instance.isWowScreenForeground()) return;

        Intent intent = YouWonActivity.getIntent(this, coinsToWin, newCoinsToWin);
        intent.putExtra(YouWonActivity.EXTRA_ORIENTATION_LANDSCAPE, game.isLandscape());
        launchActivityForResult(intent, REQUEST_CODE_SHOW_YOU_WON);
    }

    @Override
    public void launchTask(Class fClass) {
        Intent intent = new Intent(this, fClass);
        // Starts fClass as the root of a new task, clearing the existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void showEventJSGameInGameWithDelay() {
        if (adsGameShowInGameRepeatSeconds > 0)
            timer.start(adsGameShowInGameRepeatSeconds);
    }

    private void showAdsEvent(@Nullable AdsEvent adsEvent) {
        // Only events with status 1 are shown, all under REQUEST_CODE_SHOW_ADS.
        if (adsEvent != null && adsEvent.getStatus() == 1)
            showAdsEvent(adsEvent, REQUEST_CODE_SHOW_ADS);
    }

    private void showAdsEventLevelWon() {
        AdsEvent adsEvent = gamesData.getAdsEvent(AdsEvents.JS_GAME_LEVEL_WON);
        if (adsEvent != null)
            showAdsEvent(adsEvent, REQUEST_CODE_LEVEL_PASSED);
    }

    private void showAdsEventPointsForPassLevel() {
        AdsEvent adsEvent = gamesData.getAdsEvent(AdsEvents.JS_POINTS_FOR_PASS_LEVEL);
        if (adsEvent != null)
            showAdsEvent(adsEvent, REQUEST_CODE_POINTS_FOR_PASS_LEVEL);
    }

    private void showAdsEvent(AdsEvent adsEvent, int requestCode) {
        // An event with an invalid provider or placement is logged and skipped, so no result
        // arrives for its request code.
        if (!gamesData.isValidAdsProviderAndPlacementType(adsEvent)) {
            Logger.e("AdsEvent not Valid");
            return;
        }
        Intent intent = AdvertisementActivity.get(this, 0,
                adsEvent.getProviderName(), adsEvent.getPlacementType());
        startActivityForResult(intent, requestCode);
    }
}
