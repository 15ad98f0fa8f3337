/*
 * Picks the come-back message and passes the confirm click back to the view. A positive hour count
 * gives a localized wait message with that number; otherwise the message is taken from the stored
 * COME_BACK screen fields.
 */
package com.valleren.gifts_pirate.ui.request.comeback;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BasePresenter;

import java.util.List;

public class ComeBackPresenter extends BasePresenter<ComeBackActions.View, ComeBackActions.Model> implements ComeBackActions.ViewPresenter, ComeBackActions.ModelPresenter{

    ComeBackPresenter(ComeBackActions.View view) {
        super(view);
    }

    @Override
    public void onYesClick() {
        withView(ComeBackActions.View::confirm);
    }

    @Override
    public void initText(int hours) {
        withView(v -> {
            // For example, 3 hours fills thank_you_message_come_back_wait with 3; 0 or a negative
            // value uses the field text.
            if (hours > 0)
                v.setLabel(Localization.get(R.string.thank_you_message_come_back_wait, hours));
            else {
                // Each field with the key thank_you_message_come_back sets the label, so the last
                // match wins; with no match the text set by the fragment stays.
                final List<MField> fields = MScreen.getById(ScreenID.COME_BACK).getFields();
                for (MField field : fields) {
                    switch (field.getKey()) {
                        case "thank_you_message_come_back": {
                            v.setLabel(field.getValue());
                            break;
                        }
                    }
                }
            }
        });
    }
}
