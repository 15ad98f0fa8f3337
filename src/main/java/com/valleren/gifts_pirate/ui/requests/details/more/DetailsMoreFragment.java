/*
 * Shows a titled, closable list of RequestSelection items in a RecyclerView backed by
 * DetailsAdapter. The caller must call setData before the view is created, because onViewCreated
 * reads title and data only once, to fill the title text and build the adapter. The close button
 * simply goes back.
 */
package com.valleren.gifts_pirate.ui.requests.details.more;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.request.requests.RequestSelection;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.requests.details.DetailsAdapter;

import java.util.List;

public class DetailsMoreFragment extends BaseFragment<Actions.ViewPresenter> {

    private List<RequestSelection> data;
    private String                 title;

    {
        screenId = 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.details_more_fragment;
    }

    @Override
    public void onViewCreated(View view) {

        setClick(view, R.id.closeButton, v -> onBackPressed());

        setText(view, R.id.title, title);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        recyclerView.setAdapter(new DetailsAdapter(data));
    }

    /**
     * Stores the values that onViewCreated reads; calling it after the view exists does not
     * refresh the shown title or list.
     */
    public void setData(String title, List<RequestSelection> data){
        this.title = title;
        this.data = data;
    }
}
