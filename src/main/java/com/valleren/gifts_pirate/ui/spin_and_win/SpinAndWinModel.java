/*
 * Talks to the server for the spin screen. It fetches the next spin result when the view is
 * created and posts each win. It passes results, ad flags and the credited coin count back to the
 * presenter.
 */
package com.valleren.gifts_pirate.ui.spin_and_win;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.screens.ReachCap;
import com.valleren.gifts_pirate.network.model.screens.spin.SpinResult;
import com.valleren.gifts_pirate.ui.base.BaseModel;
import com.valleren.gifts_pirate.utils.Coins;

public class SpinAndWinModel extends BaseModel<SpinAndWinActions.ModelPresenter> implements SpinAndWinActions.Model {
    
    private boolean firstLaunch = true;
    
    SpinAndWinModel(SpinAndWinActions.ModelPresenter presenter) {
        super(presenter);
    }
    
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        requestSpinResult();
    }
    
    @Override
    public void requestSpinResult() {
        request(ApiManager.getSpinResult(firstLaunch), api -> {
            SpinResult data = api.getData();
            withPresenter(presenter -> {
                presenter.setSpinResult(data.getResult());
                presenter.setAdvertisement(data.isNeedToShowAd());
            });
        });
        // Cleared once the first spin request has been issued, so later requests and win reports
        // send false.
        if (firstLaunch) {firstLaunch = false;}
    }
    
    @Override
    public void onUserWin(int coins, String themeKey) {
        request(ApiManager.sendSpinResult(coins, themeKey, firstLaunch), api -> {
            ReachCap data = api.getData();
            // The server's coin total replaces the local one before the presenter is told, and the
            // same reply carries the next spin result.
            Coins.set(data.getUserCoins());
            withPresenter(presenter -> {
                presenter.setSpinResult(data.getSpinResult());
                presenter.setAdvertisement(data.isNeedToShowAd());
                presenter.onCoinAdded(coins);
            });
        });
    }
}
