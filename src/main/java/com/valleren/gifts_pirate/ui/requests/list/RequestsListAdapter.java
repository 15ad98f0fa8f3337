/*
 * Renders the request list as one header row followed by one row per RequestData. Header labels
 * come from the constructor. Each request row shows a reformatted post date, the request number
 * and a localized, coloured status. Taps go to the ClickListener: the number opens details, and
 * the status takes the available or the waiting path depending on isAvailable.
 */
package com.valleren.gifts_pirate.ui.requests.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.request.requests.RequestData;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class RequestsListAdapter extends RecyclerView.Adapter {

    /**
     * View types: the header exists only at position 0, so request data is offset by one.
     */
    private final static int ITEM_HEADER  = 0;
    private final static int ITEM_REQUEST = 1;

    private final List<RequestData>      requests;
    /**
     * Status texts used by RequestData.getStatus, also handed to onWaitClick so the waiting popup
     * can show the same text.
     */
    private final Map<String, String>    statuses;
    private final ClickListener          listener;
    private final String                 date;
    private final String                 request;
    private final String                 status;

    interface ClickListener {
        void onWaitClick(RequestData data, Map<String, String> statuses);

        void onAvailableClick(RequestData data);

        void onRequestClick(RequestData data);
    }

    /**
     * Used for both row types, since both layouts expose date, request and status views under the
     * same ids.
     */
    class RequestItemHolder extends RecyclerView.ViewHolder {

        StyledTextView date;
        StyledTextView request;
        StyledTextView status;

        RequestItemHolder(View view) {
            super(view);

            date = view.findViewById(R.id.date);
            request = view.findViewById(R.id.request);
            status = view.findViewById(R.id.status);
        }
    }

    RequestsListAdapter(List<RequestData> requests, Map<String, String> statuses, String date, String request, String status, ClickListener listener) {
        this.requests = requests;
        this.statuses = statuses;
        this.listener = listener;

        this.date = date;
        this.request = request;
        this.status = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_HEADER:
                // Header text is set here rather than in onBindViewHolder, which skips position 0.
                // The labels never change, so setting them once per created holder is enough.
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.requests_item_header, parent, false);

                ((AppCompatTextView) header.findViewById(R.id.date)).setText(date);
                ((AppCompatTextView) header.findViewById(R.id.request)).setText(request);
                ((AppCompatTextView) header.findViewById(R.id.status)).setText(status);

                return new RequestItemHolder(header);
            case ITEM_REQUEST:
                return new RequestItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.requests_item_request, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_REQUEST) {
            // Position minus one skips the header: with three requests, getItemCount is 4 and
            // position 3 binds requests.get(2).
            RequestData item = requests.get(position - 1);
            RequestItemHolder itemHolder = (RequestItemHolder) holder;

            if (getItemViewType(position) == ITEM_REQUEST) {
                try {
                    SimpleDateFormat sdf_from_server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // Parses the server timestamp in the US locale, then formats it as abbreviated
                    // month, zero-padded day and two-digit year in the app language from
                    // Preferences. If parsing fails, the date text is left untouched.
                    SimpleDateFormat sdf_clear_date = new SimpleDateFormat("MMM dd, yy", new Locale(Preferences.getLanguage()));

                    String datetime = sdf_clear_date.format(sdf_from_server.parse(item.getPostDate()));

                    itemHolder.date.setText(datetime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                itemHolder.request.setText(item.getRequestNumber());
                itemHolder.request.setOnClickListener(v -> listener.onRequestClick(item));

                itemHolder.status.setText(RequestData.getStatus(item, statuses));
                // item.getColor() must be a colour string that Color.parseColor accepts, such as
                // #RRGGBB.
                itemHolder.status.setTextColor(Color.parseColor(item.getColor()));

                // Available requests go to onAvailableClick; all others go to onWaitClick together
                // with the status map.
                if (item.isAvailable())
                    itemHolder.status.setOnClickListener(v -> listener.onAvailableClick(item));
                else
                    itemHolder.status.setOnClickListener(v -> listener.onWaitClick(item, statuses));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header, so an empty list still shows the header row.
        return requests.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_HEADER : ITEM_REQUEST;
    }
}
