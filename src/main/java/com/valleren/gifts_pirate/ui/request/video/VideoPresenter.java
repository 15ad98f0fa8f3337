/*
 * Decides what the Yes button does from the toolbar's timer value and, for long timers, plays an
 * ad through AdsManager before moving on; No always leads to goComeBack.
 */
package com.valleren.gifts_pirate.ui.request.video;

import com.valleren.gifts_pirate.ads.AdsListener;
import com.valleren.gifts_pirate.ads.AdsManager;
import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.ui.base.interfaces.AdActions;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.ui.request.count.CountFragment;

public class VideoPresenter extends BasePresenter<VideoActions.View, VideoActions.Model> implements VideoActions.ViewPresenter, VideoActions.ModelPresenter {

    VideoPresenter(VideoActions.View view) {
        super(view);
    }

    @Override
    public void onYesClick() {

        withView(view -> view.withToolbar(toolbar -> {
            long timerValue = toolbar.getTimerValue();

            // Timer 45 plays an ad, 10 opens CountFragment, and 0 or below launches HomeActivity;
            // exactly 30 still goes to CountFragment.
            if (timerValue > 30L)
                watchVideo();
            else if (timerValue > 0)
                view.launchFragment(new CountFragment());
            else
                view.launchTask(HomeActivity.class);
        }));
    }

    @Override
    public void onNoClick() {
        withView(VideoActions.View::goComeBack);
    }

    private void watchVideo() {

        showProgressView();
        // The listener is set on the shared AdsManager before the view shows the ad, so its
        // callbacks reach this presenter; they are posted to the main thread before touching
        // views.
        AdsManager.get().setListener(new AdsListener() {
            @Override
            public void onAdStart() {
                onMainThread(VideoPresenter.this::hideProgressView);
            }

            @Override
            public void onAdEnd(boolean isComplete, boolean isSkipped) {
                // An ad that ends neither complete nor skipped leaves the user on this screen.
                if (isComplete || isSkipped)
                    onMainThread(() -> withView(VideoActions.View::goTypeCropped));
            }
        });

        withView(AdActions.View::showAd);
    }
}
