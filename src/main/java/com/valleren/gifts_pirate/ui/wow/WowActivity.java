/*
 * Shows the max-coins screen in one of two forms, chosen by whether a user is logged in when the
 * activity is constructed. It starts RewardsActivity for a result under REQUEST_WOW, either itself
 * from goNext or through WowAuthorizedFragment. When that returns RESULT_WOW_FINISH, it closes
 * itself if a HomeActivity or StartActivity is still alive and otherwise launches HomeActivity as
 * a task. Back presses are routed by which fragments are currently present.
 */
package com.valleren.gifts_pirate.ui.wow;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valleren.gifts_pirate.ui.attention.AttentionActivity;
import com.valleren.gifts_pirate.ui.auth.introduce.IntroduceFragment;
import com.valleren.gifts_pirate.ui.auth.sign_up.SignUpFragment;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.rewards.RewardsActivity;
import com.valleren.gifts_pirate.ui.start.StartActivity;
import com.valleren.gifts_pirate.utils.LifecycleListener;
import com.valleren.gifts_pirate.utils.UtilUser;

import java.lang.ref.WeakReference;
import java.util.List;

public class WowActivity extends BaseActivity implements SignUpFragment.FragmentEventListener {
    /**
     * Shared with WowAuthorizedFragment, which starts RewardsActivity through this activity so the
     * result arrives in onActivityResult here.
     */
    public static final int REQUEST_WOW = 60000;
    public static final int RESULT_WOW_FINISH = 1;

    public static final String EXTRA_WOW_ACTIVITY_IS_PARENT = "wowActivityIsParent";

    /**
     * Read once in the constructor, so logging in later does not change the fragment initView
     * picks.
     */
    private boolean authorized;

    public WowActivity() {
        this.authorized = UtilUser.isLoggedIn();
    }

    @Override
    protected void initView() {
        BaseFragment fragment = authorized ? WowAuthorizedFragment.get() : WowUnAuthorizedFragment.get();
        launchFragment(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Activities are tracked as weak references, so cleared ones are skipped. The class match
        // is exact, so subclasses of HomeActivity or StartActivity do not count.
        if (requestCode == REQUEST_WOW
                && resultCode == RESULT_WOW_FINISH) {
            Iterable<WeakReference<Activity>> activities = LifecycleListener.get().getActivities();
            for (WeakReference<Activity> ref : activities) {
                Activity activity = ref.get();
                if (activity != null
                        && (activity.getClass() == HomeActivity.class
                        || activity.getClass() == StartActivity.class)) {
                    finish();
                    return;
                }
            }

            // Reached only when no live HomeActivity or StartActivity was found, so the user still
            // ends up on a home screen.
            launchTask(HomeActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // A popup over the form, such as a sign-up check, closes by the default back.
        if (getSupportFragmentManager().findFragmentByTag(ErrorsFragment.class.getSimpleName()) != null) {
            super.onBackPressed();
            return;
        }
        // The first matching fragment in the manager's list decides: SignUpFragment sends the user
        // to AttentionActivity, and IntroduceFragment swallows the back press entirely.
        for (Fragment fragment : fragments) {
            Class<? extends Fragment> aClass = fragment.getClass();
            if (aClass == SignUpFragment.class) {
                launchTask(AttentionActivity.class);
                return;
            }

            if (aClass == IntroduceFragment.class) {
                return;
            }
        }

        super.onBackPressed();
    }

    /**
     * Called by SignUpFragment when sign-up proceeds; it uses the same request code, so the finish
     * handling in onActivityResult applies here too.
     */
    @Override
    public void goNext() {
        Intent intent = new Intent(WowActivity.this, RewardsActivity.class);
        intent.putExtra(EXTRA_WOW_ACTIVITY_IS_PARENT, true);
        startActivityForResult(intent, REQUEST_WOW);
    }
}
