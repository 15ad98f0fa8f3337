/*
 * Shows the player's coin progress, the coins-to-money rule, the current reward value and the list
 * of redeemed cards. onViewCreated binds the views and fills the texts that do not depend on the
 * user. ProfilePresenter then loads user coin data and calls setDataLoaded, which reads the stored
 * user and reveals the reward section and the redeemed list only when there is something to show.
 * The coin progress is refreshed again on every onStart, so values changed on other screens appear
 * when the user returns.
 */
package com.valleren.gifts_pirate.ui.profile;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.RedeemedCard;
import com.valleren.gifts_pirate.network.model.User;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.ui.rewards.RewardsActivity;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.MarkerUtils;
import com.valleren.gifts_pirate.utils.NumberUtils;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilUser;
import com.valleren.gifts_pirate.utils.ViewUtils;

import io.realm.RealmList;

public class ProfileFragment extends BaseFragment<Actions.ViewPresenter> implements ProfileActions.View {
    /**
     * These three views are annotated nullable. ViewUtils.setVisibility receives them as they are,
     * but the setText, setMaxLines and setLocalizedText calls on them need the layout to provide
     * these ids.
     */
    @Nullable
    private StyledTextView redeemedRewardsTitle, currentRewardValueTitle, currentRewardValueMessage;

    private StyledTextView progressText;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private View currentRewardSection;

    /**
     * The screen id is set in the constructor, so the base class has it before any lifecycle
     * callback runs.
     */
    public ProfileFragment() {
        screenId = ScreenID.PROFILE_COINS_AND_REWARDS;
    }

    @Override
    public void onViewCreated(View view) {
        StyledTextView forEveryYouWinText1 = view.findViewById(R.id.for_every_you_win_text_1);
        StyledTextView forEveryYouWinText2 = view.findViewById(R.id.for_every_you_win_text_2);
        progressBar = view.findViewById(R.id.coins_progress_bar);
        progressText = view.findViewById(R.id.coins_progress_text);
        currentRewardValueTitle = view.findViewById(R.id.current_reward_value_title);
        currentRewardValueMessage = view.findViewById(R.id.current_reward_value_message);
        redeemedRewardsTitle = view.findViewById(R.id.redeemed_rewards_title);
        recyclerView = view.findViewById(R.id.recyclerView);
        currentRewardSection = view.findViewById(R.id.id_bg_parchment_horizontal);

        // Shows coin progress at once with the values already stored, before the presenter's load
        // finishes.
        Coins.setProgress(progressBar, progressText);

        // Both texts fill markers in localized strings, one with the recommended max coins and one
        // with the recommended money value, so they show the conversion rule whatever the user's
        // own data is.
        forEveryYouWinText1.setText(MarkerUtils.replaceMarkerMaxCoins(R.string.profile_max_coins_text, Coins.getRecommendedMaxCoins()));
        forEveryYouWinText2.setText(MarkerUtils.replaceMarkerWinMoney(R.string.profile_you_win_text, Preferences.getRecommendedMoneyValue()));
        currentRewardValueTitle.setLocalizedText(R.string.profile_current_reward_text);

        // Cancel closes the screen. Rewards opens RewardsActivity through launchActivityInStack.
        updateButton(view, R.id.btCancel, Localization.get(R.string.profile_cancel_button_text), v -> finish());
        updateButton(view, R.id.btRewards, Localization.get(R.string.profile_rewards_button_text), v -> launchActivityInStack(RewardsActivity.class));
    }

    @Override
    protected Actions.ViewPresenter createPresenter() {
        return new ProfilePresenter(this);
    }

    @Override
    public void setDataLoaded() {
        updateCoinsProgressBar();

        User user = UtilUser.getUser();
        if (user != null) {
            RealmList<RedeemedCard> redeemedCards = user.getRedeemedCards();
            if (redeemedCards != null && redeemedCards.size() > 0) setRedeemedCards(redeemedCards);

            float currentRewardValue = user.getCurrentRewardValue();
            // The reward section appears when the value is positive or any card was redeemed. For
            // example, a value of 0 with two redeemed cards still shows the formatted zero amount,
            // while a value of 0 with no cards leaves the section as the layout defines it.
            if (currentRewardValue > 0F || (redeemedCards != null && redeemedCards.size() > 0))
                setCurrentRewardValue(NumberUtils.toMoneyString(currentRewardValue));
        }
    }

    private void updateCoinsProgressBar() {
        Coins.setProgress(progressBar, progressText, null);
    }

    @Override
    public void onStart() {
        // Refreshes the progress each time the fragment starts again, for example after returning
        // from RewardsActivity.
        super.onStart();
        updateCoinsProgressBar();
    }

    //region views updaters
    private void setCurrentRewardValue(String currentRewardValue) {
        ViewUtils.setVisibility(currentRewardValueTitle, View.VISIBLE);
        ViewUtils.setVisibility(currentRewardValueMessage, View.VISIBLE);
        ViewUtils.setVisibility(currentRewardSection, View.VISIBLE);
        currentRewardValueMessage.setText(currentRewardValue);
    }

    /**
     * Builds a fresh adapter on each call, so a repeated load replaces the list instead of
     * appending to it. Once the table is visible, the title is limited to one line and given a
     * small vertical bias.
     */
    private void setRedeemedCards(RealmList<RedeemedCard> redeemedCards) {
        ViewUtils.setVisibility(recyclerView, View.VISIBLE);
        ViewUtils.setVerticalBias(redeemedRewardsTitle, 0.06f);
        redeemedRewardsTitle.setMaxLines(1);
        redeemedRewardsTitle.setLocalizedText(R.string.profile_rewards_table_title);
        RedeemedRewardsAdapter adapter = new RedeemedRewardsAdapter();
        adapter.setData(redeemedCards);
        recyclerView.setAdapter(adapter);
    }
    //endregion

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected String screenName() {
        return "Profile";
    }
}
