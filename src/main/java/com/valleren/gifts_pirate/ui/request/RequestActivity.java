/*
 * Runs the multi-step request flow in one activity that swaps fragments. Each fragment reports
 * user actions through its listener interface, and the activity forwards them to RequestPresenter,
 * which is created with this activity as its view and calls the RequestActions.View methods to
 * pick the next fragment. A ProgressIndicator shows the position within the slide sequence, and
 * the toolbar shows a countdown fed through updateTimer. Come-back screens are pushed onto the
 * back stack, while most other screens replace the current fragment.
 */
package com.valleren.gifts_pirate.ui.request;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ads.settings.AdsEvents;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.database.additional.GlobalAdvertisement;
import com.valleren.gifts_pirate.network.model.request.RequestFullBody;
import com.valleren.gifts_pirate.network.model.screens.Slide;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.BaseViewActivity;
import com.valleren.gifts_pirate.ui.base.interfaces.LifecycleActions;
import com.valleren.gifts_pirate.ui.base.view.ProgressIndicator;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.request.almost.AlmostFragment;
import com.valleren.gifts_pirate.ui.request.comeback.ComeBackFragment;
import com.valleren.gifts_pirate.ui.request.confirm.ConfirmRequestFragment;
import com.valleren.gifts_pirate.ui.request.count.CountFragment;
import com.valleren.gifts_pirate.ui.request.cropping.CroppingFragment;
import com.valleren.gifts_pirate.ui.request.retry.RetryFragment;
import com.valleren.gifts_pirate.ui.request.share.ShareApp;
import com.valleren.gifts_pirate.ui.request.share.ShareAppFragment;
import com.valleren.gifts_pirate.ui.request.slide.SlideFragment;
import com.valleren.gifts_pirate.ui.request.thank_you.ThankYouFragment;
import com.valleren.gifts_pirate.ui.request.video.VideoFragment;
import com.valleren.gifts_pirate.utils.UtilView;

public class RequestActivity extends BaseViewActivity<RequestActions.ViewPresenter> implements RequestActions.View,
        AlmostFragment.FragmentEventListener,
        ComeBackFragment.FragmentEventListener,
        ConfirmRequestFragment.FragmentEventListener,
        CroppingFragment.FragmentEventListener,
        RetryFragment.FragmentEventListener,
        ShareAppFragment.FragmentEventListener,
        SlideFragment.FragmentEventListener,
        ThankYouFragment.FragmentEventListener,
        VideoFragment.FragmentEventListener {

    private ProgressIndicator progressItem;

    //region ParentListener
    @Override
    public void updateTimer(long timerValue) {
        // Pushes the remaining wait time into the toolbar timer, which confirmComeBack later
        // reads.
        withToolbar(view -> view.updateTimer(timerValue));
    }
    //endregion

    @Override
    protected void initView() {
        // The slide indicator is visible from the start. goNext hides it once a slide is
        // processed, and showSlide shows it again.
        progressItem = findViewById(R.id.progress_item);
        progressItem.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewCreated() {
        // Lets the presenter start its work once the layout exists.
        withPresenter(LifecycleActions.ViewPresenter::onViewCreated);
    }

    @Override
    public void showDialogFragment(DialogFragment fragment) {
        // Every dialog is shown under the same fixed tag, share_app.
        fragment.show(getSupportFragmentManager(), "share_app");
    }

    //region Interface
    @Override
    protected RequestActions.ViewPresenter createPresenter() {
        return new RequestPresenter(this);
    }

    @Override
    public void showSlide(Slide slide, int index, int length) {
        // For the slide with index 1, the counter of the make-request ad event record is reset
        // inside a database transaction. If the record does not exist, the reset is skipped.
        if (index == 1) {
            Database.inTransaction(realm -> {
                GlobalAdvertisement globalAdvertisement = realm.where(GlobalAdvertisement.class)
                        .equalTo("id", AdsEvents.MAKE_REQUEST_FORMS.getId()).findFirst();
                if (globalAdvertisement != null) {
                    globalAdvertisement.resetCounter();
                }
            });
        }

        launchFragment(SlideFragment.newInstance(slide));
        // The indicator gets the index and the total, for example 2 and 5 for the second of five
        // slides.
        progressItem.setView(index, length);
        progressItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccessRequest() {
        ConfirmRequestFragment fragment = new ConfirmRequestFragment();
        // Replaces the container with fade animations and without adding to the back stack.
        // commitAllowingStateLoss lets the switch happen even when the success arrives after the
        // activity has saved its state.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.fragment_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    @Override
    public void goComeBack(int timeReason) {
        // Pushed onto the back stack so that back returns to the screen below. timeReason is
        // handed to ComeBackFragment.
        launchFragmentInStack(ComeBackFragment.newInstance(timeReason));
    }

    @Override
    public void goRate(long timeDelta, boolean enoughTime) {
        // Rate, share and video all use ShareAppFragment and differ only by the ShareApp type.
        launchFragment(ShareAppFragment.get(ShareApp.TYPE_RATE, timeDelta, enoughTime));
    }

    @Override
    public void goShare(long timeDelta, boolean enoughTime) {
        launchFragment(ShareAppFragment.get(ShareApp.TYPE_SHARE, timeDelta, enoughTime));
    }

    @Override
    public void goVideo(long timeDelta, boolean enoughTime) {
        launchFragment(ShareAppFragment.get(ShareApp.TYPE_VIDEO, timeDelta, enoughTime));
    }

    @Override
    public void showThankYou(int type) {
        launchFragment(ThankYouFragment.get(type));
    }

    @Override
    public void showCropping() {
        launchFragment(new CroppingFragment());
    }

    @Override
    public void requestRetry() {
        launchFragment(new RetryFragment());
    }

    @Override
    public void showAlmost() {
        launchFragment(new AlmostFragment());
    }

    @Override
    public void goNext(Slide slide, RequestFullBody fullBody) {
        // Hides the step indicator while the presenter handles the finished slide. The next
        // showSlide makes it visible again.
        progressItem.setVisibility(View.GONE);
        withPresenter(p -> p.slideProcessed(slide, fullBody));
    }

    @Override
    public void rejectRetry() {
        // Unlike goComeBack, this passes no time reason to ComeBackFragment.
        launchFragmentInStack(new ComeBackFragment());
    }

    @Override
    public void goTypeCropped(int type) {
        withPresenter(p -> p.onTimeCropped(type));
    }

    @Override
    public void goRetry() {
        withPresenter(RequestActions.ViewPresenter::retryAttempt);
    }

    @Override
    public void requestConfirm() {
        withPresenter(RequestActions.ViewPresenter::onRequestConfirm);
    }

    @Override
    public void goNext(int type) {
        // The type argument is not forwarded. The presenter is only told that the thank-you screen
        // was clicked.
        withPresenter(RequestActions.ViewPresenter::onThankClicked);
    }

    @Override
    public void goReduce() {
        withPresenter(RequestActions.ViewPresenter::attemptReduceMore);
    }

    @Override
    public void goComeBack() {
        // Uses reason 0 when the fragment gives no reason.
        goComeBack(0);
    }

    @Override
    public void confirmComeBack() {
        withToolbar(toolbar -> {
            // While the toolbar timer is above 0, the user goes back one step. At 0 the flow is
            // left by launching HomeActivity through launchTask.
            if (toolbar.getTimerValue() > 0L) {
                onBackPressed();
            } else {
                launchTask(HomeActivity.class);
            }
        });
    }

    @Override
    public void almostClicked() {
        // The almost screen leads on to CountFragment, which replaces it.
        launchFragment(new CountFragment());
    }

    @Override
    public void goVideoWarning() {
        launchFragment(new VideoFragment());
    }

    @Override
    public void unlockButtons() {
        // Button locking belongs to the visible fragment. With no visible fragment, unlockButtons
        // does nothing and hasLoadingAdditional reports false.
        BaseFragment fragment = getVisibleBaseFragment();
        if (fragment != null) {
            fragment.unlockButtons();
        }
    }

    @Override
    public boolean hasLoadingAdditional() {
        BaseFragment fragment = getVisibleBaseFragment();
        return fragment != null && fragment.hasLoadingAdditional();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a started activity ends the progress view, whatever the request code or
        // result code.
        hideProgressView();
    }
    //endregion

    //region views updaters
    @Override
    public void hideKeyboard() {
        UtilView.hideKeyboard(getCurrentFocus());
    }
    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_request;
    }

    @Override
    public String screenName() {
        return "MakeRequest";
    }
}
