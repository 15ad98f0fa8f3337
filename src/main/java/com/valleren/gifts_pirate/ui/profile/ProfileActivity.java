/*
 * Hosts the profile screen by hiding the toolbar and launching ProfileFragment, reporting the
 * screen name Profile.
 */
package com.valleren.gifts_pirate.ui.profile;

import com.valleren.gifts_pirate.ui.base.BaseActivity;

public class ProfileActivity extends BaseActivity {
    @Override
    protected void initView() {
        hideToolbar(true);
        launchFragment(new ProfileFragment());
    }

    @Override
    public String screenName() {
        return "Profile";
    }
}
