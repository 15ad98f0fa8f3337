/*
 * Contract for the almost-ready screen: the view reports the yes click, the model reads the
 * minimum wait and checks the server time, and the presenter turns the results into a popup
 * message or navigation.
 */
package com.valleren.gifts_pirate.ui.request.almost;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

interface AlmostActions {

    interface ViewPresenter extends Actions.ViewPresenter {

        void onYesClick();

    }

    interface ModelPresenter extends Actions.ModelPresenter {

        void onMinTimeReceived(int seconds);

        void onTimeDone();

        void onTimeReady();

    }

    interface View extends Actions.View {

        void setPopupMessage(String message);

        void goNext();

    }

    interface Model extends Actions.Model {

        void checkMinTime();

        void checkTime();

    }

}
