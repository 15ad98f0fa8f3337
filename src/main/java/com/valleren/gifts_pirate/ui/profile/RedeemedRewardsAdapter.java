/*
 * Feeds the redeemed-cards table. Adapter position 0 is a header row, and each following position
 * shows one RedeemedCard. setData copies the cards into its own list, getItemCount adds the
 * header, and getItem shifts positions back by that one row, so a list of three cards yields four
 * rows.
 */
package com.valleren.gifts_pirate.ui.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.RedeemedCard;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class RedeemedRewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Number of rows before the first card: getItem subtracts it and getItemCount adds it.
     */
    private static final int HEADER_COUNTER = 1;
    private final List<RedeemedCard> data = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_HEADER: {
                View view = inflater.inflate(R.layout.fragment_profile_item_header, parent, false);
                return new HeaderHolder(view);
            }
            case TYPE_ITEM: {
                View view = inflater.inflate(R.layout.fragment_profile_item, parent, false);
                return new ItemHolder(view);
            }
            default:
                // Only the two types returned by getItemViewType are expected, and any other value
                // fails immediately.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind, so only ItemHolder is filled.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = ((ItemHolder) holder);
            RedeemedCard item = getItem(position);

            // Because of the header, the adapter position doubles as a 1-based row number: the
            // first card, at position 1, is shown as 1.
            itemHolder.position.setText(String.valueOf(position));

            itemHolder.date.setText(item.getDate());
            itemHolder.type.setText(item.getType());
            itemHolder.value.setText(NumberUtils.toMoneyString(item.getValue()));
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + HEADER_COUNTER;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private RedeemedCard getItem(int position) {
        return data.get(position - HEADER_COUNTER);
    }

    /**
     * Replaces any previous contents. Elements are copied into this list, so later adds or removes
     * on the caller's list are not seen until setData runs again.
     */
    public void setData(List<RedeemedCard> data) {
        this.data.clear();
        this.data.addAll(data);
    }

    /**
     * Compares against TYPE_HEADER, whose value 0 is also the single header position.
     */
    private boolean isPositionHeader(int position) {
        return position == TYPE_HEADER;
    }

    /**
     * Holds the four text views of a card row so binding does not search the view hierarchy each
     * time.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final StyledTextView position, date, type, value;

        ItemHolder(View itemView) {
            super(itemView);
            position = itemView.findViewById(R.id.position);
            date = itemView.findViewById(R.id.date);
            type = itemView.findViewById(R.id.type);
            value = itemView.findViewById(R.id.value);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }


}
