/*
 * Shows trivia answer options as a list of styled text rows. Tapping a row plays the button sound
 * from url when one was given, then passes the answer text and the tapped view to the listener.
 */
package com.valleren.gifts_pirate.ui.trivia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.audio.AudioManager;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;

import java.util.ArrayList;
import java.util.List;

public class TriviaAnswerAdapter extends RecyclerView.Adapter<TriviaAnswerAdapter.ViewHolder> {

	private List<String> list;
	private OnItemListener listener;
	private String url;

	public TriviaAnswerAdapter(List<String> answers, OnItemListener listener, String url) {
		// The answers are copied into a new list, so later changes to the caller's list do not
		// change the rows; null becomes an empty list.
		this.list = answers != null ? new ArrayList<>(answers) : new ArrayList<>();
		this.listener = listener;
		this.url = url;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trivia_questions, parent, false);

		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		viewHolder.text.setText(list.get(position));
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private StyledTextView text;

		private ViewHolder(View itemView) {
			super(itemView);
			// The root of item_trivia_questions must itself be a StyledTextView, or this cast
			// throws ClassCastException.
			text = (StyledTextView) itemView;
			text.setOnClickListener(v -> {
				if (url != null) {
					AudioManager.playButtonSoundURL(url);
				}
				// The answer text is read from the row's current adapter position at tap time, not
				// at bind time.
				listener.onItemClick(list.get(getAdapterPosition()), v);
			});
		}
	}
}
