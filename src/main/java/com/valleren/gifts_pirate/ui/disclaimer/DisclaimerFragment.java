/*
 * Fills the disclaimer screen's title and message from the fields of the screen record stored
 * under ScreenID.DISCLAIMER, then lets the message scroll. The constructor sets screenId before
 * onViewCreated uses it to look that record up. Each field's key decides which view receives its
 * value, and keys other than the two constants are ignored.
 */
package com.valleren.gifts_pirate.ui.disclaimer;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

import java.util.Iterator;

public class DisclaimerFragment extends BaseFragment<Actions.ViewPresenter> {
    private final String KEY_TITLE = "disclaimer_title";
    private final String KEY_DISCLAIMER = "disclaimer";

    public DisclaimerFragment() {
        this.screenId = ScreenID.DISCLAIMER;
    }

    @Override
    public void onViewCreated(View view) {
        Iterator<MField> fields = MScreen.getById(this.screenId).getFields().iterator();

        while(fields.hasNext()) {
            MField f = fields.next();
            byte index = -1;
            // The equals check inside each case decides the match. A key that matches neither
            // constant leaves index at -1 and falls to the default branch, so its field is
            // skipped.
            switch(f.getKey().hashCode()) {
                case -617604428:
                    if (f.getKey().equals(KEY_TITLE)) {
                        index = 0;
                    }
                    break;
                case 432371099:
                    if (f.getKey().equals(KEY_DISCLAIMER)) {
                        index = 1;
                    }
            }

            switch(index) {
                case 0:
                    this.setText(view, R.id.title, f.getValue());
                    continue;
                case 1:
                    this.setText(view, R.id.message, f.getValue());
                default:
                    continue;
            }
        }

        // Scrolling movement lets the message view scroll text longer than its visible area.
        TextView wDisclaimer = view.findViewById(R.id.message);
        wDisclaimer.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    protected int getLayoutResId() {
        return R.layout.fragment_disclaimer;
    }
}
