/*
 * Each constructor first passes its arguments up to AppCompatTextView and then hands the same
 * attributes and style attribute to RichDrawableHelper, which applies its drawable settings to
 * this view.
 */
package com.valleren.gifts_pirate.ui.base.view.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose compound drawables take the size, tint and vector ids of the TextViewRichDrawable
 * attributes.
 */
public class TextViewRichDrawable extends AppCompatTextView {

    public TextViewRichDrawable(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TextViewRichDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TextViewRichDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * This runs after the superclass constructor, so the view's own attributes are already applied
     * when the helper acts. The code-only constructor passes null attributes and 0 as the style
     * attribute, and every path passes 0 as the style resource.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        new RichDrawableHelper(context, attrs, defStyleAttr, 0).apply(this);
    }
}
