/*
 * Counts down the request wait time on screen, one step per second, starting from the value taken
 * over from the toolbar timer. onViewCreated fills the title and message from the COUNT screen
 * fields, copies the toolbar's timer into time, sets the toolbar timer to -1L and starts
 * updateTimer, which schedules itself again through the fragment view. The button either hands the
 * remaining time back to the toolbar and opens AlmostFragment, or opens HomeActivity when none is
 * left.
 */
package com.valleren.gifts_pirate.ui.request.count;

import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.request.almost.AlmostFragment;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilDate;

public class CountFragment extends BaseFragment<Actions.ViewPresenter> {

    private final static String KEY_TITLE = "time_remaining_title";
    private final static String KEY_MESSAGE = "time_remaining_message";

    private StyledTextView info;

    /**
     * Remaining count, shared by the click handler and updateTimer; each tick lowers it by one,
     * and a negative value stops the ticking.
     */
    private long time;

    public CountFragment() {
        screenId = ScreenID.COUNT;
    }

    @Override
    public void onViewCreated(View view) {
        for (MField field : MScreen.getById(screenId).getFields()) {
            switch (field.getKey()) {
                case KEY_TITLE:
                    setText(view, R.id.title, field.getValue());
                    break;
                case KEY_MESSAGE:
                    setText(view, R.id.message, field.getValue());
                    break;
            }
        }
        showNews();
        setClick(view, R.id.bt, v -> {
            if (time > 0L) {
                withToolbar(toolbarView -> toolbarView.updateTimer(time));
                launchFragment(new AlmostFragment());
            } else {
                launchTask(HomeActivity.class);
            }
        });
        info = view.findViewById(R.id.fragment_count_info);
        withToolbar(toolbarView -> {
            // Must run before updateTimer below, which reads time.
            time = toolbarView.getTimerValue();
            toolbarView.updateTimer(-1L);
        });
        updateTimer();
    }

    /**
     * Worked example: starting at time 2, the calls show 2 and then 1. The call that drops time
     * from 1 to 0 also launches HomeActivity. The call it already posted then shows 0 and leaves
     * time at -1, and the next call, at -1, posts nothing further. Each shown value under 30 sets
     * the preference flag.
     */
    public void updateTimer() {
        if (time >= 0) {
            if (time < 30) {
                Preferences.setMakeRequestTimerLessThenLimit(true);
            }
            info.setText(UtilDate.toString(time));
            time--;
            // Each tick posts the next one on the fragment's view one second later.
            withView(view -> view.postDelayed(this::updateTimer, 1000));
        }
        if (time == 0) {
            launchTask(HomeActivity.class);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_count;
    }
}
