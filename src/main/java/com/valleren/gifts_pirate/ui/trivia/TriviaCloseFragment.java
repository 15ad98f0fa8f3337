/*
 * Asks whether to leave the trivia, under the fixed screen id TRIVIA_POPUP_EXIT. "No" runs
 * onBackPressed to close the popup, and "Yes" runs finish. Both go through the activity's
 * launchAfterAdditional when the host is a BaseActivity, and otherwise they run at once.
 */
package com.valleren.gifts_pirate.ui.trivia;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.utils.Action;

public class TriviaCloseFragment extends BaseFragment<Actions.ViewPresenter> {
    public TriviaCloseFragment() {
        screenId = ScreenID.TRIVIA_POPUP_EXIT;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_close_trivia;
    }

    @Override
    public void onViewCreated(View v) {
        setText(v, R.id.message, Localization.get(R.string.trivia_nml_popup_text));
        setClick(v, R.id.btNo, view -> launchAfterAdditional(this::onBackPressed));
        setClick(v, R.id.btYes, view -> launchAfterAdditional(this::finish));
    }

    /**
     * The instanceof check also covers a null activity, so a detached fragment runs the action
     * directly.
     */
    private void launchAfterAdditional(Action action) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.launchAfterAdditional(action);
        } else {
            action.invoke();
        }
    }
}
