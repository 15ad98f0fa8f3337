/*
 * Horizontal header row that inflates header_pay_pal into itself and shows or hides its image and
 * button from two boolean XML attributes. Every constructor goes through initView, which inflates
 * first so the children exist before findViewById looks them up.
 */
package com.valleren.gifts_pirate.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ui.base.view.tool.Attrs;
import com.valleren.gifts_pirate.utils.ViewUtils;

public class HeaderPayPal extends LinearLayout {

    public HeaderPayPal(Context context) {
        super(context);
        initView(context, null, 0, 0);
    }

    public HeaderPayPal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public HeaderPayPal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    public HeaderPayPal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setOrientation(HORIZONTAL);

        inflate(context, R.layout.header_pay_pal, this);

        // Attrs wraps the styled attribute values for HeaderPayPal; it is recycled at the end,
        // after both flags have been read.
        Attrs atts = new Attrs(context, attrs, R.styleable.HeaderPayPal);
        // Both default to false, so a missing attribute hides that child (GONE).
        boolean showImage = atts.get(R.styleable.HeaderPayPal_headerShowImage, false);
        boolean showButton = atts.get(R.styleable.HeaderPayPal_headerShowButton, false);

        // Both ids come from the layout inflated above, and their visibility is set only here,
        // during construction.
        View imageView = findViewById(R.id.pay_pal_image);
        View button = findViewById(R.id.bt);

        ViewUtils.setVisibility(imageView, showImage ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(button, showButton ? View.VISIBLE : View.GONE);

        atts.recycle();
    }
}
