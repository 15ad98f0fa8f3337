/*
 * Shows logged-in users a title with the recommended max coins, their current reward value, and
 * buttons to rewards or home. Its WowAuthorizedPresenter loads user coin data and then calls
 * setDataLoaded, which reads the cached user and fills the reward text view captured in
 * onViewCreated. The rewards button starts RewardsActivity through the host activity, so
 * WowActivity receives the REQUEST_WOW result.
 */
package com.valleren.gifts_pirate.ui.wow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.User;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.rewards.RewardsActivity;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.MarkerUtils;
import com.valleren.gifts_pirate.utils.NumberUtils;
import com.valleren.gifts_pirate.utils.UtilUser;

public class WowAuthorizedFragment extends BaseFragment<Actions.ViewPresenter> implements WowAuthorizedActions.View {

    /**
     * Captured in onViewCreated; setCurrentRewardValue writes to it when data arrives.
     */
    private StyledTextView currentRewardValueTextView;

    public static WowAuthorizedFragment get() {
        return new WowAuthorizedFragment();
    }

    public WowAuthorizedFragment() {
        screenId = ScreenID.WOW_AUTHORIZED;
    }

    @Override
    public void onViewCreated(View view) {
        String title = MarkerUtils.replaceMarkerMaxCoins(R.string.urmc_title, Coins.getRecommendedMaxCoins());

        hideBackButton();
        setBigTitle(title);

        setText(view, R.id.current_reward_value_title, R.string.urmc_body);
        setStyledButtonText(view, R.id.btRewards, R.string.urmc_rewards_button);
        setStyledButtonText(view, R.id.btHome, R.string.urmc_home_button);

        currentRewardValueTextView = view.findViewById(R.id.current_reward_value_message);

        // Started on the activity, not the fragment, so the plain REQUEST_WOW code is delivered to
        // WowActivity.onActivityResult.
        setClick(view, R.id.btRewards, v -> {
            Activity activity = getActivity();

            if (activity != null) {
                Intent intent = new Intent(view.getContext(), RewardsActivity.class);
                intent.putExtra(WowActivity.EXTRA_WOW_ACTIVITY_IS_PARENT, true);
                activity.startActivityForResult(intent, WowActivity.REQUEST_WOW);
            }
        });
        setClick(view, R.id.btHome, v -> {
            if (getActivity() != null) {
                launchTask(HomeActivity.class);
            }
        });
    }

    /**
     * With no cached user, the reward text keeps whatever the layout shows.
     */
    private void setCurrentRewardValue() {
        User user = UtilUser.getUser();
        if (user != null) {
            float currentRewardValue = user.getCurrentRewardValue();

            // A value of 0f or below leaves the text unchanged; a positive value such as 12.5f is
            // formatted by NumberUtils.toMoneyString.
            if (currentRewardValue > 0f) {
                String val = NumberUtils.toMoneyString(currentRewardValue);
                currentRewardValueTextView.setText(val);
            }
        }
    }

    @Override
    protected String screenName() {
        return "ReachedMaxCoins";
    }

    @Override
    protected Actions.ViewPresenter createPresenter() {
        return new WowAuthorizedPresenter(this);
    }

    /**
     * Invoked by the presenter's onSuccess after the DATA_USER_COINS load completes.
     */
    @Override
    public void setDataLoaded() {
        setCurrentRewardValue();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wow_authorized;
    }
}
