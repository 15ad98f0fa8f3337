/*
 * Contracts for the spin screen's view, presenter and model: the view forwards a landed prize to
 * the presenter, the model fetches spin results and reports wins, and the presenter relays
 * results, ad flags and credited coins back to the view.
 */
package com.valleren.gifts_pirate.ui.spin_and_win;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

interface SpinAndWinActions {
    
    interface Model extends Actions.Model {
        void requestSpinResult();
        
        /**
         * coins is the prize, and themeKey is the wheel theme key sent with it.
         */
        void onUserWin(int coins, String themeKey);
    }
    
    interface View extends Actions.View {
        
        void setSpinResult(int result);
        
        void onCoinAdded(int coin);
        
        void updateCoins();
    }
    
    interface ViewPresenter extends Actions.ViewPresenter {
        void onPrize(int coin);
    }
    
    interface ModelPresenter extends Actions.ModelPresenter {
        void setSpinResult(int result);
        
        void setAdvertisement(boolean ads);
    
        void onCoinAdded(int coins);
    }
}
