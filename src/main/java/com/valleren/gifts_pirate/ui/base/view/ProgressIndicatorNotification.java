/*
 * Builds a horizontal row of request markers joined by green lines, where markers up to the
 * progress get the selected background. Each call to setView clears and rebuilds all children, and
 * it takes the width from the caller instead of from measurement.
 */
package com.valleren.gifts_pirate.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;

public class ProgressIndicatorNotification extends LinearLayout {

    public ProgressIndicatorNotification(Context context) {
        super(context);
        initView();
    }

    public ProgressIndicatorNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProgressIndicatorNotification(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setView(int progress, int totalCount, int measuredWidth) {
        removeAllViews();
        int sideSize = getResources().getDimensionPixelSize(R.dimen.margin_xxl);
        // Division binds before the subtractions: measuredWidth 500, sideSize 50, totalCount 4 and
        // a request_path_indicator of 5 give (500 - 200) / 4 - 1 - 10 = 64. totalCount is a
        // divisor, so it must be above zero.
        int lineWidth = (measuredWidth - sideSize * totalCount) / totalCount - 1 - getResources().getDimensionPixelSize(R.dimen.request_path_indicator) * 2;
        int lineHeight = getResources().getDimensionPixelSize(R.dimen.margin_s);

        int i = 0;
        while (i < totalCount) {
            StyledTextView view = new StyledTextView(getContext());

            // Markers carry no text; only the background shows progress.
            if (progress >= i + 1) {
                view.setBackgroundResource(R.drawable.request_selected);
            } else {
                view.setBackgroundResource(R.drawable.request_not_selected);
            }

            view.setGravity(Gravity.CENTER);

            LayoutParams params = new LayoutParams(sideSize, sideSize);
            if (i > 0) {
                params.leftMargin = -1 * getResources().getDimensionPixelSize(R.dimen.margin_xxxs);
            }
            addView(view, params);

            // Every connecting line uses the same green image whatever the progress, and a line
            // follows every marker except the last.
            if (totalCount - i > 1) {
                ImageView lineView = new ImageView(getContext());
                lineView.setImageResource(R.drawable.progress_step_green);
                LayoutParams lineParams = new LayoutParams(lineWidth, lineHeight);
                lineParams.gravity = Gravity.CENTER_VERTICAL;
                addView(lineView, lineParams);
            }

            i++;
        }
    }
}
