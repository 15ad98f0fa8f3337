/*
 * Lists question and answer pairs from RequestSelection items, one details_more_item row per
 * entry, binding text from the list given at construction.
 */
package com.valleren.gifts_pirate.ui.requests.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.request.requests.RequestSelection;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;

import java.util.List;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.DetailsMoreHolder> {

    /**
     * The list passed in is kept by reference, not copied; getItemCount and binding read it
     * directly.
     */
    private List<RequestSelection> data;

    public DetailsAdapter(List<RequestSelection> data) {
        this.data = data;
    }

    @Override
    public DetailsMoreHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DetailsMoreHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.details_more_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(DetailsMoreHolder holder, int position) {
        RequestSelection model = data.get(position);

        holder.question.setText(model.getQuestion());
        holder.answer.setText(model.getAnswer());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The holder looks up the two text views once, when the row is inflated, so binding only sets
     * text.
     */
    class DetailsMoreHolder extends RecyclerView.ViewHolder {

        StyledTextView question;
        StyledTextView answer;

        DetailsMoreHolder(View itemView) {
            super(itemView);

            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
        }
    }
}
