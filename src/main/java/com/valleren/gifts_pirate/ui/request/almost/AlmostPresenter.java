/*
 * Presenter for the almost-ready screen: when the view is created it loads the minimum wait and
 * formats it into the popup message. On yes it asks the model for the time, then either returns to
 * RequestActivity when the wait is over or tells the view to move on.
 */
package com.valleren.gifts_pirate.ui.request.almost;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.ui.request.RequestActivity;

public class AlmostPresenter extends BasePresenter<AlmostActions.View, AlmostActions.Model> implements AlmostActions.ViewPresenter, AlmostActions.ModelPresenter {

    AlmostPresenter(AlmostActions.View view) {
        super(view);
    }

    @Override
    protected AlmostActions.Model createModelInstance() {
        return new AlmostModel(this);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Runs after the base setup, so the model that is used already exists.
        withModel(AlmostActions.Model::checkMinTime);
    }

    @Override
    public void onYesClick() {
        withModel(AlmostActions.Model::checkTime);
    }

    @Override
    public void onTimeDone() {
        withView(AlmostActions.View::goNext);
    }

    @Override
    public void onTimeReady() {
        withView(v -> v.launchActivity(RequestActivity.class));
    }

    @Override
    public void onMinTimeReceived(int minTime) {
        withView(v -> {

            final int unitCode;
            int amount;

            // The unit is picked by integer division: 45 stays as 45 seconds, 90 gives 1 minute,
            // 150 gives 2 minutes and 7200 gives 2 hours.
            if (minTime >= 60) {
                if (minTime < 60 * 60) {
                    amount = minTime / 60;
                    // Codes 1 and 3 are the singular forms, used for an amount of 1; codes 2 and 4
                    // are the plural forms.
                    unitCode = amount < 2 ? 1 : 2;
                } else {
                    amount = (minTime / 60) / 60;
                    unitCode = amount < 2 ? 3 : 4;
                }
            } else {
                amount = minTime;
                unitCode = 0;
            }

            String unit = "";
            switch (unitCode) {
                case 0: {
                    unit = Localization.get(R.string.seconds);
                    break;
                }
                case 1: {
                    unit = Localization.get(R.string.minute);
                    break;
                }
                case 2: {
                    unit = Localization.get(R.string.minutes);
                    break;
                }
                case 3: {
                    unit = Localization.get(R.string.hour);
                    break;
                }
                case 4: {
                    unit = Localization.get(R.string.hours);
                }
            }
            // The amount and the localized unit fill the placeholders of wait_time_message.
            v.setPopupMessage(Localization.get(R.string.wait_time_message, amount, unit));
        });
    }
}
