/*
 * Declares the model-view-presenter contracts for the empty-requests screen: the model reports
 * fetched requests to the presenter through ModelPresenter.onRequestsReceived, and the presenter
 * passes them on to the view through View.onRequestsReceived.
 */
package com.valleren.gifts_pirate.ui.requests.empty;

import com.valleren.gifts_pirate.network.model.base.MApi;
import com.valleren.gifts_pirate.network.model.request.requests.RequestsData;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

interface RequestsEmptyActions {

    interface Model extends Actions.Model {}

    interface View extends Actions.View {
        void onRequestsReceived(MApi<RequestsData> data);
    }

    interface ModelPresenter extends Actions.ModelPresenter {
        void onRequestsReceived(MApi<RequestsData> data);
    }

    interface ViewPresenter extends Actions.ViewPresenter {}
}
