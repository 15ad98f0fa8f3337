/*
 * Entry screen for a user's requests: it fetches the request list through its presenter and model.
 * It then either replaces itself with RequestsListFragment when requests exist or reveals its own
 * empty-state view. Its button opens RequestActivity to make a new request.
 */
package com.valleren.gifts_pirate.ui.requests.empty;

import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MApi;
import com.valleren.gifts_pirate.network.model.request.requests.RequestData;
import com.valleren.gifts_pirate.network.model.request.requests.RequestsData;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.request.RequestActivity;
import com.valleren.gifts_pirate.ui.requests.list.RequestsListFragment;

import java.util.List;

public class RequestsEmptyFragment extends BaseFragment<RequestsEmptyActions.ViewPresenter> implements RequestsEmptyActions.View {

    {
        screenId = ScreenID.REQUESTS_EMPTY;
    }

    @Override
    protected RequestsEmptyActions.ViewPresenter createPresenter() {
        return new RequestsEmptyPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.requests_fragment_empty;
    }

    @Override
    public void onViewCreated(View view) {

        showNews();

        view.findViewById(R.id.bt).setOnClickListener(v -> launchActivity(RequestActivity.class));
    }

    /**
     * Receives the server response through the presenter. A null or empty request list keeps this
     * screen and sets the view given by withView visible. A non-empty list is handed to a new
     * RequestsListFragment before that fragment is launched, so its getConfigId picks
     * REQUESTS_LIST.
     */
    @Override
    public void onRequestsReceived(MApi<RequestsData> data) {
        List<RequestData> descriptions = data.getData().getRequests();

        if (descriptions != null && !descriptions.isEmpty()) {
            RequestsListFragment fragment = new RequestsListFragment();
            fragment.setRequests(descriptions);
            launchFragment(fragment);
        } else
            withView(view -> view.setVisibility(View.VISIBLE));

    }

}
