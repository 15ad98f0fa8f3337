/*
 * Performs the network side of the request flow and turns each response into presenter callbacks.
 * onViewCreated checks whether a request may be made now, checkState and cropTime fetch timer
 * state with the app version, requestSliders loads the slide screens, and sendRequest posts the
 * filled-in slides. State and slider responses store the server's minimum time in Preferences, and
 * timer responses push the remaining wait to the presenter.
 */
package com.valleren.gifts_pirate.ui.request;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.base.MApi;
import com.valleren.gifts_pirate.network.model.request.RequestFullBody;
import com.valleren.gifts_pirate.network.model.request.SlidersData;
import com.valleren.gifts_pirate.network.model.request.StateData;
import com.valleren.gifts_pirate.network.model.request.TimeData;
import com.valleren.gifts_pirate.network.model.screens.Slide;
import com.valleren.gifts_pirate.ui.base.BaseModel;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.request.share.ShareApp;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.Thrower;
import com.valleren.gifts_pirate.utils.UtilContext;
import com.valleren.gifts_pirate.utils.UtilUser;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class RequestModel extends BaseModel<RequestActions.ModelPresenter> implements RequestActions.Model {

    RequestModel(RequestActions.ModelPresenter p) {
        super(p);
    }

    //region http requests
    @Override
    public void requestSliders() {
        request(ApiManager.getSliders(), api -> processSlidersResponse(api));
    }

    @Override
    public void sendRequest(List<RequestFullBody> sliders) {
        // The response body is not read, and only success is reported.
        waitingRequest(ApiManager.postRequest(sliders), data -> withPresenter(RequestActions.ModelPresenter::onSuccessRequest));
    }

    @Override
    public void cropTime(int type) {
        Observable<MApi<TimeData>> observable;

        String versionName = UtilContext.getAppVersion();

        switch (type) {
            case ShareApp.TYPE_SHARE:
                observable = ApiManager.cutShare(versionName);
                break;
            case ShareApp.TYPE_RATE:
                observable = ApiManager.cutRate(versionName);
                break;
            case ShareApp.TYPE_VIDEO:
                observable = ApiManager.cutVideo(versionName);
                break;
            default:
                // An unknown type throws before the progress view is shown or any request starts.
                throw Thrower.switchNotFound();
        }

        withPresenter(Actions.ModelPresenter::showProgressView);
        request(observable, data -> processCutTime(data, type));
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        withPresenter(Actions.ModelPresenter::showProgressView);
        // processCheckRequestAvailable does not call hideProgressView, so the progress view stays
        // visible after this check.
        request(ApiManager.checkTime(), this::processCheckRequestAvailable);
    }

    @Override
    public void checkState(int type) {
        request(ApiManager.checkState(UtilContext.getAppVersion()), data -> processStateResponse(data, type));
    }

    private void processCheckRequestAvailable(MApi<TimeData> timeDataApi) {
        TimeData data = timeDataApi.getData();
        long timer = data.getTimeDelta();

        withPresenter(p -> {
            // A positive timeDelta means waiting is still required: for example, 120 sets the
            // timer to 120 and reports the request as unavailable. A value of 0 or less reports it
            // as available without touching the timer.
            if (timer > 0L) {
                p.updateTimer(timer);
                p.onRequestAvailable(false);
            } else {
                p.onRequestAvailable(true);
            }
        });
    }

    private void processStateResponse(MApi<StateData> mApi, int type) {
        StateData data = mApi.getData();

        // The minimum time is stored before the presenter is notified.
        Preferences.edit(e -> e.putInt(Preferences.SP_MIN_TIME, data.getMinTime()));

        withPresenter(p -> {
            p.hideProgressView();
            p.updateTimer(data.getTimeDelta());
            p.onStateChecked(data, type);
        });
    }

    private void processCutTime(MApi<TimeData> timeDataApi, int type) {
        TimeData data = timeDataApi.getData();
        // After a cut, the timer is set to the waiting value, not to timeDelta.
        long waiting = data.getWaiting();

        withPresenter(p -> {
            p.updateTimer(waiting);
            p.onTimeCutted(type);
        });
    }

    private void processSlidersResponse(MApi<SlidersData> slidersResponse) {
        SlidersData data = slidersResponse.getData();

        List<Slide> screens = data.getScreens();
        // With a null or empty screen list, nothing is stored and the presenter is not called, so
        // this path does not hide the progress view.
        if (screens != null && screens.size() > 0) {
            ArrayList<Slide> slides = new ArrayList<>();
            for (Slide slide : screens) {
                // Null entries are dropped, so screens [A, null, B] become [A, B].
                if (slide != null) {
                    slides.add(slide);
                }
            }

            Preferences.edit(e -> e.putInt(Preferences.SP_MIN_TIME, data.getMinTime()));

            boolean loggedIn = UtilUser.isLoggedIn();
            // For a user who is not logged in, the overlay flag is set to false.
            if (!loggedIn) {
                Preferences.edit(editor -> editor.putBoolean(Preferences.SP_OVERLAY, false));
            }

            withPresenter(p -> {
                p.hideProgressView();
                p.onSliderReceive(slides);
            });
        }
    }
    //endregion
}
