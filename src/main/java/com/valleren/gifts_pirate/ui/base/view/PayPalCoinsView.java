/*
 * Frame container whose content is the view_pay_pal_coins layout, which each of the four
 * constructors inflates into the frame through initView. initView does nothing but inflate, so any
 * XML attributes act on the frame itself through the superclass constructors.
 */
package com.valleren.gifts_pirate.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valleren.gifts_pirate.R;

public class PayPalCoinsView extends FrameLayout {

    public PayPalCoinsView(Context context) {
        super(context);
        initView(context, null, 0, 0);
    }

    public PayPalCoinsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public PayPalCoinsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    public PayPalCoinsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflating with this as the root attaches the layout's views as children of the frame.
        inflate(context, R.layout.view_pay_pal_coins, this);
    }
}
