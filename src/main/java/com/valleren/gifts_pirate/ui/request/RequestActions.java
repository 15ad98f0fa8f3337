/*
 * Defines the contracts of the make-request flow. RequestModel reports server results through
 * ModelPresenter, RequestActivity forwards user actions through ViewPresenter, Model lists the
 * network operations RequestModel performs, and View lists the screens the activity can show.
 */
package com.valleren.gifts_pirate.ui.request;

import com.valleren.gifts_pirate.network.model.request.RequestFullBody;
import com.valleren.gifts_pirate.network.model.request.StateData;
import com.valleren.gifts_pirate.network.model.screens.Slide;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

import java.util.List;

public interface RequestActions {
    /**
     * RequestModel calls these when its requests complete. The type argument is passed back
     * unchanged from cropTime or checkState.
     */
    interface ModelPresenter extends Actions.ModelPresenter {
        void onTimeCutted(int type);

        void onStateChecked(StateData stateData, int startType);

        void onSliderReceive(List<Slide> slides);

        void onSuccessRequest();

        void onRequestAvailable(boolean available);
    }

    /**
     * RequestActivity forwards fragment events to the presenter through these methods.
     */
    interface ViewPresenter extends Actions.ViewPresenter {
        void retryAttempt();

        void slideProcessed(Slide slide, RequestFullBody fullBody);

        void onRequestConfirm();

        void onThankClicked();

        void attemptReduceMore();

        void onTimeCropped(int type);
    }

    interface Model extends Actions.Model {
        void requestSliders();

        void sendRequest(List<RequestFullBody> sliders);

        void cropTime(int type);

        void checkState(int type);
    }

    /**
     * Each go method receives the remaining time and a flag, and RequestActivity hands both to
     * ShareAppFragment.
     */
    interface View extends Actions.View {
        void goRate(long timeDelta, boolean enoughTime);

        void goShare(long timeDelta, boolean enoughTime);

        void goVideo(long timeDelta, boolean enoughTime);

        void showSlide(Slide slide, int index, int length);

        void requestRetry();

        void showSuccessRequest();

        void goComeBack(int timeReason);

        void showThankYou(int type);

        void showCropping();

        void showAlmost();

        @Override
        void showProgressView();

        @Override
        void hideProgressView();
    }
}
