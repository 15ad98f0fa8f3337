/*
 * Supplies the almost-ready presenter with the stored minimum wait and with the result of a server
 * time check.
 */
package com.valleren.gifts_pirate.ui.request.almost;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.request.TimeData;
import com.valleren.gifts_pirate.ui.base.BaseModel;
import com.valleren.gifts_pirate.utils.Preferences;

public class AlmostModel extends BaseModel<AlmostActions.ModelPresenter> implements AlmostActions.Model {

    AlmostModel(AlmostActions.ModelPresenter presenter) {
        super(presenter);
    }

    @Override
    public void checkMinTime() {
        // A missing preference gives 30, which the presenter shows in seconds.
        withPresenter(p -> p.onMinTimeReceived(Preferences.prefs().getInt(Preferences.SP_MIN_TIME, 30)));
    }

    @Override
    public void checkTime() {
        // A null response or null data produces no callback, so the screen stays as it is.
        request(ApiManager.checkTime(), api -> {
            if (api != null) {
                final TimeData timeData = api.getData();
                if (timeData != null) {
                    // A delta of 1 or less counts as ready; for example, 1 calls onTimeReady and 2
                    // calls onTimeDone.
                    if (timeData.getTimeDelta() <= 1) {
                        withPresenter(AlmostActions.ModelPresenter::onTimeReady);
                    } else {
                        withPresenter(AlmostActions.ModelPresenter::onTimeDone);
                    }
                }
            }

        });
    }
}
