/*
 * Reads the TextViewRichDrawable attributes (target size, one vector id per side, tint) once at
 * construction, and apply() later writes them into a TextView's compound drawables. apply passes
 * work to initCompoundDrawables, which chooses the relative or absolute slot array and lays the
 * inflated vectors over the drawables already there. It then sets bounds in scale(), wraps and
 * tints in tint(), and writes the array back. The setters only change stored ids, so they take
 * effect on the next apply() call.
 */
package com.valleren.gifts_pirate.ui.base.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.valleren.gifts_pirate.R;

public class RichDrawableHelper implements DrawableEnriched {
    /**
     * Positions in the four-element arrays from getCompoundDrawables and
     * getCompoundDrawablesRelative; in the relative array 0 and 2 hold start and end.
     */
    private static final int LEFT_DRAWABLE_INDEX = 0;
    private static final int TOP_DRAWABLE_INDEX = 1;
    private static final int RIGHT_DRAWABLE_INDEX = 2;
    private static final int BOTTOM_DRAWABLE_INDEX = 3;

    /**
     * Requested box in pixels, -1 when unset; only positive values cause scaling.
     */
    private int drawableWidth;
    private int drawableHeight;
    /**
     * A value of -1 means tint() leaves the drawables untinted.
     */
    private int drawableTint;

    /**
     * Resource ids per side, UNDEFINED (-1) when the attribute is missing.
     */
    private int drawableStartVectorId;
    private int drawableTopVectorId;
    private int drawableEndVectorId;
    private int drawableBottomVectorId;

    public RichDrawableHelper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Passing defStyleAttr and defStyleRes lets theme and style defaults fill in the
        // attributes the XML leaves out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewRichDrawable, defStyleAttr, defStyleRes);
        try {
            drawableWidth = a.getDimensionPixelSize(R.styleable.TextViewRichDrawable_compoundDrawableWidth, -1);
            drawableHeight = a.getDimensionPixelSize(R.styleable.TextViewRichDrawable_compoundDrawableHeight, -1);
            drawableStartVectorId = a.getResourceId(R.styleable.TextViewRichDrawable_drawableStartVector, UNDEFINED);
            drawableTopVectorId = a.getResourceId(R.styleable.TextViewRichDrawable_drawableTopVector, UNDEFINED);
            drawableEndVectorId = a.getResourceId(R.styleable.TextViewRichDrawable_drawableEndVector, UNDEFINED);
            drawableBottomVectorId = a.getResourceId(R.styleable.TextViewRichDrawable_drawableBottomVector, UNDEFINED);
            drawableTint = a.getColor(R.styleable.TextViewRichDrawable_compoundDrawableTint, -1);
        } finally {
            a.recycle();
        }
    }

    public void apply(TextView textView) {
        // Ids are compared with > 0 because UNDEFINED is -1. With no size and no vector, the
        // view's drawables are left untouched, so a tint set on its own is never applied.
        if (drawableWidth > 0 || drawableHeight > 0
                || drawableStartVectorId > 0
                || drawableTopVectorId > 0
                || drawableEndVectorId > 0
                || drawableBottomVectorId > 0) {
            initCompoundDrawables(textView,
                    drawableStartVectorId,
                    drawableTopVectorId,
                    drawableEndVectorId,
                    drawableBottomVectorId);
        }
    }

    private void initCompoundDrawables(TextView textView, int startId, int topId, int endId, int bottomId) {
        // Inflate, then scale, then tint, so new vectors get bounds and tint too.
        // setCompoundDrawables uses bounds as given, so scale must run first.
        // Start/end drawables stay in the relative slots, which the view resolves for its layout
        // direction. Without them the absolute slots are used, which keep XML left/right drawables.
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        // A non-null first or third entry selects relative mode; otherwise the absolute array is
        // read, and its left and right entries are kept.
        final boolean isRelative = drawables[LEFT_DRAWABLE_INDEX] != null || drawables[RIGHT_DRAWABLE_INDEX] != null;
        if (!isRelative) drawables = textView.getCompoundDrawables();
        inflateVectors(textView, isRelative, startId, topId, endId, bottomId, drawables);
        scale(drawables);
        tint(drawables);
        if (isRelative) {
            textView.setCompoundDrawablesRelative(drawables[LEFT_DRAWABLE_INDEX],
                    drawables[TOP_DRAWABLE_INDEX],
                    drawables[RIGHT_DRAWABLE_INDEX],
                    drawables[BOTTOM_DRAWABLE_INDEX]);
        } else {
            textView.setCompoundDrawables(drawables[LEFT_DRAWABLE_INDEX],
                    drawables[TOP_DRAWABLE_INDEX],
                    drawables[RIGHT_DRAWABLE_INDEX],
                    drawables[BOTTOM_DRAWABLE_INDEX]);
        }
    }

    /**
     * Only slots whose id is not UNDEFINED are replaced, so drawables already set on the other
     * sides survive.
     */
    private void inflateVectors(TextView textView, boolean isRelative, int startId, int topId, int endId, int bottomId, Drawable[] drawables) {
        // In absolute slots in RTL, start maps to the right slot and end to the left.
        boolean isRtl = !isRelative && ViewCompat.getLayoutDirection(textView) == ViewCompat.LAYOUT_DIRECTION_RTL;
        final Context context = textView.getContext();
        if (startId != RichDrawableHelper.UNDEFINED)
            drawables[isRtl ? RIGHT_DRAWABLE_INDEX : LEFT_DRAWABLE_INDEX] = getVectorDrawable(context, startId);
        if (topId != RichDrawableHelper.UNDEFINED)
            drawables[TOP_DRAWABLE_INDEX] = getVectorDrawable(context, topId);
        if (endId != RichDrawableHelper.UNDEFINED)
            drawables[isRtl ? LEFT_DRAWABLE_INDEX : RIGHT_DRAWABLE_INDEX] = getVectorDrawable(context, endId);
        if (bottomId != RichDrawableHelper.UNDEFINED)
            drawables[BOTTOM_DRAWABLE_INDEX] = getVectorDrawable(context, bottomId);
    }

    /**
     * Every non-null drawable gets bounds here, including ones not inflated by this helper. A
     * freshly created drawable has empty bounds, and the write-back keeps bounds unchanged.
     */
    private void scale(Drawable[] drawables) {
        if (drawableHeight > 0 || drawableWidth > 0) {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    Rect r = new Rect(0, 0,
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    float w = r.width();
                    float h = r.height();
                    float scale;
                    // Height over width of the drawable, compared with the box's own ratio to find
                    // which side limits the fit.
                    float ratio = h / w;
                    // Fit inside the requested box while keeping the aspect ratio
                    if (drawableHeight > 0 && drawableWidth > 0) {
                        // A box taller in ratio than the drawable is width-bound. Box 48x48 (ratio
                        // 1) with drawable 24x12 (ratio 0.5): 1 > 0.5, so scale = 48/24 = 2,
                        // giving 48x24. With drawable 12x24 (ratio 2): 1 > 2 fails, so scale =
                        // 48/24 = 2, giving 24x48.
                        if (((float) drawableHeight / drawableWidth) > ratio) {
                            scale = drawableWidth / w;
                        } else {
                            scale = drawableHeight / h;
                        }
                    } else if (drawableHeight > 0) {
                        // With only one side requested, the other side follows the aspect ratio.
                        // For example, height 30 on a 20x10 drawable gives scale 3 and 60x30.
                        scale = drawableHeight / h;
                    } else {
                        scale = drawableWidth / w;
                    }
                    float fw = w * scale;
                    float fh = h * scale;
                    // Rounded to whole pixels, so the result can be one pixel off the exact
                    // product.
                    int iw = Math.round(fw);
                    int ih = Math.round(fh);
                    r.right = r.left + iw;
                    r.bottom = r.top + ih;
                    drawable.setBounds(r);
                }
            }
        } else {
            // With no requested size, bounds are set to the intrinsic size so the drawable still
            // gets non-empty bounds.
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight()));
                }
            }
        }
    }

    private void tint(Drawable[] drawables) {
        if (drawableTint != -1) {
            for (int i = 0; i < drawables.length; i++) {
                if (drawables[i] != null) {
                    // The wrapped drawable is tinted after mutate(), so the tint stays off other
                    // drawables sharing the same constant state. It then replaces the array entry,
                    // so the tinted wrapper is what reaches the view.
                    Drawable d = DrawableCompat.wrap(drawables[i]);
                    DrawableCompat.setTint(d.mutate(), drawableTint);
                    drawables[i] = d;
                }
            }
        }
    }

    /**
     * Inflated with the context's theme, so theme attribute references inside the vector resolve.
     */
    private VectorDrawableCompat getVectorDrawable(Context context, int id) {
        return VectorDrawableCompat.create(context.getResources(), id, context.getTheme());
    }

    @Override
    public int getCompoundDrawableWidth() {
        // Returns the XML value in pixels, or -1 when unset.
        return drawableWidth;
    }

    @Override
    public int getCompoundDrawableHeight() {
        return drawableHeight;
    }

    @Override
    public void setDrawableStartVectorId(int drawableStartVectorId) {
        // Stored only; the next apply() uses it, and passing UNDEFINED keeps that side's current
        // drawable.
        this.drawableStartVectorId = drawableStartVectorId;
    }

    @Override
    public void setDrawableTopVectorId(int drawableTopVectorId) {
        this.drawableTopVectorId = drawableTopVectorId;
    }

    @Override
    public void setDrawableEndVectorId(int drawableEndVectorId) {
        this.drawableEndVectorId = drawableEndVectorId;
    }

    @Override
    public void setDrawableBottomVectorId(int drawableBottomVectorId) {
        this.drawableBottomVectorId = drawableBottomVectorId;
    }
}
