/*
 * Draws a horizontal step tracker. setView rebuilds the row as numbered circles joined by line
 * images and fills the circles and lines up to the given progress. initView only sets a
 * horizontal, centred layout; all children come from setView. setView sizes the lines from the
 * measured width, so it needs to run after the view has been measured.
 */
package com.valleren.gifts_pirate.ui.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;

public class ProgressIndicator extends LinearLayout {

    public ProgressIndicator(Context context) {
        super(context);
        initView();
    }

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setView(int progress, int totalCount) {
        Context context = getContext();
        Resources resources = getResources();

        // A totalCount of zero or below skips everything, and any earlier children stay in place.
        if (totalCount > 0) {
            int w = getMeasuredWidth();

            removeAllViews();

            // The lines fill the width left over after the circles: w 600, sideSize 60 and 4
            // points give (600 - 240) / 3 = 120 px per line.
            int sideSize = resources.getDimensionPixelSize(R.dimen.margin_xl);
            // lines are only drawn between points, so a single point needs none
            int lineWidth = totalCount > 1 ? (w - sideSize * totalCount) / (totalCount - 1) : 0;
            int lineHeight = resources.getDimensionPixelSize(R.dimen.margin_xs);

            LayoutParams params = new LayoutParams(sideSize, sideSize);
            LayoutParams lineParams = new LayoutParams(lineWidth, lineHeight);
            // Negative left margins make each line and each later circle overlap the child before
            // it slightly; all the lines share this one params object.
            lineParams.leftMargin = -1 * resources.getDimensionPixelSize(R.dimen.margin_xxxs);
            lineParams.gravity = Gravity.CENTER_VERTICAL;

            int i = 0;
            while (i < totalCount) {
                StyledTextView view = new StyledTextView(context);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_l));

                // Points up to progress are filled and numbered; later points are plain black
                // circles with no text.
                if (progress >= i + 1) {
                    view.setText(String.valueOf(i + 1));
                    view.setShadowColorResource(R.color.dark_red_shadow);
                    view.setBackgroundResource(R.drawable.progress_point);
                } else {
                    view.setBackgroundResource(R.drawable.black_circle);
                }

                view.setGravity(Gravity.CENTER);

                if (i > 0) {
                    // The params are copied here so that the first circle keeps no negative
                    // margin.
                    params = new LayoutParams(params);
                    params.leftMargin = -1 * resources.getDimensionPixelSize(R.dimen.margin_xxxs);
                }

                addView(view, params);

                if (totalCount - i > 1) {
                    ImageView lineView = new ImageView(context);
                    // The line after point i+1 is filled only once progress passes that point:
                    // with progress 2 of 4, the line from 1 to 2 is filled but the line from 2 to
                    // 3 is not.
                    if (progress > i + 1) {
                        lineView.setImageResource(R.drawable.progress_step);
                    } else {
                        lineView.setImageResource(R.drawable.progress_step_empty);
                    }
                    addView(lineView, lineParams);
                }

                i++;
            }
        }
    }
}
