/*
 * Shows the requests passed in through setRequests as a list under a header row, plus a button
 * that opens RequestActivity. The title and button text come from the screen config chosen by
 * getConfigId. The header labels and status texts come from further config fields. Taps reported
 * by RequestsListAdapter open a waiting popup, a status screen or a details screen for that
 * request.
 */
package com.valleren.gifts_pirate.ui.requests.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.request.requests.RequestData;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.toolbar.ToolbarView;
import com.valleren.gifts_pirate.ui.request.RequestActivity;
import com.valleren.gifts_pirate.ui.requests.details.DetailsFragment;
import com.valleren.gifts_pirate.ui.requests.status.RequestStatusFragment;
import com.valleren.gifts_pirate.ui.requests.wait.RequestWaitFragment;
import com.valleren.gifts_pirate.utils.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RequestsListFragment extends BaseFragment<Actions.ViewPresenter> {

    /**
     * Config field keys used when getConfigId returns REQUESTS_EMPTY.
     */
    private static final String KEY_EMPTY_LIST_TITLE = "request_empty_title";
    private static final String KEY_EMPTY_BUTTON_TEXT = "request_button_make";

    /**
     * Config field keys used for REQUESTS_LIST. KEY_STATUS, KEY_REQUEST and KEY_DATE supply the
     * header labels in either case.
     */
    private static final String KEY_TITLE = "request_list_title";
    private static final String KEY_BUTTON_TEXT = "request_list_button_make";
    private static final String KEY_STATUS = "request_list_status";
    private static final String KEY_REQUEST = "request_list_request";
    private static final String KEY_DATE = "request_list_date";

    private List<RequestData> requests;

    @Override
    public int getConfigId() {
        // A null or empty list selects config REQUESTS_EMPTY, which is also
        // RequestsEmptyFragment's screenId; otherwise REQUESTS_LIST. The title and button branches
        // in onViewCreated depend on this choice.
        return requests == null || requests.size() == 0 ? ScreenID.REQUESTS_EMPTY : ScreenID.REQUESTS_LIST;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.requests_fragment;
    }

    @Override
    public void onViewCreated(View view) {
        withToolbar(ToolbarView::reset);

        Map<String, String> fields = getScreenFields(getConfigId());

        if (getConfigId() == ScreenID.REQUESTS_EMPTY) {
            setText(view, R.id.title, fields.get(KEY_EMPTY_LIST_TITLE));
            setStyledButtonText(view, R.id.bt, fields.get(KEY_EMPTY_BUTTON_TEXT));
        } else if (getConfigId() == ScreenID.REQUESTS_LIST) {
            setText(view, R.id.title, fields.get(KEY_TITLE));
            setStyledButtonText(view, R.id.bt, fields.get(KEY_BUTTON_TEXT));
        }

        // These are read from the same fields map in both branches. Map.get returns null for any
        // key the selected config lacks, and that null reaches the header.
        String date = fields.get(KEY_DATE);
        String request = fields.get(KEY_REQUEST);
        String status = fields.get(KEY_STATUS);

        setClick(view, R.id.bt, v -> launchActivity(RequestActivity.class));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Status texts come from the separate REQUESTS_STATUS config. The same map is given to the
        // adapter and comes back in onWaitClick.
        final Map<String, String> statuses = getScreenFields(ScreenID.REQUESTS_STATUS);

        recyclerView.setAdapter(new RequestsListAdapter(requests, statuses, date, request, status, new RequestsListAdapter.ClickListener() {
            @Override
            public void onWaitClick(RequestData item, Map<String, String> statuses) {
                // A waiting request opens a popup with its request number and the status text
                // resolved from that map.
                launchPopup(RequestWaitFragment.get(item.getRequestNumber(), RequestData.getStatus(item, statuses)));
            }

            @Override
            public void onAvailableClick(RequestData item) {
                // An available request pushes RequestStatusFragment onto the back stack, built
                // from the item's request status.
                launchFragmentInStack(RequestStatusFragment.get(item.getRequestStatus()));
            }

            @Override
            public void onRequestClick(RequestData item) {
                DetailsFragment details = new DetailsFragment();

                // Stays null if the post date cannot be parsed, and DetailsFragment then receives
                // a null title.
                String title = null;

                try {
                    SimpleDateFormat sdf_from_server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // Unlike the adapter's "MMM dd, yy", "MMM d" leaves single-digit days
                    // unpadded.
                    SimpleDateFormat sdf_clear_date = new SimpleDateFormat("MMM d, yy", new Locale(Preferences.getLanguage()));

                    String datetime = sdf_clear_date.format(sdf_from_server.parse(item.getPostDate()));


                    // Builds the title from the request number, the localized info label and the
                    // formatted date, separated by single spaces.
                    title = String.format("%s %s %s", item.getRequestNumber(), Localization.get(R.string.request_info_title), datetime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                details.setData(title, item.getSelection());

                launchFragmentInStack(details);
            }
        }));
    }

    /**
     * Must be called before the view is created, because getConfigId and the adapter both read
     * this same list reference.
     */
    public void setRequests(List<RequestData> requests) {
        this.requests = requests;
    }
}
