/*
 * Shows a request's title with a short preview of its selections and a More button that opens
 * DetailsMoreFragment with the full list. setData must run before onViewCreated, since it is the
 * only way the title and list are supplied. The More button text comes from the REQUESTS_DETAILS
 * screen fields, and a tap outside the content area goes back.
 */
package com.valleren.gifts_pirate.ui.requests.details;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.request.requests.RequestSelection;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.requests.details.more.DetailsMoreFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailsFragment extends BaseFragment<DetailsActions.ViewPresenter> implements DetailsActions.View {

    private final String KEY_MORE_TEXT = "request_info_more";

    private String title;
    private List<RequestSelection> data;

    public DetailsFragment() {
        screenId = ScreenID.REQUESTS_DETAILS;
    }

    @Override
    public void onViewCreated(View view) {

        setText(view, R.id.bt, getScreenFields(screenId).get(KEY_MORE_TEXT));
        setClick(view, R.id.bt, v -> withPresenter(DetailsActions.ViewPresenter::onMoreClick));

        setText(view, R.id.title, title);

        view.setOnClickListener(v -> onBackPressed());

        // Consume touches on the content so only taps outside it close the screen
        view.findViewById(R.id.content).setOnTouchListener((v, event) -> true);

        List<RequestSelection> moreData = new ArrayList<>();
        // Only the first and third selections are previewed, so the list needs at least three
        // entries; with four, indices 0 and 2 show here and 1 and 3 appear only on the More
        // screen.
        moreData.add(data.get(0));
        moreData.add(data.get(2));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(new DetailsAdapter(moreData));
    }

    @Override
    public void showMore() {
        DetailsMoreFragment fragment = new DetailsMoreFragment();
        // The full list, not the preview, is handed on with the title.
        fragment.setData(title, data);

        launchFragmentInStack(fragment);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.request_details_fragment;
    }

    @Override
    protected DetailsActions.ViewPresenter createPresenter() {
        return new DetailsPresenter(this);
    }

    public void setData(String title, List<RequestSelection> data) {
        this.title = title;
        this.data = data;
    }
}
