/*
 * Shows YouWonFragment as a popup, passing the intent extras on as the fragment's arguments.
 * Callers build the intent with one of the getIntent overloads. The orientation extra is applied
 * before super.onCreate. An optional ORDER extra becomes the activity result, and a configuration
 * change tears down and rebuilds the popup.
 */
package com.valleren.gifts_pirate.ui.you_won;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valleren.gifts_pirate.ui.additional.Additional;
import com.valleren.gifts_pirate.ui.base.BaseActivity;

public class YouWonActivity extends BaseActivity {
    public static final String EXTRA_YOU_WON_COINS = "youWonCoins";
    public static final String EXTRA_COINS_TO_WIN = "coinsToWin";
    public static final String EXTRA_ORIENTATION_LANDSCAPE = "landscape";

    public static Intent getIntent(Activity activity, int youWonCoins) {
        Intent intent = new Intent(activity, YouWonActivity.class);
        intent.putExtras(getBundle(youWonCoins));

        return intent;
    }

    /**
     * Adding coinsToWin makes the fragment show the next-level message; the single-argument form
     * leaves it absent, which the fragment reads as -1 and shows the max-level message.
     */
    public static Intent getIntent(Activity activity, int youWonCoins, int coinsToWin) {
        Intent intent = new Intent(activity, YouWonActivity.class);
        intent.putExtras(getBundle(youWonCoins, coinsToWin));

        return intent;
    }

    public static Bundle getBundle(int youWonCoins) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_YOU_WON_COINS, youWonCoins);

        return bundle;
    }

    private static Bundle getBundle(int youWonCoins, int coinsToWin) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_COINS_TO_WIN, coinsToWin);
        bundle.putInt(EXTRA_YOU_WON_COINS, youWonCoins);

        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Neither getIntent builder sets this extra, so callers add it themselves; when it is
        // absent the screen is portrait. It is applied before super.onCreate so the first layout
        // already uses the requested orientation.
        boolean landscape = intent.getBooleanExtra(EXTRA_ORIENTATION_LANDSCAPE, false);
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        // Checked with hasExtra, so the default 0 is never used as a result code.
        if (intent.hasExtra(Additional.ORDER)) {
            setResult(intent.getIntExtra(Additional.ORDER, 0));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Pops the current popup so that rerunning initView does not stack a second one. If state
        // was already saved, the exception is ignored and the layout is rebuilt anyway.
        try {
            getSupportFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e) {
            // Can Not Perform This Action After OnSaveInstanceState
        }

        initLayout();
        prepareView();
        initView();
    }

    @Override
    protected void initView() {
        launchPopup(YouWonFragment.get(getIntent().getExtras()));
    }

    /**
     * Finishes directly rather than first popping the popup off the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
