/*
 * Loads the user's requests from the server once the view is created, wrapping
 * ApiManager.getRequests() in waitingRequest, and forwards the response to the presenter's
 * onRequestsReceived through withPresenter.
 */
package com.valleren.gifts_pirate.ui.requests.empty;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.base.MApi;
import com.valleren.gifts_pirate.ui.base.BaseModel;

public class RequestsEmptyModel extends BaseModel<RequestsEmptyActions.ModelPresenter> implements RequestsEmptyActions.Model {

    RequestsEmptyModel(RequestsEmptyActions.ModelPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        waitingRequest(ApiManager.getRequests(), data -> withPresenter(presenter -> presenter.onRequestsReceived(data)));
    }
}
