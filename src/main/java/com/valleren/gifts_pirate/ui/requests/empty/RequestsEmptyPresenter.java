/*
 * Links RequestsEmptyFragment and RequestsEmptyModel, creating the model with itself as the
 * callback target and relaying fetched requests to the view.
 */
package com.valleren.gifts_pirate.ui.requests.empty;

import com.valleren.gifts_pirate.network.model.base.MApi;
import com.valleren.gifts_pirate.network.model.request.requests.RequestsData;
import com.valleren.gifts_pirate.ui.base.BasePresenter;

class RequestsEmptyPresenter extends BasePresenter<RequestsEmptyActions.View, RequestsEmptyActions.Model>
        implements RequestsEmptyActions.ViewPresenter, RequestsEmptyActions.ModelPresenter {

    RequestsEmptyPresenter(RequestsEmptyActions.View view) {
        super(view);
    }

    @Override
    protected RequestsEmptyActions.Model createModelInstance() {
        return new RequestsEmptyModel(this);
    }

    @Override
    public void onRequestsReceived(MApi<RequestsData> data) {
        // The view gets the data before hideProgressView runs, so the progress indicator stays up
        // until the view has chosen between the list and the empty state.
        withView(view -> view.onRequestsReceived(data));
        hideProgressView();
    }
}
