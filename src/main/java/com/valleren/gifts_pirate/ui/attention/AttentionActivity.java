/*
 * Hosts the attention screen and passes sign-up completion on to the next screens. initView shows
 * AttentionFragment. When the sign-up fragment reports completion through goNext, the activity
 * opens RewardsActivity for a result, and that result decides whether HomeActivity follows.
 */
package com.valleren.gifts_pirate.ui.attention;

import android.content.Intent;

import com.valleren.gifts_pirate.ui.auth.sign_up.SignUpFragment;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.rewards.RewardsActivity;
import com.valleren.gifts_pirate.ui.wow.WowActivity;

public class AttentionActivity extends BaseActivity implements SignUpFragment.FragmentEventListener {

    @Override
    protected void initView() {
        launchFragment(new AttentionFragment());
    }

    @Override
    public void goNext() {
        // The WowActivity request code is reused so that onActivityResult can recognise the answer
        // from the rewards screen.
        startActivityForResult(new Intent(this, RewardsActivity.class), WowActivity.REQUEST_WOW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_WOW_FINISH from RewardsActivity opens HomeActivity; other results keep
        // this screen.
        if (requestCode == WowActivity.REQUEST_WOW && resultCode == WowActivity.RESULT_WOW_FINISH) {
            launchTask(HomeActivity.class);
        }
    }


}
