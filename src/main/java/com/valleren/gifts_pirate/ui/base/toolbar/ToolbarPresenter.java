/*
 * Handles toolbar presses for the activity that owns the toolbar. A profile press logs a menu
 * button event and opens the menu screen in the stack, contact us opens the disclaimer screen, and
 * back goes to the activity's onBackPressed. The activity is held through a weak reference, and
 * withActivity runs an action only while that activity is still reachable.
 */
package com.valleren.gifts_pirate.ui.base.toolbar;

import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.disclaimer.DisclaimerActivity;
import com.valleren.gifts_pirate.ui.menu.MenuActivity;
import com.valleren.gifts_pirate.utils.events.EventLogger;

import java.lang.ref.WeakReference;

public class ToolbarPresenter {
    private WeakReference<BaseActivity> activityWeakReference;

    ToolbarPresenter(BaseActivity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    void onProfilePressed() {
        EventLogger.sendButtonEvent(EventLogger.BUTTON_EVENT.BUTTON_EVENT_MENU);
        withActivity(activity -> activity.launchActivityInStack(MenuActivity.class));
    }

    void onContactUsPressed() {
        withActivity(activity -> activity.launchActivityInStack(DisclaimerActivity.class));
    }

    public void onBackPressed() {
        withActivity(BaseActivity::onBackPressed);
    }

    private void withActivity(ActivityActions action) {
        if (activityWeakReference != null) {
            BaseActivity activity = activityWeakReference.get();
            if (activity != null) {
                action.actions(activity);
            }
        }
    }

    protected interface ActivityActions {
        void actions(BaseActivity activity);
    }
}
