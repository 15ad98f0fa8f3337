/*
 * Hosts the PayPal reward flow in one activity that swaps fragments: enter email, confirm email,
 * information, then start again. It implements the action interfaces of all four fragments, so
 * every button press comes back here and chooses the next fragment. initView reads the reward from
 * the launching intent, and the reward must be present. Its utid and the confirmed email are sent
 * to the server, and only a non-zero coin total in the reply moves the flow forward.
 */
package com.valleren.gifts_pirate.ui.rewards.paypal;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.reward.Reward;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.FragmentManagerUtils;
import com.valleren.gifts_pirate.utils.StringUtils;

public class PayPalPaymentActivity extends BaseActivity implements
        PayPalEnterEmailFragment.PayPalEnterEmailActions,
        PayPalConfirmationEmailFragment.PayPalConfirmationEmailActions,
        PayPalInformationFragment.PayPalInformationActions,
        PayPalStartAgainFragment.PayPalStartAgainActions {

    private static final String EXTRA_REWARD_DATA = "reward";

    private Reward reward;

    /**
     * Builds the extras that initView reads back under the same key; launching without them makes
     * initView throw.
     */
    public static Bundle getBundle(Reward reward) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_REWARD_DATA, reward);
        return bundle;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) reward = extras.getParcelable(EXTRA_REWARD_DATA);

        // Both missing extras and a missing parcel end here, since reward stays null in either
        // case.
        if (reward == null) {
            throw new RuntimeException("need set Reward");
        }

        hideToolbar(true);
        launchFragment(PayPalEnterEmailFragment.get());

    }

    @Override
    public void onBackPressed() {

        Fragment visibleFragment = FragmentManagerUtils.getVisibleFragment(this, R.id.activity_content);

        // On the information screen the back press does nothing, on the start-again screen it
        // sends the user home, and every other screen keeps the default behaviour.
        if (visibleFragment != null && visibleFragment.getClass() == PayPalInformationFragment.class) {
            // заглушка не давать продолжать работу
        } else if (visibleFragment != null && visibleFragment.getClass() == PayPalStartAgainFragment.class) {
            onStartAgainClickButtonHome();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onEnterEmailClickSendEmail(String email) {
        launchFragment(PayPalConfirmationEmailFragment.get(email));
    }

    @Override
    public void onEnterEmailClickCloseButton() {
        finish();
    }

    @Override
    public void onConfirmationEmailClickButtonYes(String email) {
        // The email is trimmed again here, so the value sent to the server has no leading or
        // trailing spaces whatever the caller passed.
        email = StringUtils.trimString(email);

        showProgressView();

        // The progress view is hidden in both the success and error callbacks. A coinsTotal of 0
        // is treated as a rejected email and shows the email error popup. Any other value is
        // stored with Coins.set before the information screen opens.
        request(ApiManager.sendGiftRewards(reward.getUtid(), email), result -> {
            hideProgressView();
            int coinsTotal = result.getData().getCoinsTotal();
            if (coinsTotal == 0) {
                launchPopup(ErrorsFragment.get(ScreenID.GIFTS_ERROR_EMAIL));
            } else {
                Coins.set(coinsTotal);
                launchFragment(PayPalInformationFragment.get());
            }
        }, error -> {
            hideProgressView();
            showError(error);
        });

    }

    @Override
    public void onConfirmationEmailClickButtonNo() {
        // Launches a new PayPalEnterEmailFragment instance instead of returning to the earlier
        // one.
        launchFragment(PayPalEnterEmailFragment.get());
    }

    @Override
    public void onInformationClickButtonNext() {
        launchFragment(PayPalStartAgainFragment.get());
    }

    @Override
    public void onStartAgainClickButtonHome() {
        launchTask(HomeActivity.class);
    }

    @Override
    public String screenName() {
        return "Rewards";
    }
}
