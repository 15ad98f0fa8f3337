/*
 * Binds a list of high-score entries to rows that show a rank, a user name and a coin count.
 * setData replaces the whole list but does not notify the RecyclerView, so the caller must trigger
 * a refresh afterwards.
 */
package com.valleren.gifts_pirate.ui.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.coin.HighScoreCoins;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;

import java.util.ArrayList;
import java.util.List;

public class GameMostCoinsAdapter extends RecyclerView.Adapter<GameMostCoinsAdapter.MostCoinsHolder> {

    /**
     * The adapter's own list, which setData refills by copying, so later changes to the caller's
     * list are not seen here.
     */
    private final List<HighScoreCoins> data = new ArrayList<>();

    @Override
    public MostCoinsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_game_most_coins_item, parent, false);
        return new MostCoinsHolder(view);

    }

    @Override
    public void onBindViewHolder(MostCoinsHolder holder, int position) {
        HighScoreCoins item = data.get(position);
        // Ranks come from list order, 1-based: the item at position 0 shows "1" and position 4
        // shows "5".
        holder.position.setText(String.valueOf(position + 1));
        holder.name.setText(item.getUserName());
        holder.coins.setText(String.valueOf(item.getUserCoins()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Clears and then copies the items, so calling it twice with the same list leaves no
     * duplicates.
     */
    public void setData(List<HighScoreCoins> items) {
        data.clear();
        data.addAll(items);
    }

    /**
     * Holds the three row views found once at creation, so binding does not search the view tree
     * again.
     */
    static class MostCoinsHolder extends RecyclerView.ViewHolder {

        private final StyledTextView position;
        private final StyledTextView name;
        private final StyledTextView coins;


        MostCoinsHolder(View itemView) {
            super(itemView);
            position = itemView.findViewById(R.id.position);
            name = itemView.findViewById(R.id.name);
            coins = itemView.findViewById(R.id.coins);
        }
    }

}
