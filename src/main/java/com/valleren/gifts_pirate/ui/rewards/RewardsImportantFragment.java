/*
 * Shows a notice whose title, body and button labels come from the fields of the GIFTS_IMPORTANT
 * screen. The user can then go on to sign-up or step back. onViewCreated walks the screen's fields
 * and writes each known key into its view, and the cancel button is shown only when its key is
 * present. Tapping OK schedules launchRegisterScreen 500 ms later. That method builds the sign-up
 * intent from LoginActivity and starts LoginActivity in the stack with the intent's extras.
 */
package com.valleren.gifts_pirate.ui.rewards;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.auth.login.LoginActivity;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.utils.Logger;

public class RewardsImportantFragment extends BaseFragment<Actions.ViewPresenter> {
    private static final String KEY_TITLE = "rewards_important_title";
    private static final String KEY_BODY = "rewards_important_body";
    private static final String KEY_BTN_OK = "rewards_important_ok_button";
    private static final String KEY_BTN_CANCEL = "rewards_important_cancel_button";

    public RewardsImportantFragment() {
        // The screen id must be set before onViewCreated, because the MScreen lookup there uses it
        // to find this screen's fields.
        screenId = ScreenID.GIFTS_IMPORTANT;
    }

    public static RewardsImportantFragment get() {
        return new RewardsImportantFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_inportant;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        MScreen screen = MScreen.getById(screenId);
        // Keys outside the four constants are ignored. If a key repeats, the last field wins,
        // since each match overwrites the view's text.
        for (MField field : screen.getFields()) {
            String key = field.getKey();
            switch (key) {
                case KEY_TITLE:
                    setText(v, R.id.title, field.getValue());
                    break;
                case KEY_BODY:
                    setText(v, R.id.message, field.getValue());
                    break;
                case KEY_BTN_OK:
                    setStyledButtonText(v, R.id.bt, field.getValue());
                    break;
                case KEY_BTN_CANCEL:
                    setStyledButtonText(v, R.id.btCancel, field.getValue());
                    // The cancel button becomes visible only when the screen defines a cancel
                    // label. Without one, it keeps whatever visibility the layout gives it.
                    setVisibility(v, R.id.btCancel, true);
                    break;
            }
        }
        // The handler fires after a delay, and the fragment may no longer be attached by then. For
        // that reason launchRegisterScreen checks getActivity first.
        setClick(v, R.id.bt, v1 -> new Handler().postDelayed(this::launchRegisterScreen, 500));
        setClick(v, R.id.btCancel, v1 -> onBackPressed());
    }

    private void launchRegisterScreen() {
        if (getActivity() != null) {
            // Only the intent's extras are reused, passed on to launchActivityInStack. If the
            // intent has no extras, the method logs an error and launches nothing.
            Intent intent = LoginActivity.launchSignUp(getContext());
            Bundle args = intent.getExtras();
            if (args != null) {
                launchActivityInStack(LoginActivity.class, args);
            } else {
                Logger.e("args is null");
            }
        } else {
            Logger.e("activity is null");
        }
    }
}
