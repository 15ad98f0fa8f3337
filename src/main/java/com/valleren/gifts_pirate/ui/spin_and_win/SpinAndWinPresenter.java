/*
 * Drives the spin flow between the wheel, the ad screen and the server. A landed prize is counted
 * and stored. It then either goes straight to the win path or, when ads are enabled, goes there
 * after the ad screen returns under RESULT_PRIZE. The win path advances the wheel theme and has
 * the model report the prize with the new theme key. The model's reply feeds the next spin result,
 * the ad setting and the coin update back to the view.
 */
package com.valleren.gifts_pirate.ui.spin_and_win;

import android.app.Activity;
import android.content.Intent;

import com.valleren.gifts_pirate.ads.settings.AdsEvent;
import com.valleren.gifts_pirate.ads.settings.AdsEvents;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.database.WheelDatabase;
import com.valleren.gifts_pirate.network.model.base.MAds;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.utils.Preferences;

public class SpinAndWinPresenter extends BasePresenter<SpinAndWinActions.View, SpinAndWinActions.Model> implements SpinAndWinActions.ViewPresenter, SpinAndWinActions.ModelPresenter {
    private static final int RESULT_PRIZE = 0x378;
    /**
     * Last prize landed on, held while the ad screen is shown.
     */
    private int prize;
    /**
     * Null means no ad before the next win; rebuilt from each server reply.
     */
    private MAds ads;
    
    
    SpinAndWinPresenter(SpinAndWinActions.View view) {
        super(view);
    }
    
    @Override
    protected SpinAndWinActions.Model createModelInstance() {
        return new SpinAndWinModel(this);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SpinAndWinFragment.WOW_ACTIVITY_RESULT: {
                withView(SpinAndWinActions.View::updateCoins);
            }
            break;
            // resultCode is not checked, so the win is reported whatever the ad screen returned;
            // onPrize also calls this directly when no ad is due.
            case RESULT_PRIZE: {
                WheelDatabase.nextTheme();
                String key = WheelDatabase.getCurrentThemeKey();
                withModel(model -> model.onUserWin(prize, key));
            }
            break;
        }
    }
    
    @Override
    public void onPrize(int coins) {
        Preferences.setSpinAndWinQuantity(Preferences.getSpinAndWinQuantity() + 1);
        prize = coins;
        if (ads == null) {
            onActivityResult(RESULT_PRIZE, Activity.RESULT_CANCELED, new Intent().putExtra("prize", coins));
        } else {
            withView(view -> view.launchActivityForResult(AdvertisementActivity.get(view.getContext(), 0,
                    ads.getProviderName(), ads.getPlacementType()), RESULT_PRIZE));
        }
    }
    
    @Override
    public void setSpinResult(int result) {
        withView(view -> view.setSpinResult(result));
    }
    
    @Override
    public void setAdvertisement(boolean isShow) {
        AdsEvent event = Database.getAdsEventByName(AdsEvents.SPIN_AND_WIN.getName());
        // An ad needs both the server flag and a locally stored spin-screen ad event that supplies
        // the provider and placement.
        if (event != null && isShow) {
            ads = new MAds();
            ads.setShow(isShow);
            ads.setProviderName(event.getProviderName());
            ads.setPlacementType(event.getPlacementType());
        } else {
            ads = null;
        }
    }
    
    @Override
    public void onCoinAdded(int coin) {
        withView(view -> view.onCoinAdded(coin));
    }
}
