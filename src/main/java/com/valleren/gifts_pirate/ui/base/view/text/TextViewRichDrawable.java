package com.valleren.gifts_pirate.ui.base.view.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose compound drawables take the size, tint and vector ids of the TextViewRichDrawable
 * attributes. Setting a vector id applies it at once.
 */
public class TextViewRichDrawable extends AppCompatTextView implements DrawableEnriched {

    private RichDrawableHelper richDrawableHelper;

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

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        richDrawableHelper = new RichDrawableHelper(context, attrs, defStyleAttr, 0);
        richDrawableHelper.apply(this);
    }

    @Override
    public void setDrawableStartVectorId(int drawableStartVectorId) {
        richDrawableHelper.setDrawableStartVectorId(drawableStartVectorId);
        richDrawableHelper.apply(this);
    }

    @Override
    public void setDrawableTopVectorId(int drawableTopVectorId) {
        richDrawableHelper.setDrawableTopVectorId(drawableTopVectorId);
        richDrawableHelper.apply(this);
    }

    @Override
    public void setDrawableEndVectorId(int drawableEndVectorId) {
        richDrawableHelper.setDrawableEndVectorId(drawableEndVectorId);
        richDrawableHelper.apply(this);
    }

    @Override
    public void setDrawableBottomVectorId(int drawableBottomVectorId) {
        richDrawableHelper.setDrawableBottomVectorId(drawableBottomVectorId);
        richDrawableHelper.apply(this);
    }

    @Override
    public int getCompoundDrawableWidth() {
        return richDrawableHelper.getCompoundDrawableWidth();
    }

    @Override
    public int getCompoundDrawableHeight() {
        return richDrawableHelper.getCompoundDrawableHeight();
    }
}
