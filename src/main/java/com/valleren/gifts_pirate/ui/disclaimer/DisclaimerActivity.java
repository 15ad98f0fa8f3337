/*
 * Hosts the disclaimer screen by launching a DisclaimerFragment once the base activity sets up its
 * view.
 */
package com.valleren.gifts_pirate.ui.disclaimer;

import com.valleren.gifts_pirate.ui.base.BaseActivity;

public class DisclaimerActivity extends BaseActivity {

    @Override
    protected void initView() {
        launchFragment(new DisclaimerFragment());
    }
}
