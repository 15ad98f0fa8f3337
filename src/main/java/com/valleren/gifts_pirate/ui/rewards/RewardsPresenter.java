/*
 * Links the rewards view to RewardsModel in both directions. View requests go to the model through
 * withModel, and model answers go to the view through withView. createModelInstance gives the
 * model this presenter as the target for its callbacks.
 */
package com.valleren.gifts_pirate.ui.rewards;

import com.valleren.gifts_pirate.network.model.reward.RewardDataLevels;
import com.valleren.gifts_pirate.ui.base.BasePresenter;

public class RewardsPresenter extends BasePresenter<RewardsActions.View, RewardsActions.Model>
        implements RewardsActions.ViewPresenter, RewardsActions.ModelPresenter {
    protected RewardsPresenter(RewardsActions.View view) {
        super(view);
    }

    @Override
    protected RewardsActions.Model createModelInstance() {
        return new RewardsModel(this);
    }

    @Override
    public void getListCards() {
        withModel(RewardsActions.Model::sendRequestForGetListCards);
    }

    @Override
    public void sendEmailAndUtid(String email, String utid) {
        // The argument order here (email, then utid) matches the model's getMoney.
        withModel(model -> model.getMoney(email, utid));
    }

    @Override
    public void answerData(RewardDataLevels rewardDataLevels) {
        withView(view -> view.onListReceived(rewardDataLevels));
    }

    @Override
    public void answerDataTotalCoins(String email, int coinsTotal) {
        withView(view -> view.onSetScreenMoreCoins(email, coinsTotal));
    }
}
