/*
 * Sends named function calls to the game page as javascript: URLs and tracks two flags: whether
 * the page has been initialized since it last loaded, and whether the current round has ended.
 * GameActivity drives the flags in order: loadGame clears init, initGame sets init and clears
 * over, gameOver sets over, and restartGame clears it again.
 */
package com.valleren.gifts_pirate.ui.game;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.valleren.gifts_pirate.utils.LooperUtils;

import java.util.Locale;

class GameControls {

    /**
     * Bound to the main looper so calls from other threads can be posted to the UI thread.
     */
    private final Handler handler;
    private boolean isGameInit, isGameOver;

    GameControls() {
        handler = new Handler(Looper.getMainLooper());
    }

    void initGame(WebView webView) {
        isGameInit = true;
        isGameOver = false;
        callJS(webView, "initGame();");
    }

    void setLocalization(WebView webView, String localization) {
        // A value X becomes the call setLocalization("X", null);, formatted with Locale.US.
        String format = String.format(Locale.US, "setLocalization(\"%s\", null);", localization);
        callJS(webView, format);
    }

    void restartGame(WebView webView) {
        isGameOver = false;
        callJS(webView, "restartGame();");
    }

    void resume(WebView webView) {
        callJS(webView, "resume();");
    }

    void pause(WebView webView) {
        callJS(webView, "pause();");
    }

    void playMusic(WebView webView) {
        callJS(webView, "playMusic();");
    }

    void pauseMusic(WebView webView) {
        callJS(webView, "pauseMusic();");
    }

    void stopMusic(WebView webView) {
        callJS(webView, "stopMusic();");
    }

    void backPressed(WebView webView) {
        callJS(webView, "backPressed();");
    }

    /**
     * A null WebView is ignored. WebView methods must run on the main thread, so calls from other
     * threads are posted through the handler.
     */
    private void callJS(WebView webView, String JSScript) {
        if (webView == null) return;
        String script = "javascript:" + JSScript;

        if (LooperUtils.isInMainThread())
            webView.loadUrl(script);
        else
            handler.post(() -> webView.loadUrl(script));
    }

    boolean isGameOver() {
        return isGameOver;
    }

    void gameOver() {
        isGameOver = true;
    }

    void loadGame() {
        isGameInit = false;
    }

    boolean isGameInit() {
        return isGameInit;
    }
}
