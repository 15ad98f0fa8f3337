/*
 * Shows the prize wheel and coin progress bar, and passes each prize the wheel lands on to the
 * presenter. The wheel stays disabled until setSpinResult supplies a result. After a credited win
 * it refreshes the progress, plays the prize sound, may open the win screen, and flags the wheel
 * to be re-initialised on the next resume. On destroy it logs the spin count and then zeroes it.
 */
package com.valleren.gifts_pirate.ui.spin_and_win;

import android.view.View;
import android.widget.ProgressBar;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.audio.WheelAudioManager;
import com.valleren.gifts_pirate.database.WheelDatabase;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.ui.base.view.wheel.WheelLayout;
import com.valleren.gifts_pirate.ui.you_won.YouWonActivity;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.LifecycleListener;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.events.EventLogger;

public class SpinAndWinFragment extends BaseFragment<SpinAndWinActions.ViewPresenter> implements
                                                                                     SpinAndWinActions.View {
    private WheelLayout wheel;
    private StyledTextView progressText;
    private ProgressBar progressBar;
    /**
     * Set by onCoinAdded; onResume consumes it once to re-initialise the wheel for the new theme.
     */
    private boolean needReInitWheel;
    public static final int WOW_ACTIVITY_RESULT = 0x141;
    
    {
        screenId = 0x3EF72;
    }
    
    @Override
    public void onViewCreated(View root) {
        String spin = Localization.get(R.string.spin_title);
        withToolbar(tb -> tb.showBigTitle(decodeString(spin)));
        
        progressBar = root.findViewById(R.id.coins_progress_bar);
        progressText = root.findViewById(R.id.coins_progress_text);
        
        // wheel is assigned only inside this callback, which is why onDestroy checks it for null.
        withPresenter(vp -> {
            wheel = root.findViewById(R.id.spin_and_win_wheel);
            wheel.setOnPrizeListener(vp::onPrize);
            wheel.enable(false); //wait for spin result from Api first
        });
        
        Coins.setProgress(progressBar, progressText, Localization.get(R.string.progress_value));
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_spin_and_win;
    }
    
    @Override
    protected SpinAndWinActions.ViewPresenter createPresenter() {
        return new SpinAndWinPresenter(this);
    }
    
    
    @Override
    public void updateCoins() {
        Coins.setProgress(progressBar, progressText, Localization.get(R.string.progress_value));
    }
    
    @Override
    public void onCoinAdded(int coin) {
        Coins.setProgress(progressBar, progressText, Localization.get(R.string.progress_value));
        
        WheelAudioManager.get().play(WheelAudioManager.TYPE.PRIZE);
        
        // The win screen is not stacked again if one is already in front.
        if (!LifecycleListener.get().isWowScreenForeground()) {
            launchActivityInStack(YouWonActivity.class, YouWonActivity.getBundle(coin));
        }
        
        // The presenter advanced the theme before the win was sent, so the audio follows the new
        // current theme.
        WheelAudioManager.get().setWheelThemeId(WheelDatabase.getCurrentTheme());
        needReInitWheel = true;
    }
    
    @Override
    public void setSpinResult(int result) {
        wheel.setPrize(result);
        wheel.enable(true);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (needReInitWheel) {
            needReInitWheel = false;
            // Posted to the view's message queue so init runs after onResume has returned.
            wheel.post(wheel::init);
        }
        wheel.onResume();
    }
    
    @Override
    public void onPause() {
        wheel.onPause();
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        // The presenter increments this counter for each prize, so the event carries the spins
        // made during this screen's lifetime before the counter is zeroed.
        EventLogger.sendSpinAndWinEvent(Preferences.getSpinAndWinQuantity());
        Preferences.setSpinAndWinQuantity(0);
        if (wheel != null) {
            wheel.onDestroy();
            wheel = null;
        }
        super.onDestroy();
    }
}
