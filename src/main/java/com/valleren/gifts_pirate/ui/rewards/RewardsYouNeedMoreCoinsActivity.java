/*
 * Shows a popup telling the user they need more coins. Its message is built from a localized
 * template filled with the recommended maximum coins and the recommended money value. The screen
 * sound plays in onResume and pauses in onPause. OK goes back through launchAfterAdditional and
 * then onBackPressed, and Home starts HomeActivity through launchTask.
 */
package com.valleren.gifts_pirate.ui.rewards;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.audio.AudioManager;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.MarkerUtils;
import com.valleren.gifts_pirate.utils.Preferences;

public class RewardsYouNeedMoreCoinsActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rewards_you_need_more_coins_popup;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioManager.playScreenSound(ScreenID.REWARDS_YOU_NEED_MORE_COINS);
    }

    @Override
    protected void onPause() {
        AudioManager.pause();
        super.onPause();
    }

    @Override
    protected void initView() {
        String body = Localization.get(R.string.rewards_mc_body);
        // The markers are filled in two passes, each working on the output of the one before. The
        // coin marker is filled first, then the money marker.
        String bodyReplace = MarkerUtils.replaceMarkerMaxCoins(body, Coins.getRecommendedMaxCoins());
        bodyReplace = MarkerUtils.replaceMarkerWinMoney(bodyReplace, Preferences.getRecommendedMoneyValue());
        StyledTextView message = findViewById(R.id.message);
        message.setText(bodyReplace);
        setText(R.id.title, R.string.rewards_mc_title);
        StyledButton btn = findViewById(R.id.btnOk);
        btn.setText(Localization.get(R.string.rewards_mc_ok_button));
        // onBackPressed runs only through launchAfterAdditional, not directly on the click.
        btn.setOnClickListener(v -> launchAfterAdditional(this::onBackPressed));
        StyledButton btnHome = findViewById(R.id.btHome);
        btnHome.setText(Localization.get(R.string.rewards_mc_home_button), false);
        btnHome.setOnClickListener(v -> launchTask(HomeActivity.class));
    }

    @Override
    public String screenName() {
        return "Rewards";
    }
}
