/*
 * Lists the available languages as styled buttons, tints each with its own color and reports the
 * tapped position to a listener. The fragment then calls setSelected to store that language's
 * code.
 */
package com.valleren.gifts_pirate.ui.language;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.utils.Preferences;

import java.util.List;

@SuppressWarnings("ALL")
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private Resources resources;

    private List<LanguageModel> languages;

    /**
     * Must be set before any item is tapped, because the click handler calls it directly.
     */
    private ClickListener clickListener;

    LanguageAdapter(List<LanguageModel> languages, Resources resources) {
        this.languages = languages;
        this.resources = resources;
    }

    void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.language_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.languageText.setText(languages.get(position).getLanguage());
        // The position captured here is the one at bind time.
        holder.languageText.setOnClickListener(view -> clickListener.itemClicked(position));
        holder.languageText.setClickable(true);
        // mutate gives this drawable its own state, so coloring one item does not recolor others
        // loaded from the same resource; the casts assume the resource is a layer list whose top
        // layer is a gradient shape.
        LayerDrawable l = (LayerDrawable) resources.getDrawable(R.drawable.simple_button_background).mutate();
        GradientDrawable g = (GradientDrawable) l.findDrawableByLayerId(R.id.simple_background_top);
        // The color string must be one that Color.parseColor accepts, such as #RRGGBB, or binding
        // throws.
        g.setColor(Color.parseColor(languages.get(position).getLanguageColor()));
        holder.languageText.setImage(g);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        StyledButton languageText;

        ViewHolder(View itemView) {
            super(itemView);
            languageText = itemView.findViewById(R.id.language_text);
        }
    }

    interface ClickListener {
        void itemClicked(int position);
    }

    /**
     * Only stores the code in Preferences; the list itself is not changed.
     */
    void setSelected(final int position) {
        Preferences.setLanguage(languages.get(position).getLanguageCode());
    }
}
