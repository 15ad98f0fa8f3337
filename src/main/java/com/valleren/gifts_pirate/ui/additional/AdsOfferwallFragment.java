/*
 * Fragment telling the user about the offerwall, with title, message and button text taken from
 * string resources. Its button finishes the host.
 */
package com.valleren.gifts_pirate.ui.additional;

import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;

public class AdsOfferwallFragment extends BaseFragment {

    public AdsOfferwallFragment() {
        // The screen id is set in the constructor, before any fragment lifecycle callback runs.
        screenId = ScreenID.TAPJOY_OFFERWALL_NOTIFICATION;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        setText(view, R.id.title, R.string.ton_title);
        setText(view, R.id.message, R.string.ton_body);
        // The button calls finish in BaseFragment to close the screen.
        updateButton(view, R.id.bt, R.string.ton_ok_button, button -> finish());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.thank_you_fragment;
    }
}
