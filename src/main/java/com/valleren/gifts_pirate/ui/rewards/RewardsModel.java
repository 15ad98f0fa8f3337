/*
 * Sends the two rewards network requests and passes the unwrapped results to the presenter. Each
 * method hands an ApiManager call to request(), with a callback that reaches the presenter through
 * withPresenter.
 */
package com.valleren.gifts_pirate.ui.rewards;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.reward.RewardData;
import com.valleren.gifts_pirate.network.model.reward.RewardDataLevels;
import com.valleren.gifts_pirate.network.model.reward.RewardTotalCoins;
import com.valleren.gifts_pirate.ui.base.BaseModel;

public class RewardsModel extends BaseModel<RewardsActions.ModelPresenter>
        implements RewardsActions.Model {

    protected RewardsModel(RewardsActions.ModelPresenter modelPresenter) {
        super(modelPresenter);
    }

    @Override
    public void sendRequestForGetListCards() {
        // Unwraps the response, first to its data and then to its reward levels, before handing
        // them to answerData.
        request(ApiManager.getListCards(), listCards -> withPresenter(presenter -> {
            RewardData listGift = listCards.getData();
            RewardDataLevels rewardDataLevels = listGift.getRewardDataLevels();
            presenter.answerData(rewardDataLevels);
        }));
    }

    @Override
    public void getMoney(String email, String utid) {
        // ApiManager takes utid first and email second. The email is passed back with the coin
        // total so the view can show it.
        request(ApiManager.sendGiftRewards(utid, email), api -> withPresenter(presenter -> {
            RewardTotalCoins moneyData = api.getData();
            presenter.answerDataTotalCoins(email, moneyData.getCoinsTotal());
        }));
    }
}
