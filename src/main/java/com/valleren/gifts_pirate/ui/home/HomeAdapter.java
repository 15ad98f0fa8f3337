/*
 * Binds the home buttons to styled buttons in a RecyclerView, gives each a color theme and reports
 * clicks along with that theme. Themes cycle through four colors by position, but a game button
 * whose life costs coins is themed gray. The listener gets that same theme, so the click handler
 * can tell the two cases apart.
 */
package com.valleren.gifts_pirate.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.data.model.ButtonModel;
import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ItemHolder> {

    public interface OnClickListener {
        void onClick(ButtonModel model, StyledButton.KeyTheme theme);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        StyledButton button;

        ItemHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.fragment_home_item_button);
        }
    }

    /**
     * Cycled by position: item 5 gets index 5 % 4 = 1, which is VIOLET.
     */
    private StyledButton.KeyTheme[] itemStyle = new StyledButton.KeyTheme[]{
            StyledButton.KeyTheme.GREEN,
            StyledButton.KeyTheme.VIOLET,
            StyledButton.KeyTheme.BLUE,
            StyledButton.KeyTheme.ORANGE
    };
    private ButtonModel[] data = new ButtonModel[0];
    private final OnClickListener listener;

    HomeAdapter(OnClickListener listener) {
        this.listener = listener;
    }

    public void setData(ButtonModel[] data) {
        // Null becomes an empty array, so getItemCount and binding never see null; callers still
        // have to call notifyDataSetChanged themselves.
        this.data = data != null ? data : new ButtonModel[0];
    }

    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_item_layout, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, final int position) {
        final ButtonModel model = data[position];
        final Game game = model.getGame();

        // Gray overrides the cycle whenever the game's coins for a life is above zero; a zero cost
        // or a button with no game keeps its cycled color.
        final StyledButton.KeyTheme keyTheme =
                (game != null && game.getNeedCoinsForLife() > 0) ?
                        StyledButton.KeyTheme.GRAY : itemStyle[position % itemStyle.length];

        holder.button.setText(model.getButtonText());
        holder.button.applyTheme(keyTheme);
        holder.button.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(model, keyTheme);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }


}
