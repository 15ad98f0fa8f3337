/*
 * Shows signed-out users a title with the recommended max coins and a message containing their
 * current reward value. Its OK button leads into the introduce flow inside the same host activity.
 */
package com.valleren.gifts_pirate.ui.wow;

import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.User;
import com.valleren.gifts_pirate.ui.auth.introduce.IntroduceFragment;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.MarkerUtils;
import com.valleren.gifts_pirate.utils.UtilUser;

public class WowUnAuthorizedFragment extends BaseFragment<Actions.ViewPresenter> {

    public static WowUnAuthorizedFragment get() {
        return new WowUnAuthorizedFragment();
    }

    public WowUnAuthorizedFragment() {
        screenId = ScreenID.WOW_UNAUTHORIZED;
    }

    @Override
    public void onViewCreated(View view) {
        String title = MarkerUtils.replaceMarkerMaxCoins(R.string.grmc_title, Coins.getRecommendedMaxCoins());

        hideBackButton();
        setBigTitle(title);

        setStyledButtonText(view, R.id.btOk, R.string.grmc_ok_button);

        // Clears the big title set in onViewCreated so it does not stay shown once
        // IntroduceFragment is launched.
        setClick(view, R.id.btOk, v -> {
            launchFragment(IntroduceFragment.get(ScreenID.WOW_IMPORTANT));
            setBigTitle("");
        });

        float rewardValue;
        User user = UtilUser.getUser();
        // Without a cached user the message keeps its layout text, and rewardValue is never used.
        if (user != null) {
            rewardValue = user.getCurrentRewardValue();
            String text = Localization.get(R.string.grmc_body);
            text = MarkerUtils.replaceMarkerWinMoney(text, rewardValue);
            setText(view, R.id.message, text);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wow_un_authorized;
    }

    @Override
    protected String screenName() {
        return "ReachedMaxCoins";
    }
}
