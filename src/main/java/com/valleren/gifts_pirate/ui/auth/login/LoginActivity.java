/*
 * Hosts the auth fragments and routes between them. initView starts with SignUpFragment when the
 * activity was launched through launchSignUp, and with LoginFragment otherwise. The fragments then
 * call back through their listener interfaces to push IntroduceFragment or ForgotFragment, or to
 * finish authentication through goNext.
 */
package com.valleren.gifts_pirate.ui.auth.login;

import android.content.Context;
import android.content.Intent;

import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.auth.forgot.ForgotFragment;
import com.valleren.gifts_pirate.ui.auth.introduce.IntroduceFragment;
import com.valleren.gifts_pirate.ui.auth.sign_up.SignUpFragment;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.rewards.RewardsActivity;
import com.valleren.gifts_pirate.ui.wow.WowActivity;
import com.valleren.gifts_pirate.utils.UtilUser;

public class LoginActivity extends BaseActivity implements LoginFragment.FragmentEventListener, SignUpFragment.FragmentEventListener, ForgotFragment.FragmentEventListener {

    public static final String SIGN_UP = "SIGN_UP";

    /**
     * Builds an intent carrying SIGN_UP=true, so that initView opens sign-up first instead of
     * login.
     */
    public static Intent launchSignUp(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(SIGN_UP, true);
        return intent;
    }

    @Override
    protected void initView() {
        // Falls back to login when there is no intent or the extra is missing.
        boolean signUp = false;
        Intent data = getIntent();
        if (data != null && data.hasExtra(SIGN_UP)) {
            signUp = data.getBooleanExtra(SIGN_UP, false);
        }

        launchFragment(signUp ? new SignUpFragment() : new LoginFragment());
    }

    @Override
    public void goNext() {
        // A logged-in user goes straight to HomeActivity. Otherwise RewardsActivity is opened for
        // a result, which onActivityResult handles.
        if (UtilUser.isLoggedIn()) {
            launchTask(HomeActivity.class);
        } else {
            startActivityForResult(new Intent(this, RewardsActivity.class), WowActivity.REQUEST_WOW);
        }
    }

    @Override
    public void goSignUp() {
        // Sign-up goes through the introduce page first, and that page's button then pushes
        // SignUpFragment.
        launchFragmentInStack(IntroduceFragment.get(ScreenID.INTRODUCE));
    }

    @Override
    public void goForget() {
        launchFragmentInStack(new ForgotFragment());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_WOW_FINISH for the rewards request leads to HomeActivity; any other result
        // leaves this activity showing.
        if (requestCode == WowActivity.REQUEST_WOW && resultCode == WowActivity.RESULT_WOW_FINISH) {
            launchTask(HomeActivity.class);
        }
    }
}
