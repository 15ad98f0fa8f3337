/*
 * Runs the gift card rewards flow: it asks the presenter for the card lists, groups the non-empty
 * ones into ordered levels and shows one level at a time in a RewardsSelectGiftCardFragment, with
 * previous and next sliding between neighbours. Picking a card sends logged-out users to a notice,
 * PayPal cards to their own activity and other cards to an email popup. That address goes back
 * through the presenter with the card's utid, and the coin answer opens either an email error or
 * RewardsSendEmail. Back handling depends on which of these popups is present and how the activity
 * was started.
 */
package com.valleren.gifts_pirate.ui.rewards;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.reward.Reward;
import com.valleren.gifts_pirate.network.model.reward.RewardDataLevels;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.BaseViewActivity;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.request.share.ShareApp;
import com.valleren.gifts_pirate.ui.rewards.paypal.PayPalPaymentActivity;
import com.valleren.gifts_pirate.ui.wow.WowActivity;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.FragmentManagerUtils;
import com.valleren.gifts_pirate.utils.UtilUser;

import java.util.ArrayList;
import java.util.List;

public class RewardsActivity extends BaseViewActivity<RewardsActions.ViewPresenter>
        implements
            RewardsActions.View,
            RewardsEnterEmailFragment.Events,
            RewardsSelectGiftCardFragment.Events,
            RewardsSendEmail.Events,
            IRewardsLevel {

    /**
     * Animation choices for setFragment: RIGHT_TO_LEFT slides the new level in from the right for
     * next, and LEFT_TO_RIGHT slides it in from the left for previous.
     */
    public static final int DIRECTION_LEFT_TO_RIGHT = 2;
    public static final int DIRECTION_RIGHT_TO_LEFT = 1;

    /**
     * Position in rewardData of the level on screen; it is reset to 0 whenever a list arrives and
     * changed only by the previous and next handlers after a neighbour check.
     */
    private int levelIndex;

    /**
     * Card chosen in onItemClick, kept so sendEmail can attach its utid once the user enters an
     * address.
     */
    private Reward reward;
    private RewardLevel[] rewardData;

    @Override
    protected void initView() {
        // RESULT_WOW_FINISH is set at once, so the caller gets it however this screen closes.
        setResult(WowActivity.RESULT_WOW_FINISH);
    }

    @Override
    protected void onViewCreated() {
        // The progress view stays up until onListReceived hides it.
        showProgressView();
        withPresenter(RewardsActions.ViewPresenter::getListCards);
    }

    @Override
    protected RewardsActions.ViewPresenter createPresenter() {
        return new RewardsPresenter(this);
    }

    @Override
    public void onListReceived(RewardDataLevels list) {
        // rewardData must be rebuilt before the index reset and level lookup below. When every
        // list is empty it has no levels, so getCurrentLevel returns null and the empty list error
        // is shown.
        dataPreparation (list);
        hideProgressView();
        levelIndex = 0;

        RewardLevel level = getCurrentLevel();
        if (level == null) {
            launchPopupWithoutStack(ErrorsFragment.get(ScreenID.EMPTY_GIFTS_CARD_LIST));
        } else {
            launchPopupWithoutStack(RewardsSelectGiftCardFragment.get(level.getList()));
        }
    }

    @Override
    protected void showGenericError() {
        ErrorsFragment fragment = ErrorsFragment.get(ScreenID.GENERIC_ERROR);
        fragment.setButtonsListener(new ShareApp.ButtonsListener() {
            @Override
            public void onTryAgainClick() {
                RewardsActivity.this.finish();
            }
            @Override
            public void onCancelClick() {
                RewardsActivity.this.finish();
            }
        });
        launchPopup(fragment);
    }

    @Override
    public void onClickPreviousLevel() {
        // The index moves only when a neighbour exists, so repeated taps at the first or last
        // level do nothing.
        RewardLevel level = getPreviousLevel();
        if (level != null) {
            levelIndex--;
            setFragment(RewardsSelectGiftCardFragment.get(level.getList()), DIRECTION_LEFT_TO_RIGHT);
        }
    }

    @Override
    public void onClickNextLevel() {
        RewardLevel level = getNextLevel();
        if (level != null) {
            levelIndex++;
            setFragment(RewardsSelectGiftCardFragment.get(level.getList()), DIRECTION_RIGHT_TO_LEFT);
        }
    }

    @Override
    public void onClickBackButton() {
        onBackPressed();
    }

    @Override
    public void onItemClick(Reward reward) {
        // The reward is stored only for logged-in users, so a logged-out tap leaves any earlier
        // choice in place.
        if (!UtilUser.isLoggedIn()) {
            launchPopup(RewardsImportantFragment.get());
        } else {
            this.reward = reward;
            if (reward.isPayPalCard()) {
                launchActivityInStack(PayPalPaymentActivity.class, PayPalPaymentActivity.getBundle(reward));
            } else {
                launchPopup(RewardsEnterEmailFragment.get());
            }
        }
    }

    @Override
    public void onMoreCoins() {
        launchActivityInStack(RewardsYouNeedMoreCoinsActivity.class);
    }

    @Override
    public void onEmailSent() {
        launchTask(HomeActivity.class);
    }

    @Override
    public void sendEmail(String email) {
        // Without a chosen card nothing is sent and no progress is shown.
        if (reward != null) {
            showProgressView();
            withPresenter((presenter) -> presenter.sendEmailAndUtid(email, reward.getUtid()));
        }
    }

    @Override
    public void onSetScreenMoreCoins(String email, int coins) {
        // The email popup has its own progress overlay, so when it is the newest back-stack
        // fragment its overlay is hidden instead of the activity's.
        Fragment fragment = getLastFragmentIntoStack();
        if (fragment instanceof RewardsEnterEmailFragment) {
            ((RewardsEnterEmailFragment) fragment).hideProgressView();
        } else {
            hideProgressView();
        }
        // A coin total of 0 opens the email error; any other value is stored with Coins.set before
        // the confirmation popup opens.
        if (coins == 0){
            launchPopup(ErrorsFragment.get(ScreenID.GIFTS_ERROR_EMAIL));
        } else {
            Coins.set(coins);
            launchPopup(RewardsSendEmail.get(email));
        }
    }

    @Override
    public void onBackPressed() {
        // All attached fragments are checked, not only the top one: a RewardsSendEmail anywhere
        // sends the user home, and an error showing its register button gets the default back
        // behaviour.
        for (Fragment fragment: getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == RewardsSendEmail.class) {
                onEmailSent();
                return;
            } else if (fragment.getClass() == ErrorsFragment.class &&
                    ((ErrorsFragment) fragment).isRegisterBtn()) {
                super.onBackPressed();
                return;
            }
        }

        withToolbar(toolbar -> toolbar.setVisibility(android.view.View.GONE));
        // When this activity is the first of its task or was opened from the Wow screen, back
        // starts a HomeActivity task instead of returning to a caller.
        if (!isTaskRoot() && !isWowActivityIsParent()) {
            Fragment fragment = FragmentManagerUtils.getVisibleFragment(this, R.id.activity_content);
            if (fragment != null
                    && fragment.getClass() == RewardsSelectGiftCardFragment.class
                    && !isFirstLevel()) {
                // back is ignored while a gift card level other than the first is shown
            } else {
                super.onBackPressed();
            }
        } else {
            launchTask(HomeActivity.class);
        }
    }

    private boolean isWowActivityIsParent() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null && bundle.getBoolean(WowActivity.EXTRA_WOW_ACTIVITY_IS_PARENT);
    }

    private Fragment getLastFragmentIntoStack() {
        FragmentManager fm = getSupportFragmentManager();
        // Finds the fragment whose tag equals the name of the newest back-stack entry, so it
        // relies on entries being named with their fragment's tag and needs at least one entry.
        return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
    }

    private void setFragment(BaseFragment fragment, int direction) {
        // The replace below targets R.id.activity_content, so the window's root view is given that
        // id first.
        getWindow().getDecorView().getRootView().setId(R.id.activity_content);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (direction == DIRECTION_RIGHT_TO_LEFT)
            fragmentTransaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out);
        else if (direction == DIRECTION_LEFT_TO_RIGHT)
            fragmentTransaction.setCustomAnimations(R.anim.translate_left_in, R.anim.translate_right_out);


        // Tagged with the class's simple name; no back-stack entry is added, so back does not step
        // through levels.
        fragmentTransaction.replace(R.id.activity_content, fragment, fragment.getClass().getSimpleName());
        // Commits even after the state is saved, and this change is lost if the activity is later
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public RewardLevel getCurrentLevel() {
        // Each level getter returns null outside 0 to length minus 1 or before data arrives; for
        // example with three levels and levelIndex 2, getNextLevel checks index 3 and returns
        // null.
        if (rewardData != null && levelIndex >= 0 && levelIndex < rewardData.length) {
            return rewardData[levelIndex];
        } else {
            return null;
        }
    }

    @Override
    public RewardLevel getPreviousLevel() {
        int index = levelIndex - 1;
        if (rewardData != null && index >= 0 && index < rewardData.length) {
            return rewardData[index];
        } else {
            return null;
        }
    }

    @Override
    public RewardLevel getNextLevel() {
        int index = levelIndex + 1;
        if (rewardData != null && index >= 0 && index < rewardData.length) {
            return rewardData[index];
        } else {
            return null;
        }
    }

    @Override
    public boolean isFirstLevel() {
        return levelIndex == 0;
    }

    /**
     * Keeps the fixed order EASY, BETTER, BEST, CASH and skips null or empty lists, so positions
     * shift: with an empty easy list, three better cards and two cash cards, rewardData is
     * [BETTER, CASH] and index 0 is BETTER.
     */
    private void dataPreparation (RewardDataLevels list) {
        List<Reward> easyList = list.getEasyList();
        List<Reward> betterList = list.getBetterList();
        List<Reward> bestList = list.getBestList();
        List<Reward> cashList = list.getCashPaymentsList();

        List<RewardLevel> rewards = new ArrayList<>();
        if (easyList != null && easyList.size() > 0) {
            rewards.add(new RewardLevel(RewardLevel.REWARDS_LEVEL_TYPE.EASY, easyList));
        }
        if (betterList != null && betterList.size() > 0) {
            rewards.add(new RewardLevel(RewardLevel.REWARDS_LEVEL_TYPE.BETTER, betterList));
        }
        if (bestList != null && bestList.size() > 0) {
            rewards.add(new RewardLevel(RewardLevel.REWARDS_LEVEL_TYPE.BEST, bestList));
        }
        if (cashList != null && cashList.size() > 0) {
            rewards.add(new RewardLevel(RewardLevel.REWARDS_LEVEL_TYPE.CASH, cashList));
        }
        rewardData = rewards.toArray(new RewardLevel[rewards.size() ]);
    }

    /**
     * These view callbacks have no work to do on this screen.
     */
    @Override public void updateTimer(long millisUntilFinished) {}
    @Override public void unlockButtons() {}
    @Override public void hideKeyboard() {}
    @Override public boolean hasLoadingAdditional() {return false;}

    @Override public String screenName() {return "Rewards";}
}
