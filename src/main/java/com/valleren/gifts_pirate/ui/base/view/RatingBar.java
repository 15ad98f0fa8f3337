/*
 * Row of tappable stars, with the selected count kept in current. setView records current, clears
 * the row and rebuilds size stars, tinting black every star numbered above current. getCurrent
 * returns the last value passed in, including values set by taps.
 */
package com.valleren.gifts_pirate.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.valleren.gifts_pirate.R;

public class RatingBar extends LinearLayout {

    private int current;

    public RatingBar(Context context) {
        super(context);
        initView();
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
    }

    public void setView(int current, int size) {
        this.current = current;

        removeAllViews();

        // Stars are 80% of margin_xxxl, truncated by the cast: 50 px gives 40.
        int sideSize = (int) (getResources().getDimensionPixelSize(R.dimen.margin_xxxl) * 0.8);

        int i = 0;
        while (i < size) {
            LayoutParams params = new LayoutParams(sideSize, sideSize);

            ImageView view = new ImageView(getContext());
            view.setImageResource(R.drawable.star_fill);

            final int starNumber = i + 1;
            // With current 3 and size 5, stars 4 and 5 are tinted; with current 0 every star is
            // tinted.
            if (starNumber > current) {
                view.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
            }

            // Only stars after the first get the gap before them.
            if (i > 0) {
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_xxs);
            }

            addView(view, params);
            // Tapping a star rebuilds the row with its starNumber as current, which getCurrent then
            // returns.
            view.setOnClickListener(v -> setView(starNumber, size));
            i++;
        }
    }

    public int getCurrent() {
        return current;
    }
}
