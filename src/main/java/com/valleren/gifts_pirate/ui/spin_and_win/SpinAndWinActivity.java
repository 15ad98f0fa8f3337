/*
 * Hosts the spin wheel screen: it moves the wheel theme on and points the wheel audio at that
 * theme before the fragment is shown.
 */
package com.valleren.gifts_pirate.ui.spin_and_win;

import com.valleren.gifts_pirate.audio.WheelAudioManager;
import com.valleren.gifts_pirate.database.WheelDatabase;
import com.valleren.gifts_pirate.ui.base.BaseActivity;

public class SpinAndWinActivity extends BaseActivity {
    
    @Override
    protected void initView() {
        WheelAudioManager.get().setWheelThemeId(WheelDatabase.nextTheme());
        launchFragment(new SpinAndWinFragment());
    }
    
    @Override
    public String screenName() {
        return "Spin&Win";
    }
}
