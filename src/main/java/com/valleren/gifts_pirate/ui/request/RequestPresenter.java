/*
 * Drives the request flow: the model delivers slides, they are shown one at a time, one
 * RequestFullBody is collected per processed slide, and the whole list is sent together after the
 * last one. Each user action becomes a model state check tagged with one of the codes below, and
 * onStateChecked maps the StateData and that code to the next screen. The fields number, requests
 * and slides are shared across these callbacks, and onSliderReceive must run before slideProcessed
 * can move forward.
 */
package com.valleren.gifts_pirate.ui.request;

import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.request.RequestFullBody;
import com.valleren.gifts_pirate.network.model.request.StateData;
import com.valleren.gifts_pirate.network.model.screens.Slide;
import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.ui.home.HomeActivity;
import com.valleren.gifts_pirate.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class RequestPresenter extends BasePresenter<RequestActions.View, RequestActions.Model> implements RequestActions.ViewPresenter, RequestActions.ModelPresenter {

    /**
     * checkState is called with one of these codes, and onStateChecked branches on the stateCode
     * it receives; REQUEST_CHECK_FIRST and any unknown code share the final else branch.
     */
    private static final int REQUEST_CHECK_FIRST = 1001;
    private static final int REQUEST_CHECK_THANK = 1002;
    private static final int REQUEST_CHECK_REDUCE = 1003;
    private static final int REQUEST_CHECK_RETRY = 1004;
    private static final int REQUEST_CHECK_RETRY_SELECTOR = 1005;

    /**
     * One-based position of the slide on screen: it is set to 1 for the first slide and raised
     * after each processed slide.
     */
    private int number;
    /**
     * Bodies gathered in slide order and sent as one list once every slide is processed.
     */
    private List<RequestFullBody> requests = new ArrayList<>();
    private List<Slide> slides;

    RequestPresenter(RequestActions.View view) {
        super(view);
    }

    @Override
    protected RequestActions.Model createModelInstance() {
        return new RequestModel(this);
    }

    @Override
    public void onSliderReceive(List<Slide> slides) {
        // Expects at least one slide, because slides.get(0) is called for the first screen.
        this.slides = slides;
        // The shared ScreenID.makeRequestScreens list is emptied and refilled in place, so it ends
        // up holding exactly these slide ids in order.
        final List<Integer> list = ScreenID.makeRequestScreens;
        list.clear();
        for (final Slide slide : slides) {
            list.add(slide.getId());
        }
        withView(v -> {
            number = 1;
            v.showSlide(slides.get(0), number, slides.size());

        });
    }

    @Override
    public void slideProcessed(Slide current, RequestFullBody body) {
        final List<Slide> slides = this.slides;
        // A null current slide, or slides that are missing or empty, leaves number and requests
        // unchanged.
        if (current != null && slides != null && slides.size() != 0) {
            requests.add(body);
            number++;

            // With 3 slides, the third processed body raises number to 4, which is above 3, so all
            // 3 bodies are sent; after the first body number is 2 and slides.get(1) is shown.
            if (number > slides.size()) {
                withModel(m -> m.sendRequest(requests));
            } else if (number <= slides.size()) {

                final Slide next = slides.get(number - 1);
                withView(v -> v.showSlide(next, number, slides.size()));
            }
        }
    }

    @Override
    public void retryAttempt() {
        withModel(m -> m.checkState(REQUEST_CHECK_RETRY_SELECTOR));
    }

    @Override
    public void onTimeCropped(int partCode) {
        withModel(m -> m.cropTime(partCode));
    }

    @Override
    public void onThankClicked() {
        withModel(m -> m.checkState(REQUEST_CHECK_THANK));
    }

    @Override
    public void attemptReduceMore() {
        withModel(m -> m.checkState(REQUEST_CHECK_REDUCE));
    }

    @Override
    public void onRequestConfirm() {
        withModel(m -> m.checkState(REQUEST_CHECK_RETRY));
    }

    @Override
    public void onSuccessRequest() {
        // Both lists are emptied after a successful send, and onSliderReceive resets number for
        // the next round.
        final List<Slide> slides = this.slides;
        if (slides != null) {
            slides.clear();
        }
        final List<RequestFullBody> requests = this.requests;
        if (requests != null) {
            requests.clear();
        }
        withView(v -> {
            Preferences.edit(e -> e.putBoolean(Preferences.PREFERENCE_THANK_YOU_AGAIN, false));
            v.showSuccessRequest();
        });
    }

    @Override
    public void onRequestAvailable(boolean available) {
        // When a request can be made the slides are fetched; otherwise a state check runs with
        // REQUEST_CHECK_FIRST.
        withModel(m -> {
            if (available)
                m.requestSliders();
            else m.checkState(REQUEST_CHECK_FIRST);
        });
    }

    @Override
    public void onStateChecked(StateData info, int stateCode) {
        // Every branch first sends a non-positive time delta to HomeActivity and then shows the
        // almost-ready screen when isTimeMin is set; only the later choices differ by code.
        withView(v -> {
            if (stateCode == REQUEST_CHECK_THANK) {
                if (info.getTimeDelta() <= 0) {
                    v.launchActivity(HomeActivity.class);
                } else if (info.isTimeMin()) {
                    v.showAlmost();
                } else if (info.isCanShare() || info.isCanRate() || info.isCanVideo()) {
                    v.showCropping();
                } else v.goComeBack(info.getHours());
            } else if (stateCode == REQUEST_CHECK_REDUCE) {
                if (info.getTimeDelta() <= 0) {
                    v.launchActivity(HomeActivity.class);
                } else if (info.isTimeMin()) {
                    v.showAlmost();
                } else if (info.isCanRate()) {
                    v.goRate(info.getTime(), true);
                } else if (info.isCanShare()) {
                    v.goShare(info.getTime(), true);
                } else if (info.isCanVideo()) {
                    v.goVideo(info.getTime(), true);
                } else v.goComeBack(info.getHours());
            } else if (stateCode == REQUEST_CHECK_RETRY) {
                if (info.getTimeDelta() <= 0) {
                    v.launchActivity(HomeActivity.class);
                } else if (info.isTimeMin()) {
                    v.showAlmost();
                } else if (info.isCanRate() || info.isCanShare() || info.isCanVideo() || info.getTimeDelta() <= 0) {
                    v.requestRetry();
                } else v.goComeBack(info.getHours());
            } else if (stateCode == REQUEST_CHECK_RETRY_SELECTOR) {
                if (info.getTimeDelta() <= 0) {
                    v.launchActivity(HomeActivity.class);
                } else if (info.isTimeMin()) {
                    v.showAlmost();
                } else if (info.isCanRate()) {
                    v.goRate(info.getTime(), false);
                } else if (info.isCanShare()) {
                    v.goShare(info.getTime(), false);
                } else if (info.isCanVideo()) {
                    v.goVideo(info.getTime(), false);
                } else v.goComeBack(info.getHours());
            } else {
                if (info.getTimeDelta() <= 0) {
                    v.launchActivity(HomeActivity.class);
                } else if (info.isTimeMin()) {
                    v.showAlmost();
                } else if (!info.isCanRate() && !info.isCanShare() || info.getTimeDelta() <= 0) {
                    if (info.isCanRate()) {
                        v.goRate(info.getTime(), false);
                    } else if (info.isCanShare()) {
                        v.goShare(info.getTime(), false);
                    } else if (info.isCanVideo()) {
                        v.goVideo(info.getTime(), false);
                    } else v.goComeBack(info.getHours());
                } else v.requestRetry();
            }

        });
    }

    @Override
    public void onTimeCutted(int type) {
        withView(v -> {
            // The progress view is hidden only when no extra loading is still running, and the
            // thank-you screen is shown for the given type either way.
            if (!v.hasLoadingAdditional()) {
                v.hideProgressView();
            }
        });
        withView(v -> v.showThankYou(type));
    }
}
