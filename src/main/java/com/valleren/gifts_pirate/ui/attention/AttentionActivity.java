package com.valleren.gifts_pirate.ui.attention;

import android.content.Intent;

import com.valleren.gifts_pirate.ui.auth.sign_up.SignUpFragment;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.rewards.RewardsActivity;

/**
 * Hosts AttentionFragment and handles SignUpFragment's goNext by opening RewardsActivity.
 */
public class AttentionActivity extends BaseActivity implements SignUpFragment.FragmentEventListener {

    @Override
    protected void initView() {
        launchFragment(new AttentionFragment());
    }

    @Override
    public void goNext() {
        // Must match the request code checked in onActivityResult.
        startActivityForResult(new Intent(this, RewardsActivity.class), 60_000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from RewardsActivity opens HomeActivity; other results keep this
        // screen.
        if (requestCode == 60_000 && resultCode == 1) {
            launchTask(HomeActivity.class);
        }
    }


}
