/*
 * Declares the rewards screen contracts in matching chains. getListCards,
 * sendRequestForGetListCards, answerData and onListReceived carry the card lists. sendEmailAndUtid
 * and getMoney carry an email and a reward utid out, and answerDataTotalCoins and
 * onSetScreenMoreCoins carry an email with a coin total back.
 */
package com.valleren.gifts_pirate.ui.rewards;

import com.valleren.gifts_pirate.network.model.reward.RewardDataLevels;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

public interface RewardsActions {

    interface View extends Actions.View {


        void onListReceived(RewardDataLevels list);

        void onSetScreenMoreCoins (String email, int coins);
    }


    interface ViewPresenter extends Actions.ViewPresenter {

        void getListCards();

        void sendEmailAndUtid(String email, String utid);
    }


    interface Model extends Actions.Model {

        void sendRequestForGetListCards();

        void getMoney(String email, String utid);
    }


    interface ModelPresenter extends Actions.ModelPresenter {

        void answerData(RewardDataLevels list);

        void answerDataTotalCoins(String email, int coins);
    }
}
