/*
 * Hosts the home screen, starting with HomeFragment, and makes a back press on home push
 * CloseFragment first, so leaving takes a confirming step before the default back handling runs.
 */
package com.valleren.gifts_pirate.ui.home;

import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.fragments.CloseFragment;

public class HomeActivity extends BaseActivity {

    /**
     * True once CloseFragment has been pushed from home; cleared whenever the back press is passed
     * on.
     */
    private boolean closing = false;

    @Override
    public String screenName() {
        return "Home";
    }


    @Override protected void initView() {
        launchFragment(new HomeFragment());
    }

    @Override public void onBackPressed() {
        if (getVisibleBaseFragment() instanceof HomeFragment) {
            if (closing) {
                closing = false;
                super.onBackPressed();
            } else {
                closing = true;
                CloseFragment closeFragment = new CloseFragment();
                launchFragmentInStack(closeFragment);
            }
        } else {
            // Back on the close screen dismisses it, so home asks again next time.
            closing = false;
            super.onBackPressed();
        }
    }
}
