/*
 * Shows a slide's answer strings as numbered rows and reports the tapped answer, with its slide,
 * to a listener. Row count and text both come from the slide's answer list, and rows are numbered
 * from 1.
 */
package com.valleren.gifts_pirate.ui.request.slide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.screens.Slide;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;

public class ChoiseAdapter extends RecyclerView.Adapter<ChoiseAdapter.ViewHolder> {


    /**
     * Source of both the row count and the row text; it may be null, in which case the list is
     * empty.
     */
    private Slide slide;
    private int screenId;
    /**
     * May be null; taps made before setListener are ignored.
     */
    private ChoiseClickListener listener;

    public interface ChoiseClickListener {
        void onChoiceClick(String answer, Slide slide);
    }


    ChoiseAdapter(Slide slide, int screenId) {

        this.slide = slide;
        this.screenId = screenId;
    }

    void setListener(ChoiseClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_choise_new, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is attached once per holder and reads the position at tap time, so a
        // recycled holder reports the row it currently shows.
        viewHolder.button.setOnClickListener(view1 -> {
            String answer = slide.getRequestQuestionAnswer().get(viewHolder.getAdapterPosition());
            if (listener != null) {
                listener.onChoiceClick(answer, slide);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            viewHolder.text.setText(slide.getRequestQuestionAnswer().get(position));
            // Positions are 0-based, so the first row shows "1" and the fourth shows "4".
            viewHolder.number.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        // A null slide or a null answer list counts as zero rows, so onBindViewHolder is never
        // reached for them.
        return slide != null && slide.getRequestQuestionAnswer() != null ? slide.getRequestQuestionAnswer().size() : 0;
    }

    /**
     * Holds the row's tap target, number label and answer label from item_choise_new.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout button;
        StyledTextView number;
        StyledTextView text;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.bt);
            number = itemView.findViewById(R.id.item_number);
            text = itemView.findViewById(R.id.item_text);
        }
    }
}
